/*
 * Captures the DefenderUserProfile type as a Gson TypeToken for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.DefenderUserProfile
import com.google.gson.reflect.TypeToken

internal class DefenderUserProfileTypeToken : TypeToken<DefenderUserProfile>()

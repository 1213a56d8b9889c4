/*
 * Gson TypeToken subclass capturing the nullable UserInformation type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.UserInformation
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType8 : TypeToken<UserInformation?>()

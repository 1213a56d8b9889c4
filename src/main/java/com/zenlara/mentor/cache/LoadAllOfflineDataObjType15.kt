/*
 * Captures a single nullable Redeem for Gson, unlike the list type in LoadAllOfflineDataObjType14.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.network.model.Redeem
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType15 : TypeToken<Redeem?>()

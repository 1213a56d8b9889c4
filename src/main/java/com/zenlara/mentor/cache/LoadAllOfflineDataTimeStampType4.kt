/*
 * Gson TypeToken subclass capturing a nullable Long, as do the other TimeStampType tokens.
 */
package com.zenlara.mentor.cache

import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataTimeStampType4 : TypeToken<Long?>()

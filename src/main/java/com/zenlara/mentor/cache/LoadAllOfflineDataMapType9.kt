/*
 * Gson TypeToken subclass capturing Map<String, CoachingSessionDriverIndexEventRootModel?> so the
 * generic map type survives erasure during deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataMapType9 : TypeToken<Map<String, CoachingSessionDriverIndexEventRootModel?>?>() //to read from offline file

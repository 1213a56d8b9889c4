/*
 * Captures List<FormTranslationModel?> at runtime so Gson can rebuild the generic list.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.der.model.form.FormTranslationModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType19 : TypeToken<List<FormTranslationModel?>?>()

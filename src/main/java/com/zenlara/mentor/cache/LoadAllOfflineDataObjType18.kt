/*
 * Gson TypeToken subclass capturing the nullable FormSavedDataModel type for deserialization.
 */
package com.zenlara.mentor.cache

import com.zenlara.mentor.der.model.form.FormSavedDataModel
import com.google.gson.reflect.TypeToken

class LoadAllOfflineDataObjType18 :
    TypeToken<FormSavedDataModel?>()

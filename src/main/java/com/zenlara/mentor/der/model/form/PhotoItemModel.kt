package com.zenlara.mentor.der.model.form

/**
 * A report photo: its file name, the document id the backend gave it (empty until uploaded) and
 * whether the file exists on the device.
 */
data class PhotoItemModel(var photoName: String, var submitId: String?, var photoExist: Boolean)

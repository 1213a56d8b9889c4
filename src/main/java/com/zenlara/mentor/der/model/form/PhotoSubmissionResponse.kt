package com.zenlara.mentor.der.model.form

/** Answer to a photo upload: the document id of the stored photo. */
data class PhotoSubmissionResponse(val id: String?)

package com.zenlara.mentor.der.model.form

/** Answer to saving the report form: the id of the stored submission. */
data class SubmissionResponse(val submissionId: String?)

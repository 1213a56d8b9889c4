package com.zenlara.mentor.der.model.form

import java.io.Serializable

/** One button of a trigger's dialog: its label and the label's translation tag. */
data class ModalAction(var label: String?, var labelTranslationTag: String?) : Serializable

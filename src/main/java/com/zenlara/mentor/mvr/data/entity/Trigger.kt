/*
 * A serializable trigger whose fields all accept null; only type has a default, so callers must
 * pass the rest.
 */
package com.zenlara.mentor.mvr.data.entity

import com.zenlara.mentor.der.model.form.ModalAction
import java.io.Serializable

data class Trigger(
    var id: String?,
    var label: String?,
    var labelTranslationTag: String?,
    var modalActions: List<ModalAction>?,
    var type: String? = null
): Serializable

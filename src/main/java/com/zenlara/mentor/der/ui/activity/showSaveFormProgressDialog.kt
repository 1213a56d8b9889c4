/*
 * Disables saving and shows a progress dialog that the save-form handlers dismiss afterwards.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference

internal fun FormSessionActivity.showSaveFormProgressDialog() {
    disableSaveButton()
    progressDialog = DialogUtil.progressBarBuilder(WeakReference(this))
    progressDialog?.show()
}

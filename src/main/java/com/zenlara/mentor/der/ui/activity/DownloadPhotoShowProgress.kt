/*
 * Builds a progress dialog, stores it in progressDialog so that the dismissing handlers can close
 * it, and shows it.
 */
package com.zenlara.mentor.der.ui.activity

import com.zenlara.mentor.util.uiutil.DialogUtil
import java.lang.ref.WeakReference

suspend fun FormSessionActivity.downloadPhotoShowProgress() {
    progressDialog = DialogUtil.progressBarBuilder(WeakReference(this))
    progressDialog?.show()
}

/*
 * Dismisses the progress dialog, then saves and shows the photo at the given position; a null
 * bitmap only dismisses the dialog.
 */
package com.zenlara.mentor.der.ui.activity

import android.graphics.Bitmap

suspend fun FormSessionActivity.downloadPhotoShowBitmap(
    bitmap: Bitmap?,
    currentPhotoName: String,
    position: Int
) {
    dismissProgressDialog()
    bitmap?.let {
        saveAndShowPhoto(
            it,
            currentPhotoName,
            position
        )
    }
}

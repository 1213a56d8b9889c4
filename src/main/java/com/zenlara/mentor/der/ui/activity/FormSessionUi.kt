/*
 * Maps each phase of the form session's background work to a FormSessionActivity method, so the
 * work code can report back through plain function calls. Answer updates, new GIC sessions and
 * form saves each get one function per outcome: no network, loading, result and internal error.
 * The suspend functions cover photo download, photo deletion and finishing the session.
 */
package com.zenlara.mentor.der.ui.activity

import android.graphics.Bitmap
import com.zenlara.mentor.network.model.GenericResponse

// The UI steps FormSessionActivity calls, handed to the extension files beside it that do them.
internal fun updateAnswerNoNetworkUi(a: FormSessionActivity) = a.handleUpdateAnswerNoNetwork()
internal fun updateAnswerLoadingUi(a: FormSessionActivity) = a.showAnswerUpdateProgress()
/**
 * Result handling is left wholly to the activity; nothing here checks isSuccessful.
 */
internal fun updateAnswerSavedUi(a: FormSessionActivity, result: GenericResponse) = a.handleUpdateAnswerResponse(result)
internal fun updateAnswerErrorUi(a: FormSessionActivity) = a.handleUpdateAnswerInternalError()
internal fun getNewGicSessionNoNetworkUi(a: FormSessionActivity) = a.showGicSessionNoNetworkError()
internal fun getNewGicSessionLoadingUi(a: FormSessionActivity) = a.showGicProgressBar()
internal fun getNewGicSessionResultUi(a: FormSessionActivity, result: GenericResponse) = a.handleGicResponse(result)
internal fun getNewGicSessionErrorUi(a: FormSessionActivity) = a.showGicSessionInternalError()
internal fun saveFormNoNetworkUi(a: FormSessionActivity) = a.handleSaveFormNoNetwork()
internal fun saveFormLoadingUi(a: FormSessionActivity) = a.showSaveFormProgressDialog()
internal fun saveFormResultUi(a: FormSessionActivity, result: GenericResponse, isSubmitForm: Boolean) = a.handleSaveFormResponse(result, isSubmitForm)
internal fun saveFormErrorUi(a: FormSessionActivity) = a.handleSaveFormInternalError()
/**
 * The activity comes second in this argument list and is dropped when forwarding, so the member
 * receives the id, then the name, then the position.
 */
internal suspend fun downloadAndShowPhoto(photoSubmitId: String, a: FormSessionActivity, currentPhotoName: String, position: Int) =
    a.downloadPhotoShowItWork(photoSubmitId, currentPhotoName, position)
/**
 * Unlike downloadAndShowPhoto, this function takes the position before the photo name, and the
 * member takes them in that order too.
 */
internal suspend fun deletePhotoOnBackendCall(photoSubmitId: String, a: FormSessionActivity, position: Int, currentPhotoName: String) =
    a.deletePhotoOnBackendThenLocal(photoSubmitId, position, currentPhotoName)
internal suspend fun finishAndResetModelCall(submissionId: String, a: FormSessionActivity) = a.finishAndResetModelWork(submissionId)
internal suspend fun showPhotoNoNetwork(a: FormSessionActivity) = a.downloadPhotoShowNoNetwork()
internal suspend fun showPhotoDownloadProgress(a: FormSessionActivity) = a.downloadPhotoShowProgress()
internal suspend fun showPhotoDownloadFailure(a: FormSessionActivity) = a.downloadPhotoShowInternalError()

/** A failed download, or one without a picture, ends like any download error. */
internal suspend fun showDownloadedPhoto(a: FormSessionActivity, result: GenericResponse, currentPhotoName: String, position: Int) =
    if (result.isSuccessful && result.responseObject is Bitmap) a.downloadPhotoShowBitmap(result.responseObject as Bitmap, currentPhotoName, position)
    else a.downloadPhotoShowInternalError()

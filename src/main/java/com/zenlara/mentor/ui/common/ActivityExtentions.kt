/*
 * Extension helpers for Activity and Fragment that start activities by reified type, show retry
 * snackbars and toasts, and show AlertDialog or Material dialogs. Null messages fall back to fixed
 * "Unknown error" text. Dialog and snackbar callbacks run only when the user presses a button or
 * picks an item.
 */
package com.zenlara.mentor.ui.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenlara.mentor.business.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

/**
 * Reified T lets callers name the target activity as a type argument. blk runs on the Intent
 * before startActivity, so it can add extras or flags.
 */
inline fun <reified T : Any> Activity.launch(noinline blk: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.blk()
    startActivity(intent)
}

/**
 * finish() runs after startActivity, so the current activity closes once the next one has been
 * requested.
 */
inline fun <reified T : Any> Activity.launchNFinsh(noinline blk: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.blk()
    startActivity(intent)
    finish()
}

/**
 * The snackbar attaches to the content root by default. LENGTH_INDEFINITE keeps it on screen until
 * Retry is pressed, which runs actionListener first and then dismisses it.
 */
fun Activity.snackRetry(
    msg: String? = null,
    actionListener: (() -> Unit)? = null,
    view: View = findViewById(android.R.id.content)
) {
    val snack = Snackbar.make(
        view,
        msg ?: "Unknown error",
        Snackbar.LENGTH_INDEFINITE
    )
    snack.setAction("Retry") {
        actionListener?.invoke()
        snack.dismiss()
    }
    snack.show()
}

/**
 * A null exception message reaches the other overload and falls back to "Unknown error".
 */
fun Activity.snackRetry(
    exception: Exception,
    actionListener: (() -> Unit)? = null,
    view: View = findViewById(android.R.id.content)
) {
    snackRetry(exception.message, actionListener, view)
}

fun Activity.toast(exception: Exception) {
    toast(exception.message)
}

fun Activity.toast(msg: String?) {
    Toast.makeText(this, msg ?: "Unknown error!", Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(exception: Exception?) {
    toast(exception?.message)
}

/**
 * activity is null when the fragment is detached, and in that case no toast is shown.
 */
fun Fragment.toast(msg: String?) {
    activity?.let { Toast.makeText(it, msg ?: "Unknown error!", Toast.LENGTH_SHORT).show() }
}

/**
 * The negative button has an empty handler, so it only closes the dialog and never calls clb.
 */
fun Activity.showConfirmationDialog(
    msg: String,
    positiveText: String,
    negativeText: String, clb: () -> Unit
) {
    AlertDialog.Builder(this).setMessage(msg)
        .setPositiveButton(positiveText) { _, _ ->
            clb()
        }
        .setNegativeButton(negativeText) { _, _ ->
        }
        .show()
}

fun Activity.showInfoDialog(title: String, msg: String) {
    AlertDialog.Builder(this).setTitle(title).setMessage(msg)
        .setPositiveButton(R.string.ok) { di, _ ->
            di?.dismiss()
        }.show()
}

fun Activity.showInfoDialog(title: Int, msg: Int) {
    AlertDialog.Builder(this).setTitle(title).setMessage(msg)
        .setPositiveButton(R.string.ok) { di, _ ->
            di?.dismiss()
        }.show()
}

/**
 * setCancelable(false) blocks back-press and outside-touch dismissal, so only OK closes this
 * dialog.
 */
fun Activity.showInfoDialogWithNoTitle(msg: Int) {
    AlertDialog.Builder(this)
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton(R.string.ok) { di, _ ->
            di?.dismiss()
        }.show()
}

fun Activity.showConfirmationDialog(
    msg: Int,
    positiveText: Int,
    negativeText: Int, confirmAction: () -> Unit
) {
    AlertDialog.Builder(this).setMessage(msg)
        .setPositiveButton(positiveText) { _, _ ->
            confirmAction()
        }
        .setNegativeButton(negativeText) { _, _ ->
        }
        .show()
}


/**
 * blk receives the index of the tapped entry in list.
 */
fun Activity.showListDialog(list: Array<CharSequence>, blk: (i: Int) -> Unit) {
    MaterialAlertDialogBuilder(this)
        .setItems(list) { _, i -> blk(i) }
        .show()
}

/**
 * A selectedPosition of -1 leaves no item checked. Picking an item dismisses the dialog before
 * calling blk with that index.
 */
fun AppCompatActivity.showSelectableListDialog(
    title: String,
    list: Array<CharSequence>,
    selectedPosition: Int = -1,
    blk: (i: Int) -> Unit
) {
    MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setSingleChoiceItems(list, selectedPosition) { di, i -> di?.dismiss(); blk(i) }
        .show()
}

/*
 * Builds and shows modal circle dialogs from a Fragment. Each function inflates its own view
 * binding into a MaterialAlertDialog and clears the window background to transparent, so only the
 * inflated layout is drawn. Button taps pass the user's choice to caller-supplied callbacks and
 * then dismiss the dialog, and no state is shared between dialogs. The name and code dialogs stay
 * open with an error on their input layout until the text is non-empty. Every function calls
 * requireContext, which throws if the fragment has no host, so callers can check fragmentUIActive
 * first.
 */
@file:JvmName("FragmentExtentionsKt")

package com.zenlara.mentor.ui.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.AddMemberCircleDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.CircleCreateUrgeDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.CircleUserBadgeLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.CirclesDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.EditCircleDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.JoinCircleDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.LeaveCircleDialogLayoutBinding
import com.zenlara.mentor.copilotandroid.databinding.NewCircleDialogLayoutBinding
import com.zenlara.mentor.network.model.Circle
import com.zenlara.mentor.network.model.CircleUser
import com.zenlara.mentor.network.model.EarnedBadge
import com.zenlara.mentor.network.model.Profile
import com.zenlara.mentor.ui.fragment.circle.CircleBadgeItemAdapter
import com.zenlara.mentor.ui.fragment.circle.CircleItemAdapter
import com.zenlara.mentor.util.CircleUtil
import com.zenlara.mentor.util.MentorValues
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Back and close only dismiss, while Leave runs leaveConfirmClb before dismissing, so the callback
 * runs while the dialog is still on screen.
 */
fun Fragment.showLeaveCircleDialog(leaveConfirmClb: () -> Unit) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = LeaveCircleDialogLayoutBinding.inflate(layoutInflater)
    dialog.setView(binding.root)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding.buttonBack.setOnClickListener { dialog.dismiss() }
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    binding.buttonLeave.setOnClickListener {
        leaveConfirmClb()
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Passes the typed text to clb unchanged. Whitespace-only input passes the check, because isEmpty
 * does not trim.
 */
fun Fragment.showJoinCircleDialog(clb: (String) -> Unit) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = JoinCircleDialogLayoutBinding.inflate(layoutInflater)
    dialog.setView(binding.root)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    binding.buttonJoin.setOnClickListener {
        val code = binding.editCircleCode.text.toString()
        // On empty input the click returns early and the dialog stays open for another try. The
        // else branch clears an error left by an earlier failed attempt.
        if (code.isEmpty()) {
            binding.inputLayoutCircleCode.error = MentorValues.getString(R.string.provide_circle_code)
            return@setOnClickListener
        } else binding.inputLayoutCircleCode.error = null
        clb(code)
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows a circle's code with copy and share actions and reports nothing back to the caller.
 */
fun Fragment.showAddNewMemberDialog(circle: Circle) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = AddMemberCircleDialogLayoutBinding.inflate(layoutInflater)
    dialog.setView(binding.root)
    binding.textCircleCode.text = circle.code.toString()
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    binding.textCircleCode.setOnClickListener {
        val clipboard =
            requireContext().getSystemService(AppCompatActivity.CLIPBOARD_SERVICE) as ClipboardManager
        // "circle code" is only the clip's label; the copied text is circle.code itself. Copying
        // shows a toast but leaves the dialog open.
        clipboard.setPrimaryClip(ClipData.newPlainText("circle code", circle.code))
        toast(MentorValues.getString(R.string.circles_name_copied))
    }

    binding.buttonBack.setOnClickListener { dialog.dismiss() }
    binding.buttonShare.setOnClickListener {
        // An implicit ACTION_SEND with plain text lets the system choose the receiving app, and
        // the dialog closes once that activity is started.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, circle.code)
            type = "text/plain"
        }
        requireContext().startActivity(sendIntent)
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * updateClb receives the edited name and the switch states read at click time, not the shareData
 * and shareLocation values passed in.
 */
fun Fragment.showUpdateCirclesDialog(
    circleId: String,
    circleName: String,
    shareData: Boolean,
    shareLocation: Boolean,
    updateClb: (String, Boolean, Boolean) -> Unit,
    addMemberClb: () -> Unit,
    leaveClb: () -> Unit,
) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = EditCircleDialogLayoutBinding.inflate(layoutInflater)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setView(binding.root)
    binding.editCircleName.setText(circleName)
    // When CircleUtil.isDefenderFamilyCircle is true for circleId, the name field is read-only and
    // Add member and Leave are hidden, so only the two switches can change.
    binding.editCircleName.isEnabled = !CircleUtil.isDefenderFamilyCircle(circleId)
    binding.buttonAddMember.visibility =
        if (!CircleUtil.isDefenderFamilyCircle(circleId)) View.VISIBLE else View.GONE
    binding.buttonLeave.visibility =
        if (CircleUtil.isDefenderFamilyCircle(circleId)) View.GONE else View.VISIBLE
    binding.switchShareData.isChecked = shareData
    binding.switchShareLocation.isChecked = shareLocation
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    binding.buttonUpdateCircle.setOnClickListener {
        val name = binding.editCircleName.text.toString()
        if (name.isEmpty()) {
            binding.inputLayoutCircleName.error =
                MentorValues.getString(R.string.provide_circle_name)
            return@setOnClickListener
        } else binding.inputLayoutCircleName.error = null
        updateClb(name, binding.switchShareData.isChecked, binding.switchShareLocation.isChecked)
        dialog.dismiss()
    }
    binding.buttonAddMember.setOnClickListener {
        addMemberClb()
        dialog.dismiss()
    }
    binding.buttonLeave.setOnClickListener {
        leaveClb()
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Same validation and callback shape as the update button in the edit dialog, but the fields start
 * blank. clb gets the name followed by the data and location switch states.
 */
fun Fragment.showAddCirclesDialog(clb: (String, Boolean, Boolean) -> Unit) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = NewCircleDialogLayoutBinding.inflate(layoutInflater)
    dialog.setView(binding.root)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    binding.buttonCreateCircle.setOnClickListener {
        val name = binding.editCircleName.text.toString()
        if (name.isEmpty()) {
            binding.inputLayoutCircleName.error =
                MentorValues.getString(R.string.provide_circle_name)
            return@setOnClickListener
        } else binding.inputLayoutCircleName.error = null
        clb(name, binding.switchShareData.isChecked, binding.switchShareLocation.isChecked)
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * The first adapter lambda handles selecting a row and the second handles editing it. Each
 * forwards the tapped Circle and closes the dialog.
 */
fun Fragment.showCirclesDialog(
    circles: List<Circle>,
    selectCircleClb: (Circle) -> Unit,
    editCircleClb: (Circle) -> Unit,
    addCircleClb: () -> Unit,
    joinCircleClb: () -> Unit,
) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = CirclesDialogLayoutBinding.inflate(layoutInflater)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The dialog is created before the adapter so that the row lambdas can capture it and dismiss
    // it.
    binding.recyclerViewCircles.adapter =
        CircleItemAdapter(circles, { circle ->
            selectCircleClb(circle)
            dialog.dismiss()
        }, { circle ->
            editCircleClb(circle)
            dialog.dismiss()
        })
    dialog.setView(binding.root)
    binding.buttonCreateCircle.setOnClickListener {
        addCircleClb()
        dialog.dismiss()
    }
    binding.buttonJoinCircle.setOnClickListener {
        joinCircleClb()
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Shows the user's name and the earned badges in a grid. Only the close icon has a handler.
 */
fun Fragment.showUserBadges(circleUser: CircleUser, earnedBadges: List<EarnedBadge>) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = CircleUserBadgeLayoutBinding.inflate(layoutInflater)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val profile: Profile? = circleUser.profile
    binding.textUserName.text =
        profile?.firstName + " " + profile?.lastName
    // A span count of 3 lays badges out three per row, so 7 badges take three rows with a single
    // badge in the last.
    binding.recyclerViewCircles.layoutManager = GridLayoutManager(requireContext(), 3)
    binding.recyclerViewCircles.adapter = CircleBadgeItemAdapter(earnedBadges)
    dialog.setView(binding.root)
    binding.imageDialogClose.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/**
 * Each of the three buttons runs its own callback and then dismisses the dialog.
 */
fun Fragment.showCreateCircleDialog(
    addCircleClb: () -> Unit,
    joinCircleClb: () -> Unit,
    mayBeLaterClb: () -> Unit,
) {
    val dialog = MaterialAlertDialogBuilder(requireContext()).create()
    val binding = CircleCreateUrgeDialogLayoutBinding.inflate(layoutInflater)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setView(binding.root)
    binding.buttonCreateCircle.setOnClickListener {
        addCircleClb()
        dialog.dismiss()
    }
    binding.buttonJoinCircle.setOnClickListener {
        joinCircleClb()
        dialog.dismiss()
    }
    binding.buttonMaybeLater.setOnClickListener {
        mayBeLaterClb()
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * True only when the fragment is added, still has an activity, and is neither detached nor being
 * removed. Checking this before showing the dialogs above avoids requireContext throwing.
 */
fun Fragment.fragmentUIActive(): Boolean {
    return isAdded && activity != null && !isDetached && !isRemoving
}

/*
 * Builds and starts one-shot view animations: a pulsing scale-and-fade, slides measured as
 * fractions of the view's own size, and fades. Each public method creates a new Animation, sets
 * its duration and an optional listener, then calls startAnimation on the given view, which
 * replaces any animation already running there. Only the pulse sets fillAfter. Every slide and
 * fade snaps the view back to its laid-out state when it ends, so callers that need the view
 * hidden or moved must do it from the listener.
 */
package com.zenlara.mentor.ui.animation

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimationFactory {
    /**
     * Combines a scale from 80% to 100% about the view's centre with an alpha change from 0.9 to
     * 1.0. Both run together under one shared AccelerateInterpolator, and time becomes the
     * duration of the whole set.
     */
    private fun createScaleAnimation(time: Long): Animation {
        val mAnimationSet = AnimationSet(true)
        val scaleAnimation =
            ScaleAnimation(
                0.8f,
                1.0f,
                0.8f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        val fadeAnimation = AlphaAnimation(0.9f, 1.0f)
        // With REVERSE, each repeat runs the opposite way. The start plus 6 repeats gives 7 passes
        // that alternate grow and shrink, and the last pass is a forward one.
        scaleAnimation.repeatCount = 6 // HEART_BEAT_COUNT NUMBER
        scaleAnimation.repeatMode = Animation.REVERSE

        fadeAnimation.repeatCount = 6 // HEART_BEAT_COUNT NUMBER
        fadeAnimation.repeatMode = Animation.REVERSE

        mAnimationSet.addAnimation(scaleAnimation)
        mAnimationSet.addAnimation(fadeAnimation)
        mAnimationSet.duration = time
        // Keeps the final scale and alpha applied after the set ends, instead of restoring the
        // view's original state.
        mAnimationSet.fillAfter = true
        mAnimationSet.interpolator = AccelerateInterpolator()

        return mAnimationSet
    }

    fun doHeartBeatAnimation(view: View) {
        view.startAnimation(createScaleAnimation(500 /* 500ms */))
    }

    /**
     * The view starts offset to the right by 70% of its own width and slides back to its laid-out
     * position in 400 ms.
     */
    fun moveFromRightToLeft(view: View) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.7f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animate.duration = 400
        view.startAnimation(animate)
    }

    /**
     * This is the reverse of moveFromRightToLeft: the view moves from its position to 70% of its
     * width to the right. A null listener simply means no callbacks are made.
     */
    fun moveFromLeftToRight(view: View, listener: Animation.AnimationListener?) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.7f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animate.duration = 400
        animate.setAnimationListener(listener)
        view.startAnimation(animate)
    }

    /**
     * The view starts two of its own heights below its position and rises into place in 200 ms.
     */
    fun moveFromBottom(view: View, listener: Animation.AnimationListener) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            2.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animate.duration = 200
        animate.setAnimationListener(listener)
        view.startAnimation(animate)
    }

    /**
     * The view drops by two of its heights in 200 ms. Without fillAfter it reappears in place at
     * the end unless the listener hides it.
     */
    fun moveToBottom(
        view: View,
        listener: Animation.AnimationListener
    ) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            2.0f
        )
        animate.duration = 200
        animate.setAnimationListener(listener)
        view.startAnimation(animate)
    }

    /**
     * Both deltas here are on the x axis: the view enters from two widths to its left and stops at
     * its position in 200 ms.
     */
    fun moveFromTop(view: View, listener: Animation.AnimationListener) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            -2.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animate.duration = 200
        animate.setAnimationListener(listener)
        view.startAnimation(animate)
    }

    /**
     * The view moves along the x axis from its position to two widths to the left in 200 ms, then
     * snaps back.
     */
    fun moveToTop(view: View, listener: Animation.AnimationListener) {
        val animate: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -2.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        animate.duration = 200
        animate.setAnimationListener(listener)
        view.startAnimation(animate)
    }

    /**
     * Alpha starts at 0.8, so the view drops straight to 80% opacity and then fades out over 400
     * ms. Afterwards it is shown fully again unless its visibility is changed.
     */
    fun disappear(view: View) {
        val animation1 = AlphaAnimation(0.8f, 0.0f)
        animation1.duration = 400
        view.startAnimation(animation1)
    }

    /**
     * Fades the view in from fully transparent to fully opaque over 400 ms.
     */
    fun appear(view: View) {
        val animation1 = AlphaAnimation(0.0f, 1.0f)
        animation1.duration = 400
        view.startAnimation(animation1)
    }
}

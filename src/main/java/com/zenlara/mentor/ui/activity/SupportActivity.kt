/*
 * Shows a list of support categories and opens a different screen for each one the user taps. The
 * list is picked once, when the activity object is built, from the entitlement check (shift-based
 * items or the default items). A tap is matched against string resources in a fixed order:
 * speeding dispute, password reset, "other", then shift-based, then the default. Speeding dispute
 * asks for confirmation and then restarts the main screen on its trips tab. In the Defender
 * environment the toolbar is restyled after the views are bound.
 */
package com.zenlara.mentor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.EntitlementManager
import com.zenlara.mentor.network.api.EnvironmentManager
import com.zenlara.mentor.network.model.UserProfileManager
import com.zenlara.mentor.ui.adapter.ClickListener
import com.zenlara.mentor.ui.adapter.SupportActivityAdapter
import com.zenlara.mentor.util.MentorValues
import com.zenlara.mentor.util.uiutil.DialogTwoOptionClickListener
import com.zenlara.mentor.util.uiutil.DialogUtil
import com.zenlara.mentor.EdMentorApp
import java.lang.ref.WeakReference

class SupportActivity : EdBaseActivity() {

    private lateinit var feedBackCategoryList: ListView
    private lateinit var cancelTv : TextView
    private lateinit var titleTv : TextView
    private lateinit var toolbar: RelativeLayout

    /**
     * The property is initialised when the activity instance is created, before onCreate, so a
     * later entitlement change does not alter the list shown.
     */
    private val listItem: List<String> = if (EntitlementManager.getInstance().isShiftBase()) MentorValues.getFleetShiftFeedbackItems() else MentorValues.supportFeedbackItems

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        feedBackCategoryList = findViewById(R.id.list_view)
        val adapter = SupportActivityAdapter(
            listItem,object : ClickListener {
                override fun itemClicked(itemCategory: String) {
                    // Only this match ignores case; the other categories need an exact match with
                    // ==.
                    if (itemCategory.equals(MentorValues.getString(R.string.support_speeding_dispute), true)){
                        val weakActivityRef = WeakReference<Activity>(this@SupportActivity)
                        DialogUtil.showTwoOptionDialog(weakActivityRef, MentorValues.getString(R.string.ok), MentorValues.getString(R.string.cancel),
                            MentorValues.getString(R.string.support_speeding_dispute_alert_2), object: DialogTwoOptionClickListener {
                                override fun onPositiveClicked() {
                                    val intent: Intent
                                    if (EnvironmentManager.isDefender()){
                                        // The intent is built from the application instance rather
                                        // than this activity, so it needs the NEW_TASK flag added
                                        // below; the !! throws if that instance is null.
                                        intent = Intent(EdMentorApp.instance!!, DefenderMainActivity::class.java).putExtra(DefenderMainActivity.LAUNCH_FRAGMENT,DefenderMainActivity.MainFragmentType.TRIPS)
                                    }else{
                                        intent = Intent(EdMentorApp.instance!!, MainScreenActivity::class.java).putExtra(MainScreenActivity.LAUNCH_FRAGMENT,MainScreenActivity.MainFragmentType.TRIPS)
                                    }
                                    // CLEAR_TASK together with NEW_TASK removes the activities
                                    // already in the task, so Back cannot return to this screen or
                                    // the screens behind it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                }
                                override fun onNegativeClicked() {}
                            }
                        )


                    } else if(itemCategory == MentorValues.getString(R.string.support_password_reset)){
                        val intent = Intent(this@SupportActivity, ResetPasswordActivity::class.java)
                        // The !! throws if no user profile is loaded.
                        val loginEmail = UserProfileManager.getInstance().userProfile!!.Email
                        intent.putExtra("LOGIN_EMAIL", loginEmail)
                        startActivity(intent)
                        feedBackCategoryList.performClick()
                    } else if(itemCategory == MentorValues.getString(R.string.other)){
                        val intent = Intent(this@SupportActivity, FeedbackActivity::class.java)
                        // The "other" case sends the string resource id itself as the category id,
                        // while the shift-based branch maps the tapped text through
                        // getFeedbackCatId.
                        intent.putExtra(
                            FeedbackActivity.feedback_category_id,
                            R.string.other
                        )
                        intent.putExtra(
                            FeedbackActivity.feedback_source,
                            FeedbackActivity.feedback_source_support
                        )
                        startActivity(intent)
                    } else if(EntitlementManager.getInstance().isShiftBase()){
                        val intent = Intent(this@SupportActivity, FeedbackActivity::class.java)
                        intent.putExtra(
                            FeedbackActivity.feedback_category_id,
                            FeedbackActivity.getFeedbackCatId(itemCategory)
                        )
                        intent.putExtra(
                            FeedbackActivity.feedback_source,
                            FeedbackActivity.feedback_source_support
                        )
                        startActivity(intent)
                    } else{
                        // Non-shift users go to the detail screen, which receives the category
                        // text instead of an id.
                        val intent = Intent(this@SupportActivity, FeedbackDetailActivity::class.java)
                        intent.putExtra(
                            FeedbackActivity.feedback_category, itemCategory
                        )
                        intent.putExtra(
                            FeedbackActivity.feedback_source,
                            FeedbackActivity.feedback_source_support
                        )
                        startActivity(intent)
                    }
                }
            })

        feedBackCategoryList.adapter = adapter

        // These views must be bound before setupUiForDefender runs, because it reads the lateinit
        // fields and would throw if they were unset.
        cancelTv = findViewById(R.id.cancel)
        titleTv = findViewById(R.id.title)
        toolbar = findViewById(R.id.toolbar)

        cancelTv.setOnClickListener{finish()}

        // setup UI
        setupUiForDefender()
    }

    //Enable Defender UI
    private fun setupUiForDefender(){
        // app bar
        if (EnvironmentManager.isDefender()){
            val titleTvColor = MentorValues.getColor(R.color.black)
            val toolbarColor = MentorValues.getColor(R.color.white_color)

            titleTv.setTextColor(titleTvColor)
            toolbar.setBackgroundColor(toolbarColor)
            // OR-ing keeps the existing UI flags and adds dark status-bar icons, so they stay
            // visible on the white bar set next.
            this.window.decorView.systemUiVisibility = this.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            this.window.statusBarColor = Color.WHITE
        }
    }
}

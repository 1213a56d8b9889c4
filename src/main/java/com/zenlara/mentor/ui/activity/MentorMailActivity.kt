/*
 * Shows a toolbar and a list of mail titles using data binding. setupView fills the list from a
 * fixed in-memory list of four entries, and the toolbar's navigation button closes the screen.
 */
package com.zenlara.mentor.ui.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.zenlara.mentor.business.R
import com.zenlara.mentor.copilotandroid.databinding.ActivityMentorMailBinding

class MentorMailActivity : EdBaseActivity() {

    lateinit var binding: ActivityMentorMailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned here before setupView, which reads its toolbar and list.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mentor_mail)
        setupView()

    }

    private fun setupView() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recyclerViewMentorMail.adapter = MentorMailAdapter(getSampleMails())
    }

    private fun getSampleMails(): List<MentorMail> {
        return mutableListOf<MentorMail>().apply {
            add(MentorMail(1, "How to improve Your fico"))
            add(MentorMail(2, "You have maintained a 710!"))
            add(MentorMail(3, "Congratulation! on your first trip"))
            add(MentorMail(4, "Welcome to defender"))
        }
    }

}

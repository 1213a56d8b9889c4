/*
 * One information screen with three modes chosen by intent extras. With "chinese_device" it shows
 * a section whose button opens this app's system settings page. With "is_accident_reporting" it
 * shows the accident-report section and swaps the close icon for a back arrow. Otherwise it shows
 * the score-exclusion text with its ® sign in superscript, prefixed by an SSE disclaimer when
 * "title" is "SSE". Leaving by close or back in chinese-device mode records in SessionManager that
 * the message was shown.
 */
package com.zenlara.mentor.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;

public class InformationActivity extends EdBaseActivity{

    /**
     * Read once in onCreate; the close and back handlers use it to decide whether to record the
     * settings message as shown.
     */
    private boolean isChinesDevice = false;

    private boolean isAccidentReporting = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informartion);

        TextView informationText = (TextView) findViewById(R.id.mentor_logo);
        TextView closeIcon = (TextView) findViewById(R.id.close_icon);
        ConstraintLayout chinessDeviceInfo = (ConstraintLayout) findViewById(R.id.chines_device_container);
        Button goToSetting = (Button) findViewById(R.id.go_to_setting_button);
        Intent intent = getIntent();
        String source = intent.getStringExtra("title");
        isChinesDevice = intent.getBooleanExtra("chinese_device",false);
        isAccidentReporting = intent.getBooleanExtra("is_accident_reporting", false);
        if(isChinesDevice) {
            chinessDeviceInfo.setVisibility(View.VISIBLE);
        } else {
            chinessDeviceInfo.setVisibility(View.GONE);
            // Accident mode hides the close icon, so the back arrow, which only finishes, is the
            // visible way out and records nothing.
            if (isAccidentReporting) {
                ImageView backArrow = (ImageView) findViewById(R.id.back_arrow);
                TextView accidentReportingTitle = (TextView) findViewById(R.id.accident_reporting_title);
                findViewById(R.id.accident_report_section).setVisibility(View.VISIBLE);
                accidentReportingTitle.setVisibility(View.VISIBLE);
                backArrow.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                backArrow.setOnClickListener(v -> {
                    finish();
                });
            } else {
                String infoMessage;
                // Only an exact "SSE" title adds the disclaimer; a missing or other title gives
                // the exclusion text alone.
                if (source != null && source.equals("SSE")) {
                    String sseTxt = getResources().getString(R.string.sse_disclaimer);
                    String infoTxt = getResources().getString(R.string.excluded_from_fico_safe_driving_score);
                    infoMessage = sseTxt + infoTxt;
                } else {
                    infoMessage = getResources().getString(R.string.excluded_from_fico_safe_driving_score);
                }
                try {
                    Spannable p = new SpannableString(infoMessage);
                    // Example: for "Score®" the index is 5 and the span covers 5 to 6, only the
                    // mark. Without a ® the index is -1, setSpan throws, and the catch shows the
                    // plain text.
                    int index = infoMessage.indexOf("\u00AE");
                    p.setSpan(new SuperscriptSpan(), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    informationText.setText(p);
                } catch (Exception e) {
                    informationText.setText(infoMessage);
                }
            }
        }
        // The close icon records the shown flag only in chinese-device mode; in the other modes it
        // just finishes.
        closeIcon.setOnClickListener(v-> {
            if(isChinesDevice) {
                SessionManager.Companion.getInstance().setHasShownChineseSettingMessage(true);
            }
            finish();
        });

        goToSetting.setOnClickListener(v-> {
            startDeviceSetting();
        });
    }


    @Override
    public void onBackPressed() {
        // The flag is written after super.onBackPressed requests finish; the write still runs in
        // this call.
        super.onBackPressed();
        if(isChinesDevice) {
            SessionManager.Companion.getInstance().setHasShownChineseSettingMessage(true);
        }

    }

    /**
     * Opens the system app-details page for this app, built from a package: URI using the package
     * name from EdMentorApp's context.
     */
    private void startDeviceSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", EdMentorApp.Companion.getContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}

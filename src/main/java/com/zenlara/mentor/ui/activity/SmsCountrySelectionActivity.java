/*
 * Hosts the country picker fragment for SMS login or for choosing a rewards country, selected by
 * the "user_phone_country_target" extra (LOGGING_WITH_SMS when absent). init binds views, adds
 * SmsCountrySelectionFragment to the container, applies the Defender styling and wires the
 * continue button. The fragment reaches the activity through SmsCallBack, where only the enable
 * and disable button calls act. On continue, the rewards target saves the chosen country and opens
 * the rewards screen. Other targets return their name to the caller with RESULT_OK, and SMS login
 * also stores the country model first.
 */
package com.zenlara.mentor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.cache.CachePolicyManager;
import com.zenlara.mentor.eventtrack.EventTracker;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.ui.fragment.smsLogin.PhoneCountrySelectionType;
import com.zenlara.mentor.ui.fragment.smsLogin.SmsCallBack;
import com.zenlara.mentor.ui.fragment.smsLogin.SmsCountrySelectionFragment;
import com.zenlara.mentor.util.MentorValues;

import org.apache.log4j.Logger;

public class SmsCountrySelectionActivity extends AppCompatActivity implements SmsCallBack{

    private static final Logger logger = Logger.getLogger(SmsCountrySelectionActivity.class.getSimpleName());

    private FragmentManager fm;
    /**
     * Flow this screen serves. It decides close-button visibility, back behaviour and what
     * continue does, and it is passed to the fragment.
     */
    private PhoneCountrySelectionType userTarget = PhoneCountrySelectionType.LOGGING_WITH_SMS;
    private SmsCountrySelectionFragment smsCountrySelectionFragment;

    //Ui
    private ImageView backButton, closeButton;
    private TextView fragmentTitle;
    private Button smsButton;
    private ViewGroup rootLayout;//For refining ui for defender.
    private TextView rewardDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_country_selection);

        String userPhoneCountryTarget = getIntent().getStringExtra("user_phone_country_target");
        if(userPhoneCountryTarget == null) {
            userTarget = PhoneCountrySelectionType.LOGGING_WITH_SMS;
        }else {
            // valueOf throws unless the extra is an exact PhoneCountrySelectionType constant name.
            userTarget = PhoneCountrySelectionType.valueOf(userPhoneCountryTarget);
        }
        logger.info("SMS Country Selection Activity:" + userTarget.name());

        init();
    }

    private void init(){

        backButton = (ImageView)findViewById(R.id.sms_back_button);
        closeButton = (ImageView)findViewById(R.id.sms_close_button);
        fragmentTitle = (TextView)findViewById(R.id.fragment_title);
        smsButton = (Button)findViewById(R.id.sms_button);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        rewardDesc = (TextView) findViewById(R.id.reward_support_countries_dec);

        // The close button is offered only in the SMS login flow.
        if(userTarget == PhoneCountrySelectionType.LOGGING_WITH_SMS){
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // In SMS login, back behaves like the system back key. Otherwise the caller gets
        // RESULT_CANCELED with the target name under "result", the same as close.
        backButton.setOnClickListener(view -> {
            if(userTarget == PhoneCountrySelectionType.LOGGING_WITH_SMS){
                onBackPressed();
            }else {
                Intent intent = new Intent();
                intent.putExtra("result", userTarget.name());
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });

        closeButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("result", userTarget.name());
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });
        fragmentTitle.setText(MentorValues.INSTANCE.getString(R.string.country_name));
        smsButton.setText(MentorValues.INSTANCE.getString(R.string.continue_btn));
        fm = getSupportFragmentManager();
        // The fragment receives the same target, and the continue handler later reads the choice
        // through getSelectedCountry.
        smsCountrySelectionFragment = SmsCountrySelectionFragment.newInstance(userTarget);
        fm.beginTransaction().add(com.google.android.material.R.id.container, smsCountrySelectionFragment).commit();

        setUpDefenderUi();
        handleBottomButtonClick();
    }

    private void setUpDefenderUi(){
        if(EnvironmentManager.INSTANCE.isDefender()){
            int darkGreyColor = MentorValues.INSTANCE.getColor(R.color.black);
            fragmentTitle.setTextColor(darkGreyColor);
            rootLayout.setBackgroundResource(com.zenlara.mentor.copilotandroid.R.drawable.white_map);

            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Resets the session's reward country to its default and then opens the rewards screen.
     */
    private void setDefaultAnsStartRewardUi(){
        SessionManager.Companion.getInstance().setRewardDefaultCountry();
        startRewardUi();
    }

    /**
     * Starts MentorRewardsActivity and finishes this one, so going back from rewards does not land
     * on the picker.
     */
    private void startRewardUi(){
        Intent intent = new Intent(SmsCountrySelectionActivity.this, MentorRewardsActivity.class);
        startActivity(intent);
        finish();
    }

    private void handleBottomButtonClick(){
        smsButton.setOnClickListener(view -> {
            // Store the selected rewards country and reopen the rewards page.
            if(userTarget == PhoneCountrySelectionType.REWARD_SUPPORTED_COUNTRY) {
                // The language code is stored as the reward country and the name key as the reward
                // country name.
                String language = smsCountrySelectionFragment.getSelectedCountry().getLanguageCode();
                String countryName = smsCountrySelectionFragment.getSelectedCountry().getCountryNameKey();
                EventTracker.INSTANCE.trackFirebaseEvent("Rewards_User_Update_Country");
                logger.info("User selected country for rewards:" + language + " Country name:" + countryName);
                SessionManager.Companion.getInstance().setRewardCountry(language);
                SessionManager.Companion.getInstance().setRewardCountryName(countryName);

                // Both reward cache fields are refreshed after the country changes, before the
                // rewards screen opens.
                CachePolicyManager.Companion.getInstance().refreshCache(CachePolicyManager.CacheField.REWARD_BALANCE);
                CachePolicyManager.Companion.getInstance().refreshCache(CachePolicyManager.CacheField.REWARD_METADATA);

                startRewardUi();
            }else {
                // Return the selection to the caller
                if (userTarget == PhoneCountrySelectionType.LOGGING_WITH_SMS) {
                    // Only SMS login stores the selected country model in the session; other
                    // targets just return their name.
                    SessionManager.Companion.getInstance().setCountryModel(smsCountrySelectionFragment.getSelectedCountry());
                }
                Intent intent = new Intent();
                intent.putExtra("result", userTarget.name());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void disableBottomButton() {
        smsButton.setEnabled(false);
        smsButton.setBackground(MentorValues.INSTANCE.getDrawable(R.drawable.round_corner_grey));
    }

    @Override
    public void enableBottomButton() {
        smsButton.setEnabled(true);
        smsButton.setBackground(MentorValues.INSTANCE.getDrawable(R.drawable.round_corner_general_blue));
    }

    @Override
    public void showResetPasswordFragment(String phone) {
        // do nothing
    }

    @Override
    public void showCheckingVerificationCodeFragment(String phone) {
        // do nothing
    }

    @Override
    public void displayProgressDialog() {
        // do nothing
    }

    @Override
    public void dismissProgressDialog() {
        // do nothing
    }

    @Override
    public void displayDialog(String message) {
        // do nothing
    }

    @Override
    public void displayDialog(String title, String message) {
        // do nothing
    }

    @Override
    public void displayDialogBackToScreen(String title, String message, String targetScreen) {
        // do nothing
    }

    @Override
    public void displayDialogFinish(String title, String message) {
        // do nothing
    }

    @Override
    public String getPhoneNumber() {
        // No phone number is collected on this screen, so this returns null, while
        // getVerificationCode returns an empty string.
        return null;
    }

    @Override
    public String getVerificationCode() {
        return "";
    }
}

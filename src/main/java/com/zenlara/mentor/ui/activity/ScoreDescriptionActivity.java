/*
 * Shows a full-screen explanation of one driving score category and its rating. onCreate reads the
 * category and, if sent, the rating from the launch extras. When no rating is sent, it looks the
 * category up in the session's driver score record, using AVERAGE if no entry matches. After
 * binding views, it chooses between the detail text (single categories) and the eco section
 * (TOTAL), applies the Defender styling, and then setupUi picks a title, icon and text from the
 * category and rating. setupUi and boldText read fields that onCreate sets, so they only work
 * after it.
 */
package com.zenlara.mentor.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.api.EnvironmentManager;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.telematics.api.model.v4.score.Score;
import com.zenlara.telematics.api.model.v4.score.ScoreCategory;
import com.zenlara.telematics.api.model.v4.score.ScoreRating;
import com.zenlara.telematics.api.model.v4.score.ScoreRecord;

import java.util.List;

import org.apache.log4j.Logger;

public class ScoreDescriptionActivity extends EdBaseActivity{

    private static final Logger logger = Logger.getLogger(ScoreDescriptionActivity.class.getSimpleName());

    //score model
    private ScoreRecord scores;

    /**
     * Category from the "score_category" extra. onCreate may replace it with the matching Score's
     * category, and it selects the outer branch in setupUi.
     */
    private ScoreCategory scoreCategory;
    /**
     * Rating from the serializable "score_rating" extra, or looked up from scores when that extra
     * is absent. In setupUi, GREAT and GOOD share the low-risk branch, AVERAGE is medium, and
     * every other value falls to high risk.
     */
    private ScoreRating scoreRating;

    //UI
    private ImageView scoreDescriptionIcon;
    private TextView scoreDescriptionTitle;
    private TextView scoreDescriptionDetail;
    /**
     * Eco section, shown only for TOTAL in place of scoreDescriptionDetail.
     */
    private LinearLayout ecoPart;
    /**
     * Tips block, hidden for TOTAL with a GREAT or GOOD rating and otherwise left as the layout
     * declares it.
     */
    private LinearLayout fiveTipPart;
    private TextView ecoDetail;
    private ImageView closeButton;
    private ViewGroup rootLayout;//For refining ui for defender.
    private TextView tvTips;
    private TextView tvTip1;
    private TextView tvTip2;
    private TextView tvTip3;
    private TextView tvTip4;
    private TextView tvTip5;
    private TextView tvConclusion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_description);

        // The extras carry the category constant name under "score_category" and, optionally, a
        // serialized ScoreRating under "score_rating".
        Bundle intent = getIntent().getExtras();

        //Getting Score
        scores = SessionManager.Companion.getInstance().getDriverScoreList();
        // valueOf is case-sensitive and needs an exact ScoreCategory constant name, e.g.
        // "BRAKING".
        scoreCategory = ScoreCategory.valueOf(intent.getString("score_category"));
        scoreRating = (ScoreRating) intent.getSerializable("score_rating");


        //Getting States
        if(scoreRating == null) {
            // The lookup needs both the extras and the session score record; without either, the
            // activity finishes and returns before any view is bound.
            if (intent != null && scores != null) {

                String category = intent.getString("score_category");

                if (category != null) {
                    //find the rating;
                    List<Score> scoreList = scores.getScores();
                    // AVERAGE is the fallback when no score in the list has a matching category
                    // name. For example, "SPEEDING" with no SPEEDING entry shows the medium-risk
                    // text.
                    scoreRating = ScoreRating.AVERAGE;
                    for (Score score : scoreList) {
                        if (score.getCategory().name().equals(category)) {
                            scoreCategory = score.getCategory();
                            // The rating is converted by constant name, so the score's rating enum
                            // and ScoreRating must share names. The break makes the first matching
                            // entry win.
                            scoreRating = ScoreRating.valueOf(score.getRating().name());
                            break;
                        }
                    }
                    if (scoreCategory == null) {
                        logger.error("Missing category");
                        finish();
                    }
                } else {
                    logger.error("Missing category");
                    finish();
                }

            } else {
                logger.error("Missing configuration");
                finish();
                return;
            }
        }
        //initiate widgets
        scoreDescriptionIcon = (ImageView) findViewById(R.id.score_desorption_icon);
        scoreDescriptionTitle = (TextView) findViewById(R.id.score_descreaption_title);
        scoreDescriptionDetail = (TextView) findViewById(R.id.score_desorption_detail);
        ecoPart = (LinearLayout) findViewById(R.id.eco_part);
        ecoDetail = (TextView) findViewById(R.id.eco_detail);
        fiveTipPart = (LinearLayout)findViewById(R.id.five_tips_part);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        closeButton = findViewById(R.id.close_icon);
        tvTips = findViewById(R.id.tv_tips);
        tvTip1 = findViewById(R.id.tv_tip1);
        tvTip2 = findViewById(R.id.tv_tip2);
        tvTip3 = findViewById(R.id.tv_tip3);
        tvTip4 = findViewById(R.id.tv_tip4);
        tvTip5 = findViewById(R.id.tv_tip5);
        tvConclusion = findViewById(R.id.tv_conclusion);

        // The close icon ends the screen, the same as back.
        closeButton.setOnClickListener(view -> {
            finish();
        });

        // Amazon builds hide the risk-level title; setupUi still writes its text, so only
        // visibility differs.
        if(EnvironmentManager.INSTANCE.isAmazon()){
            scoreDescriptionTitle.setVisibility(View.GONE);
        }

        // TOTAL writes into ecoDetail inside ecoPart, and every other category writes into
        // scoreDescriptionDetail. This visibility choice must match the view that setupUi fills
        // for the same category.
        if(scoreCategory == ScoreCategory.TOTAL){
            scoreDescriptionDetail.setVisibility(View.GONE);
            ecoPart.setVisibility(View.VISIBLE);
        } else {
            scoreDescriptionDetail.setVisibility(View.VISIBLE);
            ecoPart.setVisibility(View.GONE);
        }

        // Defender styling changes only colours, backgrounds and the close icon, while setupUi
        // sets texts and score icons, so running them in this order leaves each one's changes in
        // place.
        setUpDefenderUi();
        setupUi();
    }
    /**
     * Runs only in the Defender environment. It recolours each text view to the black colour
     * resource, swaps in the blue close icon and gives the root a white background. It then makes
     * the status bar white with dark icons; OR-ing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR into the
     * current flags keeps the other system UI flags set.
     */
    private void setUpDefenderUi(){
        if(EnvironmentManager.INSTANCE.isDefender()){

            int darkGreyColor = MentorValues.INSTANCE.getColor(R.color.black);
            scoreDescriptionTitle.setTextColor(darkGreyColor);
            scoreDescriptionDetail.setTextColor(darkGreyColor);
            closeButton.setImageResource(R.drawable.close_blue_icon);
            ecoDetail.setTextColor(darkGreyColor);
            tvTips.setTextColor(darkGreyColor);
            tvTip1.setTextColor(darkGreyColor);
            tvTip2.setTextColor(darkGreyColor);
            tvTip3.setTextColor(darkGreyColor);
            tvTip4.setTextColor(darkGreyColor);
            tvTip5.setTextColor(darkGreyColor);
            tvConclusion.setTextColor(darkGreyColor);
            rootLayout.setBackgroundResource(com.zenlara.mentor.copilotandroid.R.drawable.white_map);
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    /**
     * Back closes this screen, matching the close icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Maps category and rating to a risk title, a coloured icon and an explanation. GREAT and GOOD
     * give low risk, AVERAGE gives medium risk, and anything else gives high risk. A category with
     * no case here leaves the layout's default title, icon and text.
     */
    private void setupUi(){

        // Switching on a null enum would throw, so a missing category ends the screen here
        // instead.
        if(scoreCategory == null){
            logger.error("Score Category is null");
            finish();
            return;
        }

        switch (scoreCategory){
            case TOTAL:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionTitle.setText(R.string.low_risk);

                        // Only the TOTAL icons are loaded inside try/catch, so a failed drawable
                        // lookup is logged and the text set-up below still runs.
                        try {
                            scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.eco_leaf_green));
                        } catch (Exception e){
                            logger.error("failed to show icon:" + e.getLocalizedMessage());
                        }
                        // With a good total rating the tips are hidden and only the eco text
                        // explains the result.
                        fiveTipPart.setVisibility(View.GONE);
                        // Html.fromHtml turns the markup in the string resource into styled text.
                        ecoDetail.setText(Html.fromHtml(getResources().getString(R.string.eco_driving_good_rating_text)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);

                        try {
                            scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.eco_leaf_yellow));
                        } catch (Exception e){
                            logger.error("failed to show icon:" + e.getLocalizedMessage());
                        }
                        // The localized word "some" fills the average-or-poor template, and
                        // boldText then searches the formatted text for that word to bold it.
                        String some = MentorValues.INSTANCE.getString(R.string.some);
                        ecoDetail.setText(String.format(MentorValues.INSTANCE.getString(R.string.eco_driving_average_or_poor_rating_text),some));
                        boldText(some);
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);

                        try {
                            scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(R.drawable.eco_leaf_red));
                        } catch (Exception e){
                            logger.error("failed to show icon:" + e.getLocalizedMessage());
                        }
                        // The high-risk case fills the same template with "considerable" and has
                        // no bold step.
                        String considerable = MentorValues.INSTANCE.getString(R.string.considerable);
                        ecoDetail.setText(String.format(MentorValues.INSTANCE.getString(R.string.eco_driving_average_or_poor_rating_text),considerable));
                        break;

                }
                break;
            case CORNERING:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionTitle.setText(R.string.low_risk);
                        // Per-category icons come from the copilotandroid resource package and are
                        // not wrapped in try/catch, unlike the TOTAL icons.
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.cornering_green));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.cornering_low_risk_explanation)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.cornering_yellow));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.cornering_medium_risk_explanation)));
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.cornering_red));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.cornering_high_risk_explanation)));
                }
                break;
            case ACCELERATION:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionTitle.setText(R.string.low_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.acceleration_green));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.acceleration_low_risk_explanation)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.acceleration_yellow));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.acceleration_medium_risk_explanation)));
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.acceleration_red));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.acceleration_high_risk_explanation)));
                        break;
                }
                break;
            case BRAKING:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.braking_green));
                        scoreDescriptionTitle.setText(R.string.low_risk);
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.braking_low_risk_explanation)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.braking_yellow));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.braking_medium_risk_explanation)));
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.braking_red));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.braking_high_risk_explanation)));
                }
                break;

            case DISTRACTION:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionTitle.setText(R.string.low_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.distraction_green));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.distraction_low_risk_explanation)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.distraction_yellow));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.distraction_medium_risk_explanation)));
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.distraction_red));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.distraction_high_risk_explanation)));
                        break;
                }
                break;
            case SPEEDING:
                switch (scoreRating) {
                    case GREAT:
                    case GOOD:
                        scoreDescriptionTitle.setText(R.string.low_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.speeding_green));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.speeding_low_risk_explanation)));
                        break;
                    case AVERAGE:
                        scoreDescriptionTitle.setText(R.string.medium_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.speeding_yellow));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.speeding_medium_risk_explanation)));
                        break;
                    default:
                        scoreDescriptionTitle.setText(R.string.high_risk);
                        scoreDescriptionIcon.setImageDrawable(getResources().getDrawable(com.zenlara.mentor.copilotandroid.R.drawable.speeding_red));
                        scoreDescriptionDetail.setText(Html.fromHtml(getResources().getString(R.string.speeding_high_risk_explanation)));
                        break;
                }
                break;
        }
    }


    /**
     * Bolds the first occurrence of the given word in ecoDetail's current text. For example, with
     * text "You have some risk" and word "some", indexOf gives 9 and characters 9 to 13 become
     * bold. If the word is absent, indexOf gives -1, setSpan throws, and the catch replaces the
     * whole text with the word alone.
     */
    private void boldText(String some){
        try{
            String text = ecoDetail.getText().toString();
            int start = text.indexOf(some);
            int length = some.length();
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from
            // becoming bold.
            sb.setSpan(bold, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ecoDetail.setText(sb);
        }catch (Exception e){
            logger.error("Failed to bold the text:" + e.getLocalizedMessage());
            ecoDetail.setText(some);
        }
    }
}

/*
 * Lets the driver pick predefined comments for one damaged report item, or type a free-text
 * comment, and stores the result on the shared DamageReportManager. The item arrives in the
 * "sub_category" intent extra, and its choices come from DVCRCommentItem.commentMap. A
 * PredefinedCommentAdapter shows the choices and calls back into this activity to toggle the Done
 * button and to switch into free-text mode. Done saves the selected names joined by commas, the
 * free-text button saves the typed text under the "other" item's name, and backing out of list
 * mode removes the item from the report.
 */
package com.zenlara.mentor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.DamageReportManager;
import com.zenlara.mentor.network.model.DVCRCommentItem;
import com.zenlara.mentor.network.model.PredefinedCommentData;
import com.zenlara.mentor.network.model.ReportItem;
import com.zenlara.mentor.ui.adapter.PredefinedCommentAdapter;
import com.zenlara.mentor.util.MentorValues;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PredefinedCommentActivity extends BaseDamageReportActivity implements PredefinedCommentAdapter.OnOtherClickedListener {

    private static final Logger log = Logger.getLogger(PredefinedCommentActivity.class.getSimpleName());

    private ReportItem reportSubCategory;
    private List<PredefinedCommentData> predefinedCommentDataList;

    private EditText otherComments;
    private RecyclerView predefinedCommentList;
    private TextView doneButton;
    private LinearLayout otherContainer;
    private ImageView backButton;
    private TextView pageComment;
    private RelativeLayout commentContainer;
    private Button reportDamageButton;

    /**
     * Defaults to "OTHER". getListData replaces it with the name of the last item whose
     * isTypeOther is true, and it is passed along with free-text comments.
     */
    private String otherName = "OTHER";

    private DamageReportManager reportManager;

    /**
     * True while the free-text view is showing. onBackPressed uses it to return to the list
     * instead of leaving the screen.
     */
    private boolean otherOptionSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_predefined_comment);

        predefinedCommentList = findViewById(R.id.predefined_list);
        otherContainer = findViewById(R.id.other_container);
        pageComment = findViewById(R.id.title);
        doneButton = findViewById(R.id.done_btn);
        backButton = findViewById(R.id.back_button);
        otherComments = findViewById(R.id.sub_category_comment_edit_text);
        commentContainer = findViewById(R.id.item_comment_etv_container);
        reportDamageButton = findViewById(R.id.other_report_damage_button);

        // The extra is used without a null check, so callers must supply it.
        reportSubCategory = (ReportItem) getIntent().getSerializableExtra("sub_category");
        reportManager = DamageReportManager.getInstance();

        TextView reportTitle = findViewById(R.id.category_title);
        reportTitle.setText(reportSubCategory.getCategory().toString());

        // A missing map entry yields an empty list through getListData, and then Done does
        // nothing.
        predefinedCommentDataList = getListData(DVCRCommentItem.commentMap.get(reportSubCategory));
        PredefinedCommentAdapter pca = new PredefinedCommentAdapter(this, predefinedCommentDataList, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        predefinedCommentList.setLayoutManager(llm);
        predefinedCommentList.setAdapter(pca);

        initInteraction();
    }

    private void initInteraction() {
        // Done saves only when at least one comment is selected. Otherwise the tap is ignored and
        // the screen stays open.
        doneButton.setOnClickListener(v -> {
            if (predefinedCommentDataList == null || predefinedCommentDataList.size() == 0)
                return;
            boolean selected = false;
            for (PredefinedCommentData data : predefinedCommentDataList) {
                if (data.isSelected()) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                reportManager.setItemPredefinedComment(getCombinedString(), reportSubCategory);
                finish();
            }
        });

        reportDamageButton.setOnClickListener(v -> {
            // The text is trimmed, so whitespace-only input is ignored, matching the rule the
            // TextWatcher uses to enable this button.
            String comment = otherComments.getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                reportManager.setItemOtherComment(comment, reportSubCategory, otherName);
                hideKeyboard();
                finish();
            }
        });

        backButton.setOnClickListener(v -> onBackPressed());

        // Tapping anywhere in the container focuses the field and raises the keyboard.
        commentContainer.setOnClickListener(v -> {
            otherComments.requestFocus();
            showKeyboard();
        });

        otherComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when the trimmed text is non-empty. For example, "  "
                // keeps it grey and disabled.
                if (s != null) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        reportDamageButton.setBackground(MentorValues.INSTANCE.getDrawable(R.drawable.blue_rounded_button));
                        reportDamageButton.setEnabled(true);
                    } else {
                        reportDamageButton.setBackground(MentorValues.INSTANCE.getDrawable(R.drawable.grey_rounded_button));
                        reportDamageButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // In free-text mode, back restores the list view. Clearing the text also makes the
        // TextWatcher grey out the report button.
        if (otherOptionSelected) {
            otherOptionSelected = false;
            otherContainer.setVisibility(View.GONE);
            pageComment.setText(R.string.select_comments);
            doneButton.setVisibility(View.VISIBLE);
            predefinedCommentList.setVisibility(View.VISIBLE);
            otherComments.setText("");
        } else {
            // Leaving from list mode discards this item from the report before the normal back
            // handling runs.
            reportManager.removeReportItem(reportSubCategory);
            super.onBackPressed();
        }
    }

    /**
     * Wraps each comment item in list order, and returns an empty list for null or empty input.
     */
    private List<PredefinedCommentData> getListData(List<DVCRCommentItem.CommentItem> items) {
        List<PredefinedCommentData> predefinedCommentDataList = new ArrayList<>();
        if (items != null && items.size() > 0)
            for (DVCRCommentItem.CommentItem item : items) {
                predefinedCommentDataList.add(new PredefinedCommentData(item));
                if (item.isTypeOther())
                    otherName = item.getName();
            }
        return predefinedCommentDataList;
    }

    /**
     * Trace: with "Dent" and "Scratch" selected, the builder holds "Dent,Scratch,", and the
     * trailing comma is dropped to give "Dent,Scratch". Names follow list order, not selection
     * order.
     */
    private String getCombinedString() {
        boolean containsData = false;
        StringBuilder sb = new StringBuilder();
        if (predefinedCommentDataList != null && predefinedCommentDataList.size() > 0)
            for (int i = 0; i < predefinedCommentDataList.size(); i++) {
                if (predefinedCommentDataList.get(i).isSelected()) {
                    containsData = true;
                    sb.append(predefinedCommentDataList.get(i).getItem().getName()).append(",");
                }
            }

        log.info("[getCombinedString] Result:" + sb.substring(0, sb.length() - 1));

        // The last character is removed only when a name was appended, since otherwise there is no
        // trailing comma to drop.
        return (containsData) ?
                sb.substring(0, sb.length() - 1) :
                sb.toString();
    }

    @Override
    public void onOtherClicked() {
        // Switches to free-text mode by hiding the list and Done, showing the text field and
        // raising the keyboard. The flag makes back return to the list.
        pageComment.setText(R.string.add_comment);
        doneButton.setVisibility(View.GONE);
        otherContainer.setVisibility(View.VISIBLE);
        predefinedCommentList.setVisibility(View.GONE);
        otherComments.requestFocus();
        showKeyboard();

        otherOptionSelected = true;
    }

    @Override
    public void enableDoneButton() {
        // Called through the adapter's listener interface. The text colour signals the enabled
        // state alongside setEnabled.
        doneButton.setEnabled(true);
        doneButton.setTextColor(getResources().getColor(R.color.general_blue_color));
    }

    @Override
    public void disableDoneButton() {
        doneButton.setEnabled(false);
        doneButton.setTextColor(getResources().getColor(R.color.terms_grey));
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the edit text's window token. Any exception is ignored, so failing to hide the
            // keyboard never blocks finishing.
            imm.hideSoftInputFromWindow(otherComments.getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(otherComments, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ignore) {
        }
    }
}

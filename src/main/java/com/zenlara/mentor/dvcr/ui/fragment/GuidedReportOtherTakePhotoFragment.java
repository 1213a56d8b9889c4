/*
 * Shows one subcategory of a guided damage report, either as a photo prompt or as a free-text
 * "other" entry, and forwards the user's choice to a GuidedReportLocationCallback. newInstance
 * packs the category index, subcategory index and a mode number into the arguments. onCreateView
 * reads them back and looks up the category and subcategory items, so that onViewCreated can bind
 * the labels and pick a layout. initInteraction then wires the listeners. The buttons act only
 * through the callback, and do nothing when it is null.
 */
package com.zenlara.mentor.dvcr.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.model.ReportItem;
import com.zenlara.mentor.dvcr.ui.callback.GuidedReportLocationCallback;

import org.apache.log4j.Logger;

public class GuidedReportOtherTakePhotoFragment extends BaseGuidedReportFragment {

    /**
     * One logger is shared by all instances of this fragment. It records the fragment's lifecycle
     * calls.
     */
    private static final Logger logger = Logger.getLogger("GuidedReportOtherTakePhotoFragment");

    private TextView itemLocation;
    private TextView takePhotoDescription;
    private TextView itemName;
    private RelativeLayout takePhotoButtonContainer;
    private Button otherContinueButton;
    private EditText otherDescription;
    private ImageButton takePhotoButton;
    private RelativeLayout otherDescriptionContainer;

    /**
     * This index is set in onCreateView and passed back to the callback, so that the host can tell
     * which category the action belongs to.
     */
    private int currentCategoryIndex;
    private int subCategoryIndex;

    private ReportItem reportItem;
    private ReportItem subItem;

    /**
     * Holds the raw third argument; isOtherView is derived from it.
     */
    private int orderIndex;
    private boolean isOtherView;

    /**
     * The no-argument constructor is what Android uses when it recreates a fragment. A fragment
     * built this way has a null callback, so its continue and photo buttons do nothing.
     */
    public GuidedReportOtherTakePhotoFragment() {
        super((GuidedReportLocationCallback) null);
    }

    GuidedReportOtherTakePhotoFragment(GuidedReportLocationCallback callback) {
        super(callback);
    }

    /**
     * The third parameter is an int, not a boolean. Any value above zero selects the free-text
     * layout, while 0 or a negative value gives the photo prompt.
     */
    public static Fragment newInstance(int reportItemFragment, int position, int isOtherView,
                                GuidedReportLocationCallback callback) {
        logger.info("GuidedReportLocationFragment , newInstance");
        Fragment fragment = new GuidedReportOtherTakePhotoFragment(callback);

        Bundle bundle = new Bundle();
        bundle.putInt("report_item", reportItemFragment);
        bundle.putInt("index", position);
        bundle.putInt("other_index", isOtherView);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger.warn("onCreateView");

        // Missing arguments fall back to index 0. Both indexes must be in range for their lists,
        // otherwise the get calls below throw.
        this.currentCategoryIndex = getArguments() != null ? getArguments().getInt("report_item") : 0;
        this.reportItem = damageReportManager.getCategories().get(this.currentCategoryIndex);

        this.subCategoryIndex = getArguments() != null ? getArguments().getInt("index") : 0;

        this.orderIndex = getActivity() != null ? getArguments().getInt("other_index") : -1;
        // Only a positive value turns on the "other" layout. For example, 1 shows the description
        // field, while 0 or the fallback -1 shows the photo prompt.
        this.isOtherView = orderIndex > 0;

        this.subItem = reportItem.getSubItemsList().get(subCategoryIndex);

        // The items are looked up before the view is inflated, because onViewCreated reads subItem
        // and reportItem right away.
        return inflater.inflate(R.layout.gudied_report_other_photo_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logger.warn("onViewCreated");

        this.itemLocation = view.findViewById(R.id.item_location);
        this.takePhotoDescription = view.findViewById(R.id.take_photo_description);
        this.itemName = view.findViewById(R.id.item_name);
        this.takePhotoButtonContainer = view.findViewById(R.id.take_photo_button_container);
        this.otherContinueButton = view.findViewById(R.id.other_continue_button);
        this.otherDescription = view.findViewById(R.id.other_description);
        this.otherDescriptionContainer = view.findViewById(R.id.other_description_container);
        this.takePhotoButton = view.findViewById(R.id.take_photo_button);

        // The subcategory name goes in the title and its parent category's name goes in the
        // location line.
        itemName.setText(subItem.getItemName());
        itemLocation.setText(reportItem.getItemName());

        // In the free-text layout the continue button starts visible, because the description
        // field begins empty. The photo button appears only once text has been typed.
        if(isOtherView) {
            this.otherDescriptionContainer.setVisibility(View.VISIBLE);
            this.takePhotoDescription.setVisibility(View.GONE);
            this.otherContinueButton.setVisibility(View.VISIBLE);
            this.takePhotoButtonContainer.setVisibility(View.GONE);
            // subCategoryIndex is used again, this time on the subcategory's own child list. That
            // list must therefore have more than subCategoryIndex entries, or this line throws.
            otherDescription.setHint(subItem.getSubItemsList().get(subCategoryIndex).getItemName());
        } else {
            this.otherDescriptionContainer.setVisibility(View.GONE);
            this.otherContinueButton.setVisibility(View.GONE);
            this.takePhotoButtonContainer.setVisibility(View.VISIBLE);
            this.takePhotoDescription.setVisibility(View.VISIBLE);
        }

        initInteraction();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.warn("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.warn("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.warn("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.warn("onDestroy");
    }

    private void initInteraction() {

        // Tapping anywhere in the container moves focus to the field and asks for the keyboard, so
        // the whole box acts as the input.
        otherDescriptionContainer.setOnClickListener(view -> {
            otherDescription.requestFocus();
            showKeyboard(view);
        });

        otherDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Whitespace-only text counts as empty after trim. For example, "  " leaves Continue
            // showing, while "dent" hides Continue and shows the photo button. So only one of the
            // two actions is offered at a time.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null) {
                    if(TextUtils.isEmpty(s.toString().trim())) {
                        takePhotoButtonContainer.setVisibility(View.GONE);
                        otherContinueButton.setVisibility(View.VISIBLE);
                    } else {
                        takePhotoButtonContainer.setVisibility(View.VISIBLE);
                        otherContinueButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Continue moves on without a photo and reports only the two indexes.
        otherContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.gotoNextItem(currentCategoryIndex, subCategoryIndex);
                }
            }
        });

        // The typed description is passed along with the indexes. In the photo-only layout the
        // field is hidden, so the text sent is whatever the field holds, which can be an empty
        // string.
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.takePhoto(currentCategoryIndex, subCategoryIndex, otherDescription.getText().toString());
                }
            }
        });
    }

    /**
     * Any exception from the input method service is swallowed, so a failed request leaves the
     * keyboard as it was.
     */
    private void showKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(otherDescription.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onBackPressed() {

    }
}

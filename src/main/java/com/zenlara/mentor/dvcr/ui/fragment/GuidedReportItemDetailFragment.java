/*
 * Steps through the child items of one location's sub-categories, one child at a time, recording
 * damage or no damage for each through the report manager. The category and starting sub-category
 * come from the fragment arguments. The view shows the sub-category name, the current child's name
 * and the location name. Each answer advances a child index. At the end of a sub-category the
 * fragment either hands off to the photo screen, moves to the next sub-category, or asks the
 * callback to open the next location. Reaching a child of comment type "other" also sends the
 * callback to the "other" screen.
 */
package com.zenlara.mentor.dvcr.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.ReportManager;
import com.zenlara.mentor.dvcr.interfaces.DamageReportManagerInterface;
import com.zenlara.mentor.dvcr.model.ReportItem;
import com.zenlara.mentor.dvcr.ui.callback.GuidedReportLocationCallback;

import org.apache.log4j.Logger;

public class GuidedReportItemDetailFragment extends BaseGuidedReportFragment {
    private final static Logger logger = Logger.getLogger("GuidedReportItemDetailFragment");

    /**
     * Category index from the arguments; it selects reportItem.
     */
    private int currentCategoryIndex;
    private int subCategoryIndex;

    /**
     * Cursor position: the sub-category being inspected and the child within it.
     */
    private int itemSubCategoryIndex;
    private int itemSubCategoryChildIndex;

    /**
     * Highest valid index, not a count; e.g. 4 sub-categories give 3.
     */
    private int subCategoryNumber;
    /**
     * Highest child index of the current sub-category; it is recomputed whenever the sub-category
     * changes.
     */
    private int subCategoryChildNumber;

    private TextView itemName;
    private TextView itemDescription;
    private TextView itemLocation;

    private ImageButton damagePresentButton;
    private ImageButton damageNotPresentButton;
    private ImageView closeButton;
    private ImageView hamburgerMenu;

    private ReportItem reportItem;
    private ReportItem subItem;

    /**
     * Same singleton as the inherited damageReportManager, typed as the interface; used here only
     * to load the category.
     */
    private DamageReportManagerInterface reportManager;

    /**
     * Cleared when moving to the next sub-category, so it only reflects the current one.
     */
    private boolean isSubCategoryHasDamage = false;

    /**
     * Public no-arg constructor for framework recreation; it leaves the callback null.
     */
    public GuidedReportItemDetailFragment() {
        super((GuidedReportLocationCallback) null);
    }

    private GuidedReportItemDetailFragment(GuidedReportLocationCallback callback) {
        super(callback);
    }

    /**
     * The indexes go into the arguments so they survive recreation; the callback is kept only in
     * the field.
     */
    public static Fragment newInstance(int index, int subIndex, GuidedReportLocationCallback callback) {
        logger.info("GuidedReportLocationFragment , newInstance");
        GuidedReportItemDetailFragment fragment = new GuidedReportItemDetailFragment(callback);
        Bundle args = new Bundle();
        args.putInt("report_item", index);
        args.putInt("index_sub_category", subIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Missing arguments fall back to index 0.
        currentCategoryIndex = getArguments() != null ? getArguments().getInt("report_item") : 0;
        subCategoryIndex = getArguments() != null ? getArguments().getInt("index_sub_category") : 0;
        reportManager = ReportManager.getReportInstance();
        reportItem = reportManager.getCategories().get(currentCategoryIndex);
        return inflater.inflate(R.layout.gudied_report_item_detail_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemLocation = view.findViewById(R.id.item_location);
        itemDescription = view.findViewById(R.id.item_description);
        itemName = view.findViewById(R.id.item_name);
        damageNotPresentButton = view.findViewById(R.id.inspect_item_not_present_button);
        damagePresentButton = view.findViewById(R.id.dvcr_damage_not_present);
        closeButton = view.findViewById(R.id.close_icon);
        hamburgerMenu = view.findViewById(R.id.report_hamburger_menu);

        // Inspection starts at the argument's sub-category and its first child.
        itemSubCategoryIndex = subCategoryIndex;
        itemSubCategoryChildIndex = 0;

        subCategoryNumber = reportItem.getSubItemsList().size() - 1;
        subItem = reportItem.getSubItemsList().get(itemSubCategoryIndex);
        subCategoryChildNumber = subItem.getSubItemsList().size() - 1;

        // Must run after subItem and both index bounds are set, because updateUi reads them.
        updateUi();

        initializeInteractions();
    }

    private void initializeInteractions() {
        hamburgerMenu.setOnClickListener(view -> {
            if (callback != null) {
                callback.handelHamburgerMenu();
            }
        });

        closeButton.setOnClickListener(view -> closeReportAlertDialog.show());

        damagePresentButton.setOnClickListener(view -> handleDamage());

        damageNotPresentButton.setOnClickListener(view -> handleNoDamage());
    }

    private void handleDamage() {
        // Stays true once any child in the current sub-category is marked damaged, until the move
        // to the next sub-category resets it.
        isSubCategoryHasDamage = true;
        damageReportManager.setSubCategoryChildHasDamage(reportItem, itemSubCategoryIndex, itemSubCategoryChildIndex);
        gotoNextItem();
    }

    private void handleNoDamage() {
        // Does not clear isSubCategoryHasDamage, so one earlier damaged child still counts for the
        // sub-category.
        damageReportManager.setSubCategoryChildHasNoDamage(reportItem, itemSubCategoryIndex, itemSubCategoryChildIndex);
        gotoNextItem();
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onBackPressed(currentCategoryIndex);
        }
    }

    private void updateUi() {
        // The callback is asked to show the "other" screen, but the texts below are still updated.
        if (isChildTypeOfOther(itemSubCategoryChildIndex) && callback != null) {
            callback.gotoOtherUi(currentCategoryIndex, itemSubCategoryIndex, itemSubCategoryChildIndex);
        }
        itemName.setText(subItem.getItemName());
        itemDescription.setText(subItem.getSubItemsList().get(itemSubCategoryChildIndex).getItemName());
        itemLocation.setText(reportItem.getItemName());
    }

    private boolean isChildTypeOfOther(int childIndex) {
        return subItem.getSubItemsList().get(childIndex).getUiComponentObject().isCommentTypeOther();
    }

    /**
     * Example: with children 0..2 (subCategoryChildNumber 2), answers on children 0 and 1 only
     * advance the child index; the answer on child 2 takes the else branch.
     */
    private void gotoNextItem() {
        if (itemSubCategoryChildIndex < subCategoryChildNumber) {
            itemSubCategoryChildIndex++;
            updateUi();
        } else {
            // Checks the current last child, and passes the current sub-category index to the
            // damage query.
            if (!isChildTypeOfOther(itemSubCategoryChildIndex) && damageReportManager.isSubCategoryHasDamage(reportItem, itemSubCategoryIndex)) {
                callback.gotoTakePhotoUi(currentCategoryIndex, itemSubCategoryIndex);
            } else {
                if (itemSubCategoryIndex < subCategoryNumber) {
                    // The flag is written before the reset and the index increment, so it is
                    // stored for the sub-category that just ended.
                    damageReportManager.setSubCategoryHasDamage(reportItem, itemSubCategoryIndex, isSubCategoryHasDamage);
                    isSubCategoryHasDamage = false;
                    itemSubCategoryIndex++;
                    // subItem and its child bound must be reloaded before updateUi, which reads
                    // both.
                    subItem = reportItem.getSubItemsList().get(itemSubCategoryIndex);
                    subCategoryChildNumber = subItem.getSubItemsList().size() - 1;
                    itemSubCategoryChildIndex = 0;
                    updateUi();
                } else {
                    if (isLastLocation()) {
                        showSubmitView();
                    } else {
                        // A negative next index means there is no next location, and nothing
                        // happens.
                        if (callback != null && damageReportManager.getNextLocationIndex(currentCategoryIndex) >= 0) {
                            callback.clickOnCategory(damageReportManager.getNextLocationIndex(currentCategoryIndex));
                        }
                    }
                }
            }
        }
    }

    private void showSubmitView() {
        //TODO : Need to do for last location
    }

    private boolean isLastChildInSubcategory() {
        return itemSubCategoryChildIndex == subCategoryChildNumber - 1;
    }

    private boolean isLastSubCategory() {
        return itemSubCategoryIndex == subCategoryNumber - 1;
    }

    /**
     * Delegates to the manager with the current location item.
     */
    private boolean isLastLocation() {
        return damageReportManager.isLastLocation(reportItem);
    }
}

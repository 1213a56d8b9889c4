/*
 * Shows all report locations in a RecyclerView and forwards taps on a location, a sub-location or
 * the submit button to the guided report callback, logging each one. It implements
 * GuidedReportListInterface and passes itself to the list adapter, so the adapter's clicks come
 * back through these methods. The close icon opens the inherited confirm dialog, and back presses
 * do nothing on this screen.
 */
package com.zenlara.mentor.dvcr.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.ReportManager;
import com.zenlara.mentor.dvcr.interfaces.DamageReportManagerInterface;
import com.zenlara.mentor.dvcr.interfaces.GuidedReportListInterface;
import com.zenlara.mentor.dvcr.model.ReportItem;
import com.zenlara.mentor.dvcr.ui.adapter.GuidedReportCategoryListAdapter;
import com.zenlara.mentor.dvcr.ui.callback.GuidedReportLocationCallback;

import org.apache.log4j.Logger;

public class GuidedReportListFragment extends BaseGuidedReportFragment implements GuidedReportListInterface {
    private final static Logger logger = Logger.getLogger("GuidedReportListFragment");

    private RecyclerView recyclerView;
    private ImageView closeButton;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set at construction and fetched again in onCreateView from the same singleton.
     */
    private DamageReportManagerInterface damageReportManager = ReportManager.getReportInstance();

    /**
     * From the arguments, defaulting to 0; here it only selects reportItem.
     */
    private int currentCategoryIndex;

    private ReportItem reportItem;

    public GuidedReportListFragment() {
        super((GuidedReportLocationCallback) null);
    }

    private GuidedReportListFragment(GuidedReportLocationCallback callback) {
        super(callback);
    }

    /**
     * The index goes into the arguments and the callback only into the field.
     */
    public static Fragment newInstance(int index, GuidedReportLocationCallback callback) {
        logger.warn("GuidedReportLocationFragment , newInstance");
        GuidedReportListFragment fragment = new GuidedReportListFragment(callback);
        Bundle args = new Bundle();
        args.putInt("report_item", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        currentCategoryIndex = getArguments() != null ? getArguments().getInt("report_item") : 0;
        logger.warn("Report Item:" + reportItem);
        damageReportManager = ReportManager.getReportInstance();
        reportItem = damageReportManager.getCategories().get(currentCategoryIndex);
        return inflater.inflate(R.layout.gudied_report_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.report_categories_recycler_view);
        closeButton = view.findViewById(R.id.close_icon);
        initializeInteractions();
    }

    private void initializeInteractions() {
        closeButton.setOnClickListener(view -> closeReportAlertDialog.show());
        // The adapter gets the full category list, not just the current one, with this fragment as
        // its click listener.
        mAdapter = new GuidedReportCategoryListAdapter(damageReportManager.getCategories(), this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not resize the view, so it can skip a
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void clickOnCategory(int position) {
        // The log line reads getCategories().get(position) before the callback check, so position
        // must be a valid index.
        logger.warn("clickOnCategory , category:" + damageReportManager.getCategories().get(position).getItemName());
        if (callback != null) {
            callback.clickOnCategory(position);
        }
    }

    @Override
    public void clickOnSubCategory(int position, int subCategoryPosition) {
        logger.warn("clickOnSubCategory , SubCategory:" + damageReportManager.getCategories().get(position).getItemName() + ", position:" + subCategoryPosition);
        if (callback != null) {
            callback.clickOnSubCategory(position, subCategoryPosition);
        }
    }

    @Override
    public void clickOnSubmitButton() {
        logger.warn("clickOnSubmitButton ");
        if (callback != null) {
            callback.clickOnSubmitButton();
        }
    }

    /**
     * Back presses are consumed with no action.
     */
    @Override
    public void onBackPressed() {
    }
}

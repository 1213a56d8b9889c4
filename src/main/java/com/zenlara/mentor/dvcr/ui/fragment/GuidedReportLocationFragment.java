/*
 * Shows the intro for a single location: its name on a button and its description text, plus a
 * hamburger menu and a close icon. The location index comes from the fragment arguments and picks
 * the item from the report manager's category list in onCreateView, before onViewCreated binds the
 * views. Tapping the button asks the callback to start inspecting that location. Back and menu
 * taps are also passed to the callback, and the close icon shows the inherited confirm dialog.
 */
package com.zenlara.mentor.dvcr.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class GuidedReportLocationFragment extends BaseGuidedReportFragment {
    private final static Logger logger = Logger.getLogger("GuidedReportLocationFragment");
    private ReportItem reportItem;
    private Button locationButton;
    private ImageView closeButton;
    /**
     * From the arguments, defaulting to 0; it is also passed to the callback on button and back
     * presses.
     */
    private int currentCategoryIndex;

    private ImageView hamburgerMenuButton;
    private DamageReportManagerInterface reportManager;

    /**
     * Public no-arg constructor for framework recreation; it leaves the callback null, so each
     * callback use is guarded.
     */
    public GuidedReportLocationFragment() {
        super((GuidedReportLocationCallback) null);
    }

    private GuidedReportLocationFragment(GuidedReportLocationCallback callback) {
        super(callback);
    }

    public static Fragment newInstance(int index, GuidedReportLocationCallback callback) {
        logger.info("GuidedReportLocationFragment , newInstance");
        GuidedReportLocationFragment fragment = new GuidedReportLocationFragment(callback);
        Bundle args = new Bundle();
        args.putInt("report_item", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        reportManager = ReportManager.getReportInstance();
        currentCategoryIndex = getArguments() != null ? getArguments().getInt("report_item") : 0;
        // Must be set here because onViewCreated reads reportItem to fill the texts.
        reportItem = reportManager.getCategories().get(currentCategoryIndex);
        return inflater.inflate(R.layout.gudied_report_location_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hamburgerMenuButton = view.findViewById(R.id.report_hamburger_menu);
        closeButton = view.findViewById(R.id.close_icon);
        // Kept local because it is filled once and not touched again.
        TextView locationDescription = view.findViewById(R.id.item_location_description);
        locationButton = view.findViewById(R.id.inspect_item_button);

        locationButton.setText(reportItem.getItemName());
        // The description comes from the item's UI component object, not from its name.
        locationDescription.setText(reportItem.getUiComponentObject().getItemDescription());

        initializeInteractions();
    }

    private void initializeInteractions() {
        locationButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.onInspectionButtonClick(currentCategoryIndex);
            }

        });

        hamburgerMenuButton.setOnClickListener(view -> {
            if (callback != null) {
                callback.handelHamburgerMenu();
            }
        });

        closeButton.setOnClickListener(view -> {
            // Skips showing when the dialog was not built or is already on screen.
            if (closeReportAlertDialog != null && !closeReportAlertDialog.isShowing()) {
                closeReportAlertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Passes the location index so the receiver knows which location back was pressed on.
        if (callback != null) {
            callback.onBackPressed(currentCategoryIndex);
        }
    }
}

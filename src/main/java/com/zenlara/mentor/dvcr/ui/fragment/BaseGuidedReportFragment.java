/*
 * Shared base for the guided report screens. It holds the navigation callback and the report
 * manager singleton, and builds an "are you sure" dialog whose yes button asks the callback to
 * close the report. The dialog is created in onAttach, so subclasses can show it only once
 * attached, and it is dismissed in onDestroyView so it does not outlive the view.
 */
package com.zenlara.mentor.dvcr.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.dvcr.ReportManager;
import com.zenlara.mentor.dvcr.ui.callback.GuidedReportLocationCallback;
import com.zenlara.mentor.util.MentorValues;

public abstract class BaseGuidedReportFragment extends Fragment {
    /**
     * Package-private so subclasses use it directly; it is null when a subclass is built through
     * its no-arg constructor.
     */
    GuidedReportLocationCallback callback;
    AlertDialog closeReportAlertDialog;
    ReportManager damageReportManager;

    BaseGuidedReportFragment(GuidedReportLocationCallback callback) {
        this.callback = callback;
        damageReportManager =  ReportManager.getReportInstance();
    }

    /**
     * Each screen supplies its own back handling.
     */
    abstract public void onBackPressed();

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Rebuilt on every attach so the dialog uses the current context.
        closeReportAlertDialog = new AlertDialog.Builder(getContext())
                .setMessage(MentorValues.INSTANCE.getString(R.string.are_you_sure))
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    // Guarded because the no-arg constructors pass a null callback.
                    if (callback != null) {
                        callback.closeReport();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from dismissing is ignored so view teardown goes on.
        try{
            if(closeReportAlertDialog != null && closeReportAlertDialog.isShowing()){
                closeReportAlertDialog.dismiss();
            }
        }catch (Exception e){
            //ignore
        }
    }

}

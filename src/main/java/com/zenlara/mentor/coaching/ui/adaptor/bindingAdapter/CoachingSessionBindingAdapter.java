/*
 * Static data binding adapters that build and update the widgets of a coaching session form from
 * view model values. They load web pages, HTML snippets or video into WebViews, open a date picker
 * that writes its choice back as text, colour status views, collapse or expand list items by
 * resizing them, rebuild check box and radio button lists from parallel label and value lists, and
 * run a spinner with two-way binding of its selected value. User edits in the date, spinner and
 * text adapters call showRedBoarder(false) on the element view model to clear its validation
 * highlight. The only shared state is a weak map that lets afterTextChanged replace, rather than
 * stack, the watcher on a reused TextView.
 */
package com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.util.CoachingUtil;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionElementViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel;
import com.zenlara.mentor.util.Util;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class CoachingSessionBindingAdapter {
    private static final Logger logger = Logger.getLogger("CoachingSessionBindingAdapter");
    /**
     * Keys are held weakly, so an entry can be dropped once its TextView is garbage collected.
     */
    private static final Map<TextView, TextWatcher> textWatchers = new WeakHashMap<>();


    ///////////////////////// Use for Media /////////////////////////////////
    @BindingAdapter("html")
    public static void setHtml(WebView webView, String url) {
        // Text that looks like an address is loaded as a page; anything else is treated as HTML
        // markup and rendered in place.
        if (isUrl(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html; charset=utf-8", "UTF-8");
        }
    }

    public static boolean isUrl(String urlString) {
        try {
            Pattern URL_PATTERN = Pattern.compile("^((https?)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$", Pattern.CASE_INSENSITIVE);
            return URL_PATTERN.matcher(urlString).find();
        } catch (Exception ex) {
            logger.error("Failed to get url!" + ex.getLocalizedMessage());
        }
        return false;
    }

    @BindingAdapter("video")
    public static void setVideo(WebView webView, String url) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    ///////////////////////// Use for Text /////////////////////////////////
    @BindingAdapter({"setOnClickListener", "showBoarder"})
    public static void setDatePicker(TextView editText,
                                     final CoachingSessionElementViewModel coachingSessionElementViewModel,
                                     String datePickerOldValue) {

        // The dialog opens on today's date unless an earlier value can be parsed, and opening it
        // clears the red border.
        editText.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();

            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);

            coachingSessionElementViewModel.showRedBoarder(false);

            // Expects "year-month-day" text; the month is reduced by one because Calendar months
            // start at 0. If parsing fails partway, fields parsed before the failure keep their
            // new values.
            if (!datePickerOldValue.isEmpty()) {
                try {
                    String[] dateItems = datePickerOldValue.split("-");
                    year = Integer.valueOf(dateItems[0]);
                    month = Integer.valueOf(dateItems[1]) - 1;
                    dayOfMonth = Integer.valueOf(dateItems[2]);
                } catch (Exception ex) {
                    logger.error("Parse old date for datepicker failed, the format need to be yyyy-mm-dd and current is " + datePickerOldValue);
                }
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(editText.getContext(), R.style.DialogTheme, (view1, year1, monthOfYear, dayOfMonth1) -> {
                // The picker reports a 0-based month, hence the +1; parts are not zero padded,
                // e.g. day 5 of month index 2 gives "...-3-5", the shape the parser above reads
                // back.
                editText.setText(year1 + "-" + (monthOfYear + 1) + "-" + dayOfMonth1);
            }, year, month, dayOfMonth);

            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Caps the selectable range at the current moment, so future dates cannot be picked.
            datePicker.setMaxDate(c.getTimeInMillis());
            datePickerDialog.show();
        });
    }

    @BindingAdapter({"setConstrainLayoutBackground"})
    public static void seConstrainLayoutBackground(ConstraintLayout constraintLayout, String status) {
        // Status 1 gives a yellow border, 2 a red stroke with pink fill, 3 to 5 a green border,
        // and any other value the plain background.
        int coachingStatusInt = CoachingUtil.coachingStatusToInt(status);
        switch (coachingStatusInt) {
            case 1:
                constraintLayout.setBackground(constraintLayout.getContext().getDrawable(R.drawable.round_corner_yellow_border));
                break;
            case 2:
                constraintLayout.setBackground(constraintLayout.getContext().getDrawable(R.drawable.round_corner_event_red_stroke_pink_fill_btn));
                break;
            case 3:
            case 4:
            case 5:
                constraintLayout.setBackground(constraintLayout.getContext().getDrawable(R.drawable.round_corner_green_border));
                break;
            default:
                constraintLayout.setBackground(constraintLayout.getContext().getDrawable(R.drawable.round_corner_background));
        }
    }

    @BindingAdapter({"setTextViewBackground"})
    public static void seTextViewBackground(TextView textView, String status) {

        // Status is compared with localized string resources, so it must hold the displayed text;
        // any status other than in progress or required gets green.
        if (status.equals(textView.getContext().getResources().getString(R.string.in_progress))) {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_yellow));
        } else if (status.equals(textView.getContext().getResources().getString(R.string.required))) {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_red));
        } else {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_green));
        }
    }

    ///////////////////////// Use for View /////////////////////////////////
    @BindingAdapter({"setRecyclerViewItemHide"})
    public static void setRecyclerViewItemHide(View view, boolean isHide) {
        // The cast requires the view's layout params to be MarginLayoutParams. A true flag gives
        // full width, content height and 5dp vertical margins; false shrinks the view to zero size
        // with no margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isHide) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int margin = Util.INSTANCE.pxFromDp(5);
            layoutParams.setMargins(0, margin, 0, margin);
        } else {
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter({"setRecyclerVideoViewItemHide"})
    public static void setRecyclerVideoViewItemHide(WebView view, boolean isHide) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // True sets the height to a quarter of the screen height, e.g. 2000 px gives 500; false
        // collapses the view to 0.
        if (isHide) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            layoutParams.height = displayMetrics.heightPixels / 4;
        } else {
            layoutParams.height = 0;
        }
        view.setLayoutParams(layoutParams);
    }

     ///////////////////////// Use for CheckBox //////////////////////////////
    @BindingAdapter(value = {"setCheckBox", "allValues", "values", "isReadOnly"}, requireAll = true)
    public static void setCheckBox(LinearLayout linearLayout,
                                   final CoachingSessionElementViewModel viewModels,
                                   final List<String> allValues,
                                   final List<Boolean> values,
                                   boolean isReadonly) {

        // Children are rebuilt on every bind; values is read at the same index as allValues, so it
        // must be at least as long, and viewModels must be a CoachingSessionCheckBoxViewModel for
        // the cast in the listener.
        linearLayout.removeAllViews();
        for (int i = 0; i < allValues.size(); i++) {
            CheckBox cb = new CheckBox(linearLayout.getContext());
            cb.setText(allValues.get(i));
            // The check state is set before the listener is attached, so setting it does not
            // report a change to the view model.
            cb.setChecked(values.get(i));
            final int position = i;
            cb.setOnCheckedChangeListener((compoundButton, b) -> ((CoachingSessionCheckBoxViewModel) viewModels).onCheckChanged(position, b));
            if (isReadonly) {
                // Read-only boxes stay visible with their state but cannot be toggled.
                cb.setEnabled(false);
            }
            linearLayout.addView(cb);
        }

    }

    ///////////////////////// Use for Radio Button /////////////////////////////////
    @BindingAdapter(value = {"setRadioButton", "allValues", "values", "isReadOnly"}, requireAll = true)
    public static void setRadioButton(RadioGroup radioGroup,
                                      final CoachingSessionElementViewModel viewModels,
                                      final List<String> allValues,
                                      final List<Boolean> values,
                                      boolean isReadonly) {

        radioGroup.removeAllViews();

        for (int i = 0; i < allValues.size(); i++) {
            final int position = i;
            RadioButton cb = new RadioButton(radioGroup.getContext());
            // Each button takes its index as id, which RadioGroup uses to keep a single button
            // checked.
            cb.setId(i);
            cb.setText(allValues.get(i));
            cb.setChecked(values.get(i));
            // A click listener rather than a check listener, so the setChecked above does not
            // report an answer, only taps do; viewModels must be a
            // CoachingSessionRadioButtonViewModel.
            cb.setOnClickListener(view -> ((CoachingSessionRadioButtonViewModel) viewModels).setAnswerForRadioButton(position));
            if (isReadonly) {
                cb.setEnabled(false);
            }
            radioGroup.addView(cb);
        }
    }


    ///////////////////////// Use for Spinner /////////////////////////////////

    @BindingAdapter(value = {"spinnerData", "readOnly", "spinnerDataModel", "selectedValue", "app:selectedValueAttrChanged"}, requireAll = true)
    public static void bindSpinnerData(Spinner spinner,
                                       List<String> newSpinnerData,
                                       boolean isReadOnly,
                                       CoachingSessionElementViewModel coachingSessionElementViewModel,
                                       String selectedSpinnerValue,
                                       InverseBindingListener newTextAttrChanged) {

        // The adapter is created only on the first bind; later binds keep the first data list and
        // do not reapply the read-only flag.
        if (spinner.getAdapter() == null) {
            final ArrayAdapter adapter = new ArrayAdapter(spinner.getContext(), android.R.layout.simple_spinner_item, newSpinnerData);
            if (isReadOnly) {
                spinner.setEnabled(false);
            }
            spinner.setAdapter(adapter);
        }

        // Captured at bind time so the border is cleared only when the user picks an item other
        // than the one selected during this bind.
        final int currentIndex = spinner.getSelectedItemPosition();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Tells data binding the value changed, which then reads it back through
                // captureSelectedValue.
                newTextAttrChanged.onChange();

                if (currentIndex != i) {
                    coachingSessionElementViewModel.showRedBoarder(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Selecting here also fires onItemSelected, so the bound value is pushed back through the
        // listener set above.
        if (selectedSpinnerValue != null) {
            spinner.setSelection(((ArrayAdapter) spinner.getAdapter()).getPosition(selectedSpinnerValue), true);
        }

    }

    @InverseBindingAdapter(attribute = "selectedValue")
    public static String captureSelectedValue(Spinner spinner) {
        // Returns the selected item, or null when nothing is selected.
        return (String) spinner.getSelectedItem();
    }

    @BindingAdapter({"afterTextChanged"})
    public static void afterTextChanged(TextView text, CoachingSessionElementViewModel coachingSessionElementViewModel) {
        // Any edit clears the red border. Each bind replaces the watcher added by the previous bind.
        TextWatcher oldWatcher = textWatchers.remove(text);
        if (oldWatcher != null) {
            text.removeTextChangedListener(oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                coachingSessionElementViewModel.showRedBoarder(false);
            }
        };
        // The watcher is stored after adding it so the next bind on this view can find and remove
        // it.
        text.addTextChangedListener(watcher);
        textWatchers.put(text, watcher);
    }

    @BindingAdapter({"status"})
    public static void setStatus(TextView textView, String status) {
        // Sets the text and then picks the same backgrounds as seTextViewBackground.
        textView.setText(status);
        if (status.equals(textView.getContext().getResources().getString(R.string.in_progress))) {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_yellow));
        } else if (status.equals(textView.getContext().getResources().getString(R.string.required))) {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_red));
        } else {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.round_top_corner_green));
        }
    }

    @BindingAdapter({"showTextColor"})
    public static void showTextColor(TextView textView, Integer colorResourceId) {
        // The value goes straight to setTextColor, which takes a colour value rather than a
        // resource id; null leaves the current colour unchanged.
        if (colorResourceId != null) {
            textView.setTextColor(colorResourceId);
        }
    }
}

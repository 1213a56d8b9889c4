/*
 * Shows one coaching intervention's form as a single vertical list of element view models and
 * hands the answers to a view model for saving. onCreate reads the intervention from the intent,
 * builds the view model with the driver name and asks it for the form; displayForm, reached
 * through the navigator, flattens pages, groups and elements into one adapter list. Conditional
 * rules are tracked in a map from a controlling element id to the view models that depend on it,
 * and option changes from check boxes, radio buttons and previous answers are fanned out through
 * that map. Only one save is sent until the view model re-enables saving.
 */
package com.zenlara.mentor.coaching.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.listener.OnOptionChangedListener;
import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementGroupModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFormModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionMetadataModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;
import com.zenlara.mentor.coaching.navigator.CoachingSessionActivityNavigator;
import com.zenlara.mentor.coaching.ui.CustomUI.PreLoadingLinearLayoutManager;
import com.zenlara.mentor.coaching.ui.adaptor.recyclerviewAdapter.CoachingFormRecyclerViewAdapter;
import com.zenlara.mentor.coaching.util.CoachingSessionElementConstant;
import com.zenlara.mentor.coaching.viewModelFactory.CoachingSessionActivityViewModeFactory;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionActivityViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionDatePickerViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionElementViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionEmptyViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionFormNameViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionHeaderViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionHtmlViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionLabelViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionPageNameViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionRadioButtonViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSaveAndCompleteButtonViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionStatusBarViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextBoxViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionVideoViewModel;
import com.zenlara.mentor.copilotandroid.databinding.ActivityCoachingSessionBinding;
import com.zenlara.mentor.ui.activity.EdBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CoachingSessionActivity extends EdBaseActivity implements CoachingSessionActivityNavigator, OnOptionChangedListener {
    private static final Logger logger = Logger.getLogger("BaseReportActivity");
    private ActivityCoachingSessionBinding binding;
    private CoachingSessionActivityViewModel viewmodel;
    private CoachingFormRecyclerViewAdapter adapter;
    /**
     * dialog holds the information dialog and subDialog the submit confirmation; onDestroy
     * dismisses both so neither stays attached after the activity is gone.
     */
    private AlertDialog dialog, subDialog;
    private String driverName;
    private CoachingInterventionModel model;
    /**
     * True when the intervention status is Complete or Closed; it disables every element and the
     * save button and blocks saving.
     */
    private boolean readOnly;
    /**
     * Lets one save request through at a time: getFormAnswer clears it after sending, and only
     * setCanSaveAndComplete sets it again.
     */
    private boolean canSaveAndComplete;
    /**
     * Key is a controlling element id, value is every view model whose rule depends on that
     * element's answer; one view model can sit under two keys, one for its group's rule and one
     * for its own.
     */
    private Map<String, List<CoachingSessionElementViewModel>> idToAffectedViewMap;
    /**
     * Flat adapter list in display order; displayForm creates it before createItemViewModel
     * appends to it.
     */
    private List<CoachingSessionElementViewModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coaching_session);
        adapter = new CoachingFormRecyclerViewAdapter();
        PreLoadingLinearLayoutManager layoutManager = new PreLoadingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Two viewports of extra layout on each side, so form rows are bound ahead of scrolling.
        layoutManager.setPages(2);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();

        // The launching screen must pass the intervention as a parcelable under the key "model";
        // if the bundle or model is missing, the error is logged and finish is requested.
        if (bundle != null){
            model = bundle.getParcelable("model");
            if (model != null){
                driverName = model.getDriverName();
            } else {
                logger.error("Model can not be null, please pass it when lunch the activity");
                finish();
            }
        } else {
            logger.error("Bundle can not be null, please pass it when lunch the activity");
            finish();
        }

        // The factory takes the driver name read above, so the intent has to be parsed before the
        // view model is obtained.
        viewmodel = new ViewModelProvider(this, new CoachingSessionActivityViewModeFactory(driverName)).get(CoachingSessionActivityViewModel.class);

        // The read-only flag is set before setData, because displayForm reads it while building
        // rows.
        if (model.status.equals("Complete") || model.status.equals("Closed")){
            readOnly = true;
            viewmodel.setReadOnly(readOnly);
        }
        viewmodel.setNavigator(this);
        // The map is created before setData, since the form rows register their condition links in
        // it.
        idToAffectedViewMap = new HashMap<>();
        setData();
        binding.setVm(viewmodel);
        // Read-only forms never allow a save; editable ones allow one until the view model resets
        // the flag.
        canSaveAndComplete = !readOnly;
    }

    private void setData() {
        if (model != null){
            viewmodel.getForm(model);
        }
    }

    /**
     * Rebuilds the whole list: status bar, optional form title, then for each page an optional
     * page name followed by either one HTML block or its element groups, and finally the
     * save-and-complete button. A null models list leaves the adapter's current data untouched.
     */
    @Override
    public void displayForm(List<CoachingSessionFormModel> models, CoachingSessionMetadataModel metadata, CoachingSessionPreviousFormModel previousFormModel, Map<String, String> translations) {
        if (models != null){
            CoachingSessionElementViewModel elementViewModel;
            list = new ArrayList<>();

            // The first row always shows the intervention's translated form status.
            CoachingSessionStatusBarViewModel statusBarViewModel = new CoachingSessionStatusBarViewModel(model.getFormStatusTranslation(getApplicationContext()));
            list.add(statusBarViewModel);

            if (metadata != null && metadata.getTitle() != null){
                CoachingSessionFormNameViewModel formNameViewModel = new CoachingSessionFormNameViewModel(metadata.getTitle(), metadata.getTitleTranslationTag(), translations);
                list.add(formNameViewModel);
            }

            for (CoachingSessionFormModel coachingSessionFormModel: models){
                List<CoachingSessionElementGroupModel> groupModels = coachingSessionFormModel.getElementGroups();

                if (coachingSessionFormModel.getName() != null && !coachingSessionFormModel.getName().isEmpty()){
                    CoachingSessionPageNameViewModel pageNameViewModel = new CoachingSessionPageNameViewModel(coachingSessionFormModel.getName(), coachingSessionFormModel.getNameTranslationTag(), translations);
                    list.add(pageNameViewModel);
                }

                // A page typed "html" yields one HTML row; any other non-empty type adds only the
                // page name; only untyped pages expand their element groups.
                if (coachingSessionFormModel.getType() != null && !coachingSessionFormModel.getType().isEmpty()){
                    if (coachingSessionFormModel.getType().equals("html")){
                        elementViewModel = new CoachingSessionHtmlViewModel(coachingSessionFormModel.getHtmlContent(), coachingSessionFormModel.getType(), coachingSessionFormModel.getHtmlTranslationTag(), translations);
                        list.add(elementViewModel);
                    }
                } else {
                    for (CoachingSessionElementGroupModel groupModel : groupModels){
                        createItemViewModel(groupModel, previousFormModel, translations);
                    }
                }
            }
            // The button calls back through this activity as navigator and starts disabled for
            // read-only forms.
            CoachingSessionSaveAndCompleteButtonViewModel viewModel = new CoachingSessionSaveAndCompleteButtonViewModel();
            viewModel.setNavigator(this);

            if (readOnly){
                viewModel.disabled.set(true);
            }

            list.add(viewModel);

            // Replays saved answers through onOptionChanged after every row, and so every
            // condition link, exists, so dependent rows start in the state those answers imply.
            // previousFormModel and its form data are dereferenced unguarded here. String answers
            // are forwarded as is; for a list answer only "Other" is forwarded, at most once:
            // ["A","Other"] sends "Other", ["A","B"] sends nothing.
            Map<String, Object> previousAnswers = previousFormModel.getFormData();

            for (String s: previousAnswers.keySet()){
                if (previousAnswers.get(s) instanceof String){
                    onOptionChanged(s ,(String) previousAnswers.get(s));
                } else if (previousAnswers.get(s) instanceof List){
                    List<String> strings = (List<String>) previousAnswers.get(s);

                    for (String i : strings){
                        if (i.equals("Other")){
                            onOptionChanged(s, "Other");
                            break;
                        }
                    }
                }
            }

            // The adapter receives the list only once it is complete.
            adapter.setData(list);
        }
    }

    /**
     * Appends one group's rows to list. A header comes first when the group has a name and
     * showAsGrouped is set. After it come either one HTML row for an "html" group or one view
     * model per element, chosen by its type constant. The group's condition link is copied to the
     * header and to each element, and an element's own link is added on top. Each link is
     * registered in idToAffectedViewMap.
     */
    private void createItemViewModel(CoachingSessionElementGroupModel elementGroupModel, CoachingSessionPreviousFormModel previousForm, Map<String, String> translations) {
        String conditionRuleElementId = elementGroupModel.getConditionRuleElementId();

        if (elementGroupModel.getGroupName() != null && !elementGroupModel.getGroupName().isEmpty() && elementGroupModel.showAsGrouped){
            CoachingSessionHeaderViewModel groupViewModel = new CoachingSessionHeaderViewModel(elementGroupModel.getGroupName(), elementGroupModel.getNameTranslationTag(), translations);
            // The condition id is dereferenced without a null check; an empty string means the
            // group has no rule.
            if (!conditionRuleElementId.isEmpty()){
                createdAffectedMap(conditionRuleElementId, groupViewModel);
                groupViewModel.affectedElementGroupId = conditionRuleElementId;
                groupViewModel.elementGroupConditions = elementGroupModel.getConditions();
            }
            list.add(groupViewModel);
        }

        // Same rule as pages: an "html" group gives one HTML row, any other non-empty type gives
        // none, and only untyped groups expand their elements.
        if (elementGroupModel.getType() != null && !elementGroupModel.getType().isEmpty()){
            if (elementGroupModel.getType().equals("html")){
                CoachingSessionHtmlViewModel htmlViewModel = new CoachingSessionHtmlViewModel(elementGroupModel.getHtmlContent(), elementGroupModel.getType(), elementGroupModel.getHtmlTranslationTag(), translations);
                list.add(htmlViewModel);
            }
        } else {
            // A group with neither a type nor elements adds nothing beyond its optional header.
            if (elementGroupModel.getElements() == null){
                logger.error("This element group " + elementGroupModel.getGroupId() + " has neither type and elements");
            } else {
                for (CoachingSessionElementModel model: elementGroupModel.getElements()){
                    CoachingSessionElementViewModel elementModel;
                    // Unsupported or unmatched types still add a CoachingSessionEmptyViewModel and
                    // log the element, so each element yields exactly one row.
                    switch (CoachingSessionElementConstant.getType(model.getType())){
                        case LABEL:
                            elementModel = new CoachingSessionLabelViewModel(model, translations);
                            break;
                        case HTML:
                            elementModel = new CoachingSessionHtmlViewModel(model, translations);
                            break;
                        case TEXT_BOX:
                            elementModel = new CoachingSessionTextBoxViewModel(model, previousForm, translations);
                            break;
                        case TEXT_AREA:
                            elementModel = new CoachingSessionTextAreaViewModel(model, previousForm, translations);
                            break;
                        case VIDEO:
                            elementModel = new CoachingSessionVideoViewModel(model, translations);
                            break;
                        case SELECT:
                            elementModel = new CoachingSessionSelectViewModel(model, previousForm, translations);
                            break;
                        // Only check boxes and radio buttons get this activity as their option
                        // listener, so only their answers reach dependent rows.
                        case CHECK_BOX:
                            elementModel = new CoachingSessionCheckBoxViewModel(model, previousForm, translations);
                            ((CoachingSessionCheckBoxViewModel) elementModel).setListener(this);
                            break;
                        case RADIO_BUTTON:
                            elementModel = new CoachingSessionRadioButtonViewModel(model, previousForm, translations);
                            ((CoachingSessionRadioButtonViewModel) elementModel).setListener(this);
                            break;
                        case DATE_PICKER:
                            elementModel = new CoachingSessionDatePickerViewModel(model, previousForm, translations);
                            break;
                        case NOT_SUPPORTED:
                            elementModel = new CoachingSessionEmptyViewModel(model);
                            logger.error("In class " + this.getClass().getSimpleName() + " type is " + model.getType() + " id is " + model.getId());
                            break;
                        default:
                            elementModel = new CoachingSessionEmptyViewModel(model);
                            logger.error("In class " + this.getClass().getSimpleName() + " fall in " + "default case");
                            break;
                    }

                    // Read-only disables each element individually, on top of the disabled save
                    // button.
                    if (readOnly){
                        elementModel.disabled.set(true);
                    }

                    // Every element in a conditional group inherits the group's controller id and
                    // conditions.
                    if (!conditionRuleElementId.isEmpty()){
                        createdAffectedMap(conditionRuleElementId, elementModel);
                        elementModel.affectedElementGroupId = conditionRuleElementId;
                        elementModel.elementGroupConditions = elementGroupModel.getConditions();
                    }

                    // The element's own rule is stored separately from the group rule, so an
                    // element can depend on two controllers at once and is registered under each.
                    String conId = model.getConditionRuleElementId();
                    if (!conId.isEmpty()){
                        createdAffectedMap(conId, elementModel);
                        elementModel.affectedElementId = conId;
                        elementModel.elementConditions = model.getConditions();
                    }

                    list.add(elementModel);
                }
            }
        }
    }

    /**
     * Adds the view model to the list kept for the controlling id, creating that list on first
     * use. Entries are not deduplicated, so a view model registered twice under one id is notified
     * twice.
     */
    private void createdAffectedMap(String conditionRuleElementId, CoachingSessionElementViewModel elementModel) {
        List<CoachingSessionElementViewModel> affectedViewModels;

        if (idToAffectedViewMap.containsKey(conditionRuleElementId)){
            affectedViewModels = idToAffectedViewMap.get(conditionRuleElementId);
        } else {
            affectedViewModels = new ArrayList<>();
        }

        affectedViewModels.add(elementModel);
        idToAffectedViewMap.put(conditionRuleElementId, affectedViewModels);
    }

    /**
     * Collects answers from the adapter. A completion request with no answers shows the
     * missing-fields dialog instead of saving, while a plain save with no answers still proceeds.
     * Otherwise the answers go to the view model only while canSaveAndComplete is set, and the
     * flag is then cleared, so repeated taps send nothing until setCanSaveAndComplete(true)
     * arrives.
     */
    @Override
    public void getFormAnswer(boolean complete) {
        Map<String, Object> answers = adapter.getAnswers(complete);

        if (answers.size() <= 0 && complete){
            displayDialog(R.string.missing_fields, R.string.enter_all_try_again);
        } else {
            if (canSaveAndComplete){
                viewmodel.saveAnswer(answers, complete);
                canSaveAndComplete = false;
            }
        }
    }

    /**
     * Closes the screen without setting a result, unlike the submit confirmation.
     */
    @Override
    public void back() {
        finish();
    }

    /**
     * Same as back: finishes with no result.
     */
    @Override
    public void saveOrCompleteForm() {
        finish();
    }

    /**
     * Non-cancelable information dialog whose only button dismisses it. Any exception while
     * building or showing it, such as from an unknown resource id, is logged rather than thrown.
     */
    @Override
    public void displayDialog(int title, int message) {
        try {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(title))
                    .setMessage(getString(message))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e){
            logger.error("display dialog error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Confirmation whose yes button returns RESULT_OK with action "submit" to the caller and
     * finishes. It is left cancelable, so backing out of it keeps the activity open.
     */
    @Override
    public void displaySubmitFormDialog(int title, int message) {
        try {
            subDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(title))
                    .setMessage(getString(message))
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("action", "submit");
                        setResult(Activity.RESULT_OK, intent);
                        logger.info("Successfully finished form");
                        finish();
                    })
                    .show();
        } catch (Exception e){
            logger.error("display submission dialog error: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void setCanSaveAndComplete(boolean canSaveAndComplete) {
        this.canSaveAndComplete = canSaveAndComplete;
    }

    /**
     * Forwards the answer to each view model registered under elementId in registration order; ids
     * that nothing depends on are ignored.
     */
    @Override
    public void onOptionChanged(String elementId, String answer) {
        if (idToAffectedViewMap.containsKey(elementId)){
            List<CoachingSessionElementViewModel> models = idToAffectedViewMap.get(elementId);

            for (CoachingSessionElementViewModel model : models){
                model.changeAffectedElementCondition(elementId, answer);
            }
        }
    }

    /**
     * On a touch-down outside the focused EditText, clears its focus and hides the keyboard.
     * getGlobalVisibleRect and getRawX/getRawY are both screen coordinates, so they compare
     * directly. A focused WebView loses focus on any touch-down. The event always goes on to
     * super, so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } else if (v instanceof WebView){
                v.clearFocus();
            }
        }

        return super.dispatchTouchEvent( ev );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses any showing dialog; the finally block nulls both references even if a
        // dismissal throws.
        try {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            if (subDialog != null && subDialog.isShowing()){
                subDialog.dismiss();
            }
        } catch (Exception ignored){

        } finally {
            dialog = null;
            subDialog = null;
        }
    }
}

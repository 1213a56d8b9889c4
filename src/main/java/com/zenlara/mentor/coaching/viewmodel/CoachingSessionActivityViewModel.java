/*
 * Loads a coaching form and saves its answers through a chain of AsyncTasks that call
 * SessionManager off the main thread and update bindable fields on it. getForm picks the form type
 * and then either reuses a cached structure or fetches it. After that, the translation task fills
 * translator and the previous-answer task fetches earlier answers; its result reaches
 * onTaskCompleted, which hands everything to the navigator's displayForm. formType, eid and
 * submissionId are set by getForm and shared by every later task, so getForm must run before
 * saveAnswer. Errors from any step become dialogs through handleErrorMessage.
 */
package com.zenlara.mentor.coaching.viewmodel;

import android.os.AsyncTask;
import android.text.format.DateUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.listener.OnTaskCompletedListener;
import com.zenlara.mentor.coaching.model.coachingInterventionModel.CoachingInterventionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFormModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionFormSaveResponseModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionMetadataModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionRootModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionStructureModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionTranslationMode;
import com.zenlara.mentor.coaching.navigator.CoachingSessionActivityNavigator;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.network.model.GenericResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CoachingSessionActivityViewModel extends ViewModel implements OnTaskCompletedListener<CoachingSessionPreviousFormModel> {
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<Boolean> showProgressBar = new ObservableField<>(false);
    public ObservableField<Boolean> disableSaveButton = new ObservableField<>(true);
    public ObservableField<Boolean> showSaveButton = new ObservableField<>(true);
    /**
     * A weak reference lets the navigator be collected while this view model lives on; each use
     * first checks get() for null.
     */
    private WeakReference<CoachingSessionActivityNavigator> navigator;
    private List<CoachingSessionFormModel> coachingSessionFormModels;
    private CoachingSessionMetadataModel metadataModel;
    private String formType;
    private String submissionId;
    private String eid;
    /**
     * Maps each translation tag to its translated text. It is filled by listToMap and passed to
     * displayForm, and it is created once and never cleared, so a later load adds to or overwrites
     * earlier entries.
     */
    private Map<String, String> translator;
    /**
     * Copied into disableSaveButton whenever a load step fails or the chain or a save ends, so a
     * read-only form keeps its save button disabled.
     */
    private Boolean readOnly;
    /**
     * True while the previous answers are loading or a save is running; saveButtonClicked does
     * nothing in that window, which stops a second save from starting over the first.
     */
    private boolean saveOrCompleteButtonClicked;

    public CoachingSessionActivityViewModel(String title) {

        this.title.set(title);
        translator = new HashMap<>();
        this.saveOrCompleteButtonClicked = false;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setNavigator(CoachingSessionActivityNavigator navigator) {

        this.navigator = new WeakReference<>(navigator);
    }


    /**
     * Asks the navigator for the current answers, passing false; the save task itself is only
     * created when saveAnswer is called.
     */
    public void saveButtonClicked() {
        if (navigator != null && navigator.get() != null && !saveOrCompleteButtonClicked) {

            navigator.get().getFormAnswer(false);
        }
    }


    public void backButtonClicked() {
        if (navigator != null && navigator.get() != null) {

            navigator.get().back();
        }
    }


    public void getForm(CoachingInterventionModel coachingInterventionModel) {

        formType = coachingInterventionModel.getInterventionValue();
        submissionId = coachingInterventionModel.getSubmissionId();
        eid = coachingInterventionModel.getEid();

        // equals is called on formType, so a null intervention value throws here; a
        // DriverImprovementReview form gets no save button.
        if (formType.equals("DriverImprovementReview")) {

            showSaveButton.set(false);
        }

        JsonObject object = null;

        long currentTimeStamp = new Date().getTime();

        // Stays 0 for a form type outside the three known ones, but object also stays null then,
        // so such a type is always fetched.
        long startTimeStamp = 0;

        if (formType.equals("DriverImprovementReview")) {

            object = SessionManager.Companion.getInstance().getDriverImprovementJson();
            startTimeStamp = SessionManager.Companion.getInstance().getDriverImprovementFormUpdatedTimeStamp();
        } else if (formType.equals("OneToOne")) {

            object = SessionManager.Companion.getInstance().getOneToOneJson();
            startTimeStamp = SessionManager.Companion.getInstance().getOneToOneFormUpdatedTimeStamp();
        } else if (formType.equals("PccReview")) {

            object = SessionManager.Companion.getInstance().getPccReviewJson();
            startTimeStamp = SessionManager.Companion.getInstance().getPccReviewFormUpdatedTimeStamp();
        }

        // A cached form structure is reused for one day
        if (object != null && (currentTimeStamp - startTimeStamp < DateUtils.DAY_IN_MILLIS)) {

            // Example: a structure stored 23 hours ago gives a difference below DAY_IN_MILLIS
            // (86,400,000 ms), so it is parsed here; one stored 25 hours ago falls to the fetch
            // branch.
            CoachingSessionRootModel coachingSessionRootModel = new Gson().fromJson(object, CoachingSessionRootModel.class);
            this.coachingSessionFormModels = coachingSessionRootModel.form_structure.getPages();
            this.metadataModel = coachingSessionRootModel.form_structure.getMetadata();
            // The cached path skips CoachingFormTask and goes straight to translations, with this
            // view model as the final listener, just as on the fetch path.
            new CoachingFormTranslationTask(CoachingSessionActivityViewModel.this).execute();

        } else {
            // The timestamp is stored by SessionManager.getStructure once the fetch succeeds.
            new CoachingFormTask(this).execute();

        }


    }


    public void saveAnswer(Map<String, Object> map, boolean isComplete) {

        // Uses formType, eid and submissionId from the last getForm; isComplete decides whether
        // success shows the submit dialog or calls saveOrCompleteForm.
        new SaveFormAnswerTask(map, isComplete).execute();
    }


    @Override
    public void onTaskCompleted(List<CoachingSessionPreviousFormModel> coachingSessionPreviousFormModels) {

        if (navigator != null && navigator.get() != null) {

            // Only the first element is used; CoachingPreviousFormTask always passes a one-element
            // list holding its response object.
            navigator.get().displayForm(coachingSessionFormModels, metadataModel, coachingSessionPreviousFormModels.get(0), translator);
        }
    }


    private class CoachingFormTask extends AsyncTask<Void, Void, GenericResponse> {

        OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener;

        CoachingFormTask(OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener) {

            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, so the bindable fields change
            // only there, while doInBackground just calls SessionManager.
            disableSaveButton.set(true);
            showProgressBar.set(true);
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {

            return SessionManager.Companion.getInstance().getStructure(formType, "1");
        }

        @Override
        protected void onPostExecute(GenericResponse response) {

            if (response.isSuccessful()) {

                // On success the structure replaces both pages and metadata before translations
                // are requested, and the progress bar stays on until the chain ends.
                coachingSessionFormModels = ((CoachingSessionStructureModel) response.getResponseObject()).getPages();
                metadataModel = ((CoachingSessionStructureModel) response.getResponseObject()).getMetadata();
                new CoachingFormTranslationTask(listener).execute();

            } else {

                // On failure the chain stops here: the spinner is hidden, the button returns to
                // the read-only state and no later task runs.
                disableSaveButton.set(readOnly);
                showProgressBar.set(false);
                if (navigator != null && navigator.get() != null) {

                    handleErrorMessage(response);
                }
            }
        }
    }


    private class CoachingFormTranslationTask extends AsyncTask<Void, Void, GenericResponse> {

        OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener;

        CoachingFormTranslationTask(OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener) {

            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            disableSaveButton.set(true);
            showProgressBar.set(true);
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {

            // The device language code, for example "en" for an English locale, selects which
            // translations are fetched.
            String language = Locale.getDefault().getLanguage();

            return SessionManager.Companion.getInstance().getStructureTranslation(formType, "1", language);
        }

        @Override
        protected void onPostExecute(GenericResponse response) {

            if (response.isSuccessful()) {

                List<CoachingSessionTranslationMode> model = (List<CoachingSessionTranslationMode>) response.getResponseObject();

                // Translations must be in the map before the previous-answer task runs, because
                // its result triggers displayForm, which receives translator.
                listToMap(model);
                new CoachingPreviousFormTask(listener).execute();

            } else {

                disableSaveButton.set(readOnly);
                showProgressBar.set(false);

                if (navigator != null && navigator.get() != null) {

                    handleErrorMessage(response);
                }
            }
        }
    }


    private class CoachingPreviousFormTask extends AsyncTask<Void, Void, GenericResponse> {

        OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener;

        public CoachingPreviousFormTask(OnTaskCompletedListener<CoachingSessionPreviousFormModel> listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Blocks saveButtonClicked until the earlier answers have arrived or failed to arrive.
            saveOrCompleteButtonClicked = true;
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {

            return SessionManager.Companion.getInstance().getPreviousCoachingForm(formType, eid, submissionId);
        }

        @Override
        protected void onPostExecute(GenericResponse response) {

            // These resets run before the success check, so the busy state clears on both
            // outcomes.
            disableSaveButton.set(readOnly);
            showProgressBar.set(false);
            saveOrCompleteButtonClicked = false;

            if (response.isSuccessful()) {

                List<CoachingSessionPreviousFormModel> coachingSessionPreviousFormModels = new ArrayList<>();

                // Wraps the single previous-answer object to fit the list-based listener
                // signature.
                coachingSessionPreviousFormModels.add((CoachingSessionPreviousFormModel) response.getResponseObject());
                listener.onTaskCompleted(coachingSessionPreviousFormModels);


            } else {

                if (navigator != null && navigator.get() != null) {

                    handleErrorMessage(response);
                }
            }


        }
    }


    private class SaveFormAnswerTask extends AsyncTask<Void, Void, GenericResponse> {

        Map<String, Object> answers;
        CoachingSessionFormSaveResponseModel model;
        boolean complete;

        public SaveFormAnswerTask(Map<String, Object> map, boolean isComplete) {

            answers = map;
            complete = isComplete;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showProgressBar.set(true);
            disableSaveButton.set(true);
            // Set before the background save starts, so a repeated save click is ignored until
            // onPostExecute clears it.
            saveOrCompleteButtonClicked = true;
        }

        @Override
        protected GenericResponse doInBackground(Void... voids) {

            return SessionManager.Companion.getInstance().saveCoachingForm(formType, eid, submissionId, answers, complete);


        }

        @Override
        protected void onPostExecute(GenericResponse response) {

            showProgressBar.set(false);
            disableSaveButton.set(readOnly);
            saveOrCompleteButtonClicked = false;

            if (response.isSuccessful()) {

                model = (CoachingSessionFormSaveResponseModel) response.getResponseObject();

                if (navigator != null && navigator.get() != null) {

                    // If complete is true, a success dialog is shown for a submitted form; if
                    // false, the navigator's saveOrCompleteForm handles a plain save.
                    if (complete) {

                        navigator.get().displaySubmitFormDialog(R.string.success, R.string.submit_form);
                    } else {

                        navigator.get().saveOrCompleteForm();
                    }
                }

            } else {

                if (navigator != null && navigator.get() != null) {

                    handleErrorMessage(response);
                    // After a failed save, the navigator is told it may save or complete again.
                    navigator.get().setCanSaveAndComplete(true);
                }
            }


        }
    }


    /**
     * Callers check navigator first, because this method dereferences it directly. Status -1 shows
     * the no-network message, -2 the logged-out one, -3 and 400 the internal error, and 401 only
     * when showFourOneErrorMessage allows it; any other status shows nothing.
     */
    private void handleErrorMessage(GenericResponse response) {
        if (response.getStatus() == -1) {
            navigator.get().displayDialog(R.string.error_title, R.string.no_network);
        } else if (response.getStatus() == -2) {
            navigator.get().displayDialog(R.string.error_title, R.string.you_have_been_logged_out);
        } else if (response.getStatus() == -3 || response.getStatus() == 400) {
            navigator.get().displayDialog(R.string.error_title, R.string.internal_error);
        } else if (response.getStatus() == 401) {
            if (SessionManager.Companion.getInstance().showFourOneErrorMessage())
                navigator.get().displayDialog(R.string.error_title, R.string.internal_error_401);
        }
    }

    /**
     * A repeated translation tag keeps the last translation in the list; an empty list leaves
     * translator unchanged.
     */
    private void listToMap(List<CoachingSessionTranslationMode> coachingSessionTranslationModes) {

        for (CoachingSessionTranslationMode coachingSessionTranslationMode : coachingSessionTranslationModes) {

            this.translator.put(coachingSessionTranslationMode.getTranslation_tag(), coachingSessionTranslationMode.getTranslation());
        }
    }
}

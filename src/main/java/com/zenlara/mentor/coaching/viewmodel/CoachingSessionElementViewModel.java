/*
 * Base view model for a single element of a coaching session form, holding the observable fields a
 * data-binding layout reads: label, type, answer, visibility, required flag, error state and
 * colors. Subclasses fill these from an element model and a translation map in their constructors.
 * They call setTranslator before canBeTranslated and may call setLabelAndHintColor. Conditional
 * display works through changeAffectedElementCondition: when another element's answer changes, the
 * matching condition list is searched for an action string, which is mapped to an Action and
 * applied to show and required.
 */
package com.zenlara.mentor.coaching.viewmodel;

import android.graphics.Color;

import androidx.databinding.ObservableField;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionConditionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.util.MentorValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class CoachingSessionElementViewModel {

    private static final Logger logger = Logger.getLogger(CoachingSessionElementViewModel.class.getSimpleName());

    /**
     * Id of the element group whose answer can change this element; it is compared against the id
     * passed to changeAffectedElementCondition.
     */
    public String affectedElementGroupId;
    /**
     * Id of a single element whose answer can change this element, checked after the group id.
     */
    public String affectedElementId;

    /**
     * Conditions consulted when the changed id equals affectedElementGroupId; elementConditions is
     * used when it equals affectedElementId instead.
     */
    public List<CoachingSessionConditionModel> elementGroupConditions;
    public List<CoachingSessionConditionModel> elementConditions;

    /**
     * Tag-to-text map set by setTranslator; canBeTranslated reads it, so it must be set before
     * that is called.
     */
    protected Map<String,String> translator;
    /**
     * all View model have this:
     *  label
     *  type
     *  error
     *  disabled
     *  showError
     *  show
     **/
    //////////////////////// element identifies ///////////////////////////////////
    /**
     * element label
     **/
    public ObservableField<String> label = new ObservableField<>("");
    /**
     * element type
     **/
    public ObservableField<String> type = new ObservableField<>("");
    /**
     * element id
     **/
    public String id;

    /**
     * whether the element has to be answered
     **/
    public ObservableField<Boolean> required = new ObservableField<>(false);
    /**
     * whether the element is disabled
     **/
    // view disabled
    public ObservableField<Boolean> disabled = new ObservableField<>(false);
    /**
     * the control has not been completed we need to show error
     **/
    public ObservableField<Boolean> showError = new ObservableField<>(false);
    /**
     * the user answer
     **/
    public ObservableField<String> answer = new ObservableField<>("");
    /**
     * used for conditions
     **/
    // view invisible
    public ObservableField<Boolean> show = new ObservableField<>(true);
    /**
     * color of label
     */
    // view label color
    public ObservableField<Integer> labelColor = new ObservableField<>(MentorValues.INSTANCE.getColor(R.color.black));
    /**
     * color of hint
     **/
    public ObservableField<Integer> hintColor = null;
    /**
     * error message of the element
     **/
    // view error icon
    public ObservableField<String> error = new ObservableField<>("");

    public String getType() {
        return type.get();
    }

    public String getId() {
        return id;
    }

    public void setTranslator(Map<String, String> translator) {
        this.translator = translator;
    }

    /**
     * True only for a non-empty key whose translation exists and is non-empty; callers otherwise
     * fall back to the untranslated text, so an empty translation never replaces a label.
     */
    public boolean canBeTranslated(String key) {
        return key != null && !key.isEmpty() && translator.get(key) != null && !translator.get(key).isEmpty();
    }

    /**
     * Only a required element needs a non-empty answer; a null or false required flag counts as
     * complete whatever the answer is.
     */
    public boolean canBeComplete() {
        if (required.get() != null && required.get()) {
            return answer.get() != null && !answer.get().isEmpty();
        }
        return true;
    }

    public void showRedBoarder(boolean f) {
        showError.set(f);
    }

    /**
     * Acts only when the changed id is one this element listens to. A null or empty action leaves
     * the state unchanged, and NOT_SUPPORTED changes nothing. REQUIRED both shows the element and
     * sets required. Nothing here sets required back to false, so a later HIDE hides the element
     * but keeps it required.
     */
    public void changeAffectedElementCondition(String affectedElementId, String answer) {
        if (affectedElementId.equals(this.affectedElementGroupId) || affectedElementId.equals(this.affectedElementId)) {
            String action = getAction(affectedElementId, answer);
            if (action == null || action.isEmpty()) {
                return;
            }
            Action a = Action.getAction(action);
            if (a == Action.SHOW) {
                show.set(true);
            } else if (a == Action.HIDE) {
                show.set(false);
            }
            else if (a == Action.REQUIRED){
                show.set(true);
                required.set(true);
            }
        }
    }

    /**
     * Get Action
     * @param condition which element changed it value
     * @return the action which need to be done
     */
    private String getAction(String condition, String answer) {
        List<CoachingSessionConditionModel> elementsCondition;
        // The group id is checked first, so if both ids are equal the group conditions are used.
        if (condition.equals(affectedElementGroupId)) {
            elementsCondition = elementGroupConditions;
        } else if (condition.equals(affectedElementId)) {
            elementsCondition = elementConditions;
        } else {
            elementsCondition = new ArrayList<>();
        }
        // Every condition is asked, and a later non-empty action overrides an earlier one, so the
        // last matching condition in the list wins; with no match the result stays empty.
        String action = "";
        if (elementsCondition != null) {
            for (CoachingSessionConditionModel elementConditionModel : elementsCondition) {
                String s = elementConditionModel.getConditionAction(condition, answer);
                if (s.isEmpty()) {
                    continue;
                }
                action = s;
            }
        }
        return action;
    }

    /**
     * Parses the model's color strings with Color.parseColor. A null, empty or unparsable string
     * keeps the current value, which is black for the label and null for the hint. A parse failure
     * is only logged.
     */
    protected void setLabelAndHintColor(CoachingSessionElementModel model) {
        // set text label color
        if (model.getLabelColor() != null && !model.getLabelColor().isEmpty()) {
            try {
                int color = Color.parseColor(model.getLabelColor());
                labelColor.set(color);
            } catch (Exception ex) {
                logger.error("failed to parse the label color");
            }
        }

        if (model.getHintColor() != null && !model.getHintColor().isEmpty()) {
            try {
                int color = Color.parseColor(model.getHintColor());
                // A new field is created rather than set, because hintColor starts as null.
                hintColor = new ObservableField<>(color);
            } catch (Exception ex) {
                logger.error("failed to parse the hint color");
            }
        }
    }

    /**
     * Maps condition action strings to the effect applied in changeAffectedElementCondition; SHOW
     * is matched by the string "all".
     */
    enum Action {
        SHOW("all"),
        HIDE("hide"),
        REQUIRED("required"),
        NOT_SUPPORTED(null);

        private final String action;

        Action(String s) {
            action = s;
        }

        /**
         * Exact, case-sensitive match on the stored string. A null input matches NOT_SUPPORTED,
         * and any unknown string, such as "show", also yields NOT_SUPPORTED.
         */
        public static Action getAction(String action) {
            for (Action a : Action.values()) {
                if ((a.action == null && action == null) ||
                        (a.action != null && a.action.equals(action))) {
                    return a;
                }
            }
            return NOT_SUPPORTED;
        }
    }
}

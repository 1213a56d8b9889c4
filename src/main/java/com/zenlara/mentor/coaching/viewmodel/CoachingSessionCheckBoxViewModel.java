/*
 * Turns a checkbox form element into bindable option texts and a parallel list of checked flags,
 * pre-ticked from earlier answers. options, optionsSelected and values share one index per option,
 * and selectionToIndex maps each option value back to that index. onCheckChanged updates a flag
 * and tells the listener about the "Other" option, while getAnswer and canComplete read the flags
 * back.
 */
package com.zenlara.mentor.coaching.viewmodel;

import androidx.databinding.ObservableArrayList;

import com.zenlara.mentor.coaching.listener.OnOptionChangedListener;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionElementModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionOptionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionPreviousFormModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachingSessionCheckBoxViewModel extends CoachingSessionElementViewModel {

    public ObservableArrayList<String> options = new ObservableArrayList<>();
    public List<Boolean> optionsSelected;
    private WeakReference<OnOptionChangedListener> listener;
    /**
     * Built in option order; a value that appears twice maps to its last index, so only that
     * option can be restored as checked.
     */
    private Map<String, Integer> selectionToIndex;
    private List<String> values;


    public CoachingSessionCheckBoxViewModel(CoachingSessionElementModel elementModel, CoachingSessionPreviousFormModel previousFormAnswer,Map<String, String> translator) {

        this.setTranslator(translator);
        if (canBeTranslated(elementModel.getLabelTranslationTag())){
            label.set(translator.get(elementModel.getLabelTranslationTag()));
        }else {
            label.set(elementModel.getLabel());
        }
        required.set(elementModel.isRequired());
        type.set(elementModel.getType());
        id=elementModel.getId();
        disabled.set(elementModel.isDisabled());
        setLabelAndHintColor(elementModel);
        int index=0;

        selectionToIndex = new HashMap<>();
        optionsSelected = new ArrayList<>();
        values = new ArrayList<>();

        Map<String, Object> previousFormAnswerData=null;
        if (previousFormAnswer != null) {

            previousFormAnswerData = previousFormAnswer.getFormData();
        }

        if (elementModel.getOptions() != null) {

            for (CoachingSessionOptionModel optionModel : elementModel.getOptions()) {
                // The option's translated text is used when canBeTranslated accepts its tag,
                // otherwise its plain text; every option starts unchecked.
                if (canBeTranslated(optionModel.getTextTranslationTag())){
                    options.add(translator.get(optionModel.getTextTranslationTag()));
                }else {
                    options.add(optionModel.getText());
                }
                optionsSelected.add(false);
                values.add(optionModel.getValue());
                selectionToIndex.put(optionModel.getValue(),index);
                index++;

            }

        }

        if (previousFormAnswerData!=null && previousFormAnswerData.get(id)!=null){

            // Stored answers are the selected option values, and values that match no option are
            // skipped. Example: values A, B and Other with stored [B, X] give the flags false,
            // true, false.
            List<String> selectedValue = (List<String>) previousFormAnswerData.get(id);
            if (selectedValue!=null){

                for (String strSelectedValue : selectedValue) {

                    if (selectionToIndex.containsKey(strSelectedValue)){

                        optionsSelected.set(selectionToIndex.get(strSelectedValue),true);
                    }
                }
            }
        }
    }


    public void setListener(OnOptionChangedListener listener){

        this.listener=new WeakReference<>(listener);
    }


    /**
     * position must be a valid option index. Only the option whose value is "Other" notifies the
     * listener, with "Other" when checked and an empty string when unchecked.
     */
    public void onCheckChanged(int position,boolean checkBoxDataBinding){

        optionsSelected.set(position,checkBoxDataBinding);
        showError.set(false);

        if (listener!=null && listener.get()!=null&&values.get(position).equals("Other")){
            if (checkBoxDataBinding){

                listener.get().onOptionChanged(id,"Other");
            }else {
                listener.get().onOptionChanged(id,"");

            }
        }
    }


    /**
     * Returns the checked options' values in option order, not their display texts; the local list
     * shadows the field of the same name.
     */
    public List<String> getAnswer(){

        List<String> optionsSelected = new ArrayList<>();

        for (int index=0;index<options.size();index++){

            if (this.optionsSelected.get(index))optionsSelected.add(values.get(index));
        }

        return optionsSelected;
    }

    /**
     * True once any option is checked; an element with no options can never complete.
     */
    public boolean canComplete() {

        for (int index=0;index<optionsSelected.size();index++){

            if (optionsSelected.get(index))return true;
        }
        return false;
    }
}

/*
 * Shows a coaching form as a list of data-bound rows and collects the answers from it.
 * getItemViewType maps each element's type to a layout resource id, and onCreateViewHolder
 * inflates that id directly as the view type. onBindViewHolder then hands the element's view model
 * to the generic holder. getAnswers walks the same items list that setData installed and skips
 * hidden elements. It either returns answers keyed by element id or, when completing, puts a red
 * border on each incomplete element and returns an empty map.
 */
package com.zenlara.mentor.coaching.ui.adaptor.recyclerviewAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.util.CoachingSessionElementConstant;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionCheckBoxViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionElementViewModel;
import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CoachingFormRecyclerViewAdapter extends RecyclerView.Adapter<CoachingFormRecyclerViewAdapter.CoachingFormViewHolder> {

    private static final Logger logger = Logger.getLogger("BaseReportActivity");

    /**
     * Backing list shared by getItemViewType, onBindViewHolder and getAnswers; an adapter position
     * is an index into it.
     */
    List<CoachingSessionElementViewModel> items = new ArrayList<>();

    /**
     * Stores the given list as the new backing list and asks for a full rebind, because every
     * row's layout may change.
     */
    public void setData(List<CoachingSessionElementViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * With isCompleted false, answers are collected without validation. With isCompleted true, any
     * visible, answerable element that fails its completion check makes the whole result an empty
     * map.
     */
    public Map<String, Object> getAnswers(boolean isCompleted) {
        boolean hasError = false;
        Map<String, Object> answerMap = new HashMap<>();
        for (CoachingSessionElementViewModel viewModel : items) {
            // A null show flag counts as visible, and the null check runs before unboxing the
            // Boolean.
            if (viewModel.show.get() == null || viewModel.show.get()) {
                CoachingSessionElementConstant type = CoachingSessionElementConstant.getType(viewModel.getType());
                String id = viewModel.getId();
                // Display-only types such as STATUS, LABEL or VIDEO reach the default branch,
                // which only logs and adds no answer.
                switch (type) {
                    case NOT_SUPPORTED: {
                        logger.error("In class " + this.getClass().getSimpleName() + " type is " + viewModel.getType() + " id is " + viewModel.getId());
                        break;
                    }
                    case TEXT_AREA:
                    case TEXT_BOX:
                    case RADIO_BUTTON:
                    case DATE_PICKER: {
                        // Elements without an id are neither validated nor stored, so they can
                        // never block completion.
                        if (id != null && !id.isEmpty()) {
                            // The loop keeps going after the first failure, so every incomplete
                            // element gets highlighted in one pass, not just the first.
                            if (isCompleted && !viewModel.canBeComplete()) {
                                hasError = true;
                                viewModel.showRedBoarder(true);
                            } else {
                                // The value is taken as-is from the answer field, so an unanswered
                                // optional element is stored with whatever that field holds,
                                // possibly null.
                                answerMap.put(id, viewModel.answer.get());
                            }
                        }
                        break;
                    }
                    case SELECT: {
                        if (id != null && !id.isEmpty()) {
                            if (isCompleted && !viewModel.canBeComplete()) {
                                hasError = true;
                                viewModel.showRedBoarder(true);
                            } else {
                                // This cast relies on every SELECT element being built as a
                                // CoachingSessionSelectViewModel.
                                answerMap.put(id, ((CoachingSessionSelectViewModel) viewModel).getSelectAnswer());
                            }
                        }
                        break;
                    }
                    case CHECK_BOX: {
                        if (id != null && !id.isEmpty()) {
                            // Check boxes are validated through the subclass's canComplete instead
                            // of canBeComplete, and their answer also comes from the subclass.
                            if (isCompleted && !((CoachingSessionCheckBoxViewModel) viewModel).canComplete()) {
                                hasError = true;
                                viewModel.showRedBoarder(true);
                            } else {
                                answerMap.put(id, ((CoachingSessionCheckBoxViewModel) viewModel).getAnswer());
                            }
                        }
                        break;
                    }
                    default: {
                        logger.error("In class " + this.getClass().getSimpleName() + " fall in default case");
                    }
                }
            }
        }
        // Example: three visible elements, the second one required and empty, with isCompleted
        // true. The first and third answers go into answerMap, but hasError is set, so the caller
        // receives an empty map.
        return hasError ? new HashMap<>() : answerMap;
    }

    @Override
    public CoachingFormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // with no further mapping.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new CoachingFormViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so rows of the same element type share recycled
        // holders.
        CoachingSessionElementConstant type = CoachingSessionElementConstant.getType(items.get(position).getType());
        switch (type) {
            case TEXT_AREA: {
                return R.layout.coaching_session_element_text_area_item;
            }
            case TEXT_BOX: {
                return R.layout.coaching_session_element_text_box_item;
            }
            case RADIO_BUTTON: {
                return R.layout.coaching_session_element_radio_button_item;
            }
            case DATE_PICKER: {
                return R.layout.coaching_session_element_date_picker_item;
            }
            case SELECT: {
                return R.layout.coaching_session_element_select_item;
            }
            case CHECK_BOX: {
                return R.layout.coaching_session_element_check_box_item;
            }
            case NOT_SUPPORTED: {
                logger.error("In class " + this.getClass().getSimpleName() + " type is " + items.get(position).getType() + " id is " + items.get(position).getId());
                // Unsupported types get an empty row, so the list still renders and its positions
                // stay aligned with items.
                return R.layout.coaching_session_element_empty_item;
            }
            case STATUS: {
                return R.layout.coaching_session_element_status_bar_item;
            }
            case FORM_NAME: {
                return R.layout.coaching_session_element_form_name_item;
            }
            case PAGE_NAME: {
                return R.layout.coaching_session_element_page_name_item;
            }
            case LABEL: {
                return R.layout.coaching_session_element_label_item;
            }
            case GROUP_NAME: {
                return R.layout.coaching_session_element_header_item;
            }
            case HTML: {
                return R.layout.coaching_session_element_html_item;
            }
            case VIDEO: {
                return R.layout.coaching_session_element_video_item;
            }
            case SAVE_AND_COMPLETE: {
                return R.layout.coaching_session_element_save_and_complete_button_item;
            }
            default: {
                logger.error("In class " + this.getClass().getSimpleName() + " fall in default case");
                // Any type without a case also falls back to the empty row.
                return R.layout.coaching_session_element_empty_item;
            }
        }
    }

    @Override
    public void onBindViewHolder(CoachingFormViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if setData was given null.
        return items != null ? items.size() : 0;
    }

    /**
     * Holds a generic binding, so one holder class serves every element layout.
     */
    class CoachingFormViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        CoachingFormViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(CoachingSessionElementViewModel viewModel) {
            // data-binding variable id of the element view model
            binding.setVariable(1, viewModel);
            // Applies the new view model now, not on the next frame, so a recycled row never
            // briefly shows the previous element's data.
            binding.executePendingBindings();
        }
    }
}

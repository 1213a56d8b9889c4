/*
 * Keeps a text-area form item in step with a CoachingSessionTextAreaViewModel in both directions.
 * Each of the vm's ten observable fields has a listener slot. A field change sets that slot's
 * dirty bit, setVm sets the vm bit and invalidateAll sets the full-refresh bit, and each of these
 * schedules executeBindings. That pass takes and clears the bits under the lock, re-reads and
 * re-registers every field, then updates only the views whose mask contains a set bit. Typing in
 * the answer box flows back through the inverse listener into vm.answer, and that change returns
 * here as an ordinary field update.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;

import com.zenlara.mentor.copilotandroid.R;

/** Binds CoachingSessionTextAreaViewModel to coaching_session_element_text_area_item. Dirty bits: 0x1 vm.show, 0x2 vm.showError, 0x4 vm.required, 0x8 vm.label, 0x10 vm.labelColor, 0x20 vm.hint, 0x40 vm.showHint, 0x80 vm.hintColor, 0x100 vm.answer, 0x200 vm.disabled, 0x400 vm, 0x800 invalidate. */
public class CoachingSessionElementTextAreaItemBindingImpl extends CoachingSessionElementTextAreaItemBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no extra views are looked up by plain id; all five mapped views are found by
     * their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Inverse half of the two-way answer binding. It runs on each text change in the EditText once
     * executeBindings has installed it with setTextWatcher.
     */
    private InverseBindingListener answerandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(answer);
            // Reads mVm at call time, so swapping the vm needs no new watcher; with no vm or no
            // answer field, the typed text is dropped.
            com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel vm = mVm;
            if (vm != null && vm.answer != null) {
                // This write fires slot 8, sets bit 0x100 and schedules a rebind that calls
                // setText with the same string. The library's setText skips the write when the
                // contents already match, so the echo does not loop back into this listener.
                vm.answer.set(text);
            }
        }
    };

    /**
     * Entry used when inflating or binding: maps the five tagged views of the layout into an array
     * and hands it to the private constructor.
     */
    public CoachingSessionElementTextAreaItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementTextAreaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of observable-field slots, one per vm field, matching the 0..9 range
        // accepted in onFieldChange. Array indices 4, 3, 2 and 1 supply answer, hint, label and
        // redAsterisk.
        super(bindingComponent, root, 10
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate each view.
        this.mboundView0.setTag(null);
        this.redAsterisk.setTag(null);
        this.label.setTag(null);
        this.hint.setTag(null);
        this.answer.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Schedules the first full pass, which also installs the answer text watcher.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing into them. 0x800 alone is enough because every mask
     * tested in executeBindings contains it, so every setter reruns, including the text-watcher
     * one.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * With no child bindings, pending work means any nonzero dirty bit, such as a field change
     * that has not been bound yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the vm variable id and returns false for any other id, so the caller learns it
     * was ignored. A vm of another type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.zenlara.mentor.copilotandroid.BR.vm == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel Vm) {
        // Stored outside the lock. executeBindings copies it into a local once, so a single pass
        // sees only one vm.
        this.mVm = Vm;
        synchronized(this) {
            // 0x400 is part of every update mask except the text-watcher one, so a new vm
            // refreshes all views and re-registers all ten fields.
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of the binding's own vm property; requestRebind then schedules the
        // refresh instead of binding at once.
        notifyPropertyChanged(com.zenlara.mentor.copilotandroid.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // every slot is one ObservableField of the vm; any change of it (fieldId _all) marks its bit
        if (localFieldId >= 0 && localFieldId < 10 && fieldId == com.zenlara.mentor.copilotandroid.BR._all) {
            synchronized(this) {
                // Example: a change to vm.hintColor arrives on slot 7 and sets 1<<7 = 0x80. Only
                // the 0xc80 hint-colour mask, besides the catch-all 0xfff read, picks this up.
                mDirtyFlags |= 1L << localFieldId;
            }
            // true tells the base class that a rebind is needed.
            return true;
        }
        return false;
    }

    /**
     * Applies every pending dirty bit to the views in one pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a change that arrives mid-pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionTextAreaViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowError = null;
        java.lang.Boolean vmShowErrorGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmRequired = null;
        java.lang.Boolean vmRequiredGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        java.lang.String vmLabelGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        java.lang.Integer vmLabelColorGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmHint = null;
        java.lang.String vmHintGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShowHint = null;
        java.lang.Boolean vmShowHintGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmHintColor = null;
        java.lang.Integer vmHintColorGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmAnswer = null;
        java.lang.String vmAnswerGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
        java.lang.Boolean vmDisabledGet = null;
        // 0xfff covers every bit, so any pending change re-reads all ten fields, not only the one
        // that changed.
        if ((dirtyFlags & 0xfffL) != 0) {
            // With a null vm every field stays null. The updateRegistration calls then drop the
            // old listeners, and every Get value is null.
            if (vm != null) {
                vmShow = vm.show;
                vmShowError = vm.showError;
                vmRequired = vm.required;
                vmLabel = vm.label;
                vmLabelColor = vm.labelColor;
                vmHint = vm.hint;
                vmShowHint = vm.showHint;
                vmHintColor = vm.hintColor;
                vmAnswer = vm.answer;
                vmDisabled = vm.disabled;
            }
            // Registers this field under slot 0, replacing any listener on a previous vm's field,
            // so its changes come back to onFieldChange with that slot number.
            updateRegistration(0, vmShow);
            if (vmShow != null) {
                vmShowGet = vmShow.get();
            }
            updateRegistration(1, vmShowError);
            if (vmShowError != null) {
                vmShowErrorGet = vmShowError.get();
            }
            updateRegistration(2, vmRequired);
            if (vmRequired != null) {
                vmRequiredGet = vmRequired.get();
            }
            updateRegistration(3, vmLabel);
            if (vmLabel != null) {
                vmLabelGet = vmLabel.get();
            }
            updateRegistration(4, vmLabelColor);
            if (vmLabelColor != null) {
                vmLabelColorGet = vmLabelColor.get();
            }
            updateRegistration(5, vmHint);
            if (vmHint != null) {
                vmHintGet = vmHint.get();
            }
            updateRegistration(6, vmShowHint);
            if (vmShowHint != null) {
                vmShowHintGet = vmShowHint.get();
            }
            updateRegistration(7, vmHintColor);
            if (vmHintColor != null) {
                vmHintColorGet = vmHintColor.get();
            }
            updateRegistration(8, vmAnswer);
            if (vmAnswer != null) {
                vmAnswerGet = vmAnswer.get();
            }
            updateRegistration(9, vmDisabled);
            if (vmDisabled != null) {
                vmDisabledGet = vmDisabled.get();
            }
        }
        // safeUnbox turns a null show into false, so a missing vm or field hides the whole item
        // with GONE.
        if ((dirtyFlags & 0xc01L) != 0) {
            this.mboundView0.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet) ? View.VISIBLE : View.GONE);
        }
        // The same unboxed show flag also goes to the shared adapter.
        if ((dirtyFlags & 0xc01L) != 0) {
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet));
        }
        // Example: showError true gives the red rounded-stroke background; false or null sets the
        // background to null.
        if ((dirtyFlags & 0xc02L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidx.databinding.ViewDataBinding.safeUnbox(vmShowErrorGet) ? AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.round_corner_red_stroke) : null);
        }
        // The asterisk shows only when required is true.
        if ((dirtyFlags & 0xc04L) != 0) {
            this.redAsterisk.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmRequiredGet) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, vmLabelGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            // A null colour unboxes to 0, which as ARGB is fully transparent text.
            this.label.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmLabelColorGet));
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hint, vmHintGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            this.hint.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmShowHintGet) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // Unlike the label colour, the hint colour is passed boxed, so a null reaches the
            // adapter as null.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.showTextColor(this.hint, vmHintColorGet);
        }
        // With mask 0xd00, the answer text is rewritten only on an answer change, a new vm or a
        // full refresh.
        if ((dirtyFlags & 0xd00L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answer, vmAnswerGet);
        }
        // Only the full-refresh bit installs the watcher, so it is attached once per invalidateAll
        // and not again on each setVm.
        if ((dirtyFlags & 0x800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.answer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, answerandroidTextAttrChanged);
        }
        // Enabled is the negation of disabled. A null disabled unboxes to false, which leaves the
        // box editable.
        if ((dirtyFlags & 0xe00L) != 0) {
            this.answer.setEnabled(!androidx.databinding.ViewDataBinding.safeUnbox(vmDisabledGet));
        }
        // On a new vm or a full refresh, the answer box and the vm go to the adapter; nothing is
        // called while the vm is null.
        if ((dirtyFlags & 0xc00L) != 0) {
            if (vm != null) com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.afterTextChanged(this.answer, vm);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds a TextView list item to a CoachingSessionLabelViewModel's text, text color and shown
 * state. Setting the vm, or a change to any of its three observable fields, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then swaps the bits out under the lock,
 * re-registers listeners on the vm's current fields, and writes only the view properties whose
 * inputs changed. invalidateAll in the constructor makes the first pass write text, color and
 * visibility.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CoachingSessionElementLabelItemBindingImpl extends CoachingSessionElementLabelItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CoachingSessionElementLabelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementLabelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable fields are listened to: vm.show in slot 0, vm.label in slot 1 and
        // vm.labelColor in slot 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[0]
            );
        this.textView.setTag(null);
        setRootTag(root);
        // Bit 0x10 sits in all three masks (0x19, 0x1a, 0x1c), so the first pass sets every
        // property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, since 0x10 alone already triggers every write.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the vm variable
        if (1 == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionLabelViewModel) variable);
        }
        else {
            // An unknown id is left alone, and false signals that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionLabelViewModel Vm) {
        // The vm is stored before its bit is set. Bit 0x8 is in every mask, so a new vm (or null)
        // re-reads all three fields and moves the listeners to them.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from updateRegistration. Each handler sets its own bit only for
        // fieldId 0 and returns true, which is what lets a rebind follow.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmLabelColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmShow(androidx.databinding.ObservableField<java.lang.Boolean> VmShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> VmLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLabelColor(androidx.databinding.ObservableField<java.lang.Integer> VmLabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared together under the lock, so a change during the
            // writes below sets new bits rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionLabelViewModel vm = mVm;
        int vmShowGetValue = 0;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = false;
        boolean vmShowGetSafeUnbox = false;
        java.lang.String vmLabelGet = null;
        java.lang.Integer vmLabelColorGet = null;
        int vmLabelColorGetViewTextViewColor = 0;

        // 0x1f covers every bit. With a null vm all three fields stay null, giving hidden, null
        // text and a color of 0.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (vm != null) {
                    // read vm.label
                    vmLabel = vm.label;
                    // read vm.labelColor
                    vmLabelColor = vm.labelColor;
                    // read vm.show
                    vmShow = vm.show;
                }
                // Re-registering each pass keeps listeners on the current vm's fields, and slots 0
                // to 2 must match onFieldChange.
                updateRegistration(0, vmShow);
                updateRegistration(1, vmLabel);
                updateRegistration(2, vmLabelColor);


                // 0x19 is show, vm or all (0x1|0x8|0x10). For example, when only label changed,
                // mDirtyFlags is 0x2: 0x2&0x1a is non-zero so the text is set, while 0x2&0x19 and
                // 0x2&0x1c are 0, so visibility and color are not touched.
                if((dirtyFlags & 0x19L) != 0) {
                    // A null field keeps vmShowGet false, and safeUnbox maps a null Boolean to
                    // false, so the default is hidden.
                    if(vmShow != null) {
                        // read vm.show.get()
                        vmShowGet = vmShow.get();
                    }
                    // read safeUnbox(vm.show.get())
                    vmShowGetSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet);
                    dirtyFlags |= vmShowGetSafeUnbox ? 0x40L : 0x20L;
                    // the item is gone unless it is shown
                    vmShowGetValue = vmShowGetSafeUnbox ? View.VISIBLE : View.GONE;
                }
                // 0x1a is label, vm or all (0x2|0x8|0x10).
                if((dirtyFlags & 0x1aL) != 0) {
                    if(vmLabel != null) {
                        // read vm.label.get()
                        vmLabelGet = vmLabel.get();
                    }
                }
                // 0x1c is labelColor, vm or all (0x4|0x8|0x10).
                if((dirtyFlags & 0x1cL) != 0) {
                    if(vmLabelColor != null) {
                        // read vm.labelColor.get()
                        vmLabelColorGet = vmLabelColor.get();
                    }
                }


                // read safeUnbox(vm.labelColor.get())
                vmLabelColorGetViewTextViewColor = androidx.databinding.ViewDataBinding.safeUnbox(vmLabelColorGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Set through the library's TextView adapter, which receives null when the label or vm
            // is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, vmLabelGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Uses the color unboxed above, where a null Integer becomes 0.
            this.textView.setTextColor(vmLabelColorGetViewTextViewColor);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Visibility and the list-item hide helper are fed the same boolean so they stay in
            // agreement.
            this.textView.setVisibility(vmShowGetValue);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.textView, vmShowGetSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.show
        flag 1 (0x2L): vm.label
        flag 2 (0x4L): vm.labelColor
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}

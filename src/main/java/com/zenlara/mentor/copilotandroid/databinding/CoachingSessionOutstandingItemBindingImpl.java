/*
 * Binds one outstanding coaching-session row to its view model. The root ConstraintLayout and
 * three TextViews show the model's timeAndName, status and coachingName observable strings, and a
 * click on the root calls itemClicked on the model. A long of dirty bits records what has changed.
 * setVm, the observable callbacks and invalidateAll set bits and request a rebind, and
 * executeBindings later takes and clears the bits under the object lock and re-reads only the
 * affected fields. Each observable is registered in its own local slot (0, 1, 2), and
 * onFieldChange uses that slot to pick which bit to set.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.R;
import com.zenlara.mentor.copilotandroid.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the shared click callback created in the constructor
 * routes back into _internalCallbackOnClick on this binding.
 */
public class CoachingSessionOutstandingItemBindingImpl extends CoachingSessionOutstandingItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // content_view has no binding expression, so it is located by id and lands in slot 4 of
        // the bindings array; the root and the three bound TextViews take slots 0 to 3.
        sViewsWithIds.put(R.id.content_view, 4);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit meanings: 0x1 timeAndName changed, 0x2 status changed, 0x4 coachingName changed, 0x8 vm
     * replaced, 0x10 full invalidate. The constructor's call to invalidateAll overwrites the
     * initial -1.
     */
    private long mDirtyFlags = -1L;

    public CoachingSessionOutstandingItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the three bound TextViews and content_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CoachingSessionOutstandingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding can register, matching the three
        // ObservableField reads in executeBindings.
        super(bindingComponent, root, 3
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The layout tags used to locate the bound views are cleared once the views have been
        // captured into fields.
        this.mboundView0.setTag(null);
        this.outstandingName.setTag(null);
        this.status.setTag(null);
        this.timeAndName.setTag(null);
        setRootTag(root);
        // A single callback with id 1 serves the root's clicks; executeBindings attaches it only
        // on a full invalidate.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x10, so this bit forces every branch to run
            // and also re-attaches the click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the id of the "vm" variable
        if (1 == variableId) {
            // A value of another type passed for id 1 fails the cast with a ClassCastException.
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x8 appears in all three field masks (0x19, 0x1a, 0x1c), so a new vm re-reads
            // and re-registers every field but does not re-attach the click listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 is timeAndName, 1
        // is status and 2 is coachingName. An unknown slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeVmTimeAndName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeVmStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeVmCoachingName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmTimeAndName(androidx.databinding.ObservableField<java.lang.String> VmTimeAndName, int fieldId) {
        // Only a notification with field id 0 sets the bit and reports a change. Any other id
        // returns false and leaves the flags as they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStatus(androidx.databinding.ObservableField<java.lang.String> VmStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCoachingName(androidx.databinding.ObservableField<java.lang.String> VmCoachingName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under the lock means a change that arrives while the
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTimeAndNameGet = null;
        java.lang.String vmStatusGet = null;
        java.lang.String vmCoachingNameGet = null;
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel vm = mVm;
        ObservableField<java.lang.String> vmTimeAndName = null;
        ObservableField<java.lang.String> vmStatus = null;
        ObservableField<java.lang.String> vmCoachingName = null;

        // 0x1f is the union of all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers a full invalidate, a vm replacement or a timeAndName change. For
            // example, a status-only change leaves flags 0x2, so 0x2 & 0x19 is 0 and this block is
            // skipped, while 0x2 & 0x1a is nonzero.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (vm != null) {
                        // read vm.timeAndName
                        vmTimeAndName = vm.timeAndName;
                    }
                    // Runs even when vm is null so that slot 0 follows the current model. Passing
                    // null drops the listener from any earlier field.
                    updateRegistration(0, vmTimeAndName);
                    if (vmTimeAndName != null) {
                        vmTimeAndNameGet = vmTimeAndName.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (vm != null) {
                        // read vm.status
                        vmStatus = vm.status;
                    }
                    updateRegistration(1, vmStatus);
                    if (vmStatus != null) {
                        vmStatusGet = vmStatus.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (vm != null) {
                        // read vm.coachingName
                        vmCoachingName = vm.coachingName;
                    }
                    updateRegistration(2, vmCoachingName);
                    if (vmCoachingName != null) {
                        vmCoachingNameGet = vmCoachingName.get();
                    }
            }
        }
        // Only invalidateAll sets 0x10, so the click listener is set on the first bind and not
        // when vm is swapped.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The status string sets the root's background, the status label's text and the
            // label's background. A null status is passed through as null.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.seConstrainLayoutBackground(this.mboundView0, vmStatusGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, vmStatusGet);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.seTextViewBackground(this.status, vmStatusGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.outstandingName, vmCoachingNameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeAndName, vmTimeAndNameGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionOutstandingItemViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;


        // mVm is read once into vm, so a concurrent setVm cannot make it null between this check
        // and the call. With no vm the click is ignored, and sourceId is not checked because
        // callback 1 is the only one.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.itemClicked();
        }
    }
}

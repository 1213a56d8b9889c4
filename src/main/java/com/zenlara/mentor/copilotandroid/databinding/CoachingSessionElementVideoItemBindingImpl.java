/*
 * Pushes a CoachingSessionVideoViewModel's four observable fields one way into a label and a web
 * view. Field changes, setVm and invalidateAll each set dirty bits and schedule executeBindings.
 * That pass snapshots and clears the bits, re-reads and re-registers every field, and updates the
 * views whose masks match. The web view gets the video value through the shared adapter, or a
 * blank page when there is none, and the show flag hides both the item and the video.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;

import com.zenlara.mentor.copilotandroid.R;

/** Binds CoachingSessionVideoViewModel to coaching_session_element_video_item. Dirty bits: 0x1 vm.show, 0x2 vm.label, 0x4 vm.labelColor, 0x8 vm.value, 0x10 vm, 0x20 invalidate. */
public class CoachingSessionElementVideoItemBindingImpl extends CoachingSessionElementVideoItemBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because all three views are found by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CoachingSessionElementVideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps three tagged views: root layout at 0, label at 1, web view at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementVideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four slots, one per observable vm field, matching the 0..3 range accepted in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.label.setTag(null);
        // Clears the binding tags used during mapping.
        this.webView.setTag(null);
        setRootTag(root);
        // Schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask of executeBindings, so a full refresh reruns every view
                // update.
                mDirtyFlags = 0x20L;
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
        // Only BR.vm is recognised; any other id returns false, and a wrong vm type fails at the
        // cast.
        boolean variableSet = true;
        if (com.zenlara.mentor.copilotandroid.BR.vm == variableId) {
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionVideoViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x10 is also in every update mask, so a new vm refreshes all views and re-registers
            // all four fields.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of the vm property; requestRebind only schedules the pass.
        notifyPropertyChanged(com.zenlara.mentor.copilotandroid.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // every slot is one ObservableField of the vm; any change of it (fieldId _all) marks its bit
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == com.zenlara.mentor.copilotandroid.BR._all) {
            synchronized(this) {
                // Example: vm.value changing on slot 3 sets 1<<3 = 0x8, so only the 0x38 mask
                // reloads the web view.
                mDirtyFlags |= 1L << localFieldId;
            }
            // true asks the base class for a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so changes that arrive during the pass set bits
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionVideoViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
        java.lang.String vmLabelGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
        java.lang.Integer vmLabelColorGet = null;
        androidx.databinding.ObservableField<java.lang.String> vmValue = null;
        java.lang.String vmValueGet = null;
        // 0x3f covers every bit, so any change re-reads all four fields.
        if ((dirtyFlags & 0x3fL) != 0) {
            // With a null vm the fields stay null; their listeners are dropped, and the item is
            // hidden below.
            if (vm != null) {
                vmShow = vm.show;
                vmLabel = vm.label;
                vmLabelColor = vm.labelColor;
                vmValue = vm.value;
            }
            // Attaches slot 0 to this field, replacing any listener on an earlier vm's field.
            updateRegistration(0, vmShow);
            if (vmShow != null) {
                vmShowGet = vmShow.get();
            }
            updateRegistration(1, vmLabel);
            if (vmLabel != null) {
                vmLabelGet = vmLabel.get();
            }
            updateRegistration(2, vmLabelColor);
            if (vmLabelColor != null) {
                vmLabelColorGet = vmLabelColor.get();
            }
            updateRegistration(3, vmValue);
            if (vmValue != null) {
                vmValueGet = vmValue.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // safeUnbox maps a null show to false, giving GONE.
            this.mboundView0.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, vmLabelGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // A null colour becomes 0, which is transparent text.
            this.label.setTextColor(androidx.databinding.ViewDataBinding.safeUnbox(vmLabelColorGet));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // A null value, which includes having no vm, loads about:blank so the web view does
            // not keep the previous page.
            if (vmValueGet != null) com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setVideo(this.webView, vmValueGet);
            else this.webView.loadUrl("about:blank");
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs after the video load in the same pass and shares the show mask with the root
            // visibility.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerVideoViewItemHide(this.webView, androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

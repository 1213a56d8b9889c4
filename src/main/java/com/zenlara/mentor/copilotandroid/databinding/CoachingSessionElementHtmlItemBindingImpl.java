/*
 * Keeps a WebView list item in step with a CoachingSessionHtmlViewModel, covering its HTML text
 * and whether the item is shown. Setting the vm, or a change in either of its two observable
 * fields, only sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock, re-reads the vm fields, re-registers listeners on them, and
 * pushes to the view only the values whose bits are set. The constructor calls invalidateAll so
 * that the first pass writes every value.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CoachingSessionElementHtmlItemBindingImpl extends CoachingSessionElementHtmlItemBinding {

    /**
     * Both lookup tables are null because the layout has no included layouts and no extra
     * id-mapped views, so mapBindings only has to collect the root.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CoachingSessionElementHtmlItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into a one-slot array, and slot 0 is the WebView itself,
        // which the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CoachingSessionElementHtmlItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding listens to: vm.show in slot 0 and
        // vm.htmlContent in slot 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.webkit.WebView) bindings[0]
            );
        // The view's tag is cleared once mapping is done, and setRootTag then attaches this
        // binding to the root view.
        this.webView.setTag(null);
        setRootTag(root);
        // Setting bit 0x8 lies inside both the 0xd and 0xe masks, so the first executeBindings
        // pushes visibility and HTML alike.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone already forces every step of
                // executeBindings.
                mDirtyFlags = 0x8L;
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
            setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionHtmlViewModel) variable);
        }
        else {
            // Any id other than the vm's is not handled here, and false tells the caller the
            // variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zenlara.mentor.coaching.viewmodel.CoachingSessionHtmlViewModel Vm) {
        // The vm is stored before its bit is set, so any rebind that runs reads the new one. Bit
        // 0x4 matches both masks, so show and HTML are re-read from it and its fields are
        // re-registered.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 1, the vm, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Only fieldId 0 from an
        // ObservableField counts as a change, and returning true there is what lets a rebind
        // follow.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShow((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmHtmlContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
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
    private boolean onChangeVmHtmlContent(androidx.databinding.ObservableField<java.lang.String> VmHtmlContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared in one locked step, so a change that arrives while
            // views are being written sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once into a local so the whole pass works on a single vm.
        com.zenlara.mentor.coaching.viewmodel.CoachingSessionHtmlViewModel vm = mVm;
        int vmShowGetValue = 0;
        androidx.databinding.ObservableField<java.lang.String> vmHtmlContent = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;
        java.lang.Boolean vmShowGet = false;
        boolean vmShowGetSafeUnbox = false;
        java.lang.String vmHtmlContentGet = null;

        // 0xf covers every bit. With a null vm both fields stay null, so show reads false and the
        // HTML stays null.
        if ((dirtyFlags & 0xfL) != 0) {



                if (vm != null) {
                    // read vm.show
                    vmShow = vm.show;
                    // read vm.htmlContent
                    vmHtmlContent = vm.htmlContent;
                }
                // Re-registering on each pass moves the listeners onto the current vm's fields,
                // and slots 0 and 1 must match onFieldChange.
                updateRegistration(0, vmShow);
                updateRegistration(1, vmHtmlContent);


                // 0xd is show, vm or all (0x1|0x4|0x8). For example, a change to htmlContent alone
                // gives 0x2, which skips this block and leaves visibility untouched.
                if((dirtyFlags & 0xdL) != 0) {
                    // A null field leaves vmShowGet false, and safeUnbox turns a null Boolean into
                    // false, so the item defaults to hidden.
                    if(vmShow != null) {
                        // read vm.show.get()
                        vmShowGet = vmShow.get();
                    }
                    // read safeUnbox(vm.show.get())
                    vmShowGetSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowGet);
                    dirtyFlags |= vmShowGetSafeUnbox ? 0x20L : 0x10L;
                    // the item is gone unless it is shown
                    vmShowGetValue = vmShowGetSafeUnbox ? View.VISIBLE : View.GONE;
                }
                // 0xe is htmlContent, vm or all (0x2|0x4|0x8).
                if((dirtyFlags & 0xeL) != 0) {
                    if(vmHtmlContent != null) {
                        // read vm.htmlContent.get()
                        vmHtmlContentGet = vmHtmlContent.get();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The HTML is handed to the adapter only when 0xe matched, using the value just read,
            // which may be null.
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setHtml(this.webView, vmHtmlContentGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Visibility and the list-item hide helper get the same boolean, so they always change
            // together.
            this.webView.setVisibility(vmShowGetValue);
            com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.webView, vmShowGetSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.show
        flag 1 (0x2L): vm.htmlContent
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}

/*
 * Mirrors a CoachingSessionStatusBarViewModel onto one TextView with a four-bit dirty mask: 0x1
 * for show, 0x2 for status, 0x4 for a replaced view model and 0x8 for invalidateAll. Observable
 * callbacks reach onFieldChange and set their bit; executeBindings snapshots and clears the mask,
 * rereads only the affected observables, re-registers their listeners and passes the values to
 * CoachingSessionBindingAdapter. bindings[0] serves as both the layout root and statusView.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionStatusBarViewModel;

public class CoachingSessionElementStatusBarItemBindingImpl extends CoachingSessionElementStatusBarItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // long is 64 bits, so the bit position can be between 0-63
  private long mDirtyFlags = -1L;

  public CoachingSessionElementStatusBarItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Only 1 view is mapped: bindings[0] is the root and also statusView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private CoachingSessionElementStatusBarItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // 2 slots: 0 for show, 1 for status.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[0]
        );
    this.statusView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 lies in both section masks (0xd and 0xe), so it alone reruns the whole bind.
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
    // variable id 1 is vm
    if (1 == variableId) {
      setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionStatusBarViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable CoachingSessionStatusBarViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // 0x4 is also in both masks, so a new view model rereads show and status.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmShow((androidx.databinding.ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeVmStatus((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 means the whole field changed; other ids leave the mask untouched.
   */
  private boolean onChangeVmShow(androidx.databinding.ObservableField<Boolean> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmStatus(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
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
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a change during the pass set a new bit for the next pass.
      mDirtyFlags = 0;
    }
    com.zenlara.mentor.coaching.viewmodel.CoachingSessionStatusBarViewModel vm = mVm;
    java.lang.String vmStatusGet = null;
    androidx.databinding.ObservableField<java.lang.String> vmStatus = null;
    java.lang.Boolean vmShowGet = null;
    boolean safeUnboxVmShowGet = false;
    androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;

    // Nothing is read when none of the four bits is set.
    if ((dirtyFlags & 0xfL) != 0) {


      // 0xd = show 0x1 + 0x4 + 0x8.
      if ((dirtyFlags & 0xdL) != 0) {

            if (vm != null) {
              // read vm.show
              vmShow = vm.show;
            }
        updateRegistration(0, vmShow);


        if (vmShow != null) {
          // read vm.show.get()
          vmShowGet = vmShow.get();
        }
        // A null vm or unset show unboxes to false.
        safeUnboxVmShowGet = ViewDataBinding.safeUnbox(vmShowGet);
      }
      // 0xe = status 0x2 + 0x4 + 0x8; a null vm leaves vmStatusGet null for setStatus.
      if ((dirtyFlags & 0xeL) != 0) {

            if (vm != null) {
              // read vm.status
              vmStatus = vm.status;
            }
        updateRegistration(1, vmStatus);


        if (vmStatus != null) {
          // read vm.status.get()
          vmStatusGet = vmStatus.get();
        }
      }
    }
    // Writes come after every read, status first and then the hide flag.
    if ((dirtyFlags & 0xeL) != 0) {

      com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setStatus(this.statusView, vmStatusGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.statusView, safeUnboxVmShowGet);
    }
  }
}

/*
 * Keeps the select-item views in step with a CoachingSessionSelectViewModel by recording changes
 * as bits in mDirtyFlags and applying only the affected groups in executeBindings. Bits 0x1
 * through 0x80 belong to the eight observables in registration slots 0 to 7 (show, required,
 * showError, disabled, answer, label, labelColor, options), 0x100 to replacing the view model and
 * 0x200 to invalidateAll. Observable callbacks arrive in onFieldChange, which sets one bit and
 * returns true; executeBindings snapshots the mask, rereads and re-registers the affected
 * observables, then writes the views. The spinner's selection flows back into vm.answer through
 * answerselectedValueAttrChanged.
 */
package com.zenlara.mentor.copilotandroid.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel;
import com.zenlara.mentor.copilotandroid.R;

public class CoachingSessionElementSelectItemBindingImpl extends CoachingSessionElementSelectItemBinding {

  /**
   * Both null: the layout has no included layouts and no extra views located by id, so mapBindings
   * fills the array from the bound views alone.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Root ConstraintLayout from bindings[0]; vm.show drives its visibility and vm.showError its
   * red-stroke background.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  // long is 64 bits, so the bit position can be between 0-63
  private long mDirtyFlags = -1L;

  public CoachingSessionElementSelectItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects 4 views from root, indexed as the private constructor reads them: 0
    // root layout, 1 asterisk, 2 label, 3 spinner.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CoachingSessionElementSelectItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // 8 registration slots, matching localFieldId 0 to 7 in onFieldChange.
    super(bindingComponent, root, 8
        , (android.widget.Spinner) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.answer.setTag(null);
    this.label.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.redAsterisk.setTag(null);
    // Once the views are mapped their tags are cleared, and setRootTag records this binding on
    // root.
    setRootTag(root);
    // Starts with a full pass so every view receives its first values.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigned, not ORed: 0x200 is in every section mask of executeBindings (0x301, 0x302,
      // 0x304, 0x398, 0x320, 0x340), so this one bit reruns all sections and earlier bits add
      // nothing.
      mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a pass is still owed.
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
      setVm((com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel) variable);
    }
    else  {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable CoachingSessionSelectViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // 0x100 is in every section mask too, so a new view model rereads all eight observables and
      // moves every listener to the new instance.
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration in executeBindings; slot n sets bit 1
    // << n, e.g. slot 4 (answer) sets 0x10 and slot 7 (options) sets 0x80.
    switch (localFieldId) {
      case 0 :
        return onChangeVmShow((androidx.databinding.ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onChangeVmRequired((androidx.databinding.ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeVmShowError((androidx.databinding.ObservableField<Boolean>) object, fieldId);
      case 3 :
        return onChangeVmDisabled((androidx.databinding.ObservableField<Boolean>) object, fieldId);
      case 4 :
        return onChangeVmAnswer((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeVmLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 6 :
        return onChangeVmLabelColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
      case 7 :
        return onChangeVmOptions((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
    }
    return false;
  }
  /**
   * In this handler and the seven like it, fieldId 0 marks a change to the whole observable; any
   * other id returns false without touching the mask.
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
  private boolean onChangeVmRequired(androidx.databinding.ObservableField<Boolean> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmShowError(androidx.databinding.ObservableField<Boolean> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmDisabled(androidx.databinding.ObservableField<Boolean> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmAnswer(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmLabel(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmLabelColor(androidx.databinding.ObservableField<java.lang.Integer> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmOptions(androidx.databinding.ObservableArrayList<java.lang.String> Vm, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is copied and cleared under the lock, so a change that arrives during this pass
      // sets a fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // vm is read once, so a setVm during the pass cannot mix two view models in one bind.
    com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel vm = mVm;
    java.lang.String vmAnswerGet = null;
    androidx.databinding.ObservableArrayList<java.lang.String> vmOptions = null;
    java.lang.Integer vmLabelColorGet = null;
    int safeUnboxVmLabelColorGet = 0;
    java.lang.Boolean vmRequiredGet = null;
    boolean safeUnboxVmRequiredGet = false;
    int vmRequiredGetViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.String> vmAnswer = null;
    java.lang.Boolean vmShowGet = null;
    boolean safeUnboxVmShowGet = false;
    int vmShowGetViewVISIBLEViewGONE = 0;
    java.lang.String vmLabelGet = null;
    androidx.databinding.ObservableField<java.lang.String> vmLabel = null;
    java.lang.Boolean vmDisabledGet = null;
    boolean safeUnboxVmDisabledGet = false;
    androidx.databinding.ObservableField<java.lang.Integer> vmLabelColor = null;
    java.lang.Boolean vmShowErrorGet = null;
    boolean safeUnboxVmShowErrorGet = false;
    android.graphics.drawable.Drawable roundCornerRedStrokeMboundView0AndroidDrawableRoundCornerRedStrokeMboundView0ContextAndroidDrawableNull = null;
    androidx.databinding.ObservableField<java.lang.Boolean> vmRequired = null;
    androidx.databinding.ObservableField<java.lang.Boolean> vmShowError = null;
    androidx.databinding.ObservableField<java.lang.Boolean> vmDisabled = null;
    androidx.databinding.ObservableField<java.lang.Boolean> vmShow = null;

    // 0x3ff covers all ten bits from 0x1 to 0x200; with none set, nothing is read.
    if ((dirtyFlags & 0x3ffL) != 0) {


      // 0x301 is show (0x1) plus the vm-replaced and invalidate bits.
      if ((dirtyFlags & 0x301L) != 0) {

            if (vm != null) {
              // read vm.show
              vmShow = vm.show;
            }
        // Moves slot 0's listener onto the current show field, or drops it when vmShow is null, so
        // later show changes set 0x1.
        updateRegistration(0, vmShow);


        if (vmShow != null) {
          // read vm.show.get()
          vmShowGet = vmShow.get();
        }
        // safeUnbox maps null to false, so a null vm or an unset show hides the row with GONE.
        safeUnboxVmShowGet = ViewDataBinding.safeUnbox(vmShowGet);
        if((dirtyFlags & 0x301L) != 0) {
          if(safeUnboxVmShowGet) {
                dirtyFlags |= 0x8000L;
          }
          else {
                dirtyFlags |= 0x4000L;
          }
        }


        // read vm.show.get() ? View.VISIBLE : View.GONE
        vmShowGetViewVISIBLEViewGONE = ((safeUnboxVmShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0x302L) != 0) {

            if (vm != null) {
              // read vm.required
              vmRequired = vm.required;
            }
        updateRegistration(1, vmRequired);


        if (vmRequired != null) {
          // read vm.required.get()
          vmRequiredGet = vmRequired.get();
        }
        // A null required also becomes false, so the asterisk is GONE unless required is true.
        safeUnboxVmRequiredGet = ViewDataBinding.safeUnbox(vmRequiredGet);
        if((dirtyFlags & 0x302L) != 0) {
          if(safeUnboxVmRequiredGet) {
                dirtyFlags |= 0x2000L;
          }
          else {
                dirtyFlags |= 0x1000L;
          }
        }


        // read vm.required.get() ? View.VISIBLE : View.GONE
        vmRequiredGetViewVISIBLEViewGONE = ((safeUnboxVmRequiredGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0x304 is showError; true loads round_corner_red_stroke through AppCompatResources, false
      // yields null so the background is cleared.
      if ((dirtyFlags & 0x304L) != 0) {

            if (vm != null) {
              // read vm.showError
              vmShowError = vm.showError;
            }
        updateRegistration(2, vmShowError);


        if (vmShowError != null) {
          // read vm.showError.get()
          vmShowErrorGet = vmShowError.get();
        }
        safeUnboxVmShowErrorGet = ViewDataBinding.safeUnbox(vmShowErrorGet);
        if((dirtyFlags & 0x304L) != 0) {
          if(safeUnboxVmShowErrorGet) {
                dirtyFlags |= 0x800L;
          }
          else {
                dirtyFlags |= 0x400L;
          }
        }


        // read vm.showError.get() ? AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.round_corner_red_stroke) : null
        roundCornerRedStrokeMboundView0AndroidDrawableRoundCornerRedStrokeMboundView0ContextAndroidDrawableNull = ((safeUnboxVmShowErrorGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.round_corner_red_stroke)) : (null));
      }
      // 0x398 is disabled 0x8 + answer 0x10 + options 0x80 + 0x300; all three feed one spinner
      // call, so a change to any one rereads all three.
      if ((dirtyFlags & 0x398L) != 0) {


            if (vm != null) {
              // read vm.disabled
              vmDisabled = vm.disabled;
              // read vm.answer
              vmAnswer = vm.answer;
              // read vm.options
              vmOptions = vm.options;
            }
        updateRegistration(3, vmDisabled);
        updateRegistration(4, vmAnswer);
        // options takes slot 7, matching onFieldChange, while label and labelColor take 5 and 6
        // below.
        updateRegistration(7, vmOptions);


        if (vmDisabled != null) {
          // read vm.disabled.get()
          vmDisabledGet = vmDisabled.get();
        }
        if (vmAnswer != null) {
          // read vm.answer.get()
          vmAnswerGet = vmAnswer.get();
        }
        // A null disabled becomes false.
        safeUnboxVmDisabledGet = ViewDataBinding.safeUnbox(vmDisabledGet);
      }
      if ((dirtyFlags & 0x320L) != 0) {

            if (vm != null) {
              // read vm.label
              vmLabel = vm.label;
            }
        updateRegistration(5, vmLabel);


        if (vmLabel != null) {
          // read vm.label.get()
          vmLabelGet = vmLabel.get();
        }
      }
      if ((dirtyFlags & 0x340L) != 0) {

            if (vm != null) {
              // read vm.labelColor
              vmLabelColor = vm.labelColor;
            }
        updateRegistration(6, vmLabelColor);


        if (vmLabelColor != null) {
          // read vm.labelColor.get()
          vmLabelColorGet = vmLabelColor.get();
        }
        // A null labelColor unboxes to 0, which as an ARGB color is fully transparent.
        safeUnboxVmLabelColorGet = ViewDataBinding.safeUnbox(vmLabelColorGet);
      }
    }
    // Writes happen only after all reads; the spinner adapter also receives vm and
    // answerselectedValueAttrChanged, the listener that copies a user selection back into
    // vm.answer.
    if ((dirtyFlags & 0x398L) != 0) {

      com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.bindSpinnerData(this.answer, vmOptions, safeUnboxVmDisabledGet, vm, vmAnswerGet, answerselectedValueAttrChanged);
    }
    if ((dirtyFlags & 0x320L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, vmLabelGet);
    }
    if ((dirtyFlags & 0x340L) != 0) {

      this.label.setTextColor(safeUnboxVmLabelColorGet);
    }
    // The same show value sets the root's visibility and is passed to setRecyclerViewItemHide.
    if ((dirtyFlags & 0x301L) != 0) {

      this.mboundView0.setVisibility(vmShowGetViewVISIBLEViewGONE);
      com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.setRecyclerViewItemHide(this.mboundView0, safeUnboxVmShowGet);
    }
    if ((dirtyFlags & 0x304L) != 0) {

      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, roundCornerRedStrokeMboundView0AndroidDrawableRoundCornerRedStrokeMboundView0ContextAndroidDrawableNull);
    }
    if ((dirtyFlags & 0x302L) != 0) {

      this.redAsterisk.setVisibility(vmRequiredGetViewVISIBLEViewGONE);
    }
  }
  /**
   * Reads the spinner's current value with captureSelectedValue and stores it in vm.answer; when
   * vm or vm.answer is null the value is dropped. The set fires onChangeVmAnswer, which marks 0x10
   * and rebinds the spinner with the stored value.
   */
  private androidx.databinding.InverseBindingListener answerselectedValueAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of vm.answer.selectedValue
      java.lang.String vmAnswerGet = com.zenlara.mentor.coaching.ui.adaptor.bindingAdapter.CoachingSessionBindingAdapter.captureSelectedValue(answer);

      // vm != null
      boolean vmJavaLangObjectNull = false;
      // vm.answer != null
      boolean vmAnswerJavaLangObjectNull = false;
      // vm
      com.zenlara.mentor.coaching.viewmodel.CoachingSessionSelectViewModel vm = mVm;


      vmJavaLangObjectNull = (vm) != (null);
      if (vmJavaLangObjectNull) {


        vmAnswerJavaLangObjectNull = (vm.answer) != (null);
        if (vmAnswerJavaLangObjectNull) {




          vm.answer.set(((java.lang.String) (vmAnswerGet)));
        }
      }
    }
  };
}

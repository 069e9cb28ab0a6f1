/*
 * Implements the common_player_activity binding by watching six observable fields of
 * CommonPlayerActivityVM and pushing their values into views through binding adapters. Change
 * notifications and setViewModel only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock. It re-reads and re-registers
 * each observable whose own bit, the model bit or the full-refresh bit is set, then calls only the
 * adapters that depend on it. The local field ids 0–5 in onFieldChange must match the ids passed
 * to updateRegistration.
 */
package com.example.common_player.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.BR;
import com.example.common_player.R;
import com.example.common_player.viewmodal.CommonPlayerActivityVM;

@SuppressWarnings("unchecked")
public class CommonPlayerActivityBindingImpl extends CommonPlayerActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * There are no included layouts. sViewsWithIds gives each view that has an android:id its slot
   * 5–24 in the bindings array, while slots 0–4 hold the root and the four tagged views bound by
   * expressions.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.player_view, 5);
    sViewsWithIds.put(R.id.nightMode, 6);
    sViewsWithIds.put(R.id.play_video_controller, 7);
    sViewsWithIds.put(R.id.speed_text, 8);
    sViewsWithIds.put(R.id.subs_box, 9);
    sViewsWithIds.put(R.id.subtitle_view, 10);
    sViewsWithIds.put(R.id.m_subtitle_bimap_view, 11);
    sViewsWithIds.put(R.id.adViewContainer_pause, 12);
    sViewsWithIds.put(R.id.cancelAd, 13);
    sViewsWithIds.put(R.id.adViewContainerFrame, 14);
    sViewsWithIds.put(R.id.doubleTapOverlay, 15);
    sViewsWithIds.put(R.id.first_frame_loader, 16);
    sViewsWithIds.put(R.id.aspect_ratio_indicator, 17);
    sViewsWithIds.put(R.id.ll_ad_countdown_badge, 18);
    sViewsWithIds.put(R.id.tv_ad_countdown_time, 19);
    sViewsWithIds.put(R.id.ad_frame, 20);
    sViewsWithIds.put(R.id.tv_ad_timer, 21);
    sViewsWithIds.put(R.id.adViewContainer, 22);
    sViewsWithIds.put(R.id.pauseAdScreen, 23);
    sViewsWithIds.put(R.id.translation_view, 24);
  }

  /**
   * Holds one bit per tracked source, as in the flag mapping, and starts with every bit set. It is
   * only read or written under this object's lock, so a change that arrives while executeBindings
   * runs is kept for the next pass.
   */
  private long mDirtyFlags = -1L;

  public CommonPlayerActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and fills 25 slots, 0–24, from the view tags and from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private CommonPlayerActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 6 is the number of observables this binding can register, matching local field ids 0–5.
    // The casts take each slot in the order the base constructor lists its views; for example,
    // slot 20 becomes adFrame and slot 0, the root, becomes rootFrame.
    super(bindingComponent, root, 6
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[14]
        , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[12]
        , (android.widget.TextView) bindings[17]
        , (android.widget.ImageButton) bindings[13]
        , (com.example.common_player.ui.DoubleTapSeekOverlay) bindings[15]
        , (com.ixrovel.themelibrary.ui.AppProgressWheel) bindings[16]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
        , (android.view.View) bindings[6]
        , (com.example.common_player.pausead.PauseAdOverlayLayout) bindings[23]
        , (com.example.common_player.controller.CustomController) bindings[7]
        , (androidx.media3.ui.PlayerView) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.TextView) bindings[8]
        , (com.velvodor.fenster.view.SubtitleViewIJK) bindings[9]
        , (com.velvodor.fenster.view.OutlineTextView) bindings[10]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.view.View) bindings[24]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[21]
        );
    // These five views carried tags only so mapBindings could find them, and the tags are cleared
    // once the references are held. setRootTag stores this binding on the root so it can be found
    // from that view.
    this.playerFrame.setTag(null);
    this.overlayFrame.setTag(null);
    this.thumbnailView.setTag(null);
    this.rootFrame.setTag(null);
    this.actionToolbar.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x80 instead of or-ing it in. Every mask tested in executeBindings includes
        // 0x80, so that one bit already forces all reads and adapter calls, and older bits add
        // nothing.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit still set means a change has not yet been applied by executeBindings, which
        // zeroes the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Only BR.viewModel belongs to this layout; any other id returns false so the caller can tell
    // the variable was not applied, and the object is left untouched.
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((CommonPlayerActivityVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CommonPlayerActivityVM ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        // Bit 0x40 lies in all six masks, so a new model makes the next pass re-read every
        // observable and move the listeners to the new model's fields; notifyPropertyChanged
        // informs anyone observing this binding's viewModel property.
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id given to updateRegistration in executeBindings, from 0 for animation
    // to 5 for toolbarValue; a true result makes the runtime request a rebind, and an unknown id
    // returns false.
    switch (localFieldId) {
      case 0 :
        return onAnimationFieldChanged((androidx.databinding.ObservableField<android.view.animation.Animation>) object, fieldId);
      case 1 :
        return onFullscreenFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onProgressValueChanged((androidx.databinding.ObservableInt) object, fieldId);
      case 3 :
        return onVisibilityFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 4 :
        return onBitmapFieldChanged((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
      case 5 :
        return onToolbarValueChanged((androidx.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  /**
   * Each handler counts a change only when fieldId is BR._all, the id these observable wrappers
   * report when their value is set. It then raises its own bit: 0x1 here, up to 0x20 for
   * toolbarValue.
   */
  private boolean onAnimationFieldChanged(androidx.databinding.ObservableField<android.view.animation.Animation> viewModelAnimation, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onFullscreenFlagChanged(androidx.databinding.ObservableBoolean viewModelFullscreenFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onProgressValueChanged(androidx.databinding.ObservableInt viewModelProgressValue, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onVisibilityFlagChanged(androidx.databinding.ObservableBoolean viewModelVisibilityFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onBitmapFieldChanged(androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelBitmapField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onToolbarValueChanged(androidx.databinding.ObservableInt viewModelToolbarValue, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags inside one lock means a notification arriving during the reads
    // below sets a fresh bit for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults reach the adapters unchanged when the model or an observable is null: 0 for
    // ints, false for booleans, and null for the animation and bitmap.
    int viewModelProgressValueGet = 0;
    android.view.animation.Animation viewModelAnimationGet = null;
    android.graphics.Bitmap viewModelBitmapFieldGet = null;
    int viewModelToolbarValueGet = 0;
    androidx.databinding.ObservableField<android.view.animation.Animation> viewModelAnimation = null;
    androidx.databinding.ObservableBoolean viewModelFullscreenFlag = null;
    boolean viewModelFullscreenFlagGet = false;
    androidx.databinding.ObservableInt viewModelProgressValue = null;
    androidx.databinding.ObservableBoolean viewModelVisibilityFlag = null;
    boolean viewModelVisibilityFlagGet = false;
    com.example.common_player.viewmodal.CommonPlayerActivityVM viewModel = this.viewModel;
    androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelBitmapField = null;
    androidx.databinding.ObservableInt viewModelToolbarValue = null;

    // 0xff covers all eight bits; each inner mask is its own bit plus 0x40 and 0x80, for example
    // 0xc1 for the animation.
    if ((dirtyFlags & 0xffL) != 0) {


        if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.animation
                    viewModelAnimation = viewModel.getAnimation();
                }
                // updateRegistration ties local field id 0 to whichever observable the current
                // model returns, so onFieldChange follows the new field after a model swap; a null
                // model drops the registration.
                updateRegistration(0, viewModelAnimation);


                if (viewModelAnimation != null) {
                    // read viewModel.animation.get()
                    viewModelAnimationGet = viewModelAnimation.get();
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.fullscreenFlag
                    viewModelFullscreenFlag = viewModel.getFullscreenFlag();
                }
                updateRegistration(1, viewModelFullscreenFlag);


                if (viewModelFullscreenFlag != null) {
                    // read viewModel.fullscreenFlag.get()
                    viewModelFullscreenFlagGet = viewModelFullscreenFlag.get();
                }
        }
        // Worked case: if only progressValue fires, the flags are 0x4, so only this block and the
        // bindProgress call run; 0xc1 & 0x4 is 0, so the animation and the other sources are
        // skipped.
        if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressValue
                    viewModelProgressValue = viewModel.getProgressValue();
                }
                updateRegistration(2, viewModelProgressValue);


                if (viewModelProgressValue != null) {
                    // read viewModel.progressValue.get()
                    viewModelProgressValueGet = viewModelProgressValue.get();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibilityFlag
                    viewModelVisibilityFlag = viewModel.getVisibilityFlag();
                }
                updateRegistration(3, viewModelVisibilityFlag);


                if (viewModelVisibilityFlag != null) {
                    // read viewModel.visibilityFlag.get()
                    viewModelVisibilityFlagGet = viewModelVisibilityFlag.get();
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bitmapField
                    viewModelBitmapField = viewModel.getBitmapField();
                }
                updateRegistration(4, viewModelBitmapField);


                if (viewModelBitmapField != null) {
                    // read viewModel.bitmapField.get()
                    viewModelBitmapFieldGet = viewModelBitmapField.get();
                }
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.toolbarValue
                    viewModelToolbarValue = viewModel.getToolbarValue();
                }
                updateRegistration(5, viewModelToolbarValue);


                if (viewModelToolbarValue != null) {
                    // read viewModel.toolbarValue.get()
                    viewModelToolbarValueGet = viewModelToolbarValue.get();
                }
        }
    }
    // playerFrame visibility follows visibilityFlag, which becomes false when there is no model.
    if ((dirtyFlags & 0xc8L) != 0) {

        com.example.base.binding.BindingAdapterKt.bindVisibility(this.playerFrame, viewModelVisibilityFlagGet);
    }
    if ((dirtyFlags & 0xc4L) != 0) {

        // overlayFrame receives the progress int through bindProgress, or 0 when the model or its
        // progressValue is null.
        com.example.base.binding.BindingAdapterKt.bindProgress(this.overlayFrame, viewModelProgressValueGet);
    }
    if ((dirtyFlags & 0xc2L) != 0) {

        // thumbnailView receives three adapters, covering visibility from fullscreenFlag, the
        // bitmap and the animation, and each runs only when its own mask matches.
        com.example.base.binding.BindingAdapterKt.bindVisibility(this.thumbnailView, viewModelFullscreenFlagGet);
    }
    if ((dirtyFlags & 0xd0L) != 0) {

        com.example.base.binding.BindingAdapterKt.bindBitmap(this.thumbnailView, viewModelBitmapFieldGet);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        com.example.base.binding.BindingAdapterKt.bindAnimation(this.thumbnailView, viewModelAnimationGet);
    }
    if ((dirtyFlags & 0xe0L) != 0) {

        // The toolbar value reaches actionToolbar only when bit 0x20, 0x40 or 0x80 is set.
        com.example.base.binding.BindingAdapterKt.bindToolbarValue(this.actionToolbar, viewModelToolbarValueGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.animation
      flag 1 (0x2L): viewModel.fullscreenFlag
      flag 2 (0x4L): viewModel.progressValue
      flag 3 (0x8L): viewModel.visibilityFlag
      flag 4 (0x10L): viewModel.bitmapField
      flag 5 (0x20L): viewModel.toolbarValue
      flag 6 (0x40L): viewModel
      flag 7 (0x80L): null
    flag mapping end*/
}

/*
 * Binds one ControllerViewModel to a media controller view tree and sends taps on that tree back
 * to the view model. The constructor maps 74 views from the inflated root, clears their layout
 * tags, builds numbered click wrappers and calls invalidateAll, which queues the first full pass.
 * After that, each of 60 observables of the view model owns one bit in mDirtyFlags, and so do the
 * view model itself and a full rebind. onFieldChange and setViewModel set bits under the object
 * lock; executeBindings takes and clears them, re-reads only the flagged observables and writes
 * only the views those values feed. Clicks return through _internalCallbackOnClick and
 * _internalCallbackOnLongClick, which call whichever view model is current at click time.
 */
package com.example.common_player.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.base.binding.AppCompatImageButtonBindingAdapterKt;
import com.example.base.binding.BindingAdapterKt;
import com.example.base.binding.SeekBarBindingAdapterKt;
import com.example.base.binding.TextViewBindingAdapterKt;
import com.example.common_player.BR;
import com.example.common_player.R;
import com.example.common_player.viewmodal.ControllerViewModel;

/**
 * Implements both callback listener interfaces so each click wrapper built in the constructor can
 * call back into this binding with its own source id. The binding tracks 60 observable slots,
 * numbered 0 to 59, matching the count passed to the super constructor and the cases in
 * onFieldChange.
 */
public class CustomMediaControllerBindingImpl extends CustomMediaControllerBinding implements com.example.common_player.generated.callback.OnClickListener.Listener, com.example.common_player.generated.callback.OnLongClickListener.Listener {

    /**
     * Null, so mapBindings receives no include table. The one child binding, the seek preview
     * popup, is found by id through sViewsWithIds and bound by hand in the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no binding expression. mapBindings finds them by id and
     * stores each at the index given here, so indices 66 to 73 follow the tagged views 0 to 65 in
     * the 74-slot array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no include table, mapBindings handles included layouts only as ordinary views found
        // by id.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 66 is cast in the constructor to a view and wrapped with
        // SeekPreviewPopupBinding.bind, so this entry and that cast must change together.
        sViewsWithIds.put(R.id.seekPreviewPopup, 66);
        sViewsWithIds.put(R.id.imageBattery, 67);
        sViewsWithIds.put(R.id.battery_time_layout_1, 68);
        sViewsWithIds.put(R.id.top_button_holder, 69);
        // Index 70 is the first view passed to the super constructor, cast to an image button.
        // Changing the number here alone would hand the base class the wrong view or fail the
        // cast.
        sViewsWithIds.put(R.id.ab_active, 70);
        sViewsWithIds.put(R.id.right_items_holder, 71);
        sViewsWithIds.put(R.id.media_controller_bottom_seekbar_area, 72);
        // 73 is the highest index in the table, which is why the public constructor asks
        // mapBindings for 74 slots. A new entry above 73 needs that count raised too.
        sViewsWithIds.put(R.id.media_controller_controls_bottom_action_btn, 73);
    }
    // views
    @NonNull
    private final android.view.View mboundView1;
    /**
     * This and the other mboundView fields hold views that executeBindings writes to or attaches
     * clicks to but that the base class does not expose. The number in each name is the view's
     * index in the bindings array, so mboundView11 is bindings[11].
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.LinearLayout mboundView16;
    @NonNull
    private final android.widget.TextView mboundView17;
    @NonNull
    private final android.widget.LinearLayout mboundView18;
    @NonNull
    private final android.widget.TextView mboundView19;
    /**
     * mboundView1 and mboundView2 are both driven by one value, slot 32, and neither gets a click
     * wrapper.
     */
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView20;
    /**
     * mboundView21 takes an int state through setImageState from slot 47 rather than an image
     * resource id.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView21;
    @NonNull
    private final android.widget.TextView mboundView22;
    @NonNull
    private final android.widget.LinearLayout mboundView23;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView24;
    @NonNull
    private final android.widget.TextView mboundView25;
    @NonNull
    private final android.widget.LinearLayout mboundView26;
    @NonNull
    private final android.widget.TextView mboundView27;
    @NonNull
    private final android.widget.TextView mboundView28;
    @NonNull
    private final android.widget.LinearLayout mboundView29;
    @NonNull
    private final android.widget.TextView mboundView30;
    /**
     * mboundView31 only receives a tint color, from slot 7; clicks for that group go to
     * mboundView29 through callback 8.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView31;
    @NonNull
    private final android.widget.LinearLayout mboundView32;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView33;
    @NonNull
    private final android.widget.LinearLayout mboundView34;
    @NonNull
    private final android.widget.TextView mboundView35;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView36;
    @NonNull
    private final android.widget.LinearLayout mboundView37;
    @NonNull
    private final android.widget.TextView mboundView38;
    /**
     * A second screenshot view: its selected state follows slot 12, and its tap, through callback
     * 19, calls the same onScreenshotClick as callback 9 on mboundView32.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView50;
    /**
     * The popup holder: shown or hidden by slot 56 and tapped through callback 28, which calls
     * onPopupClick.
     */
    @NonNull
    private final com.ixrovel.themelibrary.CustomRelativeLayout mboundView64;
    /**
     * The close view: shown or hidden by slot 48 and tapped through callback 29, which calls
     * onCloseClick.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView65;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // OnClickListener
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Each callback field wraps this binding with a fixed source id. They are final and built once
     * in the constructor, so every full rebind reattaches the same wrapper objects rather than new
     * ones.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    /**
     * Id 16 is attached to forwardButton and leads to onForwardClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Id 14 is attached to previousButton and leads to onPreviousClick with false.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    /**
     * The only long-click wrapper. Id 21 has no case in _internalCallbackOnClick, and
     * _internalCallbackOnLongClick does not read the id at all.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;
    /**
     * Id 10 is attached to mboundView34 and leads to onRotateClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    /**
     * Public entry: mapBindings walks the root and fills a 74-slot array, placing tagged views by
     * the index in their tag and the eight id-only views by the indices in sViewsWithIds, then
     * passes the array to the private constructor.
     */
    public CustomMediaControllerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 74, sIncludes, sViewsWithIds));
    }
    /**
     * Splits the mapped array: views the base class declares go to super in its parameter order,
     * and the rest are kept here as mboundView fields. Only wiring happens here; no value is bound
     * until the first executeBindings.
     */
    private CustomMediaControllerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 60 is the number of local observable slots, one for each onFieldChange case 0 to 59.
        // Each cast must match the real class of that view in the layout, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 60
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[70]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[68]
            , (android.widget.ImageView) bindings[56]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.TextView) bindings[63]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.LinearLayout) bindings[55]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[44]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[72]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[73]
            , (android.widget.FrameLayout) bindings[51]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (com.velvodor.fenster.gestures.GestureControllerCustomView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[48]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[47]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[46]
            , (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[40]
            , (com.example.common_player.DottedSeekBar) bindings[41]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[39]
            , (android.widget.LinearLayout) bindings[71]
            , (bindings[66] != null) ? SeekPreviewPopupBinding.bind((android.view.View) bindings[66]) : null
            , (android.widget.TextView) bindings[62]
            , (android.widget.LinearLayout) bindings[69]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[43]
            );
        // Clears the layout tags that mapBindings used to locate these views, leaving the tag free
        // once mapping is done. Views found only by id, indices 66 to 73, had no such tag and are
        // not cleared.
        this.menuImage.setTag(null);
        this.headerLayout.setTag(null);
        this.backImage.setTag(null);
        this.titleText.setTag(null);
        this.titleLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.topLayout.setTag(null);
        this.castImage.setTag(null);
        this.lottieView.setTag(null);
        this.modeText.setTag(null);
        this.leftHolder.setTag(null);
        this.rightHolder.setTag(null);
        this.toggleButton.setTag(null);
        // Each view the base class does not hold is stored first and then has its tag cleared, so
        // every later use in executeBindings reads a field that was set here.
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatImageButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.widget.LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (androidx.appcompat.widget.AppCompatImageButton) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (androidx.appcompat.widget.AppCompatImageButton) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.LinearLayout) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.LinearLayout) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.TextView) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (androidx.appcompat.widget.AppCompatImageButton) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView32 = (android.widget.LinearLayout) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (androidx.appcompat.widget.AppCompatImageButton) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView34 = (android.widget.LinearLayout) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView35 = (android.widget.TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (androidx.appcompat.widget.AppCompatImageButton) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView37 = (android.widget.LinearLayout) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView38 = (android.widget.TextView) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView50 = (androidx.appcompat.widget.AppCompatImageButton) bindings[50];
        this.mboundView50.setTag(null);
        // bindings[64] is cast to the theme library's CustomRelativeLayout, the same class used
        // for several base-class views such as rootLayout.
        this.mboundView64 = (com.ixrovel.themelibrary.CustomRelativeLayout) bindings[64];
        this.mboundView64.setTag(null);
        this.mboundView65 = (androidx.appcompat.widget.AppCompatImageButton) bindings[65];
        this.mboundView65.setTag(null);
        this.optionsPanel.setTag(null);
        this.playPauseHolder.setTag(null);
        this.playPauseButton.setTag(null);
        this.playPauseText.setTag(null);
        this.gestureController.setTag(null);
        this.nextButton.setTag(null);
        this.repeatButton.setTag(null);
        this.previousButton.setTag(null);
        this.forwardButton.setTag(null);
        this.rewindButton.setTag(null);
        // rootLayout is bindings[0], the root of the mapped tree; its tag is cleared like the
        // others before setRootTag marks the root below.
        this.rootLayout.setTag(null);
        this.durationText.setTag(null);
        this.positionText.setTag(null);
        this.seekBar.setTag(null);
        this.infoText.setTag(null);
        this.statusButton.setTag(null);
        this.trackText.setTag(null);
        this.timeText.setTag(null);
        this.timerText.setTag(null);
        this.lockButton.setTag(null);
        // Marks the root view with this binding so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback18 = new com.example.common_player.generated.callback.OnClickListener(this, 18);
        // Every click wrapper gets the number that selects its case in _internalCallbackOnClick.
        // Ids run from 1 to 29, with 21 taken by the long-click wrapper instead of a click one.
        mCallback6 = new com.example.common_player.generated.callback.OnClickListener(this, 6);
        mCallback7 = new com.example.common_player.generated.callback.OnClickListener(this, 7);
        mCallback19 = new com.example.common_player.generated.callback.OnClickListener(this, 19);
        mCallback16 = new com.example.common_player.generated.callback.OnClickListener(this, 16);
        mCallback28 = new com.example.common_player.generated.callback.OnClickListener(this, 28);
        mCallback4 = new com.example.common_player.generated.callback.OnClickListener(this, 4);
        mCallback29 = new com.example.common_player.generated.callback.OnClickListener(this, 29);
        mCallback5 = new com.example.common_player.generated.callback.OnClickListener(this, 5);
        mCallback17 = new com.example.common_player.generated.callback.OnClickListener(this, 17);
        mCallback14 = new com.example.common_player.generated.callback.OnClickListener(this, 14);
        mCallback26 = new com.example.common_player.generated.callback.OnClickListener(this, 26);
        mCallback2 = new com.example.common_player.generated.callback.OnClickListener(this, 2);
        mCallback27 = new com.example.common_player.generated.callback.OnClickListener(this, 27);
        mCallback3 = new com.example.common_player.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.example.common_player.generated.callback.OnClickListener(this, 15);
        mCallback12 = new com.example.common_player.generated.callback.OnClickListener(this, 12);
        mCallback24 = new com.example.common_player.generated.callback.OnClickListener(this, 24);
        mCallback11 = new com.example.common_player.generated.callback.OnClickListener(this, 11);
        mCallback25 = new com.example.common_player.generated.callback.OnClickListener(this, 25);
        mCallback1 = new com.example.common_player.generated.callback.OnClickListener(this, 1);
        mCallback13 = new com.example.common_player.generated.callback.OnClickListener(this, 13);
        // Built as the long-click type, so a long press on playPauseHolder goes to
        // _internalCallbackOnLongClick and not to the click switch.
        mCallback21 = new com.example.common_player.generated.callback.OnLongClickListener(this, 21);
        mCallback23 = new com.example.common_player.generated.callback.OnClickListener(this, 23);
        mCallback22 = new com.example.common_player.generated.callback.OnClickListener(this, 22);
        mCallback10 = new com.example.common_player.generated.callback.OnClickListener(this, 10);
        mCallback8 = new com.example.common_player.generated.callback.OnClickListener(this, 8);
        mCallback20 = new com.example.common_player.generated.callback.OnClickListener(this, 20);
        mCallback9 = new com.example.common_player.generated.callback.OnClickListener(this, 9);
        // Comes after all wrappers exist because the pass it queues attaches them. Until that pass
        // runs, the views show layout defaults and carry no click listeners.
        invalidateAll();
    }

    /**
     * Forces the next executeBindings to re-read every observable, refetch the two view-model
     * listeners and reattach all click wrappers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Bit 61 alone already makes every block in
                // executeBindings run, so pending per-field bits can be dropped without loss. It
                // also replaces the all-ones start value, leaving only bit 61 pending after
                // construction.
                mDirtyFlags = 0x2000000000000000L;
        }
        // Asks the base class to schedule executeBindings; the bits set above decide how much of
        // that pass runs.
        requestRebind();
    }

    /**
     * Reports work only from the flag word. Any set bit counts, whether a per-field bit, bit 60
     * for the view model or bit 61 for a full rebind.
     */
    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as every writer of mDirtyFlags, so a bit set by another thread just
        // before the check is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the view model by BR id. The result tells the caller whether this
     * layout has a variable with that id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // A non-null object of another type passed for BR.viewModel fails this cast with a
            // ClassCastException. Null passes, and clears the view model on the next pass.
            setViewModel((com.example.common_player.viewmodal.ControllerViewModel) variable);
        }
        else {
            // Unknown ids are reported as false and leave both the flags and the views untouched.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the view model sets bit 60. The next pass then re-reads all 60 observables,
     * re-registers every slot against the new model and refetches the seek and gesture listeners.
     * Click wrappers are not reattached because they read mViewModel only when tapped.
     */
    @Override
    public void setViewModel(@Nullable com.example.common_player.viewmodal.ControllerViewModel ViewModel) {
        // Stored before the bit is raised, so a pass that sees bit 60 also sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000000000000000L;
        }
        // Notifies observers of this binding itself, separately from the rebind that the next line
        // schedules.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observable registered in slot localFieldId reports a
     * change. Each slot number equals the bit position its handler sets; slot 4, for example, sets
     * 1L << 4, which is 0x10. Returning true asks the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // These unchecked casts hold because executeBindings registers only the matching
                // observable type in each slot through updateRegistration.
                return onChangeViewModelTimeLabel((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSeekProgress((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelPlayPauseSelected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelToggleSelected((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelTrackLabel((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelOptionsPanelVisible((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelMuteVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelBackgroundPlayIconColor((ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelHeaderVisible((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelTitleText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelNightModeVisible((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelMuteLabelVisible((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeViewModelScreenshotSelected((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelSecondaryLabelsVisible((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeViewModelLockSelected((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeViewModelSpeedVisible((ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeViewModelSubtitleTextVisible((ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeViewModelStatusText((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeViewModelTitleLayoutVisible((ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeViewModelForwardSelected((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeViewModelAudioTrackVisible((ObservableBoolean) object, fieldId);
            case 21 :
                return onChangeViewModelSpeedIcon((ObservableInt) object, fieldId);
            case 22 :
                return onChangeViewModelSpeedIconColor((ObservableInt) object, fieldId);
            case 23 :
                return onChangeViewModelBackVisible((ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeViewModelPlayPauseButtonVisible((ObservableBoolean) object, fieldId);
            case 25 :
                return onChangeViewModelNightModeLabelVisible((ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeViewModelEqualizerVisible((ObservableBoolean) object, fieldId);
            case 27 :
                return onChangeViewModelStatusButtonIcon((ObservableInt) object, fieldId);
            case 28 :
                return onChangeViewModelRotateVisible((ObservableBoolean) object, fieldId);
            case 29 :
                return onChangeViewModelDurationText((ObservableField<String>) object, fieldId);
            case 30 :
                return onChangeViewModelSleepTimerLabelVisible((ObservableBoolean) object, fieldId);
            case 31 :
                return onChangeViewModelSleepTimerVisible((ObservableBoolean) object, fieldId);
            case 32 :
                return onChangeViewModelOverlayVisible((ObservableBoolean) object, fieldId);
            case 33 :
                return onChangeViewModelTopLayoutVisible((ObservableBoolean) object, fieldId);
            case 34 :
                return onChangeViewModelTrackActivated((ObservableBoolean) object, fieldId);
            case 35 :
                return onChangeViewModelPrimaryLabelsVisible((ObservableBoolean) object, fieldId);
            case 36 :
                return onChangeViewModelLottieVisible((ObservableBoolean) object, fieldId);
            case 37 :
                return onChangeViewModelBackgroundPlayVisible((ObservableBoolean) object, fieldId);
            case 38 :
                return onChangeViewModelStatusTextColor((ObservableInt) object, fieldId);
            case 39 :
                return onChangeViewModelModeActivated((ObservableBoolean) object, fieldId);
            case 40 :
                return onChangeViewModelScreenshotIconVisible((ObservableBoolean) object, fieldId);
            case 41 :
                return onChangeViewModelInfoTextVisible((ObservableBoolean) object, fieldId);
            case 42 :
                return onChangeViewModelBackgroundPlayLabelVisible((ObservableBoolean) object, fieldId);
            case 43 :
                return onChangeViewModelModeText((ObservableField<String>) object, fieldId);
            case 44 :
                return onChangeViewModelPreviousDescription((ObservableField<String>) object, fieldId);
            case 45 :
                return onChangeViewModelPlayPauseText((ObservableField<String>) object, fieldId);
            case 46 :
                return onChangeViewModelPlayPauseTextVisible((ObservableBoolean) object, fieldId);
            case 47 :
                return onChangeViewModelSubtitleIconState((ObservableInt) object, fieldId);
            case 48 :
                return onChangeViewModelCloseVisible((ObservableBoolean) object, fieldId);
            case 49 :
                return onChangeViewModelInfoText((ObservableField<String>) object, fieldId);
            case 50 :
                return onChangeViewModelPreviousIcon((ObservableInt) object, fieldId);
            case 51 :
                return onChangeViewModelSubtitleVisible((ObservableBoolean) object, fieldId);
            case 52 :
                return onChangeViewModelLockIcon((ObservableInt) object, fieldId);
            case 53 :
                return onChangeViewModelHolderBackground((ObservableInt) object, fieldId);
            case 54 :
                return onChangeViewModelPlayPauseIcon((ObservableInt) object, fieldId);
            case 55 :
                return onChangeViewModelRepeatSelected((ObservableBoolean) object, fieldId);
            case 56 :
                return onChangeViewModelPopupVisible((ObservableBoolean) object, fieldId);
            case 57 :
                return onChangeViewModelSubtitleText((ObservableField<String>) object, fieldId);
            case 58 :
                return onChangeViewModelRotateIconColor((ObservableInt) object, fieldId);
            case 59 :
                return onChangeViewModelPositionText((ObservableField<String>) object, fieldId);
        }
        // Slots outside 0 to 59 are never registered by this class, so they fall through here and
        // request no rebind.
        return false;
    }
    /**
     * Slot 0, bit 0x1: the next pass re-reads getTimeLabel and rewrites timeText, the only view
     * that shows this value.
     */
    private boolean onChangeViewModelTimeLabel(ObservableField<String> ViewModelTimeLabel, int fieldId) {
        // Observable primitives and fields report a change of their whole value with BR._all. Any
        // other field id is ignored and returns false, so no rebind is queued for it.
        if (fieldId == BR._all) {
            // This lock pairs with the snapshot-and-clear in executeBindings, so a bit set during
            // a pass is kept for the next pass rather than wiped.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // True tells the base class this binding now has pending work and a rebind should be
            // requested.
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: feeds only the seekBar progress. The seek listener itself is tied to bits
     * 60 and 61, not to this slot.
     */
    private boolean onChangeViewModelSeekProgress(ObservableInt ViewModelSeekProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: drives the selected state of playPauseHolder, the view that also carries
     * the play/pause click and long-click wrappers.
     */
    private boolean onChangeViewModelPlayPauseSelected(ObservableBoolean ViewModelPlayPauseSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: drives toggleButton's selected state through setSelectedState.
     */
    private boolean onChangeViewModelToggleSelected(ObservableBoolean ViewModelToggleSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: sets the text of trackText. Its activated state comes from slot 34, a
     * separate bit, so either can change alone.
     */
    private boolean onChangeViewModelTrackLabel(ObservableField<String> ViewModelTrackLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: a single value shows or hides both optionsPanel and rightItemsHolder in
     * the same pass.
     */
    private boolean onChangeViewModelOptionsPanelVisible(ObservableBoolean ViewModelOptionsPanelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: visibility of mboundView37, the view wired to onMuteClick through callback
     * 11. Its label has its own slot, 11.
     */
    private boolean onChangeViewModelMuteVisible(ObservableBoolean ViewModelMuteVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: the tint color for mboundView31, passed to setTintColor as an int without
     * any resource lookup here.
     */
    private boolean onChangeViewModelBackgroundPlayIconColor(ObservableInt ViewModelBackgroundPlayIconColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: visibility of headerLayout through setVisibleOrInvisible.
     */
    private boolean onChangeViewModelHeaderVisible(ObservableBoolean ViewModelHeaderVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: text of titleText. A null field or a null view model passes null to
     * setTextValue.
     */
    private boolean onChangeViewModelTitleText(ObservableField<String> ViewModelTitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: visibility of mboundView26, which forwards taps to onNightModeClick. Its
     * label is slot 25.
     */
    private boolean onChangeViewModelNightModeVisible(ObservableBoolean ViewModelNightModeVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: visibility of mboundView38. It is separate from slot 6, so the label can
     * hide while its holder stays visible.
     */
    private boolean onChangeViewModelMuteLabelVisible(ObservableBoolean ViewModelMuteLabelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: selected state of mboundView50, the second view that calls
     * onScreenshotClick.
     */
    private boolean onChangeViewModelScreenshotSelected(ObservableBoolean ViewModelScreenshotSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000: a single value toggles three views at once: mboundView19, mboundView22
     * and mboundView35.
     */
    private boolean onChangeViewModelSecondaryLabelsVisible(ObservableBoolean ViewModelSecondaryLabelsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000: selected state of lockButton. Its icon is slot 52, so each can change
     * without the other.
     */
    private boolean onChangeViewModelLockSelected(ObservableBoolean ViewModelLockSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000: visibility of mboundView13, whose taps reach onSpeedClick through
     * callback 2.
     */
    private boolean onChangeViewModelSpeedVisible(ObservableBoolean ViewModelSpeedVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000: visibility of subtitleText. Its text is slot 57 and is written whether
     * or not the view is shown.
     */
    private boolean onChangeViewModelSubtitleTextVisible(ObservableBoolean ViewModelSubtitleTextVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, bit 0x20000: text of mboundView28, whose color comes from slot 38.
     */
    private boolean onChangeViewModelStatusText(ObservableField<String> ViewModelStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000: visibility of titleLayout through setVisibleOrGone.
     */
    private boolean onChangeViewModelTitleLayoutVisible(ObservableBoolean ViewModelTitleLayoutVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19, bit 0x80000: selected state of forwardButton, which also takes taps through
     * callback 16.
     */
    private boolean onChangeViewModelForwardSelected(ObservableBoolean ViewModelForwardSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20, bit 0x100000: visibility of mboundView18, the view wired to onAudioTrackClick
     * through callback 4.
     */
    private boolean onChangeViewModelAudioTrackVisible(ObservableBoolean ViewModelAudioTrackVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21, bit 0x200000: one image resource id set on both mboundView14 and mboundView24.
     */
    private boolean onChangeViewModelSpeedIcon(ObservableInt ViewModelSpeedIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22, bit 0x400000: one tint for the same two views as slot 21, so icon and color change
     * independently.
     */
    private boolean onChangeViewModelSpeedIconColor(ObservableInt ViewModelSpeedIconColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23, bit 0x800000: visibility of backImage through setVisibleOrInvisible. Its click
     * wrapper stays attached whatever this value is.
     */
    private boolean onChangeViewModelBackVisible(ObservableBoolean ViewModelBackVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24, bit 0x1000000: visibility of playPauseButton. Taps are taken by playPauseHolder,
     * because this button gets no wrapper.
     */
    private boolean onChangeViewModelPlayPauseButtonVisible(ObservableBoolean ViewModelPlayPauseButtonVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25, bit 0x2000000: visibility of mboundView27, separate from slot 10 for its holder.
     */
    private boolean onChangeViewModelNightModeLabelVisible(ObservableBoolean ViewModelNightModeLabelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26, bit 0x4000000: visibility of mboundView11 through setVisibleOrInvisible.
     * mboundView11 is the view that calls onEqualizerClick.
     */
    private boolean onChangeViewModelEqualizerVisible(ObservableBoolean ViewModelEqualizerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27, bit 0x8000000: image resource of statusButton, which has no click wrapper in this
     * binding.
     */
    private boolean onChangeViewModelStatusButtonIcon(ObservableInt ViewModelStatusButtonIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28, bit 0x10000000: visibility of mboundView34, the view wired to onRotateClick. The
     * rotate tint is slot 58.
     */
    private boolean onChangeViewModelRotateVisible(ObservableBoolean ViewModelRotateVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29, bit 0x20000000: text of durationText.
     */
    private boolean onChangeViewModelDurationText(ObservableField<String> ViewModelDurationText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30, bit 0x40000000: visibility of mboundView17.
     */
    private boolean onChangeViewModelSleepTimerLabelVisible(ObservableBoolean ViewModelSleepTimerLabelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31, bit 0x80000000: visibility of mboundView16, the view wired to onSleepTimerClick.
     * The L suffix matters from here up: without it, 0x80000000 would be a negative int and
     * sign-extend into every high bit when ORed into the long.
     */
    private boolean onChangeViewModelSleepTimerVisible(ObservableBoolean ViewModelSleepTimerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32, bit 0x100000000: one value shows or hides both mboundView1 and mboundView2.
     */
    private boolean onChangeViewModelOverlayVisible(ObservableBoolean ViewModelOverlayVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33, bit 0x200000000: visibility of topLayout through setVisibleOrInvisible.
     */
    private boolean onChangeViewModelTopLayoutVisible(ObservableBoolean ViewModelTopLayoutVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34, bit 0x400000000: activated state of trackText, written only when the build SDK
     * check in executeBindings passes.
     */
    private boolean onChangeViewModelTrackActivated(ObservableBoolean ViewModelTrackActivated, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35, bit 0x800000000: shows or hides mboundView12, mboundView15 and mboundView25
     * together.
     */
    private boolean onChangeViewModelPrimaryLabelsVisible(ObservableBoolean ViewModelPrimaryLabelsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36, bit 0x1000000000: visibility of lottieView.
     */
    private boolean onChangeViewModelLottieVisible(ObservableBoolean ViewModelLottieVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37, bit 0x2000000000: visibility of mboundView29, the view wired to
     * onBackgroundPlayClick. Slots 7 and 42 cover its icon color and label.
     */
    private boolean onChangeViewModelBackgroundPlayVisible(ObservableBoolean ViewModelBackgroundPlayVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 38, bit 0x4000000000: color for mboundView28, applied through setTintColor even though
     * that view is a TextView.
     */
    private boolean onChangeViewModelStatusTextColor(ObservableInt ViewModelStatusTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 39, bit 0x8000000000: activated state of modeText, behind the same SDK check as slot
     * 34.
     */
    private boolean onChangeViewModelModeActivated(ObservableBoolean ViewModelModeActivated, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 40, bit 0x10000000000: visibility of mboundView33.
     */
    private boolean onChangeViewModelScreenshotIconVisible(ObservableBoolean ViewModelScreenshotIconVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 41, bit 0x20000000000: visibility of infoText. Its text is slot 49.
     */
    private boolean onChangeViewModelInfoTextVisible(ObservableBoolean ViewModelInfoTextVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 42, bit 0x40000000000: visibility of mboundView30.
     */
    private boolean onChangeViewModelBackgroundPlayLabelVisible(ObservableBoolean ViewModelBackgroundPlayLabelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 43, bit 0x80000000000: text of modeText, which also takes taps through callback 27.
     */
    private boolean onChangeViewModelModeText(ObservableField<String> ViewModelModeText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 44, bit 0x100000000000: content description of previousButton, kept apart from its icon
     * in slot 50.
     */
    private boolean onChangeViewModelPreviousDescription(ObservableField<String> ViewModelPreviousDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 45, bit 0x200000000000: text of playPauseText. This is the one text written through the
     * androidx TextViewBindingAdapter rather than setTextValue.
     */
    private boolean onChangeViewModelPlayPauseText(ObservableField<String> ViewModelPlayPauseText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 46, bit 0x400000000000: visibility of playPauseText.
     */
    private boolean onChangeViewModelPlayPauseTextVisible(ObservableBoolean ViewModelPlayPauseTextVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 47, bit 0x800000000000: the int passed to setImageState on mboundView21, the view wired
     * to onSubtitleClick's sibling holder slot 51 controls.
     */
    private boolean onChangeViewModelSubtitleIconState(ObservableInt ViewModelSubtitleIconState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 48, bit 0x1000000000000: visibility of mboundView65, the view wired to onCloseClick.
     */
    private boolean onChangeViewModelCloseVisible(ObservableBoolean ViewModelCloseVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 49, bit 0x2000000000000: text of infoText.
     */
    private boolean onChangeViewModelInfoText(ObservableField<String> ViewModelInfoText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 50, bit 0x4000000000000: image resource of previousButton.
     */
    private boolean onChangeViewModelPreviousIcon(ObservableInt ViewModelPreviousIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 51, bit 0x8000000000000: visibility of mboundView20, the view wired to onSubtitleClick
     * through callback 5.
     */
    private boolean onChangeViewModelSubtitleVisible(ObservableBoolean ViewModelSubtitleVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 52, bit 0x10000000000000: image resource of lockButton.
     */
    private boolean onChangeViewModelLockIcon(ObservableInt ViewModelLockIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 53, bit 0x20000000000000: one background resource applied to both leftHolder and
     * rightHolder.
     */
    private boolean onChangeViewModelHolderBackground(ObservableInt ViewModelHolderBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 54, bit 0x40000000000000: image resource of playPauseButton. In a full pass it is
     * written before the visibility from slot 24.
     */
    private boolean onChangeViewModelPlayPauseIcon(ObservableInt ViewModelPlayPauseIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 55, bit 0x80000000000000: selected state of repeatButton.
     */
    private boolean onChangeViewModelRepeatSelected(ObservableBoolean ViewModelRepeatSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 56, bit 0x100000000000000: visibility of mboundView64, the view wired to onPopupClick.
     */
    private boolean onChangeViewModelPopupVisible(ObservableBoolean ViewModelPopupVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 57, bit 0x200000000000000: text of subtitleText.
     */
    private boolean onChangeViewModelSubtitleText(ObservableField<String> ViewModelSubtitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 58, bit 0x400000000000000: tint for mboundView36.
     */
    private boolean onChangeViewModelRotateIconColor(ObservableInt ViewModelRotateIconColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400000000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 59, bit 0x800000000000000, the last per-field bit: text of positionText. Bit 60, just
     * above it, belongs to the view model.
     */
    private boolean onChangeViewModelPositionText(ObservableField<String> ViewModelPositionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs when the base class carries out a scheduled rebind. It takes every pending bit at once,
     * re-reads only the observables whose own bit, bit 60 or bit 61 is set, then writes only the
     * views those values feed. For example, a change in slot 4 leaves only 0x10 in the word, so
     * just the track label read and the trackText text write run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a bit set by another thread after this
        // point survives for the next pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every read in this pass uses one view model, even if
        // setViewModel runs meanwhile.
        ControllerViewModel viewModel = mViewModel;
        // The defaults below are what views receive when the view model or one of its observables
        // is null: null for text, 0 for ints and false for flags.
        String viewModelTimeLabelGet = null;
        int viewModelSeekProgressGet = 0;
        SeekBar.OnSeekBarChangeListener viewModelSeekBarChangeListener = null;
        View.OnTouchListener viewModelGestureTouchListener = null;
        boolean viewModelPlayPauseSelectedGet = false;
        boolean viewModelToggleSelectedGet = false;
        String viewModelTrackLabelGet = null;
        boolean viewModelOptionsPanelVisibleGet = false;
        boolean viewModelMuteVisibleGet = false;
        int viewModelBackgroundPlayIconColorGet = 0;
        boolean viewModelHeaderVisibleGet = false;
        String viewModelTitleTextGet = null;
        boolean viewModelNightModeVisibleGet = false;
        boolean viewModelMuteLabelVisibleGet = false;
        boolean viewModelScreenshotSelectedGet = false;
        boolean viewModelSecondaryLabelsVisibleGet = false;
        boolean viewModelLockSelectedGet = false;
        boolean viewModelSpeedVisibleGet = false;
        boolean viewModelSubtitleTextVisibleGet = false;
        String viewModelStatusTextGet = null;
        boolean viewModelTitleLayoutVisibleGet = false;
        boolean viewModelForwardSelectedGet = false;
        boolean viewModelAudioTrackVisibleGet = false;
        int viewModelSpeedIconGet = 0;
        int viewModelSpeedIconColorGet = 0;
        boolean viewModelBackVisibleGet = false;
        boolean viewModelPlayPauseButtonVisibleGet = false;
        boolean viewModelNightModeLabelVisibleGet = false;
        boolean viewModelEqualizerVisibleGet = false;
        int viewModelStatusButtonIconGet = 0;
        boolean viewModelRotateVisibleGet = false;
        String viewModelDurationTextGet = null;
        boolean viewModelSleepTimerLabelVisibleGet = false;
        boolean viewModelSleepTimerVisibleGet = false;
        boolean viewModelOverlayVisibleGet = false;
        boolean viewModelTopLayoutVisibleGet = false;
        boolean viewModelTrackActivatedGet = false;
        boolean viewModelPrimaryLabelsVisibleGet = false;
        boolean viewModelLottieVisibleGet = false;
        boolean viewModelBackgroundPlayVisibleGet = false;
        int viewModelStatusTextColorGet = 0;
        boolean viewModelModeActivatedGet = false;
        boolean viewModelScreenshotIconVisibleGet = false;
        boolean viewModelInfoTextVisibleGet = false;
        boolean viewModelBackgroundPlayLabelVisibleGet = false;
        String viewModelModeTextGet = null;
        String viewModelPreviousDescriptionGet = null;
        String viewModelPlayPauseTextGet = null;
        boolean viewModelPlayPauseTextVisibleGet = false;
        int viewModelSubtitleIconStateGet = 0;
        boolean viewModelCloseVisibleGet = false;
        String viewModelInfoTextGet = null;
        int viewModelPreviousIconGet = 0;
        boolean viewModelSubtitleVisibleGet = false;
        int viewModelLockIconGet = 0;
        int viewModelHolderBackgroundGet = 0;
        int viewModelPlayPauseIconGet = 0;
        boolean viewModelRepeatSelectedGet = false;
        boolean viewModelPopupVisibleGet = false;
        String viewModelSubtitleTextGet = null;
        int viewModelRotateIconColorGet = 0;
        String viewModelPositionTextGet = null;

        // The mask covers bits 0 to 61, so the unused bits 62 and 63 alone never cause a read.
        if ((dirtyFlags & 0x3fffffffffffffffL) != 0) {
            // Each read block tests bit 60 for a replaced view model, bit 61 for a full rebind and
            // its own slot bit. Here that is 0x1000000000000000 plus 0x2000000000000000 plus slot
            // 0's 0x1.
            if ((dirtyFlags & 0x3000000000000001L) != 0) {
                ObservableField<String> viewModelTimeLabel = null;
                if (viewModel != null) {
                    // The getter returns the observable object, not its value, so the same object
                    // can be registered below and then read.
                    viewModelTimeLabel = viewModel.getTimeLabel();
                }
                // Registers this binding as a listener on the slot 0 observable, replacing any
                // earlier one. Passing null drops the old registration, so a null view model stops
                // callbacks from the previous model's observables.
                updateRegistration(0, viewModelTimeLabel);
                if (viewModelTimeLabel != null) {
                    // The value is read after registration, so a change landing in between still
                    // sets bit 0 and is picked up by a later pass.
                    viewModelTimeLabelGet = viewModelTimeLabel.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000002L) != 0) {
                ObservableInt viewModelSeekProgress = null;
                if (viewModel != null) {
                    viewModelSeekProgress = viewModel.getSeekProgress();
                }
                // The seek progress is re-registered here whenever bit 1, 60 or 61 is set; the
                // value read goes only to setSeekBarProgress.
                updateRegistration(1, viewModelSeekProgress);
                if (viewModelSeekProgress != null) {
                    viewModelSeekProgressGet = viewModelSeekProgress.get();
                }
            }
            // The two listeners come from plain getters, not observables, so they are fetched only
            // when the view model is replaced or everything is invalidated. Replacing them inside
            // the view model without one of those calls leaves the old ones on the views.
            if ((dirtyFlags & 0x3000000000000000L) != 0 && viewModel != null) {
                viewModelSeekBarChangeListener = viewModel.getSeekBarChangeListener();
                viewModelGestureTouchListener = viewModel.getGestureTouchListener();
            }
            if ((dirtyFlags & 0x3000000000000004L) != 0) {
                ObservableBoolean viewModelPlayPauseSelected = null;
                if (viewModel != null) {
                    viewModelPlayPauseSelected = viewModel.getPlayPauseSelected();
                }
                // Slot 2's value later sets the selected state of playPauseHolder, the view that
                // also carries both play/pause wrappers.
                updateRegistration(2, viewModelPlayPauseSelected);
                if (viewModelPlayPauseSelected != null) {
                    viewModelPlayPauseSelectedGet = viewModelPlayPauseSelected.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000008L) != 0) {
                ObservableBoolean viewModelToggleSelected = null;
                if (viewModel != null) {
                    viewModelToggleSelected = viewModel.getToggleSelected();
                }
                updateRegistration(3, viewModelToggleSelected);
                if (viewModelToggleSelected != null) {
                    viewModelToggleSelectedGet = viewModelToggleSelected.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000010L) != 0) {
                ObservableField<String> viewModelTrackLabel = null;
                if (viewModel != null) {
                    viewModelTrackLabel = viewModel.getTrackLabel();
                }
                updateRegistration(4, viewModelTrackLabel);
                if (viewModelTrackLabel != null) {
                    viewModelTrackLabelGet = viewModelTrackLabel.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000020L) != 0) {
                ObservableBoolean viewModelOptionsPanelVisible = null;
                if (viewModel != null) {
                    viewModelOptionsPanelVisible = viewModel.getOptionsPanelVisible();
                }
                // This value is read once and then used twice in the write section, for
                // optionsPanel and rightItemsHolder.
                updateRegistration(5, viewModelOptionsPanelVisible);
                if (viewModelOptionsPanelVisible != null) {
                    viewModelOptionsPanelVisibleGet = viewModelOptionsPanelVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000040L) != 0) {
                ObservableBoolean viewModelMuteVisible = null;
                if (viewModel != null) {
                    viewModelMuteVisible = viewModel.getMuteVisible();
                }
                updateRegistration(6, viewModelMuteVisible);
                if (viewModelMuteVisible != null) {
                    viewModelMuteVisibleGet = viewModelMuteVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000080L) != 0) {
                ObservableInt viewModelBackgroundPlayIconColor = null;
                if (viewModel != null) {
                    viewModelBackgroundPlayIconColor = viewModel.getBackgroundPlayIconColor();
                }
                updateRegistration(7, viewModelBackgroundPlayIconColor);
                if (viewModelBackgroundPlayIconColor != null) {
                    viewModelBackgroundPlayIconColorGet = viewModelBackgroundPlayIconColor.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000100L) != 0) {
                ObservableBoolean viewModelHeaderVisible = null;
                if (viewModel != null) {
                    viewModelHeaderVisible = viewModel.getHeaderVisible();
                }
                updateRegistration(8, viewModelHeaderVisible);
                if (viewModelHeaderVisible != null) {
                    viewModelHeaderVisibleGet = viewModelHeaderVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000200L) != 0) {
                ObservableField<String> viewModelTitleText = null;
                if (viewModel != null) {
                    viewModelTitleText = viewModel.getTitleText();
                }
                updateRegistration(9, viewModelTitleText);
                if (viewModelTitleText != null) {
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000400L) != 0) {
                ObservableBoolean viewModelNightModeVisible = null;
                if (viewModel != null) {
                    viewModelNightModeVisible = viewModel.getNightModeVisible();
                }
                updateRegistration(10, viewModelNightModeVisible);
                if (viewModelNightModeVisible != null) {
                    viewModelNightModeVisibleGet = viewModelNightModeVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000000800L) != 0) {
                ObservableBoolean viewModelMuteLabelVisible = null;
                if (viewModel != null) {
                    viewModelMuteLabelVisible = viewModel.getMuteLabelVisible();
                }
                updateRegistration(11, viewModelMuteLabelVisible);
                if (viewModelMuteLabelVisible != null) {
                    viewModelMuteLabelVisibleGet = viewModelMuteLabelVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000001000L) != 0) {
                ObservableBoolean viewModelScreenshotSelected = null;
                if (viewModel != null) {
                    viewModelScreenshotSelected = viewModel.getScreenshotSelected();
                }
                updateRegistration(12, viewModelScreenshotSelected);
                if (viewModelScreenshotSelected != null) {
                    viewModelScreenshotSelectedGet = viewModelScreenshotSelected.get();
                }
            }
            if ((dirtyFlags & 0x3000000000002000L) != 0) {
                ObservableBoolean viewModelSecondaryLabelsVisible = null;
                if (viewModel != null) {
                    viewModelSecondaryLabelsVisible = viewModel.getSecondaryLabelsVisible();
                }
                updateRegistration(13, viewModelSecondaryLabelsVisible);
                if (viewModelSecondaryLabelsVisible != null) {
                    viewModelSecondaryLabelsVisibleGet = viewModelSecondaryLabelsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000004000L) != 0) {
                ObservableBoolean viewModelLockSelected = null;
                if (viewModel != null) {
                    viewModelLockSelected = viewModel.getLockSelected();
                }
                updateRegistration(14, viewModelLockSelected);
                if (viewModelLockSelected != null) {
                    viewModelLockSelectedGet = viewModelLockSelected.get();
                }
            }
            if ((dirtyFlags & 0x3000000000008000L) != 0) {
                ObservableBoolean viewModelSpeedVisible = null;
                if (viewModel != null) {
                    viewModelSpeedVisible = viewModel.getSpeedVisible();
                }
                updateRegistration(15, viewModelSpeedVisible);
                if (viewModelSpeedVisible != null) {
                    viewModelSpeedVisibleGet = viewModelSpeedVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000010000L) != 0) {
                ObservableBoolean viewModelSubtitleTextVisible = null;
                if (viewModel != null) {
                    viewModelSubtitleTextVisible = viewModel.getSubtitleTextVisible();
                }
                // Slot 16 only decides visibility; subtitleText's content is read separately from
                // slot 57 further down.
                updateRegistration(16, viewModelSubtitleTextVisible);
                if (viewModelSubtitleTextVisible != null) {
                    viewModelSubtitleTextVisibleGet = viewModelSubtitleTextVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000020000L) != 0) {
                ObservableField<String> viewModelStatusText = null;
                if (viewModel != null) {
                    viewModelStatusText = viewModel.getStatusText();
                }
                updateRegistration(17, viewModelStatusText);
                if (viewModelStatusText != null) {
                    viewModelStatusTextGet = viewModelStatusText.get();
                }
            }
            if ((dirtyFlags & 0x3000000000040000L) != 0) {
                ObservableBoolean viewModelTitleLayoutVisible = null;
                if (viewModel != null) {
                    viewModelTitleLayoutVisible = viewModel.getTitleLayoutVisible();
                }
                updateRegistration(18, viewModelTitleLayoutVisible);
                if (viewModelTitleLayoutVisible != null) {
                    viewModelTitleLayoutVisibleGet = viewModelTitleLayoutVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000080000L) != 0) {
                ObservableBoolean viewModelForwardSelected = null;
                if (viewModel != null) {
                    viewModelForwardSelected = viewModel.getForwardSelected();
                }
                updateRegistration(19, viewModelForwardSelected);
                if (viewModelForwardSelected != null) {
                    viewModelForwardSelectedGet = viewModelForwardSelected.get();
                }
            }
            if ((dirtyFlags & 0x3000000000100000L) != 0) {
                ObservableBoolean viewModelAudioTrackVisible = null;
                if (viewModel != null) {
                    viewModelAudioTrackVisible = viewModel.getAudioTrackVisible();
                }
                updateRegistration(20, viewModelAudioTrackVisible);
                if (viewModelAudioTrackVisible != null) {
                    viewModelAudioTrackVisibleGet = viewModelAudioTrackVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000000200000L) != 0) {
                ObservableInt viewModelSpeedIcon = null;
                if (viewModel != null) {
                    viewModelSpeedIcon = viewModel.getSpeedIcon();
                }
                // The icon id read here goes to two buttons, mboundView14 and mboundView24, in the
                // write section.
                updateRegistration(21, viewModelSpeedIcon);
                if (viewModelSpeedIcon != null) {
                    viewModelSpeedIconGet = viewModelSpeedIcon.get();
                }
            }
            if ((dirtyFlags & 0x3000000000400000L) != 0) {
                ObservableInt viewModelSpeedIconColor = null;
                if (viewModel != null) {
                    viewModelSpeedIconColor = viewModel.getSpeedIconColor();
                }
                updateRegistration(22, viewModelSpeedIconColor);
                if (viewModelSpeedIconColor != null) {
                    viewModelSpeedIconColorGet = viewModelSpeedIconColor.get();
                }
            }
            if ((dirtyFlags & 0x3000000000800000L) != 0) {
                ObservableBoolean viewModelBackVisible = null;
                if (viewModel != null) {
                    viewModelBackVisible = viewModel.getBackVisible();
                }
                updateRegistration(23, viewModelBackVisible);
                if (viewModelBackVisible != null) {
                    viewModelBackVisibleGet = viewModelBackVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000001000000L) != 0) {
                ObservableBoolean viewModelPlayPauseButtonVisible = null;
                if (viewModel != null) {
                    viewModelPlayPauseButtonVisible = viewModel.getPlayPauseButtonVisible();
                }
                updateRegistration(24, viewModelPlayPauseButtonVisible);
                if (viewModelPlayPauseButtonVisible != null) {
                    viewModelPlayPauseButtonVisibleGet = viewModelPlayPauseButtonVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000002000000L) != 0) {
                ObservableBoolean viewModelNightModeLabelVisible = null;
                if (viewModel != null) {
                    viewModelNightModeLabelVisible = viewModel.getNightModeLabelVisible();
                }
                updateRegistration(25, viewModelNightModeLabelVisible);
                if (viewModelNightModeLabelVisible != null) {
                    viewModelNightModeLabelVisibleGet = viewModelNightModeLabelVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000004000000L) != 0) {
                ObservableBoolean viewModelEqualizerVisible = null;
                if (viewModel != null) {
                    viewModelEqualizerVisible = viewModel.getEqualizerVisible();
                }
                updateRegistration(26, viewModelEqualizerVisible);
                if (viewModelEqualizerVisible != null) {
                    viewModelEqualizerVisibleGet = viewModelEqualizerVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000008000000L) != 0) {
                ObservableInt viewModelStatusButtonIcon = null;
                if (viewModel != null) {
                    viewModelStatusButtonIcon = viewModel.getStatusButtonIcon();
                }
                updateRegistration(27, viewModelStatusButtonIcon);
                if (viewModelStatusButtonIcon != null) {
                    viewModelStatusButtonIconGet = viewModelStatusButtonIcon.get();
                }
            }
            if ((dirtyFlags & 0x3000000010000000L) != 0) {
                ObservableBoolean viewModelRotateVisible = null;
                if (viewModel != null) {
                    viewModelRotateVisible = viewModel.getRotateVisible();
                }
                updateRegistration(28, viewModelRotateVisible);
                if (viewModelRotateVisible != null) {
                    viewModelRotateVisibleGet = viewModelRotateVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000020000000L) != 0) {
                ObservableField<String> viewModelDurationText = null;
                if (viewModel != null) {
                    viewModelDurationText = viewModel.getDurationText();
                }
                updateRegistration(29, viewModelDurationText);
                if (viewModelDurationText != null) {
                    viewModelDurationTextGet = viewModelDurationText.get();
                }
            }
            if ((dirtyFlags & 0x3000000040000000L) != 0) {
                ObservableBoolean viewModelSleepTimerLabelVisible = null;
                if (viewModel != null) {
                    viewModelSleepTimerLabelVisible = viewModel.getSleepTimerLabelVisible();
                }
                updateRegistration(30, viewModelSleepTimerLabelVisible);
                if (viewModelSleepTimerLabelVisible != null) {
                    viewModelSleepTimerLabelVisibleGet = viewModelSleepTimerLabelVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000080000000L) != 0) {
                ObservableBoolean viewModelSleepTimerVisible = null;
                if (viewModel != null) {
                    viewModelSleepTimerVisible = viewModel.getSleepTimerVisible();
                }
                // From this slot up, every mask already contains bits above 31, which is why all
                // the masks are long literals.
                updateRegistration(31, viewModelSleepTimerVisible);
                if (viewModelSleepTimerVisible != null) {
                    viewModelSleepTimerVisibleGet = viewModelSleepTimerVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000100000000L) != 0) {
                ObservableBoolean viewModelOverlayVisible = null;
                if (viewModel != null) {
                    viewModelOverlayVisible = viewModel.getOverlayVisible();
                }
                // Slot 32 is the first slot past 32 bits; its value hides or shows both
                // mboundView1 and mboundView2.
                updateRegistration(32, viewModelOverlayVisible);
                if (viewModelOverlayVisible != null) {
                    viewModelOverlayVisibleGet = viewModelOverlayVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000200000000L) != 0) {
                ObservableBoolean viewModelTopLayoutVisible = null;
                if (viewModel != null) {
                    viewModelTopLayoutVisible = viewModel.getTopLayoutVisible();
                }
                updateRegistration(33, viewModelTopLayoutVisible);
                if (viewModelTopLayoutVisible != null) {
                    viewModelTopLayoutVisibleGet = viewModelTopLayoutVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000000400000000L) != 0) {
                ObservableBoolean viewModelTrackActivated = null;
                if (viewModel != null) {
                    viewModelTrackActivated = viewModel.getTrackActivated();
                }
                updateRegistration(34, viewModelTrackActivated);
                if (viewModelTrackActivated != null) {
                    viewModelTrackActivatedGet = viewModelTrackActivated.get();
                }
            }
            if ((dirtyFlags & 0x3000000800000000L) != 0) {
                ObservableBoolean viewModelPrimaryLabelsVisible = null;
                if (viewModel != null) {
                    viewModelPrimaryLabelsVisible = viewModel.getPrimaryLabelsVisible();
                }
                updateRegistration(35, viewModelPrimaryLabelsVisible);
                if (viewModelPrimaryLabelsVisible != null) {
                    viewModelPrimaryLabelsVisibleGet = viewModelPrimaryLabelsVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000001000000000L) != 0) {
                ObservableBoolean viewModelLottieVisible = null;
                if (viewModel != null) {
                    viewModelLottieVisible = viewModel.getLottieVisible();
                }
                updateRegistration(36, viewModelLottieVisible);
                if (viewModelLottieVisible != null) {
                    viewModelLottieVisibleGet = viewModelLottieVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000002000000000L) != 0) {
                ObservableBoolean viewModelBackgroundPlayVisible = null;
                if (viewModel != null) {
                    viewModelBackgroundPlayVisible = viewModel.getBackgroundPlayVisible();
                }
                updateRegistration(37, viewModelBackgroundPlayVisible);
                if (viewModelBackgroundPlayVisible != null) {
                    viewModelBackgroundPlayVisibleGet = viewModelBackgroundPlayVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000004000000000L) != 0) {
                ObservableInt viewModelStatusTextColor = null;
                if (viewModel != null) {
                    viewModelStatusTextColor = viewModel.getStatusTextColor();
                }
                updateRegistration(38, viewModelStatusTextColor);
                if (viewModelStatusTextColor != null) {
                    viewModelStatusTextColorGet = viewModelStatusTextColor.get();
                }
            }
            if ((dirtyFlags & 0x3000008000000000L) != 0) {
                ObservableBoolean viewModelModeActivated = null;
                if (viewModel != null) {
                    viewModelModeActivated = viewModel.getModeActivated();
                }
                updateRegistration(39, viewModelModeActivated);
                if (viewModelModeActivated != null) {
                    viewModelModeActivatedGet = viewModelModeActivated.get();
                }
            }
            if ((dirtyFlags & 0x3000010000000000L) != 0) {
                ObservableBoolean viewModelScreenshotIconVisible = null;
                if (viewModel != null) {
                    viewModelScreenshotIconVisible = viewModel.getScreenshotIconVisible();
                }
                updateRegistration(40, viewModelScreenshotIconVisible);
                if (viewModelScreenshotIconVisible != null) {
                    viewModelScreenshotIconVisibleGet = viewModelScreenshotIconVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000020000000000L) != 0) {
                ObservableBoolean viewModelInfoTextVisible = null;
                if (viewModel != null) {
                    viewModelInfoTextVisible = viewModel.getInfoTextVisible();
                }
                updateRegistration(41, viewModelInfoTextVisible);
                if (viewModelInfoTextVisible != null) {
                    viewModelInfoTextVisibleGet = viewModelInfoTextVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000040000000000L) != 0) {
                ObservableBoolean viewModelBackgroundPlayLabelVisible = null;
                if (viewModel != null) {
                    viewModelBackgroundPlayLabelVisible = viewModel.getBackgroundPlayLabelVisible();
                }
                updateRegistration(42, viewModelBackgroundPlayLabelVisible);
                if (viewModelBackgroundPlayLabelVisible != null) {
                    viewModelBackgroundPlayLabelVisibleGet = viewModelBackgroundPlayLabelVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000080000000000L) != 0) {
                ObservableField<String> viewModelModeText = null;
                if (viewModel != null) {
                    viewModelModeText = viewModel.getModeText();
                }
                updateRegistration(43, viewModelModeText);
                if (viewModelModeText != null) {
                    viewModelModeTextGet = viewModelModeText.get();
                }
            }
            if ((dirtyFlags & 0x3000100000000000L) != 0) {
                ObservableField<String> viewModelPreviousDescription = null;
                if (viewModel != null) {
                    viewModelPreviousDescription = viewModel.getPreviousDescription();
                }
                updateRegistration(44, viewModelPreviousDescription);
                if (viewModelPreviousDescription != null) {
                    viewModelPreviousDescriptionGet = viewModelPreviousDescription.get();
                }
            }
            if ((dirtyFlags & 0x3000200000000000L) != 0) {
                ObservableField<String> viewModelPlayPauseText = null;
                if (viewModel != null) {
                    viewModelPlayPauseText = viewModel.getPlayPauseText();
                }
                updateRegistration(45, viewModelPlayPauseText);
                if (viewModelPlayPauseText != null) {
                    viewModelPlayPauseTextGet = viewModelPlayPauseText.get();
                }
            }
            if ((dirtyFlags & 0x3000400000000000L) != 0) {
                ObservableBoolean viewModelPlayPauseTextVisible = null;
                if (viewModel != null) {
                    viewModelPlayPauseTextVisible = viewModel.getPlayPauseTextVisible();
                }
                updateRegistration(46, viewModelPlayPauseTextVisible);
                if (viewModelPlayPauseTextVisible != null) {
                    viewModelPlayPauseTextVisibleGet = viewModelPlayPauseTextVisible.get();
                }
            }
            if ((dirtyFlags & 0x3000800000000000L) != 0) {
                ObservableInt viewModelSubtitleIconState = null;
                if (viewModel != null) {
                    viewModelSubtitleIconState = viewModel.getSubtitleIconState();
                }
                updateRegistration(47, viewModelSubtitleIconState);
                if (viewModelSubtitleIconState != null) {
                    viewModelSubtitleIconStateGet = viewModelSubtitleIconState.get();
                }
            }
            if ((dirtyFlags & 0x3001000000000000L) != 0) {
                ObservableBoolean viewModelCloseVisible = null;
                if (viewModel != null) {
                    viewModelCloseVisible = viewModel.getCloseVisible();
                }
                updateRegistration(48, viewModelCloseVisible);
                if (viewModelCloseVisible != null) {
                    viewModelCloseVisibleGet = viewModelCloseVisible.get();
                }
            }
            if ((dirtyFlags & 0x3002000000000000L) != 0) {
                ObservableField<String> viewModelInfoText = null;
                if (viewModel != null) {
                    viewModelInfoText = viewModel.getInfoText();
                }
                updateRegistration(49, viewModelInfoText);
                if (viewModelInfoText != null) {
                    viewModelInfoTextGet = viewModelInfoText.get();
                }
            }
            if ((dirtyFlags & 0x3004000000000000L) != 0) {
                ObservableInt viewModelPreviousIcon = null;
                if (viewModel != null) {
                    viewModelPreviousIcon = viewModel.getPreviousIcon();
                }
                updateRegistration(50, viewModelPreviousIcon);
                if (viewModelPreviousIcon != null) {
                    viewModelPreviousIconGet = viewModelPreviousIcon.get();
                }
            }
            if ((dirtyFlags & 0x3008000000000000L) != 0) {
                ObservableBoolean viewModelSubtitleVisible = null;
                if (viewModel != null) {
                    viewModelSubtitleVisible = viewModel.getSubtitleVisible();
                }
                updateRegistration(51, viewModelSubtitleVisible);
                if (viewModelSubtitleVisible != null) {
                    viewModelSubtitleVisibleGet = viewModelSubtitleVisible.get();
                }
            }
            if ((dirtyFlags & 0x3010000000000000L) != 0) {
                ObservableInt viewModelLockIcon = null;
                if (viewModel != null) {
                    viewModelLockIcon = viewModel.getLockIcon();
                }
                updateRegistration(52, viewModelLockIcon);
                if (viewModelLockIcon != null) {
                    viewModelLockIconGet = viewModelLockIcon.get();
                }
            }
            if ((dirtyFlags & 0x3020000000000000L) != 0) {
                ObservableInt viewModelHolderBackground = null;
                if (viewModel != null) {
                    viewModelHolderBackground = viewModel.getHolderBackground();
                }
                // One background resource id, read here, is applied to both leftHolder and
                // rightHolder.
                updateRegistration(53, viewModelHolderBackground);
                if (viewModelHolderBackground != null) {
                    viewModelHolderBackgroundGet = viewModelHolderBackground.get();
                }
            }
            if ((dirtyFlags & 0x3040000000000000L) != 0) {
                ObservableInt viewModelPlayPauseIcon = null;
                if (viewModel != null) {
                    viewModelPlayPauseIcon = viewModel.getPlayPauseIcon();
                }
                updateRegistration(54, viewModelPlayPauseIcon);
                if (viewModelPlayPauseIcon != null) {
                    viewModelPlayPauseIconGet = viewModelPlayPauseIcon.get();
                }
            }
            if ((dirtyFlags & 0x3080000000000000L) != 0) {
                ObservableBoolean viewModelRepeatSelected = null;
                if (viewModel != null) {
                    viewModelRepeatSelected = viewModel.getRepeatSelected();
                }
                updateRegistration(55, viewModelRepeatSelected);
                if (viewModelRepeatSelected != null) {
                    viewModelRepeatSelectedGet = viewModelRepeatSelected.get();
                }
            }
            if ((dirtyFlags & 0x3100000000000000L) != 0) {
                ObservableBoolean viewModelPopupVisible = null;
                if (viewModel != null) {
                    viewModelPopupVisible = viewModel.getPopupVisible();
                }
                updateRegistration(56, viewModelPopupVisible);
                if (viewModelPopupVisible != null) {
                    viewModelPopupVisibleGet = viewModelPopupVisible.get();
                }
            }
            if ((dirtyFlags & 0x3200000000000000L) != 0) {
                ObservableField<String> viewModelSubtitleText = null;
                if (viewModel != null) {
                    viewModelSubtitleText = viewModel.getSubtitleText();
                }
                updateRegistration(57, viewModelSubtitleText);
                if (viewModelSubtitleText != null) {
                    viewModelSubtitleTextGet = viewModelSubtitleText.get();
                }
            }
            if ((dirtyFlags & 0x3400000000000000L) != 0) {
                ObservableInt viewModelRotateIconColor = null;
                if (viewModel != null) {
                    viewModelRotateIconColor = viewModel.getRotateIconColor();
                }
                updateRegistration(58, viewModelRotateIconColor);
                if (viewModelRotateIconColor != null) {
                    viewModelRotateIconColorGet = viewModelRotateIconColor.get();
                }
            }
            if ((dirtyFlags & 0x3800000000000000L) != 0) {
                ObservableField<String> viewModelPositionText = null;
                if (viewModel != null) {
                    viewModelPositionText = viewModel.getPositionText();
                }
                // Slot 59 is the last registration; a pass triggered by bit 60 or 61 has now
                // re-registered all 60 slots.
                updateRegistration(59, viewModelPositionText);
                if (viewModelPositionText != null) {
                    viewModelPositionTextGet = viewModelPositionText.get();
                }
            }
        }
        // click listeners are attached only on a full rebind
        if ((dirtyFlags & 0x2000000000000000L) != 0) {
            // Each view gets the wrapper whose id selects its case in _internalCallbackOnClick;
            // here menuImage gets 25, which calls onMenuClick. Reattaching the same final wrappers
            // on a later full pass is harmless.
            this.menuImage.setOnClickListener(mCallback25);
            this.backImage.setOnClickListener(mCallback24);
            this.castImage.setOnClickListener(mCallback22);
            this.modeText.setOnClickListener(mCallback27);
            this.toggleButton.setOnClickListener(mCallback13);
            // mboundView11 gets id 1, which calls onEqualizerClick.
            this.mboundView11.setOnClickListener(mCallback1);
            // mboundView13 and mboundView23 both reach onSpeedClick, through ids 2 and 6.
            this.mboundView13.setOnClickListener(mCallback2);
            this.mboundView16.setOnClickListener(mCallback3);
            this.mboundView18.setOnClickListener(mCallback4);
            this.mboundView20.setOnClickListener(mCallback5);
            this.mboundView23.setOnClickListener(mCallback6);
            this.mboundView26.setOnClickListener(mCallback7);
            this.mboundView29.setOnClickListener(mCallback8);
            // mboundView32 and mboundView50 both reach onScreenshotClick, through ids 9 and 19.
            this.mboundView32.setOnClickListener(mCallback9);
            this.mboundView34.setOnClickListener(mCallback10);
            this.mboundView37.setOnClickListener(mCallback11);
            this.mboundView50.setOnClickListener(mCallback19);
            this.mboundView64.setOnClickListener(mCallback28);
            this.mboundView65.setOnClickListener(mCallback29);
            // playPauseHolder is the only view given both a click wrapper, id 20, and a long-click
            // wrapper, id 21.
            this.playPauseHolder.setOnClickListener(mCallback20);
            this.playPauseHolder.setOnLongClickListener(mCallback21);
            this.nextButton.setOnClickListener(mCallback17);
            this.repeatButton.setOnClickListener(mCallback18);
            // previousButton and nextButton reach onPreviousClick and onNextClick with false as
            // the argument.
            this.previousButton.setOnClickListener(mCallback14);
            this.forwardButton.setOnClickListener(mCallback16);
            this.rewindButton.setOnClickListener(mCallback15);
            this.trackText.setOnClickListener(mCallback26);
            this.timerText.setOnClickListener(mCallback23);
            // lockButton's tap, id 12, goes to onLockClick; its icon and selected state are bound
            // further down from slots 52 and 14.
            this.lockButton.setOnClickListener(mCallback12);
        }
        // From here on, each write repeats its read block's mask, so a view is touched only when
        // its value was just re-read; the defaults above never reach a view whose bit was clear.
        if ((dirtyFlags & 0x3000000000000100L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.headerLayout, viewModelHeaderVisibleGet);
        }
        // backImage uses setVisibleOrInvisible, the same adapter as headerLayout and topLayout,
        // while titleLayout and most others use setVisibleOrGone.
        if ((dirtyFlags & 0x3000000000800000L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.backImage, viewModelBackVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000000200L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.titleText, viewModelTitleTextGet);
        }
        if ((dirtyFlags & 0x3000000000040000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.titleLayout, viewModelTitleLayoutVisibleGet);
        }
        // Visibility and text of subtitleText come from slots 16 and 57, so each write runs only
        // when its own bit is set.
        if ((dirtyFlags & 0x3000000000010000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.subtitleText, viewModelSubtitleTextVisibleGet);
        }
        if ((dirtyFlags & 0x3200000000000000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.subtitleText, viewModelSubtitleTextGet);
        }
        if ((dirtyFlags & 0x3000000200000000L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.topLayout, viewModelTopLayoutVisibleGet);
        }
        if ((dirtyFlags & 0x3000001000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.lottieView, viewModelLottieVisibleGet);
        }
        // View.setActivated exists only from API 11, so older builds skip this write; the read and
        // registration above still take place.
        if ((dirtyFlags & 0x3000008000000000L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.modeText.setActivated(viewModelModeActivatedGet);
        }
        if ((dirtyFlags & 0x3000080000000000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.modeText, viewModelModeTextGet);
        }
        // Both holders take the same resource id. A value of 0 arrives here when the view model or
        // the field is null.
        if ((dirtyFlags & 0x3020000000000000L) != 0) {
            BindingAdapterKt.setBackgroundRes(this.leftHolder, viewModelHolderBackgroundGet);
            BindingAdapterKt.setBackgroundRes(this.rightHolder, viewModelHolderBackgroundGet);
        }
        if ((dirtyFlags & 0x3000000000000008L) != 0) {
            BindingAdapterKt.setSelectedState(this.toggleButton, viewModelToggleSelectedGet);
        }
        // One overlay flag covers two views, so they always share visibility after a pass in which
        // slot 32 is set.
        if ((dirtyFlags & 0x3000000100000000L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.mboundView1, viewModelOverlayVisibleGet);
            BindingAdapterKt.setVisibleOrInvisible(this.mboundView2, viewModelOverlayVisibleGet);
        }
        if ((dirtyFlags & 0x3000000004000000L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.mboundView11, viewModelEqualizerVisibleGet);
        }
        // The three views here share one visibility; slot 13 does the same for three other views
        // below.
        if ((dirtyFlags & 0x3000000800000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView12, viewModelPrimaryLabelsVisibleGet);
            BindingAdapterKt.setVisibleOrGone(this.mboundView15, viewModelPrimaryLabelsVisibleGet);
            BindingAdapterKt.setVisibleOrGone(this.mboundView25, viewModelPrimaryLabelsVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000008000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView13, viewModelSpeedVisibleGet);
        }
        // The speed icon and, just below, its tint go to the same two buttons, so both stay alike.
        if ((dirtyFlags & 0x3000000000200000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.mboundView14, viewModelSpeedIconGet);
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.mboundView24, viewModelSpeedIconGet);
        }
        if ((dirtyFlags & 0x3000000000400000L) != 0) {
            BindingAdapterKt.setTintColor(this.mboundView14, viewModelSpeedIconColorGet);
            BindingAdapterKt.setTintColor(this.mboundView24, viewModelSpeedIconColorGet);
        }
        if ((dirtyFlags & 0x3000000080000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView16, viewModelSleepTimerVisibleGet);
        }
        if ((dirtyFlags & 0x3000000040000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView17, viewModelSleepTimerLabelVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000100000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView18, viewModelAudioTrackVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000002000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView19, viewModelSecondaryLabelsVisibleGet);
            BindingAdapterKt.setVisibleOrGone(this.mboundView22, viewModelSecondaryLabelsVisibleGet);
            BindingAdapterKt.setVisibleOrGone(this.mboundView35, viewModelSecondaryLabelsVisibleGet);
        }
        if ((dirtyFlags & 0x3008000000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView20, viewModelSubtitleVisibleGet);
        }
        // setImageState receives the raw int from slot 47, with 0 when the view model or the field
        // is null.
        if ((dirtyFlags & 0x3000800000000000L) != 0) {
            BindingAdapterKt.setImageState(this.mboundView21, viewModelSubtitleIconStateGet);
        }
        if ((dirtyFlags & 0x3000000000000400L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView26, viewModelNightModeVisibleGet);
        }
        if ((dirtyFlags & 0x3000000002000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView27, viewModelNightModeLabelVisibleGet);
        }
        // setTintColor is used here on a TextView, with the same adapter used for icon tints.
        if ((dirtyFlags & 0x3000004000000000L) != 0) {
            BindingAdapterKt.setTintColor(this.mboundView28, viewModelStatusTextColorGet);
        }
        // Color and text of mboundView28 come from slots 38 and 17 and are written independently.
        if ((dirtyFlags & 0x3000000000020000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.mboundView28, viewModelStatusTextGet);
        }
        if ((dirtyFlags & 0x3000002000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView29, viewModelBackgroundPlayVisibleGet);
        }
        if ((dirtyFlags & 0x3000040000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView30, viewModelBackgroundPlayLabelVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000000080L) != 0) {
            BindingAdapterKt.setTintColor(this.mboundView31, viewModelBackgroundPlayIconColorGet);
        }
        if ((dirtyFlags & 0x3000010000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView33, viewModelScreenshotIconVisibleGet);
        }
        if ((dirtyFlags & 0x3000000010000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView34, viewModelRotateVisibleGet);
        }
        // The rotate tint targets mboundView36, while the rotate click holder is mboundView34.
        if ((dirtyFlags & 0x3400000000000000L) != 0) {
            BindingAdapterKt.setTintColor(this.mboundView36, viewModelRotateIconColorGet);
        }
        if ((dirtyFlags & 0x3000000000000040L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView37, viewModelMuteVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000000800L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView38, viewModelMuteLabelVisibleGet);
        }
        // The second screenshot view reflects selection; mboundView33's visibility comes from slot
        // 40 instead.
        if ((dirtyFlags & 0x3000000000001000L) != 0) {
            BindingAdapterKt.setSelectedState(this.mboundView50, viewModelScreenshotSelectedGet);
        }
        if ((dirtyFlags & 0x3100000000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView64, viewModelPopupVisibleGet);
        }
        if ((dirtyFlags & 0x3001000000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.mboundView65, viewModelCloseVisibleGet);
        }
        // One value from slot 5 drives both optionsPanel and rightItemsHolder in the same pass.
        if ((dirtyFlags & 0x3000000000000020L) != 0) {
            BindingAdapterKt.setVisibleOrInvisible(this.optionsPanel, viewModelOptionsPanelVisibleGet);
            // The side buttons go with the controls, so a double tap there seeks once they hide.
            BindingAdapterKt.setVisibleOrInvisible(this.rightItemsHolder, viewModelOptionsPanelVisibleGet);
        }
        if ((dirtyFlags & 0x3000000000000004L) != 0) {
            BindingAdapterKt.setSelectedState(this.playPauseHolder, viewModelPlayPauseSelectedGet);
        }
        // Icon and visibility of playPauseButton come from slots 54 and 24; in a full pass the
        // icon is written first.
        if ((dirtyFlags & 0x3040000000000000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.playPauseButton, viewModelPlayPauseIconGet);
        }
        if ((dirtyFlags & 0x3000000001000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.playPauseButton, viewModelPlayPauseButtonVisibleGet);
        }
        // Uses the androidx TextViewBindingAdapter.setText instead of the project's setTextValue
        // used for every other text here.
        if ((dirtyFlags & 0x3000200000000000L) != 0) {
            TextViewBindingAdapter.setText(this.playPauseText, viewModelPlayPauseTextGet);
        }
        if ((dirtyFlags & 0x3000400000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.playPauseText, viewModelPlayPauseTextVisibleGet);
        }
        // Uses the same bits as the listener fetch above: a new view model or a full rebind
        // attaches the gesture touch and seek listeners, and a null view model passes null to both
        // adapters.
        if ((dirtyFlags & 0x3000000000000000L) != 0) {
            BindingAdapterKt.setTouchListener(this.gestureController, viewModelGestureTouchListener);
            SeekBarBindingAdapterKt.setSeekBarChangeListener(this.seekBar, viewModelSeekBarChangeListener);
        }
        if ((dirtyFlags & 0x3080000000000000L) != 0) {
            BindingAdapterKt.setSelectedState(this.repeatButton, viewModelRepeatSelectedGet);
        }
        if ((dirtyFlags & 0x3004000000000000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.previousButton, viewModelPreviousIconGet);
        }
        // Icon and content description of previousButton come from separate slots, 50 and 44.
        if ((dirtyFlags & 0x3000100000000000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setContentDescriptionText(this.previousButton, viewModelPreviousDescriptionGet);
        }
        if ((dirtyFlags & 0x3000000000080000L) != 0) {
            BindingAdapterKt.setSelectedState(this.forwardButton, viewModelForwardSelectedGet);
        }
        if ((dirtyFlags & 0x3000000020000000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.durationText, viewModelDurationTextGet);
        }
        if ((dirtyFlags & 0x3800000000000000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.positionText, viewModelPositionTextGet);
        }
        // Written whenever slot 1 changes; the value is the ObservableInt's int, with 0 when the
        // view model or the field is null.
        if ((dirtyFlags & 0x3000000000000002L) != 0) {
            SeekBarBindingAdapterKt.setSeekBarProgress(this.seekBar, viewModelSeekProgressGet);
        }
        if ((dirtyFlags & 0x3000020000000000L) != 0) {
            BindingAdapterKt.setVisibleOrGone(this.infoText, viewModelInfoTextVisibleGet);
        }
        if ((dirtyFlags & 0x3002000000000000L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.infoText, viewModelInfoTextGet);
        }
        if ((dirtyFlags & 0x3000000008000000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.statusButton, viewModelStatusButtonIconGet);
        }
        // Same API 11 guard as for modeText, since setActivated is a View method from that level
        // on.
        if ((dirtyFlags & 0x3000000400000000L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.trackText.setActivated(viewModelTrackActivatedGet);
        }
        if ((dirtyFlags & 0x3000000000000010L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.trackText, viewModelTrackLabelGet);
        }
        if ((dirtyFlags & 0x3000000000000001L) != 0) {
            TextViewBindingAdapterKt.setTextValue(this.timeText, viewModelTimeLabelGet);
        }
        if ((dirtyFlags & 0x3010000000000000L) != 0) {
            AppCompatImageButtonBindingAdapterKt.setImageRes(this.lockButton, viewModelLockIconGet);
        }
        // Icon first, selected state second. Both target lockButton but come from slots 52 and 14,
        // so either can change alone.
        if ((dirtyFlags & 0x3000000000004000L) != 0) {
            BindingAdapterKt.setSelectedState(this.lockButton, viewModelLockSelectedGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Maps each source id to one view model method: ids 2 and 6 both call onSpeedClick, ids 9
        // and 19 both call onScreenshotClick, and id 21 has no case because it exists only as a
        // long click. A tap while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView11 through callback 1.
                    viewModel.onEqualizerClick();
                }
                break;
            }
            case 2: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView13 through callback 2.
                    viewModel.onSpeedClick();
                }
                break;
            }
            case 3: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView16 through callback 3.
                    viewModel.onSleepTimerClick();
                }
                break;
            }
            case 4: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView18 through callback 4.
                    viewModel.onAudioTrackClick();
                }
                break;
            }
            case 5: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView20 through callback 5.
                    viewModel.onSubtitleClick();
                }
                break;
            }
            case 6: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView23 through callback 6, the second view that leads to
                    // onSpeedClick.
                    viewModel.onSpeedClick();
                }
                break;
            }
            case 7: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView26 through callback 7.
                    viewModel.onNightModeClick();
                }
                break;
            }
            case 8: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView29 through callback 8.
                    viewModel.onBackgroundPlayClick();
                }
                break;
            }
            case 9: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView32 through callback 9.
                    viewModel.onScreenshotClick();
                }
                break;
            }
            case 10: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView34 through callback 10.
                    viewModel.onRotateClick();
                }
                break;
            }
            case 11: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView37 through callback 11.
                    viewModel.onMuteClick();
                }
                break;
            }
            case 12: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from lockButton through callback 12.
                    viewModel.onLockClick();
                }
                break;
            }
            case 13: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from toggleButton through callback 13.
                    viewModel.onToggleClick();
                }
                break;
            }
            case 14: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // A tap on previousButton always passes false; what the argument means is
                    // decided in ControllerViewModel.
                    viewModel.onPreviousClick(false);
                }
                break;
            }
            case 15: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from rewindButton through callback 15.
                    viewModel.onRewindClick();
                }
                break;
            }
            case 16: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from forwardButton through callback 16.
                    viewModel.onForwardClick();
                }
                break;
            }
            case 17: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // A tap on nextButton always passes false, like the previous button.
                    viewModel.onNextClick(false);
                }
                break;
            }
            case 18: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from repeatButton through callback 18.
                    viewModel.onRepeatClick();
                }
                break;
            }
            case 19: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView50 through callback 19, the second view that leads to
                    // onScreenshotClick.
                    viewModel.onScreenshotClick();
                }
                break;
            }
            case 20: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from playPauseHolder through callback 20; the long press on that
                    // view is handled separately.
                    viewModel.onPlayPauseClick();
                }
                break;
            }
            case 22: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from castImage through callback 22.
                    viewModel.onCastClick();
                }
                break;
            }
            case 23: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from timerText through callback 23.
                    viewModel.onTimerClick();
                }
                break;
            }
            case 24: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from backImage through callback 24.
                    viewModel.onBackClick();
                }
                break;
            }
            case 25: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from menuImage through callback 25.
                    viewModel.onMenuClick();
                }
                break;
            }
            case 26: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from trackText through callback 26.
                    viewModel.onTrackClick();
                }
                break;
            }
            case 27: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from modeText through callback 27.
                    viewModel.onModeClick();
                }
                break;
            }
            case 28: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView64 through callback 28.
                    viewModel.onPopupClick();
                }
                break;
            }
            case 29: {
                ControllerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // Reached from mboundView65 through callback 29, the highest id.
                    viewModel.onCloseClick();
                }
                break;
            }
        }
    }
    /**
     * Serves the single long-click wrapper, id 21 on playPauseHolder. sourceId is not read, so a
     * long-click wrapper made with any other id would reach the same call.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ControllerViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // The view model's result is returned as is; true tells Android the long press was
            // consumed, so no click follows it.
            return viewModel.onPlayPauseLongClick();
        }
        // With no view model set, the press is reported as not handled.
        return false;
    }
}

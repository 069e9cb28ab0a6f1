/*
 * Binds the notification settings layout to a NotificationSettingViewModel, keeping five
 * SwitchCompat widgets checked according to five Boolean LiveData values that the view model
 * exposes. The constructor collects 60 views through mapBindings, passes them to the superclass
 * and marks everything dirty. After that, setViewModel and the LiveData callbacks each OR a bit
 * into dirtyFlags and lead to a rebind. executeBindings then snapshots and clears those bits,
 * re-reads and re-registers only the LiveData whose bits are set, and pushes the unboxed values
 * into the matching switches. Every read and write of dirtyFlags after its initializer happens
 * inside synchronized(this), so callbacks can set bits while a pass is running.
 */
package com.ixrovel.themelibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.BR;
import com.ixrovel.themelibrary.NotificationSettingViewModel;

/**
 * Extends the base binding class, which declares the view fields and mViewModel that this class
 * fills in and reads.
 */
public class LayoutNotificationSettingBindingImpl extends LayoutNotificationSettingBinding {

    /**
     * This layout includes no other layouts, so mapBindings receives null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to fixed slots in the bindings array that mapBindings fills. Slots 0 to 5 are
     * not listed because the root and the five switches that executeBindings writes are located by
     * their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray viewIdsByIndex = new SparseIntArray();

    static {

        // Slots run without gaps from 6 to 59, so the size of 60 passed to mapBindings must stay
        // one more than the highest slot.
        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.toolbar_notification, 6);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.backButton, 7);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.notification_text, 8);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.scroll_content, 9);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_notifications_blocked, 10);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_blocked_icon, 11);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.btn_turn_on, 12);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_all_notifications, 13);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_all_notifications_icon, 14);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_category_choose_what_you_get, 15);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_choose_what_you_get, 16);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_new_features_tips, 17);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_new_features_tips_icon, 18);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_continue_watching, 19);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_continue_watching_icon, 20);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_explore_recommendations, 21);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_explore_recommendations_icon, 22);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_game_updates, 23);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_game_updates_icon, 24);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_offers_deals, 25);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_offers_deals_icon, 26);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.switch_offers_deals, 27);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_download_alerts, 28);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_download_alerts_icon, 29);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.switch_download_alerts, 30);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_price_drops_premium, 31);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_price_drops_premium_icon, 32);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.switch_price_drops_premium, 33);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_category_sound_vibration, 34);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_sound_vibration, 35);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_notification_sound, 36);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_notification_sound_icon, 37);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.ll_notification_sound_value, 38);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_notification_sound_value, 39);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_category_timing, 40);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_timing, 41);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_quiet_hours, 42);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_quiet_hours_icon, 43);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.ll_quiet_hours_value, 44);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_quiet_hours_value, 45);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_pause_notifications, 46);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_pause_notifications_icon, 47);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.ll_pause_notifications_value, 48);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_pause_notifications_value, 49);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_category_privacy, 50);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_privacy, 51);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_hide_details_lock_screen, 52);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_hide_details_lock_screen_icon, 53);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.switch_hide_details_lock_screen, 54);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.tv_category_more, 55);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.card_more, 56);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.row_system_settings, 57);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.fl_system_settings_icon, 58);

        viewIdsByIndex.put(com.ixrovel.themelibrary.R.id.iv_system_settings_arrow, 59);

    }

    /**
     * Root LinearLayout taken from slot 0; it is used only so the constructor can clear its tag.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit set of pending work, laid out in the flag mapping at the end of the class. It starts
     * with every bit set, and the constructor's call to invalidateAll replaces it with 0x40.
     */
    private long dirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks root and returns 60 views indexed by viewIdsByIndex
     * and the binding tags, which the private constructor then unpacks.
     */
    public LayoutNotificationSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        this(
                bindingComponent,

                root,

                ViewDataBinding.mapBindings(

                        bindingComponent,

                        root,

                        60,

                        includes,

                        viewIdsByIndex
                )
        );

    }

    private LayoutNotificationSettingBindingImpl(

            @Nullable DataBindingComponent bindingComponent,

            @NonNull View root,

            @NonNull Object[] bindings
    ) {

        // The 5 is the count of observable local field slots, matching registration ids 0 to 4 in
        // executeBindings. Each index below must equal the slot assigned to that view, e.g.
        // bindings[7] is backButton and bindings[12] is btn_turn_on; a wrong index gives a
        // ClassCastException or the wrong view.
        super(
                bindingComponent,

                root,

                5,

                (ImageView) bindings[7],

                (TextView) bindings[12],

                (ConstraintLayout) bindings[13],

                (LinearLayout) bindings[16],

                (LinearLayout) bindings[56],

                (LinearLayout) bindings[10],

                (LinearLayout) bindings[51],

                (LinearLayout) bindings[35],

                (LinearLayout) bindings[41],

                (FrameLayout) bindings[14],

                (FrameLayout) bindings[11],

                (FrameLayout) bindings[20],

                (FrameLayout) bindings[29],

                (FrameLayout) bindings[22],

                (FrameLayout) bindings[24],

                (FrameLayout) bindings[53],

                (FrameLayout) bindings[18],

                (FrameLayout) bindings[37],

                (FrameLayout) bindings[26],

                (FrameLayout) bindings[47],

                (FrameLayout) bindings[32],

                (FrameLayout) bindings[43],

                (FrameLayout) bindings[58],

                (ImageView) bindings[59],

                (LinearLayout) bindings[38],

                (LinearLayout) bindings[48],

                (LinearLayout) bindings[44],

                (TextView) bindings[8],

                (ConstraintLayout) bindings[19],

                (ConstraintLayout) bindings[28],

                (ConstraintLayout) bindings[21],

                (ConstraintLayout) bindings[23],

                (ConstraintLayout) bindings[52],

                (ConstraintLayout) bindings[17],

                (ConstraintLayout) bindings[36],

                (ConstraintLayout) bindings[25],

                (ConstraintLayout) bindings[46],

                (ConstraintLayout) bindings[31],

                (ConstraintLayout) bindings[42],

                (ConstraintLayout) bindings[57],

                (NestedScrollView) bindings[9],

                (SwitchCompat) bindings[1],

                (SwitchCompat) bindings[3],

                (SwitchCompat) bindings[30],

                (SwitchCompat) bindings[4],

                (SwitchCompat) bindings[5],

                (SwitchCompat) bindings[54],

                (SwitchCompat) bindings[2],

                (SwitchCompat) bindings[27],

                (SwitchCompat) bindings[33],

                (ConstraintLayout) bindings[6],

                (TextView) bindings[15],

                (TextView) bindings[55],

                (TextView) bindings[50],

                (TextView) bindings[34],

                (TextView) bindings[40],

                (TextView) bindings[39],

                (TextView) bindings[49],

                (TextView) bindings[45]

        );

        // mapBindings has already used these tags to place the bound switches in slots 1 to 5, so
        // they are cleared here.
        this.switchAllNotifications.setTag(null);

        this.switchContinueWatching.setTag(null);

        this.switchExploreRecommendations.setTag(null);

        this.switchGameUpdates.setTag(null);

        this.switchNewFeaturesTips.setTag(null);

        // Slot 0 holds the root view, found by its layout tag.
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        // Tags root with this binding so the binding can later be looked up from the view.
        setRootTag(root);

        // Sets bit 0x40, which appears in every mask that executeBindings tests, so the first pass
        // reads all five LiveData and sets all five switches.
        invalidateAll();
    }

    /**
     * Stores the new view model, even if it is null, then sets bit 0x20. Every per-LiveData mask
     * from 0x61 to 0x70 includes 0x20, so the next pass fetches all five LiveData from the new
     * model and registers them again. With null, each LiveData stays null and every switch is set
     * to unchecked.
     */
    @Override


    public void setViewModel(@Nullable NotificationSettingViewModel variable) {

        this.mViewModel = variable;

        synchronized (this) {

            dirtyFlags |= 0x20L;
        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    /**
     * Returns true while any dirty bit is set, including the initial all-ones value before
     * invalidateAll runs.
     */
    @Override


    public boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0) {

                return true;

            }

        }

        return false;

    }

    /**
     * Assigns 0x40 rather than ORing it in, because that single bit is part of every mask and
     * makes any other pending bits redundant.
     */
    @Override


    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x40L;

        }

        requestRebind();

    }

    /**
     * Runs one binding pass. Example: if only dailyEnabled changed, dirtyFlags is 0x1. Both 0x1 &
     * 0x7f and 0x1 & 0x61 are nonzero, so that LiveData is re-read and switchNewFeaturesTips is
     * updated. The results of 0x1 & 0x62, 0x64, 0x68 and 0x70 are all 0, so the other four
     * switches are left untouched.
     */
    @Override


    protected void executeBindings() {

        long dirtyFlags;

        // Snapshot and clear happen under one lock, so a LiveData change arriving mid-pass sets a
        // fresh bit that survives for the next pass instead of being wiped.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        // Read once, so the whole pass works with a single view model reference.
        com.ixrovel.themelibrary.NotificationSettingViewModel viewModel = this.mViewModel;

// viewModel live Data

        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDailyEnabled = null;

        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAllEnabled = null;

        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRecentEnabled = null;

        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTrendingEnabled = null;

        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelGameEnabled = null;

// viewModel live Data value

        java.lang.Boolean viewModelDailyEnabledGetValue = null;

        // The primitives default to false, so a null view model, a null LiveData or a null value
        // leaves the switch unchecked.
        boolean viewModelDailyEnabledGetValueBoolean = false;

        java.lang.Boolean viewModelAllEnabledGetValue = null;

        boolean viewModelAllEnabledGetValueBoolean = false;

        java.lang.Boolean viewModelRecentEnabledGetValue = null;

        boolean viewModelRecentEnabledGetValueBoolean = false;

        java.lang.Boolean viewModelTrendingEnabledGetValue = null;

        boolean viewModelTrendingEnabledGetValueBoolean = false;

        java.lang.Boolean viewModelGameEnabledGetValue = null;

        boolean viewModelGameEnabledGetValueBoolean = false;

        // 0x7f is the union of all seven flags. Each inner mask combines one LiveData bit with
        // 0x20 (view model replaced) and 0x40 (invalidate all).
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {

                    viewModelDailyEnabled = viewModel.getDailyEnabled();

                }

                // Registers this LiveData under local field id 0, the id that onFieldChange routes
                // to onLiveData0Changed and bit 0x1; these three must stay in step.
                updateLiveDataRegistration(0, viewModelDailyEnabled);

                // getValue can return null, so the boxed value is kept as a nullable Boolean until
                // the guarded unboxing below.
                viewModelDailyEnabledGetValue = viewModelDailyEnabled != null ? viewModelDailyEnabled.getValue() : null;

            }

            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {

                    viewModelAllEnabled = viewModel.getAllEnabled();

                }

                // Field id 1 pairs with onLiveData1Changed and bit 0x2.
                updateLiveDataRegistration(1, viewModelAllEnabled);

                viewModelAllEnabledGetValue = viewModelAllEnabled != null ? viewModelAllEnabled.getValue() : null;

            }

            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {

                    viewModelRecentEnabled = viewModel.getRecentEnabled();

                }

                // Field id 2 pairs with onLiveData2Changed and bit 0x4.
                updateLiveDataRegistration(2, viewModelRecentEnabled);

                viewModelRecentEnabledGetValue = viewModelRecentEnabled != null ? viewModelRecentEnabled.getValue() : null;

            }

            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {

                    viewModelTrendingEnabled = viewModel.getTrendingEnabled();

                }

                // Field id 3 pairs with onLiveData3Changed and bit 0x8.
                updateLiveDataRegistration(3, viewModelTrendingEnabled);

                viewModelTrendingEnabledGetValue = viewModelTrendingEnabled != null ? viewModelTrendingEnabled.getValue() : null;

            }

            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {

                    viewModelGameEnabled = viewModel.getGameEnabled();

                }

                // Field id 4 pairs with onLiveData4Changed and bit 0x10.
                updateLiveDataRegistration(4, viewModelGameEnabled);

                viewModelGameEnabledGetValue = viewModelGameEnabled != null ? viewModelGameEnabled.getValue() : null;

            }

            // Unboxing is guarded because assigning a null Boolean to a boolean throws
            // NullPointerException.
            if (viewModelDailyEnabledGetValue != null) {

                if ((dirtyFlags & 0x61L) != 0) {

// viewModel live Data dailyEnabled value primitive data type

                    viewModelDailyEnabledGetValueBoolean = viewModelDailyEnabledGetValue;

                }

            }

            if (viewModelAllEnabledGetValue != null) {

                if ((dirtyFlags & 0x62L) != 0) {

// viewModel live Data allEnabled value primitive data type

                    viewModelAllEnabledGetValueBoolean = viewModelAllEnabledGetValue;

                }

            }

            if (viewModelRecentEnabledGetValue != null) {

                if ((dirtyFlags & 0x64L) != 0) {

// viewModel live Data recentEnabled value primitive data type

                    viewModelRecentEnabledGetValueBoolean = viewModelRecentEnabledGetValue;

                }

            }

            if (viewModelTrendingEnabledGetValue != null) {

                if ((dirtyFlags & 0x68L) != 0) {

// viewModel live Data trendingEnabled value primitive data type

                    viewModelTrendingEnabledGetValueBoolean = viewModelTrendingEnabledGetValue;

                }

            }

            if (viewModelGameEnabledGetValue != null) {

                if ((dirtyFlags & 0x70L) != 0) {

// viewModel live Data gameEnabled value primitive data type

                    viewModelGameEnabledGetValueBoolean = viewModelGameEnabledGetValue;

                }

            }

        }

        // Each switch is written under the same mask that guarded reading its LiveData, so a
        // switch is touched only when its value was re-read. Mapping: allEnabled to
        // switchAllNotifications, dailyEnabled to switchNewFeaturesTips, trendingEnabled to
        // switchExploreRecommendations, recentEnabled to switchContinueWatching, gameEnabled to
        // switchGameUpdates.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchAllNotifications, viewModelAllEnabledGetValueBoolean);

        }

        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchNewFeaturesTips, viewModelDailyEnabledGetValueBoolean);

        }

        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchExploreRecommendations, viewModelTrendingEnabledGetValueBoolean);

        }

        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchContinueWatching, viewModelRecentEnabledGetValueBoolean);

        }

        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchGameUpdates, viewModelGameEnabledGetValueBoolean);

        }

    }

    /**
     * Generic setter keyed by variable id. Only BR.viewModel is accepted and returns true; any
     * other id returns false and changes nothing. A non-null variable of another type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        if (BR.viewModel == variableId) {

            setViewModel((com.ixrovel.themelibrary.NotificationSettingViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;
    }

    /**
     * Reached through onFieldChange for local field 0 (dailyEnabled). Only fieldId BR._all sets
     * bit 0x1, and returning true reports that this binding now has pending work; any other
     * fieldId returns false.
     */
    private boolean onLiveData0Changed

            (

                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData,

                    int fieldId) {

        if (fieldId == BR._all) {

            synchronized (this) {

                dirtyFlags |= 0x1L;

                return true;

            }

        }

        return false;

    }
    /**
     * Same pattern for local field 1 (allEnabled), setting bit 0x2.
     */
    private boolean onLiveData1Changed

            (

                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData,

                    int fieldId) {

        if (fieldId == BR._all) {

            synchronized (this) {

                dirtyFlags |= 0x2L;

                return true;

            }

        }

        return false;

    }
    /**
     * Same pattern for local field 2 (recentEnabled), setting bit 0x4.
     */
    private boolean onLiveData2Changed

            (

                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData,

                    int fieldId) {

        if (fieldId == BR._all) {

            synchronized (this) {

                dirtyFlags |= 0x4L;

                return true;

            }

        }

        return false;

    }

    /**
     * Same pattern for local field 3 (trendingEnabled), setting bit 0x8.
     */
    private boolean onLiveData3Changed

            (

                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData,

                    int fieldId) {

        if (fieldId == BR._all) {

            synchronized (this) {

                dirtyFlags |= 0x8L;

                return true;

            }

        }

        return false;

    }

    /**
     * Same pattern for local field 4 (gameEnabled), setting bit 0x10.
     */
    private boolean onLiveData4Changed

            (

                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData,

                    int fieldId) {

        if (fieldId == BR._all) {

            synchronized (this) {

                dirtyFlags |= 0x10L;

                return true;

            }

        }

        return false;

    }

    /**
     * Routes a change by the local field id that was given to updateLiveDataRegistration: 0
     * dailyEnabled, 1 allEnabled, 2 recentEnabled, 3 trendingEnabled, 4 gameEnabled. Any id
     * outside 0 to 4 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId,

                                    Object object,

                                    int fieldId

    ) {

        switch (localFieldId) {

            case 0:
                return onLiveData0Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onLiveData1Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onLiveData2Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onLiveData3Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onLiveData4Changed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }

        return false;

    }

    /* flag mapping

        flag 0 (0x1L): viewModel.dailyEnabled

        flag 1 (0x2L): viewModel.allEnabled

        flag 2 (0x4L): viewModel.recentEnabled

        flag 3 (0x8L): viewModel.trendingEnabled

        flag 4 (0x10L): viewModel.gameEnabled

        flag 5 (0x20L): viewModel

        flag 6 (0x40L): null

    flag mapping end*/

}

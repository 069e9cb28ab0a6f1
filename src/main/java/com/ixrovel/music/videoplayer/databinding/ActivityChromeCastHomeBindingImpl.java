/*
 * Concrete binding for the cast home layout. A static table gives each of 36 view ids a slot. The
 * public constructor has mapBindings fill a 37-slot array from the inflated root, and the private
 * constructor casts each slot to its view type and passes it to the base. The layout declares no
 * variables, so a rebind clears the dirty flag and forwards only to the mini controller's binding,
 * once its stub has inflated.
 */
package com.ixrovel.music.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.R;

public class ActivityChromeCastHomeBindingImpl extends ActivityChromeCastHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so ids start at slot 1; the last id, at slot 36, sets
        // the array size of 37.
        sViewsWithIds.put(R.id.layout_ad_2, 1);
        sViewsWithIds.put(R.id.headerImg, 2);
        sViewsWithIds.put(R.id.backBtn, 3);
        sViewsWithIds.put(R.id.castToTvTxt, 4);
        sViewsWithIds.put(R.id.premiumScr, 5);
        sViewsWithIds.put(R.id.setting, 6);
        sViewsWithIds.put(R.id.connectDeviceCard, 7);
        sViewsWithIds.put(R.id.imgTv, 8);
        sViewsWithIds.put(R.id.cardTxt, 9);
        sViewsWithIds.put(R.id.connectYourDeviceTxt, 10);
        sViewsWithIds.put(R.id.tapToConnectTxt, 11);
        sViewsWithIds.put(R.id.deviceName, 12);
        sViewsWithIds.put(R.id.connectTvCard, 13);
        sViewsWithIds.put(R.id.castTvIcon, 14);
        sViewsWithIds.put(R.id.connectMirrorTv, 15);
        sViewsWithIds.put(R.id.mirrorIc, 16);
        sViewsWithIds.put(R.id.arrowImg, 17);
        sViewsWithIds.put(R.id.castMediaTxt, 18);
        sViewsWithIds.put(R.id.deliverBestTxt, 19);
        sViewsWithIds.put(R.id.videoClick, 20);
        sViewsWithIds.put(R.id.videoTxt, 21);
        sViewsWithIds.put(R.id.audioClick, 22);
        sViewsWithIds.put(R.id.audioTxt, 23);
        sViewsWithIds.put(R.id.imageClick, 24);
        sViewsWithIds.put(R.id.imgTxt, 25);
        sViewsWithIds.put(R.id.arrowImg2, 26);
        sViewsWithIds.put(R.id.castWebTxt, 27);
        sViewsWithIds.put(R.id.streamVideoTxt, 28);
        sViewsWithIds.put(R.id.youtubeClick, 29);
        sViewsWithIds.put(R.id.youTxt, 30);
        sViewsWithIds.put(R.id.browserClick, 31);
        sViewsWithIds.put(R.id.browserTxt, 32);
        sViewsWithIds.put(R.id.gameClick, 33);
        sViewsWithIds.put(R.id.gameTxt, 34);
        sViewsWithIds.put(R.id.fragmentContainer, 35);
        sViewsWithIds.put(R.id.mini_controller, 36);
    }

    public ActivityChromeCastHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private ActivityChromeCastHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the included ad root, wrapped by AdframeLayoutBinding.bind, or null when
        // absent. Slot 0, the root, becomes parent. Slot 36 is a ViewStub that is wrapped in a
        // ViewStubProxy rather than cast. A slot passed to the wrong parameter throws
        // ClassCastException only where the types differ.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (bindings[1] != null) ? com.ixrovel.themelibrary.databinding.AdframeLayoutBinding.bind((View) bindings[1]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[36])
            , (android.widget.ImageView) bindings[16]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[29]
            );
        // Clears the root layout's tag before setRootTag stores this binding on the root view.
        this.parent.setTag(null);
        // Links the stub proxy to this binding, so the binding created when the stub inflates is
        // attached to it.
        this.miniController.setContainingBinding(this);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses; hasPendingBindings reports any nonzero
                // value as pending.
                mDirtyFlags = 0x1L;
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
        // No variables exist, so every id and value is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared inside the lock before forwarding, so a request made during the
            // forward marks a new rebind.
            mDirtyFlags = 0;
        }
        // The stub has a binding only after it inflates; until then the mini controller is
        // skipped.
        if (miniController.getBinding() != null) {
            executeBindingsOn(miniController.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Exposes thirteen views of a premium screen layout as public final fields. The constructor
 * assigns each field once, from views the subclass casts out of its binding slots. Callers use
 * these fields to reach the buttons, the two RecyclerViews, the Lottie animation and the text
 * views without id lookups.
 */
package com.valvivia.premium.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PremiumWrapTwoBinding extends ViewDataBinding {
    public final AppCompatTextView appName;

    public final AppCompatImageView closeButton;

    public final AppCompatTextView continuePack;

    public final TextView description;

    /**
     * Comes from the view with id R.id.free_trail.
     */
    public final TextView freeTrial;

    /**
     * Bound to id R.id.list_item, slot 8 in the subclass.
     */
    public final RecyclerView listItems;

    public final LottieAnimationView lottieLto;

    public final AppCompatImageView moreButton;

    /**
     * Typed as RecyclerView and taken from id R.id.scrollable_view_pager.
     */
    public final RecyclerView scrollableViewPager;

    public final TextView term;

    public final AppCompatTextView tvAutoRenew;

    public final LinearLayout vipWrap;

    public final TextView worldwide;

    /**
     * The subclass's super call must match this order. Slot 5 is passed first as appName, and slot
     * 6 last as worldwide.
     */
    protected PremiumWrapTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView appName, AppCompatImageView closeButton,
            AppCompatTextView continuePack, TextView description, TextView freeTrial,
            RecyclerView listItems, LottieAnimationView lottieLto, AppCompatImageView moreButton,
            RecyclerView scrollableViewPager, TextView term, AppCompatTextView tvAutoRenew,
            LinearLayout vipWrap, TextView worldwide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.closeButton = closeButton;
        this.continuePack = continuePack;
        this.description = description;
        this.freeTrial = freeTrial;
        this.listItems = listItems;
        this.lottieLto = lottieLto;
        this.moreButton = moreButton;
        this.scrollableViewPager = scrollableViewPager;
        this.term = term;
        this.tvAutoRenew = tvAutoRenew;
        this.vipWrap = vipWrap;
        this.worldwide = worldwide;
    }
}

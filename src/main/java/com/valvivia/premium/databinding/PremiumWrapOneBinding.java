/*
 * Exposes thirteen views of a premium screen layout as public final fields, including a ViewPager2
 * alongside a ViewPagerIndicator2. The constructor assigns each field once, from views the
 * subclass casts out of its binding slots, so callers use these fields instead of looking views up
 * by id.
 */
package com.valvivia.premium.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.valvivia.premium.ViewPagerIndicator2;

public abstract class PremiumWrapOneBinding extends ViewDataBinding {
    public final AppCompatImageView closeButton;

    public final AppCompatTextView continuePack;

    public final TextView description;

    public final TextView freeTrial;

    /**
     * Taken from the view with id R.id.list_item.
     */
    public final RecyclerView listItems;

    public final LottieAnimationView lottieLto;

    public final AppCompatImageView moreButton;

    /**
     * This ViewPager2 comes from id R.id.scrollable_view_pager, slot 6 in the subclass.
     */
    public final ViewPager2 viewPager;

    public final TextView term;

    public final AppCompatTextView tvAutoRenew;

    /**
     * Taken from id R.id.viewPagerIndicator, slot 7 in the subclass.
     */
    public final ViewPagerIndicator2 viewPagerIndicator;

    public final LinearLayout vipWrap;

    public final TextView worldwide;

    /**
     * The subclass's super call must pass views in exactly this order, starting with slot 2 as
     * closeButton.
     */
    protected PremiumWrapOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView closeButton, AppCompatTextView continuePack, TextView description,
            TextView freeTrial, RecyclerView listItems, LottieAnimationView lottieLto,
            AppCompatImageView moreButton, ViewPager2 viewPager, TextView term,
            AppCompatTextView tvAutoRenew, ViewPagerIndicator2 viewPagerIndicator,
            LinearLayout vipWrap, TextView worldwide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.continuePack = continuePack;
        this.description = description;
        this.freeTrial = freeTrial;
        this.listItems = listItems;
        this.lottieLto = lottieLto;
        this.moreButton = moreButton;
        this.viewPager = viewPager;
        this.term = term;
        this.tvAutoRenew = tvAutoRenew;
        this.viewPagerIndicator = viewPagerIndicator;
        this.vipWrap = vipWrap;
        this.worldwide = worldwide;
    }
}

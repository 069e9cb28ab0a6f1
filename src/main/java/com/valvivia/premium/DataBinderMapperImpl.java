/*
 * Maps this module's layout resources to their data-binding classes and back again. A static table
 * turns each of sixteen R.layout ids into a private constant from 1 to 16. getDataBinder looks up
 * that constant, checks the root view's tag against the exact expected string and builds the
 * matching binding. getLayoutId goes the other way, from tag string to resource id, through a map
 * that is built on first use. convertBrIdToString names binding variable ids, and
 * collectDependencies supplies one more mapper, for the library's base adapters.
 */
package com.valvivia.premium;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvivia.premium.databinding.DialogClosePremiumBindingImpl;
import com.valvivia.premium.databinding.PremiumPopupBindingImpl;
import com.valvivia.premium.databinding.PremiumWrapFiveBindingImpl;
import com.valvivia.premium.databinding.PremiumWrapFourBindingImpl;
import com.valvivia.premium.databinding.PremiumWrapOneBindingImpl;
import com.valvivia.premium.databinding.PremiumWrapThreeBindingImpl;
import com.valvivia.premium.databinding.PremiumWrapTwoBindingImpl;
import com.valvivia.premium.databinding.ProductHolderWrapFiveBindingImpl;
import com.valvivia.premium.databinding.ProductHolderWrapFourBindingImpl;
import com.valvivia.premium.databinding.ProductHolderWrapOneBindingImpl;
import com.valvivia.premium.databinding.ProductHolderWrapThreeBindingImpl;
import com.valvivia.premium.databinding.ProductHolderWrapTwoBindingImpl;
import com.valvivia.premium.databinding.ScrollableItemView2BindingImpl;
import com.valvivia.premium.databinding.ScrollableItemViewBindingImpl;
import com.valvivia.premium.databinding.ScrollableWrapFiveBindingImpl;
import com.valvivia.premium.databinding.ScrollableWrapFourBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The constants start at 1 because SparseIntArray.get returns 0 for a missing key. That lets 0
     * mean that a layout is not handled by this mapper.
     */
    private static final int LAYOUT_DIALOGCLOSEPREMIUM = 1;

    private static final int LAYOUT_PREMIUMPOPUP = 2;

    private static final int LAYOUT_PREMIUMWRAPFIVE = 3;

    private static final int LAYOUT_PREMIUMWRAPFOUR = 4;

    private static final int LAYOUT_PREMIUMWRAPONE = 5;

    private static final int LAYOUT_PREMIUMWRAPTHREE = 6;

    private static final int LAYOUT_PREMIUMWRAPTWO = 7;

    private static final int LAYOUT_PRODUCTHOLDERWRAPFIVE = 8;

    private static final int LAYOUT_PRODUCTHOLDERWRAPFOUR = 9;

    private static final int LAYOUT_PRODUCTHOLDERWRAPONE = 10;

    private static final int LAYOUT_PRODUCTHOLDERWRAPTHREE = 11;

    private static final int LAYOUT_PRODUCTHOLDERWRAPTWO = 12;

    private static final int LAYOUT_SCROLLABLEITEMVIEW = 13;

    private static final int LAYOUT_SCROLLABLEITEMVIEW2 = 14;

    private static final int LAYOUT_SCROLLABLEWRAPFIVE = 15;

    private static final int LAYOUT_SCROLLABLEWRAPFOUR = 16;

    /**
     * Keys are R.layout resource ids and values are the constants above. The capacity of 16
     * matches the sixteen entries added in the static block.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(16);

    static {
        // Filled once when the class loads. Any layout added here also needs its own constant, a
        // case in getDataBinder and a tag entry in InnerLayoutIdLookup, or the lookups will
        // disagree.
        layoutIds.put(R.layout.dialog_close_premium, LAYOUT_DIALOGCLOSEPREMIUM);
        layoutIds.put(R.layout.premium_popup, LAYOUT_PREMIUMPOPUP);
        layoutIds.put(R.layout.premium_wrap_five, LAYOUT_PREMIUMWRAPFIVE);
        layoutIds.put(R.layout.premium_wrap_four, LAYOUT_PREMIUMWRAPFOUR);
        layoutIds.put(R.layout.premium_wrap_one, LAYOUT_PREMIUMWRAPONE);
        layoutIds.put(R.layout.premium_wrap_three, LAYOUT_PREMIUMWRAPTHREE);
        layoutIds.put(R.layout.premium_wrap_two, LAYOUT_PREMIUMWRAPTWO);
        layoutIds.put(R.layout.product_holder_wrap_five, LAYOUT_PRODUCTHOLDERWRAPFIVE);
        layoutIds.put(R.layout.product_holder_wrap_four, LAYOUT_PRODUCTHOLDERWRAPFOUR);
        layoutIds.put(R.layout.product_holder_wrap_one, LAYOUT_PRODUCTHOLDERWRAPONE);
        layoutIds.put(R.layout.product_holder_wrap_three, LAYOUT_PRODUCTHOLDERWRAPTHREE);
        layoutIds.put(R.layout.product_holder_wrap_two, LAYOUT_PRODUCTHOLDERWRAPTWO);
        layoutIds.put(R.layout.scrollable_item_view, LAYOUT_SCROLLABLEITEMVIEW);
        layoutIds.put(R.layout.scrollable_item_view_2, LAYOUT_SCROLLABLEITEMVIEW2);
        layoutIds.put(R.layout.scrollable_wrap_five, LAYOUT_SCROLLABLEWRAPFIVE);
        layoutIds.put(R.layout.scrollable_wrap_four, LAYOUT_SCROLLABLEWRAPFOUR);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for one element, because the base-adapters mapper is the only dependency returned.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is needed here, because this class has the same simple name,
        // DataBinderMapperImpl.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpBrName = null;
        // Negative ids skip the lookup and return null. Non-negative ids that are missing also
        // give null, since SparseArray.get returns null for absent keys. For example, 0 gives
        // "_all" and 1 gives null.
        if(localId >= 0) {
            tmpBrName = InnerBrLookup.sKeys.get(localId);
        }
        return tmpBrName;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        // Example: R.layout.premium_popup maps to 2 and enters the switch. A layout id that is not
        // in the table maps to 0, skips the block and reaches the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag holds the layout name plus a "_0" suffix. It is the only check
            // that this view really is the root of the layout named by layoutId.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag throws RuntimeException, while a tag that is present but wrong
                // throws IllegalArgumentException in the cases below.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the one tag literal for its own layout. A view inflated from
            // one layout but passed with a different layout id fails, and the message names the
            // expected layout and the tag that was received.
            switch(localizedLayoutId) {
                case  LAYOUT_DIALOGCLOSEPREMIUM: {
                    // equals is called on the string literal rather than on the tag. A tag that is
                    // not a String therefore just fails the match instead of throwing
                    // ClassCastException.
                    if ("layout/dialog_close_premium_0".equals(tag)) {
                        return new DialogClosePremiumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_close_premium is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMPOPUP: {
                    if ("layout/premium_popup_0".equals(tag)) {
                        return new PremiumPopupBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_popup is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMWRAPFIVE: {
                    if ("layout/premium_wrap_five_0".equals(tag)) {
                        return new PremiumWrapFiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_wrap_five is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMWRAPFOUR: {
                    if ("layout/premium_wrap_four_0".equals(tag)) {
                        return new PremiumWrapFourBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_wrap_four is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMWRAPONE: {
                    if ("layout/premium_wrap_one_0".equals(tag)) {
                        return new PremiumWrapOneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_wrap_one is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMWRAPTHREE: {
                    if ("layout/premium_wrap_three_0".equals(tag)) {
                        return new PremiumWrapThreeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_wrap_three is invalid. Received: " + tag);
                }
                case  LAYOUT_PREMIUMWRAPTWO: {
                    if ("layout/premium_wrap_two_0".equals(tag)) {
                        return new PremiumWrapTwoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for premium_wrap_two is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTHOLDERWRAPFIVE: {
                    if ("layout/product_holder_wrap_five_0".equals(tag)) {
                        return new ProductHolderWrapFiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_holder_wrap_five is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTHOLDERWRAPFOUR: {
                    if ("layout/product_holder_wrap_four_0".equals(tag)) {
                        return new ProductHolderWrapFourBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_holder_wrap_four is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTHOLDERWRAPONE: {
                    if ("layout/product_holder_wrap_one_0".equals(tag)) {
                        return new ProductHolderWrapOneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_holder_wrap_one is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTHOLDERWRAPTHREE: {
                    if ("layout/product_holder_wrap_three_0".equals(tag)) {
                        return new ProductHolderWrapThreeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_holder_wrap_three is invalid. Received: " + tag);
                }
                case  LAYOUT_PRODUCTHOLDERWRAPTWO: {
                    if ("layout/product_holder_wrap_two_0".equals(tag)) {
                        return new ProductHolderWrapTwoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for product_holder_wrap_two is invalid. Received: " + tag);
                }
                case  LAYOUT_SCROLLABLEITEMVIEW: {
                    if ("layout/scrollable_item_view_0".equals(tag)) {
                        return new ScrollableItemViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scrollable_item_view is invalid. Received: " + tag);
                }
                // The tag is "scrollable_item_view_2_0": the layout's own name ends in "_2", and
                // the "_0" suffix comes after it.
                case  LAYOUT_SCROLLABLEITEMVIEW2: {
                    if ("layout/scrollable_item_view_2_0".equals(tag)) {
                        return new ScrollableItemView2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scrollable_item_view_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_SCROLLABLEWRAPFIVE: {
                    if ("layout/scrollable_wrap_five_0".equals(tag)) {
                        return new ScrollableWrapFiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scrollable_wrap_five is invalid. Received: " + tag);
                }
                case  LAYOUT_SCROLLABLEWRAPFOUR: {
                    if ("layout/scrollable_wrap_four_0".equals(tag)) {
                        return new ScrollableWrapFourBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for scrollable_wrap_four is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not in layoutIds. The table values are exactly 1 to 16,
        // and every one of them has a case that either returns or throws.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result as any tag the map does not contain.
        if (tag == null) {
            return 0;
        }
        // The first call here loads InnerLayoutIdLookup and builds its map. Example:
        // "layout/premium_popup_0" gives R.layout.premium_popup, while "layout/premium_popup_1"
        // gives null and so returns 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        // A null or empty array returns null before any table lookup or tag access.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a known layout, only a missing tag has an effect, by throwing. No binding is built
        // on this path, so every call that does not throw returns null.
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the other array elements are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps binding variable ids to their names. Only id 0 is registered, under the name "_all".
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Kept in a nested class so the JVM builds this map the first time getLayoutId reads it, not
     * when the outer class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings that getDataBinder checks, and values are R.layout ids,
         * the reverse direction of layoutIds.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

        static {
            // Each key must match, character for character, the literal in the corresponding
            // getDataBinder case. Otherwise a tag would resolve here but be rejected there, or the
            // other way round.
            sKeys.put("layout/dialog_close_premium_0", R.layout.dialog_close_premium);
            sKeys.put("layout/premium_popup_0", R.layout.premium_popup);
            sKeys.put("layout/premium_wrap_five_0", R.layout.premium_wrap_five);
            sKeys.put("layout/premium_wrap_four_0", R.layout.premium_wrap_four);
            sKeys.put("layout/premium_wrap_one_0", R.layout.premium_wrap_one);
            sKeys.put("layout/premium_wrap_three_0", R.layout.premium_wrap_three);
            sKeys.put("layout/premium_wrap_two_0", R.layout.premium_wrap_two);
            sKeys.put("layout/product_holder_wrap_five_0", R.layout.product_holder_wrap_five);
            sKeys.put("layout/product_holder_wrap_four_0", R.layout.product_holder_wrap_four);
            sKeys.put("layout/product_holder_wrap_one_0", R.layout.product_holder_wrap_one);
            sKeys.put("layout/product_holder_wrap_three_0", R.layout.product_holder_wrap_three);
            sKeys.put("layout/product_holder_wrap_two_0", R.layout.product_holder_wrap_two);
            sKeys.put("layout/scrollable_item_view_0", R.layout.scrollable_item_view);
            sKeys.put("layout/scrollable_item_view_2_0", R.layout.scrollable_item_view_2);
            sKeys.put("layout/scrollable_wrap_five_0", R.layout.scrollable_wrap_five);
            sKeys.put("layout/scrollable_wrap_four_0", R.layout.scrollable_wrap_four);
        }
    }
}

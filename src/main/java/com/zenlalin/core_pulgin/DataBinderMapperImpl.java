/*
 * Resolves data-binding classes for this module's five layouts. layoutIds maps each R.layout id to
 * a small local number, and getDataBinder switches on that number and checks that the root view's
 * tag names the same layout before constructing its binding class. getLayoutId does the reverse
 * lookup from tag to layout id through InnerLayoutIdLookup. Layouts this mapper does not know give
 * null or 0, and collectDependencies names the base adapters mapper as a dependency.
 */
package com.zenlalin.core_pulgin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlalin.core_pulgin.databinding.ReferralActivityDeepLinkReceiveBindingImpl;
import com.zenlalin.core_pulgin.databinding.RewardActivityBindingImpl;
import com.zenlalin.core_pulgin.databinding.RewardEarnCoinFragmentBindingImpl;
import com.zenlalin.core_pulgin.databinding.ShowClaimSheetBindingImpl;
import com.zenlalin.core_pulgin.databinding.ViewProfileSectionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their bindings, in the form of the other modules'
 * mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and the
     * lookups treat 0 as an unknown layout.
     */
    private static final int LAYOUT_REFERRALACTIVITYDEEPLINKRECEIVE = 1;

    private static final int LAYOUT_REWARDACTIVITY = 2;

    private static final int LAYOUT_REWARDEARNCOINFRAGMENT = 3;

    private static final int LAYOUT_SHOWCLAIMSHEET = 4;

    private static final int LAYOUT_VIEWPROFILESECTION = 5;

    /**
     * Keyed by R.layout id with the local number as the value; for example,
     * R.layout.reward_activity maps to 2.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.referral_activity_deep_link_receive, LAYOUT_REFERRALACTIVITYDEEPLINKRECEIVE);
        layoutIds.put(R.layout.reward_activity, LAYOUT_REWARDACTIVITY);
        layoutIds.put(R.layout.reward_earn_coin_fragment, LAYOUT_REWARDEARNCOINFRAGMENT);
        layoutIds.put(R.layout.show_claim_sheet, LAYOUT_SHOWCLAIMSHEET);
        layoutIds.put(R.layout.view_profile_section, LAYOUT_VIEWPROFILESECTION);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id from another module gives 0 here and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout whose root has no tag cannot be checked, so it fails outright
                // rather than returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_REFERRALACTIVITYDEEPLINKRECEIVE: {
                    // Tags have the form "layout/<name>_0"; a tag naming a different layout, or a
                    // different suffix, reaches the throw below, and the message includes the tag
                    // that was received.
                    if ("layout/referral_activity_deep_link_receive_0".equals(tag)) {
                        return new ReferralActivityDeepLinkReceiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for referral_activity_deep_link_receive is invalid. Received: " + tag);
                }
                case  LAYOUT_REWARDACTIVITY: {
                    if ("layout/reward_activity_0".equals(tag)) {
                        return new RewardActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for reward_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_REWARDEARNCOINFRAGMENT: {
                    if ("layout/reward_earn_coin_fragment_0".equals(tag)) {
                        return new RewardEarnCoinFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for reward_earn_coin_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_SHOWCLAIMSHEET: {
                    if ("layout/show_claim_sheet_0".equals(tag)) {
                        return new ShowClaimSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for show_claim_sheet is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWPROFILESECTION: {
                    if ("layout/view_profile_section_0".equals(tag)) {
                        return new ViewProfileSectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_profile_section is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. A known layout with an untagged first view
            // throws, and every other path returns null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Both a null tag and an unknown tag give 0; for example, "layout/show_claim_sheet_0"
        // gives R.layout.show_claim_sheet.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpBrName = null;
        // A negative id gives null; 0 gives "_all", and any other id is absent from the table and
        // also gives null.
        if(localId >= 0) {
            tmpBrName = InnerBrLookup.sKeys.get(localId);
        }
        return tmpBrName;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper is the only dependency listed.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * As a static nested class it is initialised on first access, so the table is built only when
     * a BR name is first looked up.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Mirrors the tags that getDataBinder accepts, so a tag from getLayoutId leads back to the
         * same layout id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/referral_activity_deep_link_receive_0", R.layout.referral_activity_deep_link_receive);
            sKeys.put("layout/reward_activity_0", R.layout.reward_activity);
            sKeys.put("layout/reward_earn_coin_fragment_0", R.layout.reward_earn_coin_fragment);
            sKeys.put("layout/show_claim_sheet_0", R.layout.show_claim_sheet);
            sKeys.put("layout/view_profile_section_0", R.layout.view_profile_section);
        }
    }
}

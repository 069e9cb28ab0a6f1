/*
 * Connects three layouts of this module to their generated binding classes, and lists three other
 * modules' mappers as dependencies. getDataBinder converts a public layout resource id into a
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names that
 * layout, and then constructs the matching binding implementation. getLayoutId works in the
 * opposite direction, from a tag string to a layout id, through InnerLayoutIdLookup.
 * convertBrIdToString looks up variable names by numeric id in InnerBrLookup. Static initializers
 * fill all these tables before any method can run.
 */
package com.ixrovel.customthemelib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.customthemelib.databinding.ActivityThemeBindingImpl;
import com.ixrovel.customthemelib.databinding.RewardedAdDialogBindingImpl;
import com.ixrovel.customthemelib.databinding.ViewItemPremiumThemeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYTHEME = 1;

  private static final int LAYOUT_REWARDEDADDIALOG = 2;

  private static final int LAYOUT_VIEWITEMPREMIUMTHEME = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme, LAYOUT_ACTIVITYTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rewarded_ad_dialog, LAYOUT_REWARDEDADDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_premium_theme, LAYOUT_VIEWITEMPREMIUMTHEME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly the three mappers added below, in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, a layout id that belongs to another module maps to 0, skips this block and
    // reaches the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A tagless root is treated as an error rather than an unknown layout.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTHEME: {
          // The tag must equal this exact string; any other tag for this layout throws, where an
          // unknown layout would only return null.
          if ("layout/activity_theme_0".equals(tag)) {
            return new ActivityThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_REWARDEDADDIALOG: {
          if ("layout/rewarded_ad_dialog_0".equals(tag)) {
            return new RewardedAdDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rewarded_ad_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMPREMIUMTHEME: {
          if ("layout/view_item_premium_theme_0".equals(tag)) {
            return new ViewItemPremiumThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_premium_theme is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking for null or empty first keeps views[0] from being read on an array without
    // elements.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Even for a known layout with a tag, no case here builds a binding from several root views,
      // so execution still reaches return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The result is unboxed when found; a missing key gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table, and that null is returned
    // as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Maps variable ids 0 to 2 to their names; id 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "themeList");
      sKeys.put(2, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two lookups must
     * be changed together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_theme_0", R.layout.activity_theme);
      sKeys.put("layout/rewarded_ad_dialog_0", R.layout.rewarded_ad_dialog);
      sKeys.put("layout/view_item_premium_theme_0", R.layout.view_item_premium_theme);
    }
  }
}

/*
 * Resolves inflated views from six layouts of this module to their generated binding classes, and
 * answers reverse lookups from layout tags and binding-variable ids. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a local index from 1 to 6. The view's root tag
 * is then checked against the expected "layout/<name>_0" string before the matching BindingImpl is
 * built. InnerLayoutIdLookup maps tags back to resource ids, and InnerBrLookup maps variable ids
 * to names.
 */
package com.ixrovel.themelibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.themelibrary.databinding.BatteryOptimizeDialogBindingImpl;
import com.ixrovel.themelibrary.databinding.InAppUpdateBottomSheetBindingImpl;
import com.ixrovel.themelibrary.databinding.LayoutNotificationSettingBindingImpl;
import com.ixrovel.themelibrary.databinding.SearchEnegineDialogBindingImpl;
import com.ixrovel.themelibrary.databinding.SearchEngineItemBindingImpl;
import com.ixrovel.themelibrary.databinding.UpdateRequiredViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 so that 0, the SparseIntArray default for a missing key, can mean an
   * unknown layout.
   */
  private static final int LAYOUT_BATTERYOPTIMIZEDIALOG = 1;

  private static final int LAYOUT_INAPPUPDATEBOTTOMSHEET = 2;

  private static final int LAYOUT_LAYOUTNOTIFICATIONSETTING = 3;

  private static final int LAYOUT_SEARCHENEGINEDIALOG = 4;

  private static final int LAYOUT_SEARCHENGINEITEM = 5;

  private static final int LAYOUT_UPDATEREQUIREDVIEW = 6;

  /**
   * Keyed by R.layout resource id, with capacity 6 to match the six entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.battery_optimize_dialog, LAYOUT_BATTERYOPTIMIZEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_app_update_bottom_sheet, LAYOUT_INAPPUPDATEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notification_setting, LAYOUT_LAYOUTNOTIFICATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_enegine_dialog, LAYOUT_SEARCHENEGINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_engine_item, LAYOUT_SEARCHENGINEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.update_required_view, LAYOUT_UPDATEREQUIREDVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id not listed above reads back as 0, so this method returns null for it rather than
    // throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every supported layout is checked by tag, so an untagged view fails here before any case
      // is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BATTERYOPTIMIZEDIALOG: {
          // The tag must equal this exact string; a view carrying another tag for a known layout
          // raises IllegalArgumentException rather than returning null.
          if ("layout/battery_optimize_dialog_0".equals(tag)) {
            return new BatteryOptimizeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for battery_optimize_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_INAPPUPDATEBOTTOMSHEET: {
          if ("layout/in_app_update_bottom_sheet_0".equals(tag)) {
            return new InAppUpdateBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_app_update_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFICATIONSETTING: {
          if ("layout/layout_notification_setting_0".equals(tag)) {
            return new LayoutNotificationSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notification_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHENEGINEDIALOG: {
          if ("layout/search_enegine_dialog_0".equals(tag)) {
            return new SearchEnegineDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_enegine_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHENGINEITEM: {
          if ("layout/search_engine_item_0".equals(tag)) {
            return new SearchEngineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_engine_item is invalid. Received: " + tag);
        }
        case  LAYOUT_UPDATEREQUIREDVIEW: {
          if ("layout/update_required_view_0".equals(tag)) {
            return new UpdateRequiredViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for update_required_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for a known layout with a tagged first view this overload still
      // falls through to null; only an untagged first view makes it throw.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns the R.layout id for a known tag such as "layout/search_engine_item_0", and 0 for any
    // other string.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Index 0 gives "_all" and 1 gives "viewModel"; any other id yields null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added, and the list is built fresh on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is filled only when convertBrIdToString first touches it,
   * under Java's class-initialisation rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP's keys, mapping a tag string to a resource id; it is
   * also initialised on first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/battery_optimize_dialog_0", R.layout.battery_optimize_dialog);
      sKeys.put("layout/in_app_update_bottom_sheet_0", R.layout.in_app_update_bottom_sheet);
      sKeys.put("layout/layout_notification_setting_0", R.layout.layout_notification_setting);
      sKeys.put("layout/search_enegine_dialog_0", R.layout.search_enegine_dialog);
      sKeys.put("layout/search_engine_item_0", R.layout.search_engine_item);
      sKeys.put("layout/update_required_view_0", R.layout.update_required_view);
    }
  }
}

/*
 * Turns this module's nine data-bound layouts into their binding classes and gives names for
 * binding variable ids. The runtime calls getDataBinder with a layout id. layoutIdMap turns that
 * id into a local number 1–9, the root view's tag is checked against the expected "layout/..._0"
 * string, and the matching binding is built. Ids outside the table yield null, so the mappers from
 * collectDependencies can be tried instead. getLayoutId works the other way, from tag string to
 * layout id, through InnerLayoutIdLookup, so both tables must name the same nine layouts.
 */
package com.example.common_player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.common_player.databinding.BrightnessDialogCommonBindingImpl;
import com.example.common_player.databinding.CommonPlayerActivityBindingImpl;
import com.example.common_player.databinding.CustomMediaControllerBindingImpl;
import com.example.common_player.databinding.JcVolumeDialogCommonBindingImpl;
import com.example.common_player.databinding.LayoutBookmarkOptionBindingImpl;
import com.example.common_player.databinding.PlaylistSheetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are the local numbers 1–6 used by the switch in
   * getDataBinder. SparseIntArray.get returns 0 for a missing key, so 0 is never stored as a value
   * and callers test for a value above 0.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(R.layout.brightness_dialog_common, 1);
    layoutIdMap.put(R.layout.common_player_activity, 2);
    layoutIdMap.put(R.layout.custom_media_controller, 3);
    layoutIdMap.put(R.layout.jc_volume_dialog_common, 4);
    layoutIdMap.put(R.layout.layout_bookmark_option, 5);
    layoutIdMap.put(R.layout.playlist_sheet, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the five modules this one depends on, matching the initial capacity, so
    // a layout or variable id not found here can be resolved by one of them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks up the name for a binding id 0–4 in InnerBrLookup; any other id yields null, since
    // SparseArray.get returns null for an absent key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.playlist_sheet maps to 6, and a view tagged "layout/playlist_sheet_0"
    // then yields a PlaylistSheetBindingImpl; a layout from another module maps to 0 and falls
    // through to the final null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag; a different tag on a known layout throws
      // IllegalArgumentException naming the received tag rather than building a binding for the
      // wrong view tree.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/brightness_dialog_common_0".equals(tag)) {
            return new BrightnessDialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for brightness_dialog_common is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/common_player_activity_0".equals(tag)) {
            return new CommonPlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_player_activity is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/custom_media_controller_0".equals(tag)) {
            return new CustomMediaControllerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_media_controller is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/jc_volume_dialog_common_0".equals(tag)) {
            return new JcVolumeDialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jc_volume_dialog_common is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/layout_bookmark_option_0".equals(tag)) {
            return new LayoutBookmarkOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bookmark_option is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/playlist_sheet_0".equals(tag)) {
            return new PlaylistSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_sheet is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input has no root view to inspect, so null is returned at once.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // For a known layout only the first view's tag is required; no case here builds a binding from
    // several views, so every path that does not throw ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag or one absent from InnerLayoutIdLookup gives 0; for example,
    // "layout/playlist_sheet_0" gives R.layout.playlist_sheet.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in a nested class so the table is filled only when convertBrIdToString first touches it;
   * id 0 is "_all", the id the bindings compare as BR._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bookmarkViewModel");
      sKeys.put(2, "playList_viewModel");
      sKeys.put(3, "themeList");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Reverse table for getLayoutId; its six tag strings must equal the ones compared in
   * getDataBinder, or a tag resolved here would be rejected there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/brightness_dialog_common_0", R.layout.brightness_dialog_common);
      sKeys.put("layout/common_player_activity_0", R.layout.common_player_activity);
      sKeys.put("layout/custom_media_controller_0", R.layout.custom_media_controller);
      sKeys.put("layout/jc_volume_dialog_common_0", R.layout.jc_volume_dialog_common);
      sKeys.put("layout/layout_bookmark_option_0", R.layout.layout_bookmark_option);
      sKeys.put("layout/playlist_sheet_0", R.layout.playlist_sheet);
    }
  }
}

/*
 * Resolves which generated binding class belongs to an inflated layout, for the seven layouts of
 * this module. getDataBinder turns a layout resource id into a small index through LAYOUT_INDEXES.
 * It then checks that the root view carries the exact tag expected for that layout before it
 * constructs the matching binding, so a wrong or missing tag throws. getLayoutId maps a tag string
 * back to a layout id, and convertBrIdToString names the few BR ids.
 */
package com.jaltatec.cropiwa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltatec.cropiwa.databinding.ActivityCropImageViewBindingImpl;
import com.jaltatec.cropiwa.databinding.ActivityFinalDataSavingBindingImpl;
import com.jaltatec.cropiwa.databinding.CropButtonBindingImpl;
import com.jaltatec.cropiwa.databinding.EditActivityToolbarBindingImpl;
import com.jaltatec.cropiwa.databinding.ShareButtonRowBindingImpl;
import com.jaltatec.cropiwa.databinding.ShowAppInstalledDilaogBindingImpl;
import com.jaltatec.cropiwa.databinding.TransfotmationLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // layout resource id -> index of the binding in getDataBinder
  private static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(7);

  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 in
    // getDataBinder means the layout id is not one of these seven.
    LAYOUT_INDEXES.put(R.layout.activity_crop_image_view, 1);
    LAYOUT_INDEXES.put(R.layout.activity_final_data_saving, 2);
    LAYOUT_INDEXES.put(R.layout.crop_button, 3);
    LAYOUT_INDEXES.put(R.layout.edit_activity_toolbar, 4);
    LAYOUT_INDEXES.put(R.layout.share_button_row, 5);
    LAYOUT_INDEXES.put(R.layout.show_app_installed_dilaog, 6);
    LAYOUT_INDEXES.put(R.layout.transfotmation_layout, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list of new instances of the four library mappers, sized exactly for
    // them; layouts those libraries own are resolved there, not here.
    ArrayList<DataBinderMapper> result = new ArrayList<>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0, 1 and 2 have names; SparseArray.get returns null for any other id.
    return InnerBrLookup.keys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, which skips the whole block and ends in null.
    int index = LAYOUT_INDEXES.get(layoutId);
    if (index > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (index) {
        case 1:
          // The tag must equal the string for this very layout, so a view inflated from
          // crop_button but passed with this layout id fails here rather than being bound by the
          // wrong class.
          if (!"layout/activity_crop_image_view_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_crop_image_view is invalid. Received: " + tag);
          }
          return new ActivityCropImageViewBindingImpl(component, view);
        case 2:
          if (!"layout/activity_final_data_saving_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_final_data_saving is invalid. Received: " + tag);
          }
          return new ActivityFinalDataSavingBindingImpl(component, view);
        case 3:
          if (!"layout/crop_button_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for crop_button is invalid. Received: " + tag);
          }
          return new CropButtonBindingImpl(component, view);
        case 4:
          if (!"layout/edit_activity_toolbar_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for edit_activity_toolbar is invalid. Received: " + tag);
          }
          return new EditActivityToolbarBindingImpl(component, view);
        case 5:
          if (!"layout/share_button_row_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for share_button_row is invalid. Received: " + tag);
          }
          return new ShareButtonRowBindingImpl(component, view);
        case 6:
          if (!"layout/show_app_installed_dilaog_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for show_app_installed_dilaog is invalid. Received: " + tag);
          }
          return new ShowAppInstalledDilaogBindingImpl(component, view);
        case 7:
          if (!"layout/transfotmation_layout_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for transfotmation_layout is invalid. Received: " + tag);
          }
          return new TransfotmationLayoutBindingImpl(component, view);
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found value for both a null and an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example "layout/crop_button_0" yields R.layout.crop_button; the null check comes first
    // because unboxing a missing entry would throw.
    Integer layoutId = InnerLayoutIdLookup.keys.get(tag);
    if (layoutId == null) {
      return 0;
    }
    return layoutId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form never builds a binding: for a known layout it only insists that the
    // first view has a tag, and it returns null in every case, including null or empty arrays.
    if (views != null && views.length != 0 && LAYOUT_INDEXES.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Tag to layout id table, initialised on first use since it is a nested class; its keys match
   * the tags checked in getDataBinder one for one.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> keys = new HashMap<>(7);

    static {
      keys.put("layout/activity_crop_image_view_0", R.layout.activity_crop_image_view);
      keys.put("layout/activity_final_data_saving_0", R.layout.activity_final_data_saving);
      keys.put("layout/crop_button_0", R.layout.crop_button);
      keys.put("layout/edit_activity_toolbar_0", R.layout.edit_activity_toolbar);
      keys.put("layout/share_button_row_0", R.layout.share_button_row);
      keys.put("layout/show_app_installed_dilaog_0", R.layout.show_app_installed_dilaog);
      keys.put("layout/transfotmation_layout_0", R.layout.transfotmation_layout);
    }
  }

  /**
   * BR id to name table read by convertBrIdToString; id 0 is the catch-all _all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> keys = new SparseArray<>(3);

    static {
      keys.put(0, "_all");
      keys.put(1, "themeList");
      keys.put(2, "viewModel");
    }
  }
}

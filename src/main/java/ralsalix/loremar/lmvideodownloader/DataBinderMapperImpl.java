/*
 * Maps data-binding layouts of this module to their binding classes, for six layouts.
 * getDataBinder turns an R.layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag against the expected string, and builds the matching binding.
 * getLayoutId runs the reverse path, from tag to R.layout id, through InnerLayoutIdLookup.
 * convertBrIdToString names binding variable ids, and collectDependencies lists nine other
 * modules' mappers to be consulted alongside this one.
 */
package ralsalix.loremar.lmvideodownloader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ralsalix.loremar.lmvideodownloader.databinding.DownloadBottomSheetLayoutBindingImpl;
import ralsalix.loremar.lmvideodownloader.databinding.FragmentHistoryBindingImpl;
import ralsalix.loremar.lmvideodownloader.databinding.LoadActivityBindingImpl;
import ralsalix.loremar.lmvideodownloader.databinding.PasteAndDownloaderFragmentBindingImpl;
import ralsalix.loremar.lmvideodownloader.databinding.ScriptTypeHelperBindingImpl;
import ralsalix.loremar.lmvideodownloader.databinding.VideoModelItemApiBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must mean
   * "not one of this module's layouts".
   */
  private static final int LAYOUT_DOWNLOADBOTTOMSHEETLAYOUT = 1;

  private static final int LAYOUT_FRAGMENTHISTORY = 2;

  private static final int LAYOUT_LOADACTIVITY = 3;

  private static final int LAYOUT_PASTEANDDOWNLOADERFRAGMENT = 4;

  private static final int LAYOUT_SCRIPTTYPEHELPER = 5;

  private static final int LAYOUT_VIDEOMODELITEMAPI = 6;

  /**
   * Keyed by R.layout id, valued by the local ids above. It is filled once in the static block and
   * only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_bottom_sheet_layout, LAYOUT_DOWNLOADBOTTOMSHEETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.load_activity, LAYOUT_LOADACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paste_and_downloader_fragment, LAYOUT_PASTEANDDOWNLOADERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.script_type_helper, LAYOUT_SCRIPTTYPEHELPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_model_item_api, LAYOUT_VIDEOMODELITEMAPI);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.load_activity maps to 3. Any layout id not put in the static block gives
    // 0, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check runs only for known layouts, so a known layout whose root view has no tag
      // fails here before any string is compared.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DOWNLOADBOTTOMSHEETLAYOUT: {
          // The tag must equal this exact string, which is also this layout's key in
          // InnerLayoutIdLookup. Any other tag throws rather than falling back to null.
          if ("layout/download_bottom_sheet_layout_0".equals(tag)) {
            return new DownloadBottomSheetLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for download_bottom_sheet_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADACTIVITY: {
          if ("layout/load_activity_0".equals(tag)) {
            return new LoadActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for load_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PASTEANDDOWNLOADERFRAGMENT: {
          if ("layout/paste_and_downloader_fragment_0".equals(tag)) {
            return new PasteAndDownloaderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for paste_and_downloader_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCRIPTTYPEHELPER: {
          if ("layout/script_type_helper_0".equals(tag)) {
            return new ScriptTypeHelperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for script_type_helper is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOMODELITEMAPI: {
          if ("layout/video_model_item_api_0".equals(tag)) {
            return new VideoModelItemApiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_model_item_api is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 without a HashMap lookup, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0 to 4; for example, 4 gives "viewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper objects are built on every call, and the capacity of 9 matches the
    // nine adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.asd_cleaner.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.example.common_player.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.music.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    result.add(new com.jaltatec.cropiwa.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No multi-view binding is built here, and the result is always null. The only effect is the
    // exception when a known layout's first view lacks a tag; a null or empty array skips the
    // check.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
        && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  /**
   * Static nested holder whose table is filled the first time sKeys is read, not when the outer
   * class loads.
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
   * Reverses the tag strings checked in getDataBinder. Each key must match its case there exactly,
   * or getLayoutId returns 0 for a tag that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/download_bottom_sheet_layout_0", R.layout.download_bottom_sheet_layout);
      sKeys.put("layout/fragment_history_0", R.layout.fragment_history);
      sKeys.put("layout/load_activity_0", R.layout.load_activity);
      sKeys.put("layout/paste_and_downloader_fragment_0", R.layout.paste_and_downloader_fragment);
      sKeys.put("layout/script_type_helper_0", R.layout.script_type_helper);
      sKeys.put("layout/video_model_item_api_0", R.layout.video_model_item_api);
    }
  }
}

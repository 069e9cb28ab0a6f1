/*
 * Maps this module's layout resources to their binding classes for the androidx data binding
 * framework. A layout resource ID is first translated through layoutIdMap into a local constant
 * from 1 to 28. getDataBinder then checks the root view's tag against the expected
 * "layout/<name>_0" string before constructing the binding. getLayoutId runs the reverse path,
 * turning such a tag back into the resource ID via InnerLayoutIdLookup, and convertBrIdToString
 * turns a BR variable ID into its name via InnerBrLookup. collectDependencies lists the mappers of
 * other modules, which the framework can consult for layouts not handled here.
 */
package com.ixrovel.music.videoplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixrovel.music.videoplayer.databinding.ActivityCastPhotsBindingImpl;
import com.ixrovel.music.videoplayer.databinding.ActivityChromeCastHomeBindingImpl;
import com.ixrovel.music.videoplayer.databinding.ActivityStatusSaverScreenNewBindingImpl;
import com.ixrovel.music.videoplayer.databinding.ActivityTrashBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentAboutUsBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllMusicBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllPhotoBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastAllVideoBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastMusicBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastPhotsBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentCastVideoBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentDefaultProfileBindingImpl;
import com.ixrovel.music.videoplayer.databinding.FragmentStatusImgVideoFramgnetBindingImpl;
import com.ixrovel.music.videoplayer.databinding.GenreTitleBindingImpl;
import com.ixrovel.music.videoplayer.databinding.HiderOptionScrBindingImpl;
import com.ixrovel.music.videoplayer.databinding.HiderOptionScrNewBindingImpl;
import com.ixrovel.music.videoplayer.databinding.HiderPasswordAuthenticationSceenBindingImpl;
import com.ixrovel.music.videoplayer.databinding.HiderRecoveryScreenBindingImpl;
import com.ixrovel.music.videoplayer.databinding.NewFingerprintRecoveryFragmentBindingImpl;
import com.ixrovel.music.videoplayer.databinding.NewSecurityQuestionFragmentBindingImpl;
import com.ixrovel.music.videoplayer.databinding.OnlineHomeTupleBindingImpl;
import com.ixrovel.music.videoplayer.databinding.OnlineHomeTupleNewBindingImpl;
import com.ixrovel.music.videoplayer.databinding.PlayerControllerDelayDialogBindingImpl;
import com.ixrovel.music.videoplayer.databinding.SecurityQuestuinFragmentBindingImpl;
import com.ixrovel.music.videoplayer.databinding.TimeClockRemainTimeDialogBindingImpl;
import com.ixrovel.music.videoplayer.databinding.VideoItemHomeBindingImpl;
import com.ixrovel.music.videoplayer.databinding.YtVideoActivityBindingImpl;
import com.ixrovel.music.videoplayer.databinding.YtVideoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup tables are static and filled once in static initializers, so instances carry no state
 * of their own and any number of them behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as meaning the layout is not in this module; no constant may therefore be 0.
   */
  private static final int LAYOUT_ACTIVITYCASTPHOTS = 1;

  /**
   * The constants follow the alphabetical order of the layout names. Adding a layout needs a new
   * constant, a layoutIdMap entry, a switch case with its tag string and an InnerLayoutIdLookup
   * entry, all kept consistent.
   */
  private static final int LAYOUT_ACTIVITYCHROMECASTHOME = 2;

  private static final int LAYOUT_ACTIVITYSTATUSSAVERSCREENNEW = 3;

  private static final int LAYOUT_ACTIVITYTRASH = 4;

  private static final int LAYOUT_FRAGMENTABOUTUS = 5;

  private static final int LAYOUT_FRAGMENTCASTALLMUSIC = 6;

  private static final int LAYOUT_FRAGMENTCASTALLPHOTO = 7;

  private static final int LAYOUT_FRAGMENTCASTALLVIDEO = 8;

  private static final int LAYOUT_FRAGMENTCASTMUSIC = 9;

  private static final int LAYOUT_FRAGMENTCASTPHOTS = 10;

  private static final int LAYOUT_FRAGMENTCASTVIDEO = 11;

  private static final int LAYOUT_FRAGMENTDEFAULTPROFILE = 12;

  private static final int LAYOUT_FRAGMENTSTATUSIMGVIDEOFRAMGNET = 13;

  private static final int LAYOUT_GENRETITLE = 14;

  private static final int LAYOUT_HIDEROPTIONSCR = 15;

  private static final int LAYOUT_HIDEROPTIONSCRNEW = 16;

  private static final int LAYOUT_HIDERPASSWORDAUTHENTICATIONSCEEN = 17;

  private static final int LAYOUT_HIDERRECOVERYSCREEN = 18;

  private static final int LAYOUT_NEWFINGERPRINTRECOVERYFRAGMENT = 19;

  private static final int LAYOUT_NEWSECURITYQUESTIONFRAGMENT = 20;

  private static final int LAYOUT_ONLINEHOMETUPLE = 21;

  private static final int LAYOUT_ONLINEHOMETUPLENEW = 22;

  private static final int LAYOUT_PLAYERCONTROLLERDELAYDIALOG = 23;

  private static final int LAYOUT_SECURITYQUESTUINFRAGMENT = 24;

  private static final int LAYOUT_TIMECLOCKREMAINTIMEDIALOG = 25;

  private static final int LAYOUT_VIDEOITEMHOME = 26;

  private static final int LAYOUT_YTVIDEOACTIVITY = 27;

  /**
   * 28 is both the highest constant and the number of layouts, matching the capacity hint given to
   * layoutIdMap.
   */
  private static final int LAYOUT_YTVIDEOITEM = 28;

  /**
   * Keys are R.layout resource IDs and values are the local constants above; translating to small
   * fixed numbers lets getDataBinder switch on constant case labels.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(28);

  static {
    // Example: R.layout.activity_cast_phots maps to 1, so getDataBinder called with that resource
    // ID reaches the LAYOUT_ACTIVITYCASTPHOTS case.
    layoutIdMap.put(R.layout.activity_cast_phots, LAYOUT_ACTIVITYCASTPHOTS);
    layoutIdMap.put(R.layout.activity_chrome_cast_home, LAYOUT_ACTIVITYCHROMECASTHOME);
    layoutIdMap.put(R.layout.activity_status_saver_screen_new, LAYOUT_ACTIVITYSTATUSSAVERSCREENNEW);
    layoutIdMap.put(R.layout.activity_trash, LAYOUT_ACTIVITYTRASH);
    layoutIdMap.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    layoutIdMap.put(R.layout.fragment_cast_all_music, LAYOUT_FRAGMENTCASTALLMUSIC);
    layoutIdMap.put(R.layout.fragment_cast_all_photo, LAYOUT_FRAGMENTCASTALLPHOTO);
    layoutIdMap.put(R.layout.fragment_cast_all_video, LAYOUT_FRAGMENTCASTALLVIDEO);
    layoutIdMap.put(R.layout.fragment_cast_music, LAYOUT_FRAGMENTCASTMUSIC);
    layoutIdMap.put(R.layout.fragment_cast_phots, LAYOUT_FRAGMENTCASTPHOTS);
    layoutIdMap.put(R.layout.fragment_cast_video, LAYOUT_FRAGMENTCASTVIDEO);
    layoutIdMap.put(R.layout.fragment_default_profile, LAYOUT_FRAGMENTDEFAULTPROFILE);
    layoutIdMap.put(R.layout.fragment_status_img_video_framgnet, LAYOUT_FRAGMENTSTATUSIMGVIDEOFRAMGNET);
    layoutIdMap.put(R.layout.genre_title, LAYOUT_GENRETITLE);
    layoutIdMap.put(R.layout.hider_option_scr, LAYOUT_HIDEROPTIONSCR);
    layoutIdMap.put(R.layout.hider_option_scr_new, LAYOUT_HIDEROPTIONSCRNEW);
    layoutIdMap.put(R.layout.hider_password_authentication_sceen, LAYOUT_HIDERPASSWORDAUTHENTICATIONSCEEN);
    layoutIdMap.put(R.layout.hider_recovery_screen, LAYOUT_HIDERRECOVERYSCREEN);
    layoutIdMap.put(R.layout.new_fingerprint_recovery_fragment, LAYOUT_NEWFINGERPRINTRECOVERYFRAGMENT);
    layoutIdMap.put(R.layout.new_security_question_fragment, LAYOUT_NEWSECURITYQUESTIONFRAGMENT);
    layoutIdMap.put(R.layout.online_home_tuple, LAYOUT_ONLINEHOMETUPLE);
    layoutIdMap.put(R.layout.online_home_tuple_new, LAYOUT_ONLINEHOMETUPLENEW);
    layoutIdMap.put(R.layout.player_controller_delay_dialog, LAYOUT_PLAYERCONTROLLERDELAYDIALOG);
    layoutIdMap.put(R.layout.security_questuin_fragment, LAYOUT_SECURITYQUESTUINFRAGMENT);
    layoutIdMap.put(R.layout.time_clock_remain_time_dialog, LAYOUT_TIMECLOCKREMAINTIMEDIALOG);
    layoutIdMap.put(R.layout.video_item_home, LAYOUT_VIDEOITEMHOME);
    layoutIdMap.put(R.layout.yt_video_activity, LAYOUT_YTVIDEOACTIVITY);
    layoutIdMap.put(R.layout.yt_video_item, LAYOUT_YTVIDEOITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, and its capacity of 10 matches the ten add calls that
    // follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    // The base androidx adapters mapper comes first, followed by the mappers of the modules this
    // app uses.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.base.DataBinderMapperImpl());
    result.add(new com.example.common_player.DataBinderMapperImpl());
    result.add(new com.zenlalin.core_pulgin.DataBinderMapperImpl());
    result.add(new com.valvivia.premium.DataBinderMapperImpl());
    result.add(new com.ixrovel.customthemelib.DataBinderMapperImpl());
    result.add(new com.ixrovel.music.DataBinderMapperImpl());
    result.add(new com.ixrovel.themelibrary.DataBinderMapperImpl());
    result.add(new com.jaltatec.cropiwa.DataBinderMapperImpl());
    result.add(new ralsalix.loremar.lmvideodownloader.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // IDs 0 to 4 return a variable name, and any other ID returns null because SparseArray.get
    // yields null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single root view. It returns null for a layout ID absent from
   * layoutIdMap and throws RuntimeException when the root view has no tag. It throws
   * IllegalArgumentException when a tag is present but differs from the one expected for that
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent component, View view, int layoutId) {
    // A layout from another module reads back as 0 here, which skips the tag checks and falls
    // through to the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the exact string "layout/<name>_0", for example "layout/genre_title_0"
      // for genre_title. Each layout in this mapper has only the _0 form.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch, because every value stored in layoutIdMap has a case; every
      // positive localizedLayoutId therefore returns or throws inside the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCASTPHOTS: {
          // equals is called on the literal, so a tag that is not a String simply fails the
          // comparison and reaches the throw rather than causing a ClassCastException.
          if ("layout/activity_cast_phots_0".equals(tag)) {
            return new ActivityCastPhotsBindingImpl(component, view);
          }
          // The received tag is put in the message so the failure shows what the view actually
          // carried.
          throw new IllegalArgumentException("The tag for activity_cast_phots is invalid. Received: " + tag);
        }
        // Every case follows one pattern: an exact tag match returns the binding class named after
        // the layout, and anything else throws. The cases differ only in names.
        case  LAYOUT_ACTIVITYCHROMECASTHOME: {
          if ("layout/activity_chrome_cast_home_0".equals(tag)) {
            return new ActivityChromeCastHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chrome_cast_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTATUSSAVERSCREENNEW: {
          if ("layout/activity_status_saver_screen_new_0".equals(tag)) {
            return new ActivityStatusSaverScreenNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_status_saver_screen_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRASH: {
          if ("layout/activity_trash_0".equals(tag)) {
            return new ActivityTrashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASTALLMUSIC: {
          if ("layout/fragment_cast_all_music_0".equals(tag)) {
            return new FragmentCastAllMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_all_music is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASTALLPHOTO: {
          if ("layout/fragment_cast_all_photo_0".equals(tag)) {
            return new FragmentCastAllPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_all_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASTALLVIDEO: {
          if ("layout/fragment_cast_all_video_0".equals(tag)) {
            return new FragmentCastAllVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_all_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASTMUSIC: {
          if ("layout/fragment_cast_music_0".equals(tag)) {
            return new FragmentCastMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_music is invalid. Received: " + tag);
        }
        // fragment_cast_phots and activity_cast_phots are separate layouts with local IDs 10 and 1
        // and separate tags, so a view from one never passes the other's check.
        case  LAYOUT_FRAGMENTCASTPHOTS: {
          if ("layout/fragment_cast_phots_0".equals(tag)) {
            return new FragmentCastPhotsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_phots is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASTVIDEO: {
          if ("layout/fragment_cast_video_0".equals(tag)) {
            return new FragmentCastVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cast_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEFAULTPROFILE: {
          if ("layout/fragment_default_profile_0".equals(tag)) {
            return new FragmentDefaultProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_default_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTATUSIMGVIDEOFRAMGNET: {
          if ("layout/fragment_status_img_video_framgnet_0".equals(tag)) {
            return new FragmentStatusImgVideoFramgnetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_status_img_video_framgnet is invalid. Received: " + tag);
        }
        // Example: a view from R.layout.genre_title tagged "layout/genre_title_0" maps to local ID
        // 14 and gets a GenreTitleBindingImpl; the same view tagged "layout/genre_title_1" throws.
        case  LAYOUT_GENRETITLE: {
          if ("layout/genre_title_0".equals(tag)) {
            return new GenreTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for genre_title is invalid. Received: " + tag);
        }
        case  LAYOUT_HIDEROPTIONSCR: {
          if ("layout/hider_option_scr_0".equals(tag)) {
            return new HiderOptionScrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hider_option_scr is invalid. Received: " + tag);
        }
        // equals compares whole strings, so the tag "layout/hider_option_scr_0" of the older
        // layout never satisfies this case, and "layout/hider_option_scr_new_0" never satisfies
        // the previous one.
        case  LAYOUT_HIDEROPTIONSCRNEW: {
          if ("layout/hider_option_scr_new_0".equals(tag)) {
            return new HiderOptionScrNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hider_option_scr_new is invalid. Received: " + tag);
        }
        case  LAYOUT_HIDERPASSWORDAUTHENTICATIONSCEEN: {
          if ("layout/hider_password_authentication_sceen_0".equals(tag)) {
            return new HiderPasswordAuthenticationSceenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hider_password_authentication_sceen is invalid. Received: " + tag);
        }
        case  LAYOUT_HIDERRECOVERYSCREEN: {
          if ("layout/hider_recovery_screen_0".equals(tag)) {
            return new HiderRecoveryScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hider_recovery_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWFINGERPRINTRECOVERYFRAGMENT: {
          if ("layout/new_fingerprint_recovery_fragment_0".equals(tag)) {
            return new NewFingerprintRecoveryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_fingerprint_recovery_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSECURITYQUESTIONFRAGMENT: {
          if ("layout/new_security_question_fragment_0".equals(tag)) {
            return new NewSecurityQuestionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_security_question_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEHOMETUPLE: {
          if ("layout/online_home_tuple_0".equals(tag)) {
            return new OnlineHomeTupleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_home_tuple is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEHOMETUPLENEW: {
          if ("layout/online_home_tuple_new_0".equals(tag)) {
            return new OnlineHomeTupleNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_home_tuple_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERCONTROLLERDELAYDIALOG: {
          if ("layout/player_controller_delay_dialog_0".equals(tag)) {
            return new PlayerControllerDelayDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_controller_delay_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_SECURITYQUESTUINFRAGMENT: {
          if ("layout/security_questuin_fragment_0".equals(tag)) {
            return new SecurityQuestuinFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for security_questuin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMECLOCKREMAINTIMEDIALOG: {
          if ("layout/time_clock_remain_time_dialog_0".equals(tag)) {
            return new TimeClockRemainTimeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_clock_remain_time_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOITEMHOME: {
          if ("layout/video_item_home_0".equals(tag)) {
            return new VideoItemHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_item_home is invalid. Received: " + tag);
        }
        case  LAYOUT_YTVIDEOACTIVITY: {
          if ("layout/yt_video_activity_0".equals(tag)) {
            return new YtVideoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yt_video_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_YTVIDEOITEM: {
          if ("layout/yt_video_item_0".equals(tag)) {
            return new YtVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yt_video_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of this module's layouts; the null result tells the
    // caller that this mapper does not handle it.
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder, turning a root-view tag back into its R.layout ID. It
   * returns 0 when the tag is null or unknown; for example, "layout/activity_trash" without the _0
   * suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup, so its string table is built only
    // once a tag lookup is actually made.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because unboxing a null Integer would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant that takes the views of a layout with several roots. A null or empty array returns
   * null. For one of this module's layouts the first view must carry a tag, or a RuntimeException
   * is thrown; apart from that throw, the result is null in every case, because no layout here is
   * bound through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holds the tag-to-resource table used by getLayoutId. Its 28 entries pair one for one with
   * layoutIdMap, and each tag is the exact string getDataBinder expects for the same layout.
   */
  private static class InnerLayoutIdLookup {
    private static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      sKeys.put("layout/activity_cast_phots_0", R.layout.activity_cast_phots);
      sKeys.put("layout/activity_chrome_cast_home_0", R.layout.activity_chrome_cast_home);
      sKeys.put("layout/activity_status_saver_screen_new_0", R.layout.activity_status_saver_screen_new);
      sKeys.put("layout/activity_trash_0", R.layout.activity_trash);
      sKeys.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
      sKeys.put("layout/fragment_cast_all_music_0", R.layout.fragment_cast_all_music);
      sKeys.put("layout/fragment_cast_all_photo_0", R.layout.fragment_cast_all_photo);
      sKeys.put("layout/fragment_cast_all_video_0", R.layout.fragment_cast_all_video);
      sKeys.put("layout/fragment_cast_music_0", R.layout.fragment_cast_music);
      sKeys.put("layout/fragment_cast_phots_0", R.layout.fragment_cast_phots);
      sKeys.put("layout/fragment_cast_video_0", R.layout.fragment_cast_video);
      sKeys.put("layout/fragment_default_profile_0", R.layout.fragment_default_profile);
      sKeys.put("layout/fragment_status_img_video_framgnet_0", R.layout.fragment_status_img_video_framgnet);
      sKeys.put("layout/genre_title_0", R.layout.genre_title);
      sKeys.put("layout/hider_option_scr_0", R.layout.hider_option_scr);
      sKeys.put("layout/hider_option_scr_new_0", R.layout.hider_option_scr_new);
      sKeys.put("layout/hider_password_authentication_sceen_0", R.layout.hider_password_authentication_sceen);
      sKeys.put("layout/hider_recovery_screen_0", R.layout.hider_recovery_screen);
      sKeys.put("layout/new_fingerprint_recovery_fragment_0", R.layout.new_fingerprint_recovery_fragment);
      sKeys.put("layout/new_security_question_fragment_0", R.layout.new_security_question_fragment);
      sKeys.put("layout/online_home_tuple_0", R.layout.online_home_tuple);
      sKeys.put("layout/online_home_tuple_new_0", R.layout.online_home_tuple_new);
      sKeys.put("layout/player_controller_delay_dialog_0", R.layout.player_controller_delay_dialog);
      sKeys.put("layout/security_questuin_fragment_0", R.layout.security_questuin_fragment);
      sKeys.put("layout/time_clock_remain_time_dialog_0", R.layout.time_clock_remain_time_dialog);
      sKeys.put("layout/video_item_home_0", R.layout.video_item_home);
      sKeys.put("layout/yt_video_activity_0", R.layout.yt_video_activity);
      sKeys.put("layout/yt_video_item_0", R.layout.yt_video_item);
    }
  }

  /**
   * Maps BR variable IDs to the variable names used in binding expressions; ID 0, _all, is the
   * entry data binding reserves for all properties.
   */
  private static class InnerBrLookup {
    private static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bookmarkViewModel");
      // Example: convertBrIdToString(2) returns "playList_viewModel", while convertBrIdToString(5)
      // returns null because no entry exists beyond 4.
      sKeys.put(2, "playList_viewModel");
      sKeys.put(3, "themeList");
      sKeys.put(4, "viewModel");
    }
  }
}

package com.ixrovel.customthemelib;

public final class R {
  public static final class color {
    public static int actionbar_opacity = 2131099709;

    public static int colorAccent = 2131099817;

    public static int colorPrimary = 2131099818;

    public static int colorPrimaryDark = 2131099819;

    public static int gold = 2131099953;

    public static int grey300 = 2131099970;

    public static int grey400transparent = 2131099972;

    public static int theme_preview_border = 2131101136;

    public static int theme_screen_bg = 2131101137;
  }

  public static final class dimen {
    public static int dimen_0_dp = 2131165395;

    public static int dimen_100_dp = 2131165396;

    public static int dimen_10_dp = 2131165397;

    public static int dimen_116_dp = 2131165399;

    public static int dimen_11_dp = 2131165400;

    public static int dimen_11_sp = 2131165401;

    public static int dimen_120_dp = 2131165402;

    public static int dimen_12_dp = 2131165403;

    public static int dimen_12_sp = 2131165404;

    public static int dimen_138_dp = 2131165407;

    public static int dimen_13_sp = 2131165408;

    public static int dimen_14_dp = 2131165409;

    public static int dimen_14_sp = 2131165410;

    public static int dimen_15_dp = 2131165411;

    public static int dimen_16_dp = 2131165413;

    public static int dimen_172_dp = 2131165414;

    public static int dimen_17_dp = 2131165415;

    public static int dimen_18_dp = 2131165416;

    public static int dimen_18_sp = 2131165417;

    public static int dimen_1_dp = 2131165418;

    public static int dimen_20_dp = 2131165419;

    public static int dimen_20_sp = 2131165420;

    public static int dimen_225_dp = 2131165421;

    public static int dimen_22_dp = 2131165422;

    public static int dimen_24_dp = 2131165423;

    public static int dimen_25_dp = 2131165425;

    public static int dimen_26_dp = 2131165426;

    public static int dimen_28_dp = 2131165427;

    public static int dimen_2_dp = 2131165428;

    public static int dimen_30_dp = 2131165429;

    public static int dimen_32_dp = 2131165431;

    public static int dimen_34_dp = 2131165432;

    public static int dimen_36_dp = 2131165434;

    public static int dimen_3_dp = 2131165436;

    public static int dimen_40_dp = 2131165437;

    public static int dimen_44_dp = 2131165439;

    public static int dimen_46_dp = 2131165440;

    public static int dimen_48_dp = 2131165441;

    public static int dimen_4_dp = 2131165442;

    public static int dimen_52_dp = 2131165443;

    public static int dimen_56_dp = 2131165444;

    public static int dimen_5_dp = 2131165445;

    public static int dimen_60_dp = 2131165446;

    public static int dimen_64_dp = 2131165447;

    public static int dimen_66_dp = 2131165448;

    public static int dimen_68_dp = 2131165449;

    public static int dimen_6_dp = 2131165450;

    public static int dimen_70_dp = 2131165451;

    public static int dimen_72_dp = 2131165452;

    public static int dimen_76_dp = 2131165453;

    public static int dimen_8_dp = 2131165454;

    public static int dimen_90_dp = 2131165455;
  }

  public static final class drawable {
    public static int arrow_back_white = 2131230931;

    public static int coin = 2131231512;

    public static int custom_theme_bg = 2131231592;

    public static int dark_theme_bg = 2131231601;

    public static int flat_theme_bg = 2131231865;

    public static int gold_crown = 2131231962;

    public static int gradient_theme_bg = 2131231992;

    public static int ic_close_black_24dp = 2131232177;

    public static int ic_done_white = 2131232220;

    public static int ic_launcher_foreground = 2131232485;

    public static int ic_premium_icon = 2131232807;

    public static int ic_star = 2131232999;

    public static int music_theme_screen = 2131233543;

    public static int music_theme_screen_1 = 2131233544;

    public static int music_theme_screen_2 = 2131233545;

    public static int music_theme_screen_3 = 2131233546;

    public static int music_theme_screen_4 = 2131233547;

    public static int music_theme_screen_5 = 2131233548;

    public static int music_theme_screen_6 = 2131233549;

    public static int plus_icon = 2131233784;

    public static int premium_crown_for_filter = 2131233802;

    public static int progress_seekbar = 2131233864;

    public static int rectangle_border_gold_stroke_corner_18dp = 2131233947;

    public static int rectangle_border_semitranparent_stroke_corner_white_18dp_new = 2131233962;

    public static int ripple_custom_effect = 2131234012;

    public static int seekbar_thumb = 2131234087;

    public static int shape_gradient_coin_count = 2131234111;

    public static int shape_gradient_round_rect_6_radius = 2131234120;

    public static int theme_preview_border = 2131234266;

    public static int upgrade_for_filter_bg = 2131234467;

    public static int upgrade_for_hdr_bg = 2131234468;

    public static int watch_ad_bg = 2131234535;
  }

  public static final class id {
    public static int abc = 2131361818;

    public static int ad_loader = 2131362021;

    public static int appbar = 2131362134;

    public static int blur = 2131362275;

    public static int blur_text = 2131362276;

    public static int btn = 2131362345;

    public static int btnLayout = 2131362362;

    public static int button_holder = 2131362476;

    public static int cancel = 2131362504;

    public static int clTopbar = 2131362895;

    public static int crown = 2131363046;

    public static int frag = 2131363767;

    public static int free = 2131363783;

    public static int full = 2131363791;

    public static int full_width_layout = 2131363798;

    public static int galleryAppDemoImg = 2131363802;

    public static int gold_crown = 2131363838;

    public static int imageChangesOptions = 2131364016;

    public static int imageView1 = 2131364025;

    public static int image_holder = 2131364035;

    public static int imageholder = 2131364045;

    public static int ivBackArrow = 2131364268;

    public static int ivCoinIcon = 2131364278;

    public static int ivPlusIcon = 2131364298;

    public static int linear = 2131364549;

    public static int play_button = 2131365562;

    public static int recyclerView = 2131365783;

    public static int sb_blur = 2131366049;

    public static int sb_opacity = 2131366052;

    public static int selectedTheme = 2131366183;

    public static int selected_dot = 2131366188;

    public static int shadow = 2131366209;

    public static int text5 = 2131366814;

    public static int title = 2131366895;

    public static int toolbar = 2131366927;

    public static int toolbarTitle = 2131366932;

    public static int tvApplyTheme = 2131367002;

    public static int tvCoinCount = 2131367011;

    public static int tvRedeemCoinNow = 2131367073;

    public static int unlock_all = 2131367531;

    public static int unlock_premium = 2131367533;

    public static int useItButton2 = 2131367548;

    public static int use_custom_theme = 2131367550;

    public static int use_theme = 2131367551;

    public static int view = 2131367632;

    public static int view_pager2 = 2131367669;

    public static int viewpagerPremiumTheme = 2131367704;

    public static int watch_ad = 2131367754;
  }

  public static final class layout {
    public static int activity_flat_theme = 2131558449;

    public static int activity_theme = 2131558487;

    public static int card_single_layout = 2131558581;

    public static int player_theme_activity = 2131559303;

    public static int rewarded_ad_dialog = 2131559411;

    public static int rewared_ad_dialog_for_filter = 2131559412;

    public static int theme_pager_item = 2131559517;

    public static int view_item_premium_theme = 2131559577;
  }

  public static final class string {
    public static int app_name = 2131951825;

    public static int label_cancel = 2131953308;

    public static int label_ok = 2131953309;

    public static int label_select_picture = 2131953310;
  }

  public static final class style {
    public static int AppTheme = 2132017177;

    public static int ThemeActionBar = 2132018112;

    public static int Toolbar_TitleText = 2132018235;
  }
}

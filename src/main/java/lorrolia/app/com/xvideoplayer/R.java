package lorrolia.app.com.xvideoplayer;

public final class R {
    public static final class attr {
    public static int progress_drawable = 2130970104;
    public static int showBottomProgress = 2130970263;
    public static int title_size = 2130970551;
  }
  public static final class color {
    public static int gary = 2131099945;
    public static int material_green_a700 = 2131100595;
    public static int progress_color = 2131100978;
    public static int secProgress_color = 2131101011;
    public static int solid_color = 2131101038;
  }
  public static final class dimen {
    public static int mobile_dialog_image_marginTop = 2131166023;
    public static int mobile_dialog_image_tip_height = 2131166024;
    public static int mobile_dialog_image_tip_width = 2131166025;
    public static int mobile_dialog_ll_tv_marginTop = 2131166026;
    public static int mobile_dialog_progress_height = 2131166027;
    public static int mobile_dialog_progress_marginBottom = 2131166028;
    public static int mobile_dialog_progress_marginLeft = 2131166029;
    public static int mobile_dialog_progress_marginRight = 2131166030;
    public static int mobile_dialog_progress_marginTop = 2131166031;
    public static int mobile_volume_dialog_iv_height = 2131166032;
    public static int mobile_volume_dialog_iv_marginBottom = 2131166033;
    public static int mobile_volume_dialog_iv_marginTop = 2131166034;
    public static int mobile_volume_dialog_iv_width = 2131166035;
    public static int mx_current_time_marginLeft = 2131166249;
    public static int mx_iv_back_height = 2131166250;
    public static int mx_iv_back_marginRight = 2131166251;
    public static int mx_iv_back_paddingLeft = 2131166252;
    public static int mx_iv_back_width = 2131166253;
    public static int mx_layout_bottom_height = 2131166254;
    public static int mx_layout_top_height = 2131166255;
    public static int mx_mobile_dialog_width = 2131166256;
    public static int mx_progress_dialog_margin_top = 2131166257;
    public static int mx_progress_height = 2131166258;
    public static int mx_progress_padding = 2131166259;
    public static int mx_title_textSize = 2131166260;
    public static int mx_total_time_marginRight = 2131166261;
    public static int mx_tv_iv_back_paddingLeft = 2131166262;
    public static int mx_tv_layout_top_height = 2131166263;
    public static int mx_tv_loading_height = 2131166264;
    public static int mx_tv_loading_width = 2131166265;
    public static int mx_tv_start_btn_height = 2131166266;
    public static int mx_tv_start_btn_width = 2131166267;
    public static int mx_tv_time_textSize = 2131166268;
    public static int mx_tv_title_textSize = 2131166269;
    public static int mx_volume_dialog_margin_top = 2131166270;
    public static int tv_dialog_tv_textSize = 2131166386;
    public static int tv_progress_dialog_width = 2131166387;
    public static int tv_volume_dialog_iv_height = 2131166388;
    public static int tv_volume_dialog_iv_width = 2131166389;
    public static int tv_volume_dialog_ll_height = 2131166390;
    public static int tv_volume_dialog_ll_width = 2131166391;
  }
  public static final class drawable {
    public static int mx_backward_icon = 2131233555;
    public static int mx_bottom_bg = 2131233556;
    public static int mx_bottom_progress = 2131233557;
    public static int mx_brightness_icon = 2131233558;
    public static int mx_click_error_selector = 2131233559;
    public static int mx_click_pause_selector = 2131233560;
    public static int mx_click_play_selector = 2131233561;
    public static int mx_dialog_progress = 2131233562;
    public static int mx_dialog_progress_bg = 2131233563;
    public static int mx_error_normal = 2131233564;
    public static int mx_error_pressed = 2131233565;
    public static int mx_forward_icon = 2131233566;
    public static int mx_loading = 2131233567;
    public static int mx_loading_bg = 2131233568;
    public static int mx_seek_progress = 2131233569;
    public static int mx_seek_thumb = 2131233570;
    public static int mx_seek_thumb_normal = 2131233571;
    public static int mx_seek_thumb_pressed = 2131233572;
    public static int mx_title_bg = 2131233573;
    public static int mx_volume_icon = 2131233574;
    public static int volume_progress_bg = 2131234511;
  }
  public static final class id {
    public static int brightness = 2131362326;
    public static int brightness_progressbar = 2131362327;
    public static int content = 2131362983;
    public static int cropbutton = 2131363039;
    public static int duration_image_tip = 2131363322;
    public static int duration_ll_time_tip = 2131363323;
    public static int duration_progressbar = 2131363324;
    public static int lalala = 2131364473;
    public static int media_controller_controls_bottom = 2131365003;
    public static int media_controller_next = 2131365010;
    public static int media_controller_next10sec = 2131365011;
    public static int media_controller_orientation = 2131365012;
    public static int media_controller_pre10sec = 2131365014;
    public static int media_controller_previous = 2131365015;
    public static int mx_back = 2131365177;
    public static int mx_bottom_progress = 2131365178;
    public static int mx_cache = 2131365179;
    public static int mx_current_time = 2131365180;
    public static int mx_fullscreen_id = 2131365181;
    public static int mx_layout_bottom = 2131365182;
    public static int mx_layout_top = 2131365183;
    public static int mx_loading = 2131365184;
    public static int mx_mobile_brightness_img = 2131365185;
    public static int mx_progress = 2131365186;
    public static int mx_start = 2131365187;
    public static int mx_surface_container = 2131365188;
    public static int mx_thumb = 2131365189;
    public static int mx_tiny_screen_id = 2131365190;
    public static int mx_title = 2131365191;
    public static int mx_total_time = 2131365192;
    public static int mx_volume_icon = 2131365193;
    public static int mx_volume_img = 2131365194;
    public static int textViewBrightness = 2131366838;
    public static int textViewValume = 2131366841;
    public static int top_button_holder = 2131366945;
    public static int tv_current = 2131367198;
    public static int tv_duration = 2131367230;
    public static int volume_button = 2131367727;
    public static int volume_progressbar = 2131367730;
    public static int volume_silent_button = 2131367733;
  }
  public static final class layout {
    public static int mx_mobile_brightness_dialog = 2131559170;
    public static int mx_mobile_volume_dialog = 2131559171;
    public static int mx_tv_progress_dialog = 2131559172;
    public static int mx_tv_volume_dialog = 2131559173;
    public static int mx_video_layout_mobile = 2131559174;
    public static int mx_video_layout_tv = 2131559175;
  }
  public static final class string {
    public static int Allow_Permission = 2131951619;
    public static int Watch_a_short_to_Widget = 2131951668;
    public static int default_time_text = 2131952498;
    public static int mx_img_content_dec = 2131953661;
    public static int no_url = 2131953758;
    public static int tips_not_wifi = 2131955099;
    public static int tips_not_wifi_cancel = 2131955100;
    public static int tips_not_wifi_confirm = 2131955101;
    public static int unsupport_widget_text = 2131955364;
    public static int widget = 2131955564;
    public static int widget_string = 2131955571;
  }
  public static final class style {
    public static int brightness_vertical_progressBar = 2132018650;
    public static int mx_popup_toast_anim = 2132018667;
    public static int mx_style_dialog_progress = 2132018668;
    public static int volume_vertical_progressBar = 2132018696;
  }
  public static final class styleable {
    public static int[] LorroLia = new int[] {
      2130970104,
      2130970263,
      2130970551
    };
    public static int LorroLia_progress_drawable = 0;
    public static int LorroLia_showBottomProgress = 1;
    public static int LorroLia_title_size = 2;
  }
}

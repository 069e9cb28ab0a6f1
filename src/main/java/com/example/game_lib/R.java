package com.example.game_lib;

public final class R {

    public static final class attr {
        public static int corner_radius = 2130969071;

        public static int black_and_white_color = 2130968741;

        public static int textcolorsecondrycustom = 2130970500;
    }

    public static final class color {
        public static int white = 2131101182;
        public static int black = 2131099723;
        public static int pink = 2131100948;
        public static int startcolor = 2131101075;
        public static int yellow = 2131101227;
        public static int endcolor = 2131099909;
        public static int pagestrip = 2131100941;
        public static int pink_stroke = 2131100949;
        public static int transparent = 2131101141;
        public static int grey = 2131099967;
        public static int grey800 = 2131099976;
        public static int grey500 = 2131099973;
        public static int text_color_secondary_light = 2131101115;
        public static int game_text_color = 2131099943;
        public static int game_zop_blue = 2131099944;
        public static int hamburger_checked_color = 2131099988;
        public static int game_bottomsheet_startcolor = 2131099942;
        public static int game_bottomsheet_endcolor = 2131099941;
    }

    public static final class dimen {
        public static int spacing8 = 2131166365;
        public static int spacing10 = 2131166355;
        public static int spacing12 = 2131166356;
        public static int spacing2 = 2131166360;
        public static int spacing4 = 2131166363;
        public static int spacing16 = 2131166358;
        public static int spacing24 = 2131166362;
        public static int text_medium = 2131166370;
        public static int dimen_36_dp = 2131165434;

        public static int dp_5 = 2131165463;
        public static int dp_10 = 2131165461;
        public static int dp_30 = 2131165462;
        public static int game_exit_item_width = 2131165506;
        public static int game_exit_tile_name = 2131165507;
    }

    public static final class drawable {
        public static int arrow_right_ios_game = 2131230938;
        public static int play_background = 2131233758;
        public static int white_background = 2131234567;
        public static int transparent_drawable = 2131234310;
        public static int custom_bottom_sheet_bg = 2131231578;
        public static int yes_back = 2131234645;
        public static int random = 2131233916;
        public static int round_orange_bg = 2131234038;
        public static int rectangle_bg_earn_reward = 2131233943;
        public static int rectangle_border_semitranparent_stroke_corner_white_18dp = 2131233961;
        public static int banner_shimmer_bg = 2131230972;
        public static int gnt_outline_shape_fsn = 2131231956;
        public static int no_wifi_background = 2131233648;
        public static int ic_close_white_24 = 2131232188;
        public static int no_wifi_ic = 2131233649;
        public static int rec_ad_textt = 2131233928;
        public static int p_m_b = 2131233725;

        public static int ic_gallery_app_ad = 2131232325;
        public static int shadow = 2131234102;
        public static int game_dialg_img = 2131231898;
        public static int game_placeholder = 2131231938;
        public static int gnt_outline_shape_game = 2131231957;
        public static int native_ad_cta_bg = 2131233581;
        public static int gnt_outline_shape_game_for_backfill = 2131231958;
        public static int game_offline_tuple = 2131231937;
        public static int img_place_ic = 2131233124;
        public static int game_back_icon = 2131231896;
        public static int game_no_internet_bottom_sheet_bg = 2131231936;
        public static int img_no_internet = 2131233121;
        public static int backfill_button_bg_game = 2131230956;
        public static int ic_close_24_dp_for_game = 2131232176;
        public static int dialog_background_game = 2131231621;
        public static int ic_game_faq = 2131232341;
        public static int game_back_icon_dark = 2131231897;
        public static int dialog_background_game_white = 2131231622;
        public static int circluar_progress_bg_for_game = 2131231484;
        public static int oval_bg_for_game = 2131233718;
        public static int gnt_outline_shape_white = 2131231959;
        public static int circular_progress_for_game = 2131231486;
        public static int connection_bottom_sheet_bg = 2131231536;
        public static int ic_check_circle_white = 2131232156;
        public static int bottom_sheet_top_bar = 2131231278;
        public static int connection_bottom_sheet_bg_white = 2131231537;
        public static int custom_bottom_sheet_bg_game = 2131231579;

        public static int game_home_shine = 2131231926;
        public static int game_home_bolt_ic = 2131231920;
        public static int game_home_bolt_bg = 2131231919;
        public static int game_home_play_bg = 2131231921;
        public static int game_home_random_ic = 2131231923;
        public static int game_home_random_bg = 2131231922;
        public static int game_home_random_rotate = 2131231924;
        public static int game_home_arrow_ic = 2131231918;
        public static int game_home_recent_bar = 2131231925;

        public static int game_featured_gamepad_ic = 2131231914;
        public static int game_featured_badge_bg = 2131231910;
        public static int game_featured_close_bg = 2131231911;
        public static int game_featured_trophy_ic = 2131231916;
        public static int game_featured_play_bg = 2131231915;
        public static int game_featured_free_bg = 2131231913;
        public static int game_featured_arrow_ic = 2131231909;
        public static int game_featured_dialog_bg = 2131231912;

        public static int game_exit_mascot = 2131231906;
        public static int game_exit_tile_bg = 2131231907;
        public static int game_exit_title = 2131231908;
        public static int game_exit_icon_ad_cta_bg = 2131231904;
        public static int game_exit_ad_tile_bg = 2131231900;
        public static int game_exit_icon_ad_cta_ic = 2131231905;
        public static int game_exit_ad_badge_bg = 2131231899;
        public static int game_exit_card_bg = 2131231901;
        public static int game_exit_close_bg = 2131231902;
        public static int game_exit_close_ic = 2131231903;

        public static int game_loading_tile_bg = 2131231935;
        public static int game_loading_more_bg_dark = 2131231934;
        public static int game_loading_icon_frame = 2131231932;
        public static int game_loading_more_bg = 2131231933;
        public static int game_loading_circle_btn = 2131231929;
        public static int game_loading_ad_tile_bg = 2131231928;
        public static int game_loading_fade_light = 2131231931;
        public static int game_loading_fade_dark = 2131231930;

        public static int game_gradient_background = 2131231917;
    }

    public static final class font {
        public static int poppins_medium = 2131296257;
    }

    public static final class id {
        public static int nestedRv = 2131365266;
        public static int ad_headline = 2131362012;
        public static int loadingBgFade = 2131364692;
        public static int loadingBgBlur = 2131364691;
        public static int ad_media = 2131362022;
        public static int ad_app_icon = 2131361999;
        public static int ad_body = 2131362004;
        public static int ad_call_to_action = 2131362005;

        public static int tileRoot = 2131366883;
        public static int recImg = 2131365750;
        public static int recArt = 2131365742;
        public static int tileImg = 2131366882;
        public static int tileBolt = 2131366881;
        public static int tileTitle = 2131366884;
        public static int recPlay = 2131365751;
        public static int recShine = 2131365756;

        public static int tvTimer = 2131367098;
        public static int cv_progressCard = 2131363111;
        public static int cv_more_games = 2131363101;
        public static int myview = 2131365200;
        public static int recTitle = 2131365758;
        public static int recRoot = 2131365752;

        public static int gameHomeLayout = 2131363807;
        public static int textLayout = 2131366821;
        public static int imgCard = 2131364051;
        public static int title = 2131366895;
        public static int banner_adContainer_GameHome = 2131362232;

        public static int adContainerGame = 2131361989;
        public static int native_ad_call_to_action = 2131365211;
        public static int native_ad_title = 2131365235;
        public static int native_ad_view = 2131365238;
        public static int gridFirstRv = 2131363853;
        public static int native_ad_choices = 2131365214;
        public static int native_ad_body = 2131365209;
        public static int native_ad_attribution = 2131365208;
        public static int native_ad_container = 2131365217;

        public static int changeGame = 2131362775;
        public static int ll_main = 2131364638;
        public static int native_ad_frame = 2131365221;
        public static int reverseItem = 2131365847;
        public static int dialog_banner_adContainerGame = 2131363205;
        public static int sectionMore = 2131366132;
        public static int btnClose = 2131362355;
        public static int layout_offline = 2131364520;
        public static int gameHomeBack = 2131363806;
        public static int itemHeaderTitle = 2131364221;
        public static int banner_adContainerGame = 2131362231;
        public static int exit_icon_ad_cta = 2131363429;
        public static int game_ad_app_icon = 2131363812;
        public static int progressCard = 2131365673;
        public static int dialogTxt = 2131363204;
        public static int itemTxt = 2131364231;
        public static int adContainer = 2131361988;

        public static int loading = 2131364690;
        public static int layoutRetry = 2131364503;
        public static int moreGameLayout = 2131365061;
        public static int signalErrorIc = 2131366269;
        public static int howToPlay = 2131363938;
        public static int main = 2131364753;
        public static int game_ads_native = 2131363815;
        public static int randomGame = 2131365721;
        public static int btn_retry = 2131362435;
        public static int message = 2131365036;
        public static int itemDialog = 2131364219;
        public static int tv_game_subtitle = 2131367251;
        public static int progressText = 2131365675;
        public static int game_native_ad_call_to_action = 2131363822;
        public static int moreGameTxt = 2131365064;
        public static int noBtn = 2131365307;

        public static int loadingUi = 2131364698;
        public static int enableInternet = 2131363375;
        public static int loadAd = 2131364683;
        public static int shimmer_ad = 2131366236;

        public static int adsId = 2131362067;
        public static int webView = 2131367759;
        public static int recentBottomLine = 2131365762;
        public static int actionTxtTitle = 2131361864;
        public static int yesBtn = 2131367866;
        public static int noBtnL = 2131365308;
        public static int yesBtnL = 2131367867;
        public static int offlineTvTxt = 2131365349;

        public static int recentTopLine = 2131365770;
        public static int offlineId = 2131365347;
        public static int gameChangeIcon = 2131363803;
        public static int game_ad_unit = 2131363813;

        public static int reverseItemL = 2131365848;
        public static int customProgressContainer = 2131363059;
        public static int bottom_view = 2131362317;
        public static int tv_loadingtext = 2131367284;
        public static int dialogCard = 2131363195;
        public static int itemTitle = 2131364229;
        public static int dialogLayout = 2131363198;
        public static int button = 2131362467;
        public static int ll_child = 2131364609;
        public static int iv_loading_back = 2131364375;
        public static int tv_maintxt = 2131367288;
        public static int bs_cancel_main = 2131362343;
        public static int game_card_view = 2131363817;
        public static int freeToPlayChip = 2131363784;

        public static int reload = 2131365800;
        public static int shortcutIdL = 2131366242;
        public static int dialogGameTitle = 2131363197;
        public static int tv_loading_label = 2131367283;
        public static int maybeLaterBtn = 2131364792;
        public static int game_native_ad_title = 2131363824;
        public static int recentContainer = 2131365763;
        public static int dialogGameDescription = 2131363196;

        public static int shortcutId = 2131366241;

        public static int featuredBadge = 2131363505;
        public static int youOffline = 2131367869;

        public static int btnRetry = 2131362370;

        public static int exitTitle = 2131363421;
        public static int exit_icon_ad_frame = 2131363430;
        public static int exit_icon_ad_icon = 2131363432;
        public static int exit_icon_ad_badge = 2131363427;
        public static int exit_icon_ad_headline = 2131363431;
        public static int exit_icon_ad_choices = 2131363428;
        public static int itemImg = 2131364222;
        public static int tv_native_ad_action = 2131367304;
        public static int exitTileFrame = 2131363420;
        public static int exitMascot = 2131363418;
        public static int game_dialog_cross = 2131363819;
        public static int exitClose = 2131363417;

        public static int gameCoins = 2131363805;
        public static int gameName = 2131363809;
        public static int dialogRvL = 2131363200;
        public static int dialogRv = 2131363199;
        public static int iv_game_faq = 2131364343;
        public static int progressBar = 2131365670;
        public static int gameLogo = 2131363808;
        public static int iv_game_shortcut = 2131364344;
        public static int gameRv = 2131363810;
        public static int card_view = 2131362607;

        public static int no_internet_image = 2131365313;
        public static int iconImage1 = 2131363971;
        public static int iconImage = 2131363970;

        public static int ad_view = 2131362030;
        public static int checkmarkIcon = 2131362802;
        public static int game_ad_view = 2131363814;
        public static int game_native_ad_media = 2131363823;
        public static int img_game_dialog = 2131364107;
        public static int moreGameRv = 2131365062;
        public static int moreGameTv = 2131365063;
        public static int onlineDialog = 2131365371;
        public static int open_network_setting = 2131365386;
        public static int playNowBtn = 2131365558;
        public static int timerContainer = 2131366892;
    }

    public static final class layout {
        public static int game_activity_dialog = 2131558855;
        public static int bs_offlinestatus_main_game = 2131558576;
        public static int game_activity_dialog_for_langscape = 2131558856;

        public static int layout_random_game_dialog = 2131558990;
        public static int offline_game_dialog = 2131559267;
        public static int layout_ad_placeholder = 2131558968;
        public static int layout_full_screen_native_ad_for_game = 2131558978;
        public static int layout_native_full_screen_ad_for_game = 2131558983;
        public static int layout_retry = 2131558991;
        public static int layout_offline_game = 2131558987;
        public static int layout_native_ad_as_banner_backfill_game = 2131558981;
        public static int activity_web_view = 2131558494;
        public static int grid_action_item_layout = 2131558875;
        public static int dialog_item = 2131558677;
        public static int new_item_layout = 2131559232;
        public static int activity_game2 = 2131558452;
        public static int game_play_activity = 2131558868;
        public static int activity_game_play = 2131558453;

        public static int game_native_ads = 2131558866;
        public static int game_native_ads_home = 2131558867;

        public static int game_home_section = 2131558862;
        public static int game_home_tile = 2131558863;

        public static int game_exit_icon_native_ad = 2131558858;
        public static int game_exit_more_item = 2131558859;
        public static int game_loading_icon_native_ad = 2131558864;
        public static int game_loading_more_item = 2131558865;
        public static int game_home_recent_section = 2131558860;
        public static int game_home_recommend_item = 2131558861;
    }

    public static final class raw {
        public static int ic_game_widget = 2131886094;

    }

    public static final class string {
        public static int Recent_played = 2131951655;
        public static int change = 2131952163;

        public static int try_again = 2131955159;

        public static int enable_internet = 2131952683;

        public static int continue_txt = 2131952316;

        public static int dont_miss_reward = 2131952577;

        public static int you_are_offline = 2131955761;
        public static int please_check_your_connnection = 2131954035;

        public static int no1 = 2131953710;

        public static int no_internet_for_retry = 2131953731;

        public static int more_game = 2131953526;
        public static int game = 2131953014;
        public static int no_internet_connection = 2131953728;

        public static int loading_game = 2131953361;
        public static int internet_connection_is_not_available = 2131953269;

        public static int yes = 2131955757;
        public static int ad_attribution_for_game = 2131951720;

        public static int game_name_placeholder = 2131953047;
        public static int game_featured_game = 2131953035;
        public static int game_free_to_play = 2131953036;
        public static int game_play_now = 2131953052;
        public static int game_recommended = 2131953054;
        public static int game_exit_title_desc = 2131953034;
        public static int game_exit_subtitle = 2131953033;
        public static int game_maybe_later = 2131953045;
        public static int game_exit_keep_playing = 2131953031;
        public static int game_exit_exit = 2131953030;
        public static int game_exit_more_games = 2131953032;
        public static int game_exit_close = 2131953029;
        public static int game_loading_first_launch = 2131953042;
        public static int game_loading_your_game = 2131953044;
        public static int game_loading_subtitle = 2131953043;
        public static int game_random_game = 2131953053;
        public static int game_ad_badge = 2131953016;
        public static int game_media_content = 2131953046;
        public static int game_back = 2131953020;
        public static int game_instant_play = 2131953041;
        public static int game_ads_label = 2131953017;
        public static int game_play = 2131953051;
        public static int game_shortcut_already_on_home_screen = 2131953056;
        public static int game_shortcut_blocked_message = 2131953057;
        public static int game_activity_not_found_to_launch = 2131953015;
        public static int game_allow_home_screen_shortcuts = 2131953019;
        public static int game_couldnt_add_shortcut = 2131953024;
        public static int game_slow_connectivity_check_internet = 2131953058;
        public static int game_slow_connectivity_try_again_later = 2131953059;
        public static int game_offline_winning_go_online = 2131953049;
        public static int game_cancel = 2131953021;
        public static int game_open_settings = 2131953050;
        public static int game_install = 2131953040;
        public static int game_download = 2131953028;
        public static int game_share_using = 2131953055;
        public static int game_card_item_placeholder = 2131953023;
        public static int game_fsn_label = 2131953037;
        public static int game_debug_show_ad = 2131953027;
        public static int game_debug_ad_load = 2131953025;
        public static int game_debug_reload = 2131953026;
        public static int game_all_games = 2131953018;
        public static int game_home_native_ad_unit_id = 2131953038;
        public static int game_home_screen_no_shortcut_support = 2131953039;
        public static int game_native_ad_unit_id = 2131953048;
    }

    public static final class style {
        public static int Theme_AppCompat_Light_NoActionBar_FullScreenThemeForGame = 2132018012;

        public static int AppModalStyle = 2132017176;
        public static int PopupMenuPlayerTheme = 2132017701;
        public static int AppTheme = 2132017177;
        public static int AppTheme_Widget_TextView = 2132017184;
        public static int videotheme_game = 2132018695;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132018010;
        public static int AppTheme_AdAttributionForGame = 2132017180;
        public static int gametheme = 2132018659;
        public static int AppBottomSheetDialogThemeGame = 2132017174;
        public static int FSNThemeForGame = 2132017623;
        public static int exit_dialog = 2132018657;
    }

    public static final class styleable {
        public static int[] RoundCornerImageView = new int[]{2130969071};
        public static int RoundCornerImageView_corner_radius = 0;

    }

    public static final class xml {
        public static int data_extraction_rules = 2132213771;
    }
}

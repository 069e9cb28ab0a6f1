package com.simplemobiletools.filemanager.pro;

public final class R {

    public static final class drawable {
        public static int action_button_background = 2131230883;
        public static int bg_sub_item_bottom = 2131231214;
        public static int bg_sub_item_top = 2131231215;
        public static int filter_duplicate_dialog_image = 2131231828;
        public static int fl_card_bg = 2131231841;
        public static int fl_music_img = 2131231843;
        public static int ic_arrow_down = 2131232083;
        public static int ic_icon_audio = 2131232407;
        public static int ic_icon_duplicate = 2131232421;
        public static int ic_icon_folder__dark = 2131232422;
        public static int ic_icon_folder__light = 2131232423;
        public static int ic_icon_photos = 2131232439;
        public static int ic_icon_videos = 2131232453;
        public static int ic_icon_whtsap = 2131232454;
        public static int ic_list = 2131232489;
        public static int ic_list_black = 2131232490;
        public static int top_round_corner_action_new = 2131234306;
    }

    public static final class id {

        public static int ZRP_image = 2131361811;
        public static int action_delete = 2131361903;
        public static int ad = 2131361984;
        public static int ad_app_icon = 2131361999;
        public static int ad_info_icon = 2131362017;
        public static int ad_view = 2131362030;
        public static int appbar = 2131362134;
        public static int back = 2131362209;
        public static int bottom_compress = 2131362301;
        public static int bottom_copy_path = 2131362303;
        public static int bottom_copyto = 2131362304;
        public static int bottom_decompress = 2131362305;
        public static int bottom_delete = 2131362306;
        public static int bottom_details = 2131362307;
        public static int bottom_hide = 2131362308;
        public static int bottom_move = 2131362309;
        public static int bottom_openwith = 2131362312;
        public static int bottom_rename = 2131362313;
        public static int bottom_send = 2131362314;
        public static int bottom_unhide = 2131362316;
        public static int bottomnavigation = 2131362319;
        public static int btm_sheet_filterduplicate_list = 2131362344;
        public static int btn_clean_deselect = 2131362391;
        public static int btn_clean_now = 2131362392;
        public static int cab_compress = 2131362490;
        public static int cab_copy_path = 2131362491;
        public static int cab_copy_to = 2131362492;
        public static int cab_decompress = 2131362493;
        public static int cab_delete = 2131362494;
        public static int cab_hide = 2131362495;
        public static int cab_move_to = 2131362496;
        public static int cab_open_with = 2131362497;
        public static int cab_properties = 2131362498;
        public static int cab_rename = 2131362499;
        public static int cab_share = 2131362500;
        public static int cab_unhide = 2131362501;

        public static int card_media = 2131362569;
        public static int change_view_type = 2131362779;

        public static int checkbox_except_first = 2131362794;
        public static int checkbox_except_last = 2131362795;
        public static int close = 2131362937;
        public static int create_new_folder = 2131363030;

        public static int del_status_ad_container = 2131363170;
        public static int dialog_body = 2131363206;
        public static int dialog_holder = 2131363209;
        public static int duplicate_bottom = 2131363301;
        public static int duplicate_checkbox = 2131363302;
        public static int duplicate_home_ad_container = 2131363303;
        public static int duplicate_item_count = 2131363304;
        public static int duplicate_item_image = 2131363305;
        public static int duplicate_item_name = 2131363306;
        public static int duplicate_item_size = 2131363307;
        public static int duplicate_items_list = 2131363308;
        public static int duplicate_name = 2131363309;
        public static int duplicate_path = 2131363310;
        public static int duplicate_sub_item_bottom_image = 2131363311;
        public static int duplicate_sub_item_bottom_name = 2131363312;
        public static int duplicate_sub_item_bottom_size = 2131363313;
        public static int duplicate_sub_item_image = 2131363314;
        public static int duplicate_sub_item_name = 2131363315;
        public static int duplicate_sub_item_size = 2131363316;
        public static int duplicate_sub_item_top_image = 2131363317;
        public static int duplicate_sub_item_top_name = 2131363318;
        public static int duplicate_sub_item_top_size = 2131363319;

        public static int file_extension = 2131363542;
        public static int file_name = 2131363543;
        public static int file_name_label = 2131363544;
        public static int file_path = 2131363545;
        public static int file_path_label = 2131363546;
        public static int filetype = 2131363556;
        public static int flDecs = 2131363605;
        public static int flMusic = 2131363607;
        public static int flMusicCount = 2131363608;

        public static int flMusicDecs = 2131363609;
        public static int flMusicDuplicate = 2131363610;
        public static int flMusicSize = 2131363611;
        public static int flMusicText = 2131363612;
        public static int flPhotos = 2131363613;
        public static int flPhotosCount = 2131363614;
        public static int flPhotosDuplicate = 2131363615;
        public static int flPhotosSize = 2131363616;
        public static int flTv1 = 2131363617;
        public static int flTxt = 2131363618;
        public static int flVideo = 2131363620;
        public static int flVideoCount = 2131363621;
        public static int flVideoDecs = 2131363622;
        public static int flVideoDuplicate = 2131363623;
        public static int flVideoSize = 2131363624;
        public static int flVideoText = 2131363625;
        public static int folders_list = 2131363756;
        public static int fragment_holder = 2131363775;
        public static int fragment_holder_duplicatescreen = 2131363776;
        public static int fragment_title = 2131363777;
        public static int go_home = 2131363837;
        public static int ic_select_all = 2131363966;
        public static int image_duplicate = 2131364032;
        public static int img = 2131364049;
        public static int img_collapse_expand = 2131364084;
        public static int increase_column_count = 2131364192;
        public static int item_check_view = 2131364233;
        public static int item_check_view_grid = 2131364234;
        public static int item_count = 2131364236;
        public static int item_details = 2131364237;
        public static int item_frame = 2131364240;
        public static int item_frame1 = 2131364241;
        public static int item_holder = 2131364242;
        public static int item_icon = 2131364243;
        public static int item_name = 2131364245;
        public static int item_section = 2131364256;
        public static int items_holder = 2131364260;
        public static int items_list = 2131364261;
        public static int items_placeholder = 2131364262;
        public static int items_wrapper = 2131364263;

        public static int iv_zrp_image = 2131364457;
        public static int junkCard = 2131364464;
        public static int junkTv1 = 2131364466;
        public static int junkTv2 = 2131364467;
        public static int layout_main = 2131364518;
        public static int ll_delete_all = 2131364614;
        public static int ll_deleting = 2131364616;
        public static int ll_except_first = 2131364619;
        public static int ll_except_last = 2131364620;
        public static int ll_expand_collapse = 2131364621;
        public static int ll_music = 2131364639;
        public static int ll_options_menu = 2131364647;
        public static int ll_photos = 2131364650;
        public static int ll_select_all = 2131364667;
        public static int ll_videos = 2131364678;
        public static int lottie_scan_duplicate = 2131364735;
        public static int main_screen = 2131364762;
        public static int menu_checkbox_select_all = 2131365029;
        public static int musicArrow = 2131365160;
        public static int my_recyclerView = 2131365198;
        public static int native_ad_attribution = 2131365208;
        public static int native_ad_body = 2131365209;
        public static int native_ad_call_to_action = 2131365211;
        public static int native_ad_choices = 2131365214;
        public static int native_ad_title = 2131365235;

        public static int photoArrow = 2131365511;
        public static int positive_button = 2131365606;
        public static int positive_delete = 2131365608;
        public static int qwe = 2131365708;
        public static int reduce_column_count = 2131365790;
        public static int refresh = 2131365793;
        public static int rl_bottom = 2131365865;
        public static int rl_bottom_container = 2131365866;
        public static int rl_data = 2131365870;
        public static int rl_navigation_icons = 2131365878;
        public static int rl_scanning = 2131365882;
        public static int rl_select_stat = 2131365883;
        public static int rl_toolbar = 2131365885;
        public static int scanning_adView = 2131366059;
        public static int search = 2131366096;

        public static int select_all = 2131366164;
        public static int select_item = 2131366168;
        public static int select_sub_item = 2131366170;
        public static int select_sub_item_bottom = 2131366171;
        public static int select_sub_item_top = 2131366172;
        public static int selectall_filter = 2131366178;


        public static int settings_show_hidden = 2131366208;
        public static int sort = 2131366340;
        public static int sorting_dialog_holder = 2131366355;
        public static int sorting_dialog_numeric_sorting = 2131366356;
        public static int sorting_dialog_radio_ascending = 2131366357;
        public static int sorting_dialog_radio_descending = 2131366358;
        public static int sorting_dialog_radio_extension = 2131366359;
        public static int sorting_dialog_radio_last_modified = 2131366360;
        public static int sorting_dialog_radio_name = 2131366361;
        public static int sorting_dialog_radio_order = 2131366362;
        public static int sorting_dialog_radio_size = 2131366363;
        public static int sorting_dialog_radio_sorting = 2131366364;
        public static int sorting_dialog_scrollview = 2131366365;
        public static int sorting_dialog_use_for_this_folder = 2131366366;
        public static int text_menu = 2131366850;
        public static int threedot = 2131366870;
        public static int threedot_grid = 2131366871;
        public static int title = 2131366895;
        public static int toolbar = 2131366927;
        public static int ttle = 2131366990;

        public static int tv_expand = 2131367239;
        public static int tv_files_count = 2131367244;
        public static int tv_large_file_size = 2131367279;
        public static int tv_searching = 2131367375;

        public static int tv_size = 2131367396;
        public static int tv_stop_searching = 2131367412;
        public static int videoArrow = 2131367568;
        public static int viewall = 2131367698;
        public static int viewallCard = 2131367699;
        public static int zrp_file_filter_duplicate = 2131367893;
    }

    public static final class layout {
        public static int activity_filter_duplicate_detail = 2131558446;
        public static int activity_filter_duplicate_home_screen = 2131558447;
        public static int bottomsheet_filterduplicate = 2131558564;
        public static int delete_status_dialog = 2131558640;
        public static int dialog_change_sorting = 2131558661;
        public static int dialog_compress_as = 2131558663;
        public static int dialog_create_new = 2131558665;
        public static int duplicate_bottom = 2131558712;
        public static int file_manager_activity = 2131558752;
        public static int file_manager_bottom_shee = 2131558753;
        public static int filter_duplicate_dialog = 2131558760;
        public static int filter_duplicate_fragment = 2131558761;
        public static int filter_duplicate_items = 2131558762;
        public static int filter_duplicate_native_ad = 2131558763;

        public static int filter_duplicate_sub_item_bottom = 2131558764;
        public static int filter_duplicate_sub_item_top = 2131558765;
        public static int filter_duplicate_sub_items = 2131558766;

        public static int header_recylerview = 2131558880;
        public static int item_file_dir_list = 2131558922;
        public static int item_grid_dir = 2131558930;
        public static int item_grid_file = 2131558931;
        public static int item_section = 2131558955;
        public static int items_fragment = 2131558959;
        public static int layout = 2131558967;
        public static int layout_bottomsheet_filter_duplicate = 2131558970;
        public static int system_write = 2131559514;
    }

    public static final class menu {
        public static int menu = 2131689492;
        public static int menu_favorites = 2131689499;
    }

    public static final class raw {
        public static int scan_filter_duplicate = 2131886120;
    }

    public static final class string {
        public static int compress = 2131952284;
        public static int compress_as = 2131952285;
        public static int compressing_failed = 2131952287;
        public static int compression_successful = 2131952288;
        public static int copy_path = 2131952333;
        public static int decompress = 2131952487;
        public static int decompressing_failed = 2131952489;
        public static int decompression_successful = 2131952490;
        public static int files_not_found = 2131952934;
        public static int go_to_home_folder = 2131953093;
        public static int no_files_found = 2131953723;
        public static int path_copied = 2131953916;
        public static int rooted_device_only = 2131954359;
        public static int searching_files = 2131954463;
        public static int select_audio_file = 2131954493;
        public static int stop_searching = 2131954940;
    }

    public static final class style {
        public static int Toolbar_TitleText1 = 2132018236;
    }

    public static final class xml {
        public static int provider_paths = 2132213781;
        public static int searchable = 2132213783;
    }
}

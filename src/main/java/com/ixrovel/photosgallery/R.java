package com.ixrovel.photosgallery;

public final class R {
    public R() {
    }

    public static final class anim {
        public static int rotate_up = 2130772034;
        public static int shrink_animation = 2130772039;
        public static int zoom = 2130772055;

        public anim() {
        }
    }

    public static final class array {
        public static int androidcolors = 2130903040;
        public static int image = 2130903059;
        public static int video = 2130903083;

        public array() {
        }
    }

    public static final class attr {
        public static int album_dropdown_count_color = 2130968646;
        public static int album_dropdown_title_color = 2130968647;
        public static int album_element_color = 2130968648;
        public static int album_emptyView = 2130968649;
        public static int album_emptyView_textColor = 2130968650;
        public static int album_thumbnail_placeholder = 2130968651;
        public static int bottomToolbar_apply_textColor = 2130968758;
        public static int bottomToolbar_bg = 2130968759;
        public static int bottomToolbar_preview_textColor = 2130968760;
        public static int capture_textColor = 2130968798;
        public static int item_checkCircle_backgroundColor = 2130969468;
        public static int item_checkCircle_borderColor = 2130969469;
        public static int item_placeholder = 2130969470;
        public static int listPopupWindowStyle = 2130969679;
        public static int page_bg = 2130970025;
        public static int preview_bottomToolbar_apply_textColor = 2130970088;
        public static int preview_bottomToolbar_back_textColor = 2130970089;
        public static int toolbar = 2130970553;

        public attr() {
        }
    }

    public static final class color {
        public static int abc_decor_view_status_guard = 2131099686;
        public static int colorAccent = 2131099817;
        public static int colorPrimary = 2131099818;
        public static int colorPrimaryDark = 2131099819;
        public static int darkblue = 2131099842;
        public static int darkgreen = 2131099843;
        public static int darkorange = 2131099845;
        public static int darkpurple = 2131099846;
        public static int darkred = 2131099847;
        public static int green = 2131099960;
        public static int light_pink = 2131100039;
        public static int orange = 2131100930;
        public static int purple = 2131100985;
        public static int red = 2131100994;
        public static int status_save_card_orange = 2131101085;

        public color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165268;
        public static int activity_vertical_margin = 2131165270;
        public static int appbar_padding_top = 2131165273;
        public static int padding_20 = 2131166290;
        public static int photo_grid_spacing = 2131166294;
        public static int photo_grid_spacing_2dp = 2131166295;
        public static int size_48 = 2131166319;
        public static int spacing = 2131166354;
        public static int text_margin = 2131166370;

        public dimen() {
        }
    }

    public static final class drawable {
        public static int all_photos_icon = 2131230908;
        public static int bottom_nav_rounded_corner = 2131231277;
        public static int bottom_nav_rounded_corner_dark = 2131231278;
        public static int create_round_blue_bg = 2131231567;
        public static int crop_icon = 2131231568;
        public static int folder_chip_bg = 2131231872;
        public static int gallery_ic_camera_line = 2131231896;
        public static int gallery_ic_clean_line = 2131231897;
        public static int gallery_ic_crop_line = 2131231898;
        public static int header_button_bg = 2131232029;
        public static int photo_sort = 2131233769;
        public static int round_rect_sort = 2131234084;

        public drawable() {
        }
    }

    public static final class id {
        public static int action_close = 2131361896;
        public static int action_delete = 2131361903;
        public static int action_detail = 2131361904;
        public static int action_duplicate = 2131361908;
        public static int action_gallery_camera = 2131361916;
        public static int action_gallery_clean = 2131361917;
        public static int action_gallery_crop = 2131361918;
        public static int action_grid = 2131361920;
        public static int action_lock = 2131361926;
        public static int action_play_all = 2131361944;
        public static int action_refresh = 2131361951;
        public static int action_rename = 2131361957;
        public static int action_search = 2131361962;
        public static int action_selectall = 2131361964;
        public static int action_share = 2131361966;
        public static int action_share_folder = 2131361969;
        public static int ad_app_icon = 2131362002;
        public static int ad_app_icon_photos = 2131362003;
        public static int ad_app_icon_status = 2131362004;
        public static int ad_attribution = 2131362005;
        public static int ad_layout = 2131362023;
        public static int ad_unit = 2131362031;
        public static int ad_unit_photos = 2131362032;
        public static int ad_unit_status = 2131362033;
        public static int ad_view = 2131362034;
        public static int ad_view_photos = 2131362035;
        public static int ad_view_status = 2131362036;
        public static int ads_native = 2131362073;
        public static int albumCount = 2131362078;
        public static int albumDetails = 2131362079;
        public static int albumName = 2131362081;
        public static int back = 2131362214;
        public static int bg = 2131362267;
        public static int bottomView = 2131362301;
        public static int bottom_action_view = 2131362303;
        public static int bottomview_holder = 2131362325;
        public static int byfileSize = 2131362497;
        public static int card_view = 2131362625;
        public static int check_view = 2131362806;
        public static int container = 2131362994;
        public static int content = 2131363004;
        public static int coverbg = 2131363044;
        public static int delete_trash = 2131363199;
        public static int emptytext = 2131363397;
        public static int file_size_selector = 2131363572;
        public static int fl_gallery_tabs = 2131363674;
        public static int folder_chip_container = 2131363771;
        public static int folder_chip_scroll = 2131363772;
        public static int folder_icon_container = 2131363774;
        public static int folder_info = 2131363775;
        public static int folder_name = 2131363777;
        public static int full_image = 2131363820;
        public static int gallery_chip_container = 2131363830;
        public static int gallery_chip_scroll = 2131363831;
        public static int gallery_square_items = 2131363832;
        public static int gradientShadow = 2131363874;
        public static int how_to_use = 2131363970;
        public static int id = 2131364016;
        public static int image = 2131364031;
        public static int imageButtonCrop = 2131364040;
        public static int imageButtonDelete = 2131364041;
        public static int imageButtonEdit = 2131364042;
        public static int imageButtonInfo = 2131364043;
        public static int imageButton_set_as = 2131364044;
        public static int imageButtonshare = 2131364045;
        public static int imageEmpty = 2131364048;
        public static int imageFrame = 2131364049;
        public static int imageSlideShow = 2131364052;
        public static int imageViewPhoto = 2131364058;
        public static int imagevideo = 2131364078;
        public static int img_back = 2131364099;
        public static int img_grid = 2131364142;
        public static int img_status_favourite = 2131364193;
        public static int infoImg = 2131364225;
        public static int infoTxt = 2131364226;
        public static int item_check_view = 2131364263;
        public static int list = 2131364591;
        public static int ll_delete = 2131364653;
        public static int ll_gallery_bottom_bar = 2131364672;
        public static int ll_gallery_clean = 2131364673;
        public static int ll_info = 2131364678;
        public static int ll_lock = 2131364679;
        public static int ll_share = 2131364710;
        public static int ll_top_card = 2131364720;
        public static int loader_id_media_store_data = 2131364730;
        public static int loading = 2131364733;
        public static int login_button = 2131364762;
        public static int lotte_animation = 2131364768;
        public static int m_float_holder = 2131364786;
        public static int m_go_to_all_photos = 2131364787;
        public static int m_go_to_camera = 2131364788;
        public static int m_go_to_clean = 2131364789;
        public static int m_go_to_crop = 2131364790;
        public static int main_content = 2131364802;
        public static int main_layout = 2131364803;
        public static int menu = 2131365069;
        public static int nameEditText = 2131365245;
        public static int native_ad_attribution = 2131365251;
        public static int native_ad_body = 2131365252;
        public static int native_ad_call_to_action = 2131365254;
        public static int native_ad_call_to_action_photos = 2131365255;
        public static int native_ad_call_to_action_status = 2131365256;
        public static int native_ad_choices = 2131365257;
        public static int native_ad_choices_photos = 2131365258;
        public static int native_ad_choices_status = 2131365259;
        public static int native_ad_container = 2131365260;
        public static int native_ad_media = 2131365266;
        public static int native_ad_media_photos = 2131365268;
        public static int native_ad_title = 2131365278;
        public static int native_ad_title_photos = 2131365279;
        public static int native_ad_title_status = 2131365280;
        public static int new_tag = 2131365333;
        public static int photo_count = 2131365561;
        public static int read_more = 2131365786;
        public static int recyclerView = 2131365829;
        public static int restore_trash = 2131365884;
        public static int rlContent = 2131365908;
        public static int rootViewLegalPolicyScreen = 2131365939;
        public static int rv_album_fragment_list = 2131366053;
        public static int scrollView = 2131366130;
        public static int sectionTextView = 2131366177;
        public static int select = 2131366203;
        public static int selectall = 2131366223;
        public static int selected_count = 2131366233;
        public static int set_as = 2131366245;
        public static int set_as_txt = 2131366246;
        public static int share = 2131366258;
        public static int shortBy = 2131366285;
        public static int slide_image = 2131366343;
        public static int sortbyGroup = 2131366400;
        public static int swipeRefreshLayout = 2131366746;
        public static int textEmpty = 2131366888;
        public static int textFolder = 2131366890;
        public static int textholder = 2131366925;
        public static int title = 2131366964;
        public static int titleBar = 2131366966;
        public static int toolbar = 2131366996;
        public static int trash_menu = 2131367048;
        public static int turnOfAd = 2131367061;
        public static int tv_action_lock = 2131367203;
        public static int tv_gallery_clean_size = 2131367340;
        public static int tv_gallery_count = 2131367341;
        public static int tv_gallery_tab_albums = 2131367342;
        public static int tv_gallery_tab_photos = 2131367343;
        public static int tv_large_file = 2131367371;
        public static int txtShare = 2131367591;
        public static int unlock = 2131367633;
        public static int v_gallery_tab_indicator = 2131367660;
        public static int view_pager1 = 2131367773;
        public static int view_stub_image_permission = 2131367787;
        public static int view_stub_loader = 2131367788;
        public static int view_stub_loader_photo_detail = 2131367791;
        public static int vp_gallery_tabs = 2131367851;
        public static int whatsappbutton = 2131367906;
        public static int zeropage = 2131367989;
        public static int zeropage_downloader = 2131367990;
        public static int zeropage_new = 2131367991;
        public static int zeropage_whatsapp = 2131367992;
        public static int zrp_recycler = 2131368004;

        public id() {
        }
    }

    public static final class layout {
        public static int activity_full_screen_photos = 2131558451;
        public static int activity_photo_album = 2131558469;
        public static int activity_photo_album_detail_constraint = 2131558470;
        public static int activity_photo_deeplink = 2131558471;
        public static int activity_slide_show = 2131558480;
        public static int ad_loader = 2131558506;
        public static int album_detail_fragment = 2131558519;
        public static int album_detail_fragment_item_list2 = 2131558520;
        public static int album_fragment_header = 2131558524;
        public static int album_fragment_item_list = 2131558525;
        public static int fragment_cloud_login = 2131558791;
        public static int fragment_duplicatephoto = 2131558795;
        public static int fragment_duplicatephoto_list = 2131558796;
        public static int fragment_full_screen_ad = 2131558800;
        public static int fragment_full_screen_photos = 2131558801;
        public static int fragment_item = 2131558806;
        public static int fragment_photo_list_constraint = 2131558813;
        public static int fragment_slide_shdow = 2131558823;
        public static int item_folder_chip = 2131558925;
        public static int item_junk_photos = 2131558937;
        public static int legalpolicy_screen = 2131558996;
        public static int native_ad_layout_grid_photos_rv = 2131559191;
        public static int native_ad_layout_grid_statuses = 2131559192;
        public static int native_ad_layout_status_new = 2131559196;
        public static int native_ad_layout_status_new_new = 2131559197;
        public static int new_photo_screen = 2131559239;
        public static int new_photo_screen_item = 2131559240;
        public static int photo_album_bottom_sheet_layout = 2131559292;
        public static int photo_native_ad_layout = 2131559293;
        public static int photo_zrp_native = 2131559294;
        public static int photos_fragment_item = 2131559295;
        public static int photos_fragment_item_new = 2131559296;
        public static int section_item = 2131559441;

        public layout() {
        }
    }

    public static final class menu {
        public static int gallery_toolbar_menu = 2131689486;
        public static int hidden_menu_refresh = 2131689487;
        public static int list_multielect_menu = 2131689490;
        public static int photo_item_fragment_menu = 2131689520;

        public menu() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017177;
        public static int GalleryToolbarActionButton = 2132017624;
        public static int GalleryToolbarOverlay = 2132017625;

        public style() {
        }
    }
}

package com.ixrovel.smartplaylist;

public final class R {

    public static final class color {
        public static int sp_accent = 2131101042;
        public static int sp_accent_deep = 2131101043;
        public static int sp_accent_gradient_start = 2131101045;
        public static int sp_accent_gradient_end = 2131101044;
        public static int sp_accent_soft = 2131101046;
        public static int sp_accent_soft_stroke = 2131101047;
        public static int sp_chip_recent_bg = 2131101057;
        public static int sp_chip_recent_stroke = 2131101058;
        public static int sp_chip_most_played_bg = 2131101055;
        public static int sp_chip_most_played_stroke = 2131101056;
        public static int sp_badge_music_bg = 2131101050;
        public static int sp_badge_music_text = 2131101051;
        public static int sp_badge_video_bg = 2131101052;
        public static int sp_badge_video_text = 2131101053;
        public static int sp_badge_mixed_bg = 2131101048;
        public static int sp_badge_mixed_text = 2131101049;
        public static int sp_text_tertiary = 2131101074;
        public static int sp_neutral_soft = 2131101062;
        public static int sp_divider = 2131101061;
        public static int sp_destructive = 2131101060;
        public static int sp_smart_bg = 2131101072;
        public static int sp_smart_text = 2131101073;
        public static int sp_segmented_track_bg = 2131101070;
        public static int sp_segmented_track_bg_dark = 2131101071;
        public static int sp_segmented_tab_indicator = 2131101064;
        public static int sp_segmented_tab_indicator_dark = 2131101065;
        public static int sp_segmented_tab_unselected_text = 2131101068;
        public static int sp_segmented_tab_selected_text = 2131101066;
        public static int sp_segmented_tab_unselected_text_dark = 2131101069;
        public static int sp_segmented_tab_selected_text_dark = 2131101067;
        public static int sp_play_badge_scrim = 2131101063;
        public static int sp_chip_group_bg = 2131101054;
        public static int sp_chip_stroke = 2131101059;
    }

    public static final class dimen {
        public static int sp_screen_padding = 2131166339;
        public static int sp_space_4 = 2131166346;
        public static int sp_space_8 = 2131166348;
        public static int sp_space_12 = 2131166341;
        public static int sp_space_16 = 2131166342;
        public static int sp_space_20 = 2131166344;
        public static int sp_space_24 = 2131166345;
        public static int sp_space_6 = 2131166347;
        public static int sp_space_2 = 2131166343;
        public static int sp_card_radius = 2131166333;
        public static int sp_sheet_radius = 2131166340;
        public static int sp_chip_radius = 2131166335;
        public static int sp_card_thumb_size = 2131166334;
        public static int sp_detail_cover_size = 2131166336;
        public static int sp_text_body = 2131166349;
        public static int sp_text_item_title = 2131166351;
        public static int sp_text_title = 2131166352;
        public static int sp_fab_size = 2131166337;
        public static int sp_quick_chip_size = 2131166338;
        public static int sp_text_caption = 2131166350;
        public static int sp_thumb_radius = 2131166353;
        public static int spacing12 = 2131166357;
        public static int bottom_sheet_item_height = 2131165278;
    }

    public static final class drawable {
        public static int sp_ic_placeholder = 2131234238;
        public static int ic_playlist_add_black = 2131232788;
        public static int sp_bg_reactangle_soft_red = 2131234222;
        public static int sp_bg_circle_grey = 2131234207;
        public static int sp_bg_segmented_tab_track = 2131234226;
        public static int sp_bg_segmented_tab_track_dark = 2131234227;
        public static int sp_bg_segmented_tab_indicator = 2131234224;
        public static int sp_bg_segmented_tab_indicator_dark = 2131234225;
        public static int sp_bg_accent_button = 2131234200;
        public static int sp_bg_accent_pill_button = 2131234201;
        public static int sp_bg_outline_button = 2131234214;
        public static int sp_bg_filter_chip = 2131234210;
        public static int sp_bg_quick_chip = 2131234218;
        public static int sp_bg_quick_chip_selected = 2131234220;
        public static int sp_bg_quick_chip_most_played_selected = 2131234219;
        public static int sp_ic_favorites_thumb = 2131234237;
        public static int no_fav_zrp = 2131233663;
        public static int zrp_search = 2131234689;
        public static int auto_smart_svg = 2131230950;
        public static int ic_add_media_item_folder = 2131232072;
        public static int ic_create_playlist_thumbnail_placeholder = 2131232205;
        public static int ic_create_playlist_thumbnail_placeholder_grey = 2131232206;
        public static int ic_delete_playlist = 2131232221;
        public static int ic_mixed_playlist = 2131232521;
        public static int ic_most_played = 2131232530;
        public static int ic_playlist_add_media = 2131232790;
        public static int ic_playlist_add_media_done = 2131232791;
        public static int ic_playlist_all_media = 2131232794;
        public static int ic_playlist_all_media_folders = 2131232795;
        public static int ic_playlist_back_arrow = 2131232796;
        public static int ic_playlist_camera = 2131232797;
        public static int ic_playlist_chevron_right = 2131232798;
        public static int ic_playlist_circle_plus = 2131232799;
        public static int ic_playlist_clock = 2131232800;
        public static int ic_playlist_cover_image = 2131232801;
        public static int ic_playlist_duration = 2131232802;
        public static int ic_playlist_favourite_filled = 2131232803;
        public static int ic_playlist_item_music = 2131232805;
        public static int ic_playlist_item_video = 2131232806;
        public static int ic_playlist_more_menu = 2131232807;
        public static int ic_playlist_rename = 2131232813;
        public static int ic_playlist_reorder = 2131232814;
        public static int ic_smart_playlist = 2131232984;
        public static int ic_sp_shuffle = 2131232991;
        public static int ic_sp_type_checked = 2131232992;
        public static int no_playlist_zrp = 2131233666;
        public static int no_songs_zrp = 2131233667;
        public static int playlist_bottom_sheet_bg_thumb_placeholder = 2131233805;
        public static int sp_bg_add_media_folder = 2131234202;
        public static int sp_bg_badge_playlist_card = 2131234203;
        public static int sp_bg_badge_playlist_details = 2131234204;
        public static int sp_bg_bottom_card = 2131234205;
        public static int sp_bg_card = 2131234206;
        public static int sp_bg_dialog = 2131234208;
        public static int sp_bg_fab = 2131234209;
        public static int sp_bg_folder_icon = 2131234211;
        public static int sp_bg_gradient_button = 2131234212;
        public static int sp_bg_name_field = 2131234213;
        public static int sp_bg_play_badge = 2131234215;
        public static int sp_bg_playlist_type_selected = 2131234216;
        public static int sp_bg_playlist_type_unselected = 2131234217;
        public static int sp_bg_reactangle_soft = 2131234221;
        public static int sp_bg_search_field = 2131234223;
        public static int sp_bg_select_all_ripple = 2131234228;
        public static int sp_bg_selected_row = 2131234229;
        public static int sp_bg_sheet = 2131234230;
        public static int sp_bg_sheet_card = 2131234231;
        public static int sp_bg_sheet_handle = 2131234232;
        public static int sp_bg_smart_card = 2131234233;
        public static int sp_bg_thumb_placeholder = 2131234234;
        public static int sp_bg_thumb_placeholder_grey = 2131234235;
        public static int sp_bg_toolbar_icon = 2131234236;
        public static int sp_media_item_sheet_bg_thumb_placeholder = 2131234239;
    }

    public static final class id {
        public static int spFilterContainer = 2131366502, spFilterScroll = 2131366511, spFilterAll = 2131366501,
            spFilterMusic = 2131366509, spFilterVideos = 2131366515, spFilterMusicFolders = 2131366510,
            spFilterVideoFolders = 2131366514, spFilterSpace1 = 2131366512, spFilterSpace2 = 2131366513,
            spFilterEmpty = 2131366503, spFilterEmptyIllustration = 2131366504, spFilterEmptyTitle = 2131366506,
            spFilterEmptyMessage = 2131366505;
        public static int spFilterIcon = 2131366507, spFilterLabel = 2131366508;
        public static int spSearchBar = 2131366566, spSearchBack = 2131366565, spSearchInput = 2131366572,
            spSearchClear = 2131366567, spSearchResults = 2131366573, spSearchEmpty = 2131366568,
            spSearchEmptyIllustration = 2131366569, spSearchEmptyTitle = 2131366571, spSearchEmptyMessage = 2131366570;
        public static int spAddSelectionHeader = 2131366436, spAddScreenTitle = 2131366435, spAddScreenSubtitle = 2131366434,
            spAddCount = 2131366421, spAddRemoveAll = 2131366433, spAddDone = 2131366422, spAddPermissionGate = 2131366431,
            spAddList = 2131366426, spAddEmpty = 2131366423, spAddEmptyTitle = 2131366425,
            spAddEmptyMessage = 2131366424, spAddLoading = 2131366427, spAddBack = 2131366420, spAddThumbFrame = 2131366439,
            spAddThumb = 2131366438, spAddPlayBadge = 2131366432, spAddTitle = 2131366440,
            spAddMetaRow = 2131366429, spAddMeta = 2131366428, spAddSubtitle = 2131366437, spAddToggle = 2131366441;
        public static int spSelectionBar = 2131366579, spBulkShare = 2131366450;
        public static int spMostPlayedPager = 2131366536,
            spMostPlayedPageEmpty = 2131366533,
            spMostPlayedPageList = 2131366535,
            spMostPlayedPageEmptyImg = 2131366534;
        public static int spMediaRoot = 2131366525, spMediaTitle = 2131366527, spMediaMeta = 2131366523,
            spMediaCheck = 2131366522, spMediaOverflow = 2131366524;
        public static int spTypeMusic = 2131366606, spTypeMusicText = 2131366609,
            spTypeMusicCheck = 2131366607, spTypeVideo = 2131366610, spTypeVideoText = 2131366613, spTypeVideoCheck = 2131366611,
            spTypeAuto = 2131366601, spTypeAutoText = 2131366604, spTypeAutoCheck = 2131366602;
        public static int spStatDuration = 2131366591, spStatDurationValue = 2131366592,
            spStatVideos = 2131366595, spStatVideosValue = 2131366596,
            spStatSongs = 2131366593, spStatSongsValue = 2131366594;
        public static int spNativeAdSlot = 2131366544;
        public static int spMostPlayedHeaderTitle = 2131366532;
        public static int spMostPlayedHeaderCount = 2131366531;
        public static int iv_zrp = 2131364493;
        public static int spActionAdd = 2131366414;
        public static int spActionBarContainer = 2131366415;
        public static int spActionEdit = 2131366416;
        public static int spActionFrame = 2131366417;
        public static int spActionPlay = 2131366418;
        public static int spActionShuffle = 2131366419;
        public static int spAddNativeAd = 2131366430;
        public static int spAddToggleContainer = 2131366442;
        public static int spAddTypeIcon = 2131366443;
        public static int spBack = 2131366444;
        public static int spBulkIcon = 2131366445;
        public static int spBulkLabel = 2131366446;
        public static int spBulkMore = 2131366447;
        public static int spBulkPlaylist = 2131366448;
        public static int spBulkQueue = 2131366449;
        public static int spCancel = 2131366451;
        public static int spCardBadge = 2131366452;
        public static int spCardCounts = 2131366453;
        public static int spCardEmptySubtitle = 2131366454;
        public static int spCardNoMedia = 2131366455;
        public static int spCardOverflow = 2131366456;
        public static int spCardSongCount = 2131366457;
        public static int spCardSongIcon = 2131366458;
        public static int spCardThumb = 2131366459;
        public static int spCardTitle = 2131366460;
        public static int spCardVideoCount = 2131366461;
        public static int spCardVideoIcon = 2131366462;
        public static int spChipFavorites = 2131366463;
        public static int spChipMostPlayed = 2131366464;
        public static int spChipRecent = 2131366465;
        public static int spConfirm = 2131366466;
        public static int spCover = 2131366467;
        public static int spCoverBadge = 2131366468;
        public static int spCoverFrame = 2131366469;
        public static int spCreateNewPlaylist = 2131366470;
        public static int spDelete = 2131366471;
        public static int spDeleteIcon = 2131366472;
        public static int spDeleteMessage = 2131366473;
        public static int spDeleteTitle = 2131366474;
        public static int spDetailActions = 2131366475;
        public static int spDetailBack = 2131366476;
        public static int spDetailBadge = 2131366477;
        public static int spDetailCover = 2131366478;
        public static int spDetailEmpty = 2131366479;
        public static int spDetailEmptyAdd = 2131366480;
        public static int spDetailEmptyMessage = 2131366481;
        public static int spDetailEmptyNativeAd = 2131366482;
        public static int spDetailEmptyTitle = 2131366483;
        public static int spDetailList = 2131366484;
        public static int spDetailOverflow = 2131366485;
        public static int spDetailSearch = 2131366486;
        public static int spDetailStats = 2131366487;
        public static int spDetailTitle = 2131366488;
        public static int spDialogSubtitle = 2131366489;
        public static int spDialogTitle = 2131366490;
        public static int spDivider = 2131366491;
        public static int spDragHandle = 2131366492;
        public static int spEmptyCreate = 2131366493;
        public static int spEmptyIllustration = 2131366494;
        public static int spEmptyMessage = 2131366495;
        public static int spEmptyNativeAd = 2131366496;
        public static int spEmptyState = 2131366497;
        public static int spEmptyTitle = 2131366498;
        public static int spFab = 2131366499;
        public static int spFavoritesCard = 2131366500;
        public static int spFolderChevron = 2131366516;
        public static int spFolderIcon = 2131366517;
        public static int spFolderMeta = 2131366518;
        public static int spFolderName = 2131366519;
        public static int spHeaderTitle = 2131366520;
        public static int spItemRows = 2131366521;
        public static int spMediaSubtitle = 2131366526;
        public static int spMetaRow = 2131366528;
        public static int spMiddleHeader = 2131366529;
        public static int spMostPlayedEmptyContainer = 2131366530;
        public static int spMostPlayedTabs = 2131366537;
        public static int spMusicGroup = 2131366538;
        public static int spNameCounter = 2131366539;
        public static int spNameError = 2131366540;
        public static int spNameIcon = 2131366541;
        public static int spNameInput = 2131366542;
        public static int spNameRow = 2131366543;
        public static int spNowPlaying = 2131366545;
        public static int spPlayBadge = 2131366546;
        public static int spPlaylistList = 2131366547;
        public static int spPlaylistRecyclerView = 2131366548;
        public static int spPlaylistTypeRow = 2131366549;
        public static int spPlaylistTypeSection = 2131366550;
        public static int spPlaylistTypeTitle = 2131366551;
        public static int spQuickChipIcon = 2131366552;
        public static int spQuickChipLabel = 2131366553;
        public static int spQuickRow = 2131366554;
        public static int spRowAddMedia = 2131366555;
        public static int spRowAddToQueue = 2131366556;
        public static int spRowChangeCover = 2131366557;
        public static int spRowChevron = 2131366558;
        public static int spRowDelete = 2131366559;
        public static int spRowIcon = 2131366560;
        public static int spRowLabel = 2131366561;
        public static int spRowRename = 2131366562;
        public static int spRowShare = 2131366563;
        public static int spSearch = 2131366564;
        public static int spSectionSummary = 2131366574;
        public static int spSectionTitle = 2131366575;
        public static int spSelectAllText = 2131366576;
        public static int spSelectedCount = 2131366577;
        public static int spSelectionActions = 2131366578;
        public static int spSheetClose = 2131366580;
        public static int spSheetDeleteDivider = 2131366581;
        public static int spSheetMeta = 2131366582;
        public static int spSheetSubtitle = 2131366583;
        public static int spSheetThumb = 2131366584;
        public static int spSheetTitle = 2131366585;
        public static int spSmartCard = 2131366586;
        public static int spSmartCardClose = 2131366587;
        public static int spSmartIcon = 2131366588;
        public static int spSpace1 = 2131366589;
        public static int spSpace2 = 2131366590;
        public static int spThumb = 2131366597;
        public static int spThumbFrame = 2131366598;
        public static int spTitle = 2131366599;
        public static int spTopNativeAd = 2131366600;
        public static int spTypeAutoIcon = 2131366603;
        public static int spTypeIcon = 2131366605;
        public static int spTypeMusicIcon = 2131366608;
        public static int spTypeVideoIcon = 2131366612;
        public static int spVideoGroup = 2131366614;
        public static int spYourPlaylistsCount = 2131366615;
        public static int spYourPlaylistsHeader = 2131366616;
        public static int spYourPlaylistsTitle = 2131366617;
        public static int sp_frame_DetailCover = 2131366618;
    }

    public static final class layout {
        public static int sp_item_most_played_header = 2131559482;
        public static int sp_fragment_playlists = 2131559477;
        public static int sp_view_filter_chip = 2131559491;
        public static int sp_fragment_search = 2131559478;
        public static int sp_item_media = 2131559481;
        public static int sp_item_folder = 2131559480;
        public static int sp_item_native_ad = 2131559483;
        public static int sp_fragment_add_media = 2131559475;
        public static int sp_item_add_media = 2131559479;
        public static int sp_item_playlist_card = 2131559484;
        public static int sp_dialog_create_playlist = 2131559473;
        public static int sp_dialog_delete_playlist = 2131559474;
        public static int sp_view_sheet_row = 2131559493;
        public static int sp_view_quick_chip = 2131559492;
        public static int sp_view_bulk_action = 2131559490;
        public static int sp_fragment_playlist_detail = 2131559476;
        public static int sp_page_most_played = 2131559485;
        public static int sp_sheet_add_to_playlist = 2131559486;
        public static int sp_sheet_media_item = 2131559487;
        public static int sp_sheet_playlist = 2131559488;
        public static int sp_sheet_playlist_picker_item = 2131559489;
    }

    public static final class plurals {
        public static int sp_playlists_count = 2131820571;
        public static int sp_songs = 2131820572;
        public static int sp_items = 2131820570;
        public static int sp_videos = 2131820573;
    }

    public static final class string {
        public static int sp_filter_all = 2131954865;
        public static int sp_filter_music = 2131954867;
        public static int sp_filter_videos = 2131954868;
        public static int sp_filter_folders = 2131954866;
        public static int sp_rename_playlist = 2131954896;

        public static int remove_from_playlist = 2131954272;

        public static int sp_playlists = 2131954888;
        public static int sp_section_most_played = 2131954901;
        public static int sp_section_recents = 2131954902;
        public static int sp_quick_favorites = 2131954892;
        public static int sp_quick_recent = 2131954894;
        public static int sp_quick_most_played = 2131954893;
        public static int sp_your_playlists = 2131954923;
        public static int sp_search_playlist_hint = 2131954900;
        public static int sp_label_songs = 2131954871;
        public static int sp_label_videos = 2131954872;
        public static int sp_label_duration = 2131954870;
        public static int sp_favorites_playlist = 2131954864;
        public static int sp_playlist = 2131954885;
        public static int sp_empty_title = 2131954860;
        public static int sp_empty_message = 2131954853;
        public static int sp_create_playlist_cta = 2131954843;
        public static int sp_tuple_subtitle = 2131954913;
        public static int sp_count_separator = 2131954841;
        public static int sp_count_selected = 2131954840;
        public static int sp_queue = 2131954889;
        public static int sp_queue_needs_player = 2131954890;
        public static int sp_queue_only_songs = 2131954891;
        public static int sp_play_next = 2131954884;
        public static int sp_add_to_queue = 2131954825;
        public static int sp_add = 2131954821;
        public static int sp_added_count = 2131954827;
        public static int sp_create = 2131954842;
        public static int sp_info = 2131954869;
        public static int sp_permission_needed_title = 2131954881;
        public static int sp_permission_needed_message = 2131954880;
        public static int sp_empty_most_played_title = 2131954855;
        public static int sp_empty_most_played_message = 2131954854;
        public static int sp_empty_favorites_title = 2131954850;
        public static int sp_empty_favorites_message = 2131954849;
        public static int sp_empty_search_title = 2131954859;
        public static int sp_empty_search_message = 2131954858;
        public static int sp_search_media_hint = 2131954899;
        public static int sp_selected_count = 2131954904;
        public static int sp_select_all = 2131954903;
        public static int sp_remove_all = 2131954895;
        public static int sp_add_media_subtitle = 2131954823;
        public static int sp_empty_media_title = 2131954852;
        public static int sp_empty_media_message = 2131954851;
        public static int sp_cancel = 2131954830;
        public static int sp_new_playlist = 2131954875;
        public static int sp_type_music = 2131954917;
        public static int sp_type_video = 2131954920;
        public static int sp_type_mixed_playlist = 2131954916;
        public static int sp_type_music_playlist = 2131954919;
        public static int sp_type_video_playlist = 2131954921;
        public static int sp_playlist_type = 2131954887;
        public static int sp_type_music_only = 2131954918;
        public static int sp_type_videos_only = 2131954922;
        public static int sp_type_mixed = 2131954915;
        public static int sp_type_auto_smart = 2131954914;
        public static int sp_already_in_playlist = 2131954829;
        public static int sp_smart_playlist = 2131954909;
        public static int sp_smart_playlist_message = 2131954910;
        public static int sp_error_name_empty = 2131954861;
        public static int sp_error_name_too_short = 2131954863;
        public static int sp_error_name_taken = 2131954862;
        public static int sp_name_counter = 2131954873;
        public static int sp_new_playlist_subtitle = 2131954876;
        public static int sp_playlist_name_hint = 2131954886;
        public static int sp_save = 2131954898;
        public static int sp_rename_playlist_subtitle = 2131954897;
        public static int sp_name_details = 2131954874;
        public static int sp_change_cover_art = 2131954839;
        public static int sp_delete_playlist = 2131954846;
        public static int sp_delete_playlist_title = 2131954848;
        public static int sp_delete_playlist_message = 2131954847;
        public static int sp_cd_close = 2131954833;
        public static int sp_cd_search = 2131954838;
        public static int sp_cd_playlist_cover = 2131954836;
        public static int sp_cd_more_options = 2131954835;
        public static int sp_play = 2131954882;
        public static int sp_add_to_playlist = 2131954824;
        public static int sp_share = 2131954905;
        public static int sp_shuffle_play = 2131954908;
        public static int sp_play_all = 2131954883;
        public static int sp_add_media = 2131954822;
        public static int sp_no_media_added_yet = 2131954877;
        public static int sp_create_playlist_subtitle = 2131954844;
        public static int sp_add_to_this_playlist = 2131954826;
        public static int sp_cd_back = 2131954831;
        public static int sp_shuffle = 2131954907;
        public static int sp_cd_reorder = 2131954837;
        public static int sp_cd_change_cover = 2131954832;
        public static int sp_no_music_played = 2131954878;
        public static int sp_no_videos_played = 2131954879;
        public static int sp_already_in_favorites = 2131954828;
        public static int sp_share_playlist = 2131954906;
        public static int sp_cd_create_playlist = 2131954834;
        public static int sp_delete = 2131954845;
        public static int sp_empty_playlist_message = 2131954856;
        public static int sp_empty_playlist_title = 2131954857;
    }

    public static final class style {
        public static int SpSegmentedTabText = 2132017830;
    }
}

package com.ixrovel.music.videoplayer;

public final class R {

    public static final class style {
        public static int AlertDialogCustom = 0x7f140009;
        public static int AppTheme = 0x7f140019;
        public static int AppTheme_AppBarOverlay = 0x7f14001d;
        public static int AppTheme_NoActionBar = 0x7f14001e;
        public static int AppTheme_Widget_TextView = 0x7f140020;
        public static int ChCheckBox = 0x7f140193;
        public static int ChEyebrow = 0x7f140194;
        public static int ChOptionCheck = 0x7f140195;
        public static int ChOptionDesc = 0x7f140196;
        public static int ChOptionTitle = 0x7f140197;
        public static int ChPresetCard = 0x7f140198;
        public static int ChPresetDesc = 0x7f140199;
        public static int ChPresetTitle = 0x7f14019a;
        public static int ChSectionLabel = 0x7f14019b;
        public static int ChSubLabel = 0x7f14019c;
        public static int ChSwitch = 0x7f14019d;
        public static int ChSwitchRow = 0x7f14019e;
        public static int ImageView = 0x7f1401d8;
        public static int LinearLayout = 0x7f1401dd;
        public static int MyDialogStyle = 0x7f140201;
        public static int OtpEditText = 0x7f140209;
        public static int PopupMenu = 0x7f140224;
        public static int SwitchCompat = 0x7f1402ae;
        public static int TextView = 0x7f140344;
        public static int ThemeOverlay_Inbox_Dark = 0x7f1403cb;
        public static int ThemeOverlay_Inbox_Light = 0x7f1403cc;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 0x7f14035a;
        public static int Toolbar = 0x7f140438;
        public static int Toolbar_PlaylistTitleText = 0x7f140439;
        public static int Toolbar_TitleText = 0x7f14043b;
        public static int TrustedWebActivityTheme = 0x7f140442;
        public static int jc_popup_toast_anim = 0x7f1405e4;
        public static int jc_style_dialog_progress = 0x7f1405e5;
        public static int textstyle = 0x7f1405f2;
    }

    public static final class styleable {
        public static int[] ButtonBarContainerTheme = {0x7f040523, 0x7f040524};
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int[] CustomEditText = {0x7f04043d, 0x7f0404cb, 0x7f0404cc, 0x7f04065d, 0x7f0407e6};
        public static int CustomEditText_levels = 0;
        public static int CustomEditText_maxLength = 1;
        public static int CustomEditText_maxLines = 2;
        public static int CustomEditText_searchtype = 3;
        public static int CustomEditText_typeface = 4;
        public static int[] CustomSwitchPreference = {0x7f04047e, 0x7f04047f, 0x7f040480, 0x7f040481, 0x7f040482};
        public static int CustomSwitchPreference_mDisableDependentsState = 0;
        public static int CustomSwitchPreference_mSummaryOff = 1;
        public static int CustomSwitchPreference_mSummaryOn = 2;
        public static int CustomSwitchPreference_mSwitchTextOff = 3;
        public static int CustomSwitchPreference_mSwitchTextOn = 4;
        public static int[] CustomTextView = {0x7f04043d, 0x7f0407e6};
        public static int CustomTextView_levels = 0;
        public static int CustomTextView_typeface = 1;
        public static int[] NNAcresProgressWheel = {0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f04048e, 0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040492, 0x7f040493, 0x7f040494};
        public static int NNAcresProgressWheel_matProg_barColor = 0;
        public static int NNAcresProgressWheel_matProg_barSpinCycleTime = 1;
        public static int NNAcresProgressWheel_matProg_barWidth = 2;
        public static int NNAcresProgressWheel_matProg_circleRadius = 3;
        public static int NNAcresProgressWheel_matProg_fillRadius = 4;
        public static int NNAcresProgressWheel_matProg_linearProgress = 5;
        public static int NNAcresProgressWheel_matProg_progressIndeterminate = 6;
        public static int NNAcresProgressWheel_matProg_rimColor = 7;
        public static int NNAcresProgressWheel_matProg_rimWidth = 8;
        public static int NNAcresProgressWheel_matProg_spinSpeed = 9;
        public static int[] PageIndicator = {0x7f040368, 0x7f0406c7};
        public static int PageIndicator_indicatorDrawable = 0;
        public static int PageIndicator_spacing = 1;
        public static int[] SemiClosedSlidingDrawer = {0x7f040632, 0x7f040633, 0x7f040634, 0x7f040635, 0x7f040636, 0x7f040637, 0x7f040639, 0x7f040642, 0x7f040643, 0x7f040644};
        public static int SemiClosedSlidingDrawer_scallowSingleTap = 0;
        public static int SemiClosedSlidingDrawer_scanimateOnClick = 1;
        public static int SemiClosedSlidingDrawer_scbottomOffset = 2;
        public static int SemiClosedSlidingDrawer_sccontent = 3;
        public static int SemiClosedSlidingDrawer_scdownImage = 4;
        public static int SemiClosedSlidingDrawer_schandle = 5;
        public static int SemiClosedSlidingDrawer_scorientation = 6;
        public static int SemiClosedSlidingDrawer_scsemiClosedContentSize = 7;
        public static int SemiClosedSlidingDrawer_sctopOffset = 8;
        public static int SemiClosedSlidingDrawer_scupImage = 9;
    }

    public static final class xml {
        public static int about_setting_preference = 0x7f170000;
        public static int general_setting_preference = 0x7f17000d;
        public static int help_setting_preference = 0x7f17000e;
        public static int large_widget_provider = 0x7f170010;
        public static int medium_widget_provider = 0x7f170011;
        public static int music_player_setting_preference = 0x7f170012;
        public static int player_setting_preference = 0x7f170014;
        public static int provider_paths = 0x7f170015;
        public static int searchable = 0x7f170017;
        public static int security_setting_preference = 0x7f170018;
        public static int setting_preference2 = 0x7f170019;
        public static int shortcut_appwidget_info = 0x7f17001a;
        public static int video_appwidget_info = 0x7f17001b;
    }
}

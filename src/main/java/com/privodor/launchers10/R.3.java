package com.privodor.launchers10;

// Holds the string, style and styleable resource identifier constants.
public final class R {

  public static final class string {

	  public static final int status_bar_notification_info_overflow=0x7f0a0000;
	  public static final int pref_setting_title_home=0x7f0a0121;
	  public static final int pref_setting_title_desktop=0x7f0a0124;
	  public static final int pref_setting_title_hideapps=0x7f0a0125;
	  public static final int pref_setting_title_app_drawer=0x7f0a0126;
	  public static final int pref_setting_title_search=0x7f0a0127;
	  public static final int pref_setting_title_gestures=0x7f0a0128;
	  public static final int pref_setting_title_security=0x7f0a012a;
	  public static final int pref_setting_title_hiddenlock=0x7f0a0129;
	  public static final int pref_setting_title_about=0x7f0a012b;
	  public static final int pref_setting_title_restart=0x7f0a012c;
	  public static final int pref_setting_title_feedback=0x7f0a012d;
	  public static final int pref_setting_title_rate=0x7f0a01f6;
	  public static final int pref_setting_title_rate1=0x7f0a012e;
	  public static final int pref_setting_title_theme=0x7f0a012f;
	  public static final int pref_setting_title_share=0x7f0a0130;
	  public static final int pref_title_weather_info_enable=0x7f0a0133;

	  public static final int pref_setting_title_iconsize=0x7f0a01c8;

	  public static final int pref_setting_title_display=0x7f0a01cd;
	  public static final int pref_summary_icon_show_badge=0x7f0a01d9;
	  public static final int pref_setting_title_fblike=0x7f0a01c6;

	  public static final int theme_name=0x7f0a0079;
	  
	  
	  public static final int pref_setting_title_avatar=0x7f0a01f8;
	  public static final int title_lockers=0x7f0a01e7;		  
	  public static final int pref_setting_title_locker=0x7f0a01f9;

	  public static final int pref_title_icons_how_badge=0x7f0a01d8;
	  
	  public static final int update = 0x7f0a01ec;
	  
	  public static final int pref_search_settings_prefix = 0x7f0a00f7;
	  
	  public static final int pref_search_settings_device_info=0x7f0a00fa;
	  public static final int pref_search_settings_storage=0x7f0a0100;
	  public static final int pref_search_settings_accessibility=0x7f0a0102;
	  public static final int pref_search_settings_sound=0x7f0a0103;
	  public static final int pref_search_settings_display=0x7f0a0104;
	  
	  public static final int pref_search_toggles_prefix=0x7f0a00f8;
	  public static final int pref_search_summary_keyboard=0x7f0a00ef;

	  public static final int pref_secure_msg_try_again = 0x7f0a01a3;
	  public static final int pref_secure_access_pattern_cell_added = 0x7f0a019a;
	  public static final int pref_secure_access_pattern_cleared = 0x7f0a019b;
	  public static final int pref_secure_access_pattern_detected = 0x7f0a019c;
	  public static final int pref_secure_access_pattern_start = 0x7f0a019d;
	  public static final int pref_secure_create_an_unlock_pattern = 0x7f0a019e;
	  public static final int pref_secure_draw_an_unlock_pattern = 0x7f0a019f;
	  public static final int pref_secure_draw_pattern_to_unlock = 0x7f0a01a0;
	  public static final int pref_secure_pattern_recorded = 0x7f0a01a1;
	  public static final int pref_secure_redraw_pattern_to_confirm = 0x7f0a01a2;
	  public static final int pref_secure_your_new_unlock_pattern = 0x7f0a01a4;
	  public static final int pref_secure_pattern_apmsg_connect_4_dots = 0x7f0a01a5;
	  public static final int pref_secure_passcode_title_create = 0x7f0a0191;
	  public static final int pref_secure_passcode_title_confirm = 0x7f0a0192;
	  public static final int pref_secure_passcode_title_confirm_wrong = 0x7f0a0193;
	  public static final int pref_secure_passcode_title_verify = 0x7f0a0194;
	  public static final int pref_secure_passcode_title_verify_ = 0x7f0a0195;
	  public static final int pref_secure_passcode_title_change = 0x7f0a0196;
	  public static final int pref_secure_passcode_title_verify_wrong = 0x7f0a0197;
	  
	  
	  public static final int pref_security_menu_enable_lock=0x7f0a0110;

	  
	  
	  public static final int pref_search_title_keyboard = 0x7f0a00ec;
	  public static final int pref_search_title_keyboardfix = 0x7f0a00ed;
	  public static final int pref_search_title_excludeapps_reset = 0x7f0a00eb;
	  public static final int pref_message_search_removed_item = 0x7f0a010e;


	  public static final int search_result_menu_remove = 0x7f0a0111;
	  public static final int search_result_menu_exclude = 0x7f0a0112;

	  public static final int search_result_menu_contact_copy_phone = 0x7f0a0115;
	  public static final int search_result_menu_phone_create = 0x7f0a0116;
	  
	  public static final int pref_search_switeches=0x7f0a00db;
	  public static final int pref_search_contacts=0x7f0a00d9;

	  public static final int pref_search_provider=0x7f0a00d7;
	  public static final int pref_search_provider_desc=0x7f0a00d8;
	  public static final int pref_search_reset_excluded_apps_warning=0x7f0a00e7;
	  public static final int pref_search_phonenumber=0x7f0a00dd;
	  public static final int pref_search_web_desc=0x7f0a00de;
	  public static final int pref_search_web_search=0x7f0a00dc;
	  public static final int temperature_with_degree = 0x7f0a0012;
	  public static final int pressure_measurement_metric=0x7f0a0013;
	  public static final int pressure_measurement_imperial=0x7f0a0014;
	  public static final int wind_speed_meters=0x7f0a0015;
	  public static final int wind_speed_miles=0x7f0a0016;
	  public static final int wind_label=0x7f0a0017;
	  public static final int rain_label=0x7f0a0018;
	  public static final int snow_label=0x7f0a0019;
	  public static final int sunrise_label=0x7f0a001e;
	  public static final int sunset_label=0x7f0a001f;
	  public static final int pressure_label=0x7f0a001b;
	  public static final int progressDialog_gps_locate=0x7f0a0003;

	  public static final int pref_search_summary_keyboardfix = 0x7f0a00ee;
	  
	  public static final int s1 = 0x7f0a005d;
	  public static final int s2 = 0x7f0a005e;
	  public static final int s3 = 0x7f0a005f;
	  public static final int s4 = 0x7f0a0060;
	  public static final int s5 = 0x7f0a0061;
	  public static final int s6 = 0x7f0a0062;
	  public static final int s7 = 0x7f0a0063;
	  
	  public static final int promoted = 0x7f0a0066;
	  public static final int promoted_2 = 0x7f0a0067;
	  public static final int save = 0x7f0a0076;
	  
	  public static final int search_newsfeed = 0x7f0a0071;
	  public static final int search_news = 0x7f0a006f;
	  public static final int search_trending = 0x7f0a0070;
	  
	  public static final int title_manage_card=0x7f0a0065;
	  
	  public static final int pref_search_toggle_wifi = 0x7f0a0105;
	  public static final int pref_search_toggle_bluetooth = 0x7f0a0106;
	  public static final int pref_search_toggle_silent = 0x7f0a0107;
	  public static final int pref_search_toggle_data = 0x7f0a0108;
	  public static final int pref_search_toggle_torch = 0x7f0a0109;
	  public static final int pref_search_toggle_sync = 0x7f0a010a;
	  public static final int pref_search_toggle_autorotate = 0x7f0a010b;

	  public static final int search_result_menu_app_details = 0x7f0a0113;
	  public static final int search_result_menu_app_uninstall = 0x7f0a0114;
	  public static final int search_result_menu_share = 0x7f0a0117;

	  public static final int pref_search_settings_applications=0x7f0a00fb;
	  public static final int pref_search_settings_connectivity = 0x7f0a00fc;
	  public static final int pref_search_settings_airplane = 0x7f0a00f9;
	  public static final int pref_search_settings_battery = 0x7f0a00fd;
	  public static final int pref_search_settings_nfc=0x7f0a00fe;
	  public static final int pref_search_settings_tethering = 0x7f0a00ff;
	  public static final int pref_message_search_excluded_app_list_added=0x7f0a010d;
	  public static final int pref_search_application_not_found = 0x7f0a010c;
	  public static final int pref_search_settings_dev=0x7f0a0101;

	  public static final int pref_search_title_excludeapps = 0x7f0a00ea;
	  
	  public static final int pref_search_syssettings = 0x7f0a00da;
	  public static final int pref_search_title_blacklist_reset = 0x7f0a00e9;
	  public static final int pref_search_title_blacklist_app = 0x7f0a00e8;
	  
	  public static final int pref_search_header_keyboard = 0x7f0a0156;
	  
	  public static final int pref_secure_title_digit = 0x7f0a0154;
	  public static final int pref_secure_title_searchhistory = 0x7f0a0152;
	  public static final int pref_secure_title_passcode_digit = 0x7f0a0153;
	  public static final int pref_secure_header_passcode = 0x7f0a0150;
	  public static final int pref_secure_header_pattern = 0x7f0a0151;
	  public static final int pref_secure_title_select_style = 0x7f0a0155;
	  public static final int pref_icon_summary_show_label = 0x7f0a0138;
	  public static final int pref_icon_title_show_label = 0x7f0a0136;
	  public static final int pref_icon_title_label_shadow = 0x7f0a013a;
	  public static final int pref_icon_summary_showbooster = 0x7f0a01dd;
	  
	  public static final int pref_search_reset_excluded_apps_name=0x7f0a00e6;
	  
	  public static final int pref_icon_title__lockdesktop = 0x7f0a01de;
	  
	  public static final int title_wallpaper = 0x7f0a01f0;
	  
	  public static final int related_themes=0x7f0a01ef;
	  
	  public static final int share=0x7f0a01f5;

	  public static final int title_crop=0x7f0a01e2;
	  public static final int title_featured=0x7f0a01e3;
	  public static final int title_new=0x7f0a01e4;
	  public static final int title_themes=0x7f0a01e5;
	  public static final int title_lwp=0x7f0a01e6;
	  public static final int title_mine=0x7f0a01e8;
	  
	  public static final int theme_empty=0x7f0a01e9;
	  public static final int theme_loading=0x7f0a01ea;

      
	}

	public static final class style {
	  public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f07000b;
	  public static final int TextAppearance_Compat_Notification_Info = 0x7f070004;
	  public static final int TextAppearance_Compat_Notification_Line2 = 0x7f070009;
	  public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f07000f;
	  public static final int TextAppearance_Compat_Notification_Media = 0x7f07000c;
	  public static final int TextAppearance_Compat_Notification_Time = 0x7f070005;
	  public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f07000d;
	  public static final int TextAppearance_Compat_Notification_Title = 0x7f070006;
	  public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f07000e;
	  public static final int TextAppearance_Compat_Notification = 0x7f070003;

	  public static final int LauncherTheme_Material = 0x7f070021;
	  
	  public static final int Widget_Compat_NotificationActionContainer = 0x7f070007;
	  public static final int Widget_Compat_NotificationActionText = 0x7f070008;
	  public static final int Widget_Support_CoordinatorLayout = 0x7f07000a;
	  
	  public static final int MainLinearLayout = 0x7f070015;
	  public static final int AppBaseTheme = 0x7f070012;
	  
	  
	  public static final int AppTheme_NoActionBar = 0x7f070014;
	  public static final int MainIcon = 0x7f070016;
	  public static final int BaseTheme = 0x7f070010;
	  public static final int AppTheme = 0x7f070013;
	  public static final int ThemeListTheme = 0x7f070011;
	  public static final int BaseLauncherTheme = 0x7f07001b;
	  public static final int BaseLauncherTheme_Light = 0x7f07001e;
	  public static final int LauncherTheme_Light = 0x7f07001f;
	  public static final int PopupMenu = 0x7f07004e;
	  public static final int PopupMenu_Light = 0x7f070052;
	  public static final int popupMenuTextSmall = 0x7f070050;
	  public static final int popupMenuTextSmall_Light = 0x7f070053;
	  public static final int Home_Menu = 0x7f07004c;
	  public static final int PadButton = 0x7f070055;
	  public static final int View_Clickable = 0x7f070058;

	  public static final int com_applovin_mediation_MaxDebuggerActivity_ActionBar = 0x7f070000;
	  public static final int com_applovin_mediation_MaxDebuggerActivity_Theme = 0x7f070001;
	  public static final int DialogFullScreen = 0x7f070002;
	  public static final int MainConditions = 0x7f070017;
	  public static final int Theme_MMTransparent = 0x7f070018;
	  public static final int SpashTheme = 0x7f070019;
	  public static final int Permissions_TransparentTheme = 0x7f07001a;
	  public static final int LauncherTheme = 0x7f07001c;
	  public static final int Theme = 0x7f07001d;
	  public static final int Theme_Light = 0x7f070020;
	  public static final int Theme_Settings = 0x7f070022;
	  public static final int Theme_Settings_NotActionBar = 0x7f070023;
	  public static final int WorkspaceIcon = 0x7f070024;
	  public static final int WorkspaceIcon_Portrait = 0x7f070025;
	  public static final int WorkspaceIcon_Landscape = 0x7f070026;
	  public static final int WorkspaceIcon_AppsCustomize = 0x7f070027;
	  public static final int SearchDropTargetBar = 0x7f070028;
	  public static final int SearchButton = 0x7f070029;
	  public static final int DropTargetButtonContainer = 0x7f07002a;
	  public static final int DropTargetButton = 0x7f07002b;
	  public static final int TabIndicator = 0x7f07002c;
	  public static final int TabIndicator_AppsCustomize = 0x7f07002d;
	  public static final int MarketButton = 0x7f07002e;
	  public static final int PagedViewWidgetImageView = 0x7f07002f;
	  public static final int SearchButton_WithPaddingStart = 0x7f070030;
	  public static final int Theme_WallpaperCropper = 0x7f070031;
	  public static final int Theme_WallpaperPicker = 0x7f070032;
	  public static final int WallpaperCropperActionBar = 0x7f070033;
	  public static final int ActionBarSetWallpaperStyle = 0x7f070034;
	  public static final int ThemeSettings = 0x7f070035;
	  public static final int ThemeSettings_Parent = 0x7f070036;
	  public static final int ThemeSettings_Icon = 0x7f070037;
	  public static final int ThemeSettings_HideIcon = 0x7f070038;
	  public static final int ThemeSettings_Text = 0x7f070039;
	  public static final int ThemeSettings_SubParent = 0x7f07003a;
	  public static final int ThemeSettings_Title = 0x7f07003b;
	  public static final int BoosterResult = 0x7f07003c;
	  public static final int BoosterResult_Title = 0x7f07003d;
	  public static final int BoosterResult_Desc = 0x7f07003e;
	  public static final int BoosterResult_Button = 0x7f07003f;
	  public static final int BoosterResult_Button_Positive = 0x7f070040;
	  public static final int BoosterResult_Button_Negative = 0x7f070041;
	  public static final int ThemeSettings_Header = 0x7f070042;
	  public static final int ThemeSettings_SubTitle = 0x7f070043;
	  public static final int ThemeSettings_Check = 0x7f070044;
	  public static final int ThemeSettings_Divider = 0x7f070045;
	  public static final int ThemeSettings_DividerX = 0x7f070046;
	  public static final int ThemeSettings_Divider_Full = 0x7f070047;
	  public static final int ThemeSettings_DividerShadow = 0x7f070048;
	  public static final int ThemeSettings_Tab = 0x7f070049;
	  public static final int ThemeSettings_Effect = 0x7f07004a;
	  public static final int ThemeSettings_EffectImg = 0x7f07004b;
	  public static final int PopupTheme = 0x7f07004d;
	  public static final int popupMenuTextLarge = 0x7f07004f;
	  public static final int PopupTheme_Light = 0x7f070051;
	  public static final int popupMenuTextLarge_Light = 0x7f070054;
	  public static final int ControlSwitchStyle = 0x7f070056;
	  public static final int ControlSeekBarStyle = 0x7f070057;
	}
	
	/**
	 * Custom attributes
	 */
	public static final class styleable {
	  public static final int AutofitTextView_minTextSize = 0x00000000;
	  public static final int AutofitTextView_precision = 0x00000001;
	  public static final int AutofitTextView_sizeToFit = 0x00000002;
	  
	  public static final int CastIntroOverlay_castBackgroundColor = 0x00000000;
	  public static final int CastIntroOverlay_castButtonBackgroundColor = 0x00000001;
	  public static final int CastIntroOverlay_castButtonTextAppearance = 0x00000002;
	  public static final int CastIntroOverlay_castButtonText = 0x00000003;
	  public static final int CastIntroOverlay_castTitleTextAppearance = 0x00000004;
	  public static final int CastIntroOverlay_castFocusRadius = 0x00000005;
	  
	  public static final int CastMiniController_castBackground = 0x00000004;
	  public static final int CastMiniController_castButtonColor = 0x00000006;
	  public static final int CastMiniController_castClosedCaptionsButtonDrawable = 0x00000012;
	  public static final int CastMiniController_castControlButtons = 0x00000003;
	  public static final int CastMiniController_castForward30ButtonDrawable = 0x00000010;
	  public static final int CastMiniController_castLargePauseButtonDrawable = 0x0000000b;
	  public static final int CastMiniController_castLargePlayButtonDrawable = 0x0000000a;
	  public static final int CastMiniController_castLargeStopButtonDrawable = 0x0000000c;
	  public static final int CastMiniController_castMuteToggleButtonDrawable = 0x00000011;
	  public static final int CastMiniController_castPauseButtonDrawable = 0x00000008;
	  public static final int CastMiniController_castPlayButtonDrawable = 0x00000007;
	  public static final int CastMiniController_castProgressBarColor = 0x00000005;
	  public static final int CastMiniController_castRewind30ButtonDrawable = 0x0000000f;
	  public static final int CastMiniController_castShowImageThumbnail = 0x00000001;
	  public static final int CastMiniController_castSkipNextButtonDrawable = 0x0000000e;
	  public static final int CastMiniController_castSkipPreviousButtonDrawable = 0x0000000d;
	  public static final int CastMiniController_castStopButtonDrawable = 0x00000009;
	  public static final int CastMiniController_castSubtitleTextAppearance = 0x00000002;
	  public static final int CastMiniController_castTitleTextAppearance = 0x00000000;
	  
	  public static final int CastExpandedController_castButtonColor = 0x00000003;
	  public static final int CastExpandedController_castClosedCaptionsButtonDrawable = 0x0000000c;
	  public static final int CastExpandedController_castControlButtons = 0x00000002;
	  public static final int CastExpandedController_castForward30ButtonDrawable = 10;
	  public static final int CastExpandedController_castMuteToggleButtonDrawable = 11;
	  public static final int CastExpandedController_castPauseButtonDrawable = 0x00000005;
	  public static final int CastExpandedController_castPlayButtonDrawable = 4;
	  public static final int CastExpandedController_castRewind30ButtonDrawable = 9;
	  public static final int CastExpandedController_castSeekBarProgressDrawable = 0x00000000;
	  public static final int CastExpandedController_castSeekBarThumbDrawable = 0x00000001;
	  public static final int CastExpandedController_castSkipNextButtonDrawable = 8;
	  public static final int CastExpandedController_castSkipPreviousButtonDrawable = 7;
	  public static final int CastExpandedController_castStopButtonDrawable = 0x00000006;
	  
	  public static final int CellLayout_cellHeight = 1;


	  public static final int AdsAttrs_adSize = 0;
	  public static final int AdsAttrs_adSizes = 1;
	  public static final int AdsAttrs_adUnitId = 2;

	  public static final int AppsCustomizePagedView_maxAppCellCountX=0;
	  public static final int AppsCustomizePagedView_maxAppCellCountY =1;
	  
	  public static final int AppsCustomizePagedView_widgetCellWidthGap = 2;
	  public static final int AppsCustomizePagedView_widgetCellHeightGap = 3;
	  public static final int AppsCustomizePagedView_widgetCountX = 4;
	  public static final int AppsCustomizePagedView_widgetCountY = 5;

	  public static final int BubbleSeekBar_bsb_min = 0;
	  public static final int BubbleSeekBar_bsb_max = 1;
	  public static final int BubbleSeekBar_bsb_progress = 2;
	  public static final int BubbleSeekBar_bsb_is_float_type = 3;
	  public static final int BubbleSeekBar_bsb_track_size = 4;
	  public static final int BubbleSeekBar_bsb_second_track_size = 5;
	  public static final int BubbleSeekBar_bsb_thumb_radius = 6;
	  public static final int BubbleSeekBar_bsb_thumb_radius_on_dragging = 7;
	  public static final int BubbleSeekBar_bsb_track_color = 8;
	  public static final int BubbleSeekBar_bsb_second_track_color = 9;
	  public static final int BubbleSeekBar_bsb_thumb_color = 10;
	  public static final int BubbleSeekBar_bsb_section_count = 11;
	  public static final int BubbleSeekBar_bsb_show_section_mark = 12;
	  public static final int BubbleSeekBar_bsb_auto_adjust_section_mark = 13;
	  public static final int BubbleSeekBar_bsb_show_section_text = 14;
	  public static final int BubbleSeekBar_bsb_section_text_size = 15;
	  public static final int BubbleSeekBar_bsb_section_text_color = 16;
	  public static final int BubbleSeekBar_bsb_section_text_position = 17;
	  public static final int BubbleSeekBar_bsb_section_text_interval = 18;
	  public static final int BubbleSeekBar_bsb_show_thumb_text = 19;
	  public static final int BubbleSeekBar_bsb_thumb_text_size = 20;
	  public static final int BubbleSeekBar_bsb_thumb_text_color = 21;
	  public static final int BubbleSeekBar_bsb_show_progress_in_float = 22;
	  public static final int BubbleSeekBar_bsb_touch_to_seek = 23;
	  public static final int BubbleSeekBar_bsb_seek_step_section = 24;
	  public static final int BubbleSeekBar_bsb_seek_by_section = 25;
	  public static final int BubbleSeekBar_bsb_bubble_color = 26;
	  public static final int BubbleSeekBar_bsb_bubble_text_size = 27;
	  public static final int BubbleSeekBar_bsb_bubble_text_color = 28;
	  public static final int BubbleSeekBar_bsb_anim_duration = 29;
	  public static final int BubbleSeekBar_bsb_always_show_bubble = 30;
	  public static final int BubbleSeekBar_bsb_always_show_bubble_delay = 31;
	  public static final int BubbleSeekBar_bsb_hide_bubble = 32;
	  public static final int BubbleSeekBar_bsb_rtl = 33;

  }
}

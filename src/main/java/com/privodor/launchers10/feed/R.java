package com.privodor.launchers10.feed;

public final class R {
    public static final class array {
        public static final int pref_temperature_entries = 2131623936;
        public static final int pref_temperature_values = 2131623937;
    }

    public static final class attr {
        public static final int adSize = 2130772085;
        public static final int adSizes = 2130772086;
        public static final int adUnitId = 2130772087;
        public static final int ambientEnabled = 2130772043;
        public static final int aspectRatio = 2130772026;
        public static final int auto_resize_height = 2130771974;
        public static final int autoResizeHeight = 2130771980;
        public static final int barometerTickSpacing = 2130772016;
        public static final int bigPoleX = 2130772023;
        public static final int buttonSize = 2130772082;
        public static final int cameraBearing = 2130772028;
        public static final int cameraMaxZoomPreference = 2130772045;
        public static final int cameraMinZoomPreference = 2130772044;
        public static final int cameraTargetLat = 2130772029;
        public static final int cameraTargetLng = 2130772030;
        public static final int cameraTilt = 2130772031;
        public static final int cameraZoom = 2130772032;
        public static final int castBackground = 2130772061;
        public static final int castBackgroundColor = 2130772052;
        public static final int castButtonBackgroundColor = 2130772053;
        public static final int castButtonColor = 2130772063;
        public static final int castButtonText = 2130772055;
        public static final int castButtonTextAppearance = 2130772054;
        public static final int castClosedCaptionsButtonDrawable = 2130772075;
        public static final int castControlButtons = 2130772060;
        public static final int castExpandedControllerStyle = 2130772078;
        public static final int castFocusRadius = 2130772057;
        public static final int castForward30ButtonDrawable = 2130772073;
        public static final int castIntroOverlayStyle = 2130772076;
        public static final int castLargePauseButtonDrawable = 2130772068;
        public static final int castLargePlayButtonDrawable = 2130772067;
        public static final int castLargeStopButtonDrawable = 2130772069;
        public static final int castMiniControllerStyle = 2130772077;
        public static final int castMuteToggleButtonDrawable = 2130772074;
        public static final int castPauseButtonDrawable = 2130772065;
        public static final int castPlayButtonDrawable = 2130772064;
        public static final int castProgressBarColor = 2130772062;
        public static final int castRewind30ButtonDrawable = 2130772072;
        public static final int castSeekBarProgressDrawable = 2130772050;
        public static final int castSeekBarThumbDrawable = 2130772051;
        public static final int castShowImageThumbnail = 2130772058;
        public static final int castSkipNextButtonDrawable = 2130772071;
        public static final int castSkipPreviousButtonDrawable = 2130772070;
        public static final int castStopButtonDrawable = 2130772066;
        public static final int castSubtitleTextAppearance = 2130772059;
        public static final int castTitleTextAppearance = 2130772056;
        public static final int circleCrop = 2130772081;
        public static final int circle_color = 2130772004;
        public static final int circle_color_move = 2130772005;
        public static final int colorScheme = 2130772083;
        public static final int coordinatorLayoutStyle = 2130771986;
        public static final int fastScrollEnabled = 2130771999;
        public static final int fastScrollHorizontalThumbDrawable = 2130772002;
        public static final int fastScrollHorizontalTrackDrawable = 2130772003;
        public static final int fastScrollVerticalThumbDrawable = 2130772000;
        public static final int fastScrollVerticalTrackDrawable = 2130772001;
        public static final int imageAspectRatio = 2130772080;
        public static final int imageAspectRatioAdjust = 2130772079;
        public static final int item_click_enabled = 2130771976;
        public static final int itemClickEnabled = 2130771982;
        public static final int keylines = 2130771987;
        public static final int labelFontSize = 2130772017;
        public static final int latLngBoundsNorthEastLatitude = 2130772048;
        public static final int latLngBoundsNorthEastLongitude = 2130772049;
        public static final int latLngBoundsSouthWestLatitude = 2130772046;
        public static final int latLngBoundsSouthWestLongitude = 2130772047;
        public static final int layoutManager = 2130771995;
        public static final int layout_anchor = 2130771990;
        public static final int layout_anchorGravity = 2130771992;
        public static final int layout_behavior = 2130771989;
        public static final int layout_dodgeInsetEdges = 2130771994;
        public static final int layout_insetEdge = 2130771993;
        public static final int layout_keyline = 2130771991;
        public static final int lineSpacing = 2130772088;
        public static final int liteMode = 2130772033;
        public static final int mapType = 2130772027;
        public static final int maxLine = 2130772089;
        public static final int mode = 2130771969;
        public static final int numericFontSize = 2130772015;
        public static final int page_type = 2130771971;
        public static final int pageType = 2130771977;
        public static final int pageUrl = 2130771979;
        public static final int placement = 2130771970;
        public static final int poleBottomY = 2130772025;
        public static final int pressure = 2130772014;
        public static final int pressureLineY = 2130772022;
        public static final int pressureTextX = 2130772020;
        public static final int pressureTextY = 2130772021;
        public static final int progressBarColor = 2130771984;
        public static final int progressBarDuration = 2130771985;
        public static final int progressBarEnabled = 2130771983;
        public static final int publisher = 2130771968;
        public static final int reverseLayout = 2130771997;
        public static final int scopeUris = 2130772084;
        public static final int scroll_enabled = 2130771975;
        public static final int scrollEnabled = 2130771981;
        public static final int shimmer_angle = 2130772009;
        public static final int shimmer_animation_duration = 2130772007;
        public static final int shimmer_auto_start = 2130772008;
        public static final int shimmer_color = 2130772006;
        public static final int shimmer_gradient_center_color_width = 2130772011;
        public static final int shimmer_mask_width = 2130772010;
        public static final int shimmer_reverse_animation = 2130772012;
        public static final int smallPoleX = 2130772024;
        public static final int spanCount = 2130771996;
        public static final int stackFromEnd = 2130771998;
        public static final int statusBarBackground = 2130771988;
        public static final int target_type = 2130771972;
        public static final int targetType = 2130771978;
        public static final int uiCompass = 2130772034;
        public static final int uiMapToolbar = 2130772042;
        public static final int uiRotateGestures = 2130772035;
        public static final int uiScrollGestures = 2130772036;
        public static final int uiTiltGestures = 2130772037;
        public static final int uiZoomControls = 2130772038;
        public static final int uiZoomGestures = 2130772039;
        public static final int url = 2130771973;
        public static final int useViewLifecycle = 2130772040;
        public static final int windSpeed = 2130772013;
        public static final int windTextX = 2130772018;
        public static final int windTextY = 2130772019;
        public static final int zOrderOnTop = 2130772041;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color {
        public static final int browser_actions_bg_grey = 2131230725;
        public static final int browser_actions_divider_color = 2131230726;
        public static final int browser_actions_text_color = 2131230727;
        public static final int browser_actions_title_color = 2131230728;
        public static final int colorAccent = 2131230740;
        public static final int colorAccentDark = 2131230741;
        public static final int colorPrimary = 2131230737;
        public static final int colorPrimaryDark = 2131230738;
        public static final int color_bg_white = 2131230746;
        public static final int feed_header_text = 2131230745;
        public static final int holder_user_news_date = 2131230743;
        public static final int holder_user_news_publisher = 2131230744;
        public static final int holder_user_news_title = 2131230742;
        public static final int notification_action_color_filter = 2131230729;
        public static final int notification_icon_bg_color = 2131230730;
        public static final int notification_material_background_media_default_color = 2131230733;
        public static final int primary_text_default_material_dark = 2131230734;
        public static final int ripple_material_light = 2131230731;
        public static final int secondary_text_default_material_dark = 2131230735;
        public static final int secondary_text_default_material_light = 2131230732;
        public static final int shimmer_color = 2131230736;
        public static final int textColorPrimary = 2131230739;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296289;
        public static final int activity_vertical_margin = 2131296290;
        public static final int browser_actions_context_menu_max_width = 2131296259;
        public static final int browser_actions_context_menu_min_padding = 2131296260;
        public static final int cardview_content_padding = 2131296296;
        public static final int cardview_margin = 2131296295;
        public static final int cardview_padding = 2131296294;
        public static final int cardview_text_size = 2131296293;
        public static final int compat_button_inset_horizontal_material = 2131296265;
        public static final int compat_button_inset_vertical_material = 2131296266;
        public static final int compat_button_padding_horizontal_material = 2131296267;
        public static final int compat_button_padding_vertical_material = 2131296268;
        public static final int compat_control_corner_material = 2131296269;
        public static final int fastscroll_default_thickness = 2131296281;
        public static final int fastscroll_margin = 2131296282;
        public static final int fastscroll_minimum_range = 2131296283;
        public static final int holder_news_card_image = 2131296297;
        public static final int holder_news_card_line = 2131296298;
        public static final int holder_news_margin_content = 2131296302;
        public static final int holder_news_margin_horizontal = 2131296300;
        public static final int holder_news_margin_top_first = 2131296299;
        public static final int holder_news_padding_content = 2131296301;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296284;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296285;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296286;
        public static final int notification_action_icon_size = 2131296270;
        public static final int notification_action_text_size = 2131296271;
        public static final int notification_big_circle_margin = 2131296272;
        public static final int notification_content_margin_start = 2131296262;
        public static final int notification_large_icon_height = 2131296273;
        public static final int notification_large_icon_width = 2131296274;
        public static final int notification_main_column_padding_top = 2131296263;
        public static final int notification_media_narrow_margin = 2131296264;
        public static final int notification_right_icon_size = 2131296275;
        public static final int notification_right_side_padding_top = 2131296261;
        public static final int notification_small_icon_background_padding = 2131296276;
        public static final int notification_small_icon_size_as_large = 2131296277;
        public static final int notification_subtext_size = 2131296278;
        public static final int notification_top_pad = 2131296279;
        public static final int notification_top_pad_large_text = 2131296280;
        public static final int settings_content_marginBottom = 2131296291;
        public static final int status_bar_size = 2131296288;
        public static final int tab_height = 2131296287;
        public static final int widget_3x3_text_size = 2131296292;
    }

    public static final class drawable {
        public static final int barometer = 2130837576;
        public static final int bigblade = 2130837581;
        public static final int bigpole = 2130837582;
        public static final int blade_big_blur = 2130837583;
        public static final int blade_s_blur = 2130837584;
        public static final int download_button_sel = 2130837611;
        public static final int gradient = 2130837670;
        public static final int hot_searchbg = 2130837691;
        public static final int ic_cancel = 2130837695;
        public static final int ic_done_all_black_24dp = 2130837701;
        public static final int ic_feed_hot = 2130837702;
        public static final int ic_feed_list = 2130837703;
        public static final int ic_feed_manage = 2130837704;
        public static final int ic_feed_mic = 2130837705;
        public static final int ic_feed_reload = 2130837706;
        public static final int ic_feed_search = 2130837707;
        public static final int ic_launcher = 2130837711;
        public static final int ic_refresh_white_24dp = 2130837728;
        public static final int ic_search_white_24dp = 2130837730;
        public static final int ic_weather_celcius = 2130837732;
        public static final int ic_weather_fahrenheit = 2130837733;
        public static final int icon_toggle_temp = 2130837736;
        public static final int layer_progress = 2130837740;
        public static final int notification_action_background = 2130837777;
        public static final int notification_bg = 2130837778;
        public static final int notification_bg_low = 2130837779;
        public static final int notification_bg_low_normal = 2130837780;
        public static final int notification_bg_low_pressed = 2130837781;
        public static final int notification_bg_normal = 2130837782;
        public static final int notification_bg_normal_pressed = 2130837783;
        public static final int notification_icon_background = 2130837784;
        public static final int notification_template_icon_bg = 2130837936;
        public static final int notification_template_icon_low_bg = 2130837937;
        public static final int notification_tile_bg = 2130837785;
        public static final int notify_panel_notification_icon_bg = 2130837786;
        public static final int rounded_card = 2130837804;
        public static final int rounded_news_first = 2130837805;
        public static final int rounded_news_other = 2130837806;
        public static final int rounded_search_bg = 2130837807;
        public static final int rounded_trending_bg = 2130837808;
        public static final int smallblade = 2130837853;
        public static final int smallpole = 2130837854;
        public static final int trend_falling = 2130837921;
        public static final int trend_rising = 2130837922;
    }

    public static final class id {
        public static final int action0 = 2131493378;
        public static final int action_container = 2131493375;
        public static final int action_divider = 2131493382;
        public static final int action_image = 2131493376;
        public static final int action_search = 2131493428;
        public static final int action_text = 2131493377;
        public static final int actions = 2131493392;
        public static final int adjust_height = 2131492897;
        public static final int adjust_width = 2131492898;
        public static final int all = 2131492892;
        public static final int apply = 2131493416;
        public static final int auto = 2131492902;
        public static final int bottom = 2131492877;
        public static final int browser_actions_header_text = 2131493031;
        public static final int browser_actions_menu_item_icon = 2131493033;
        public static final int browser_actions_menu_item_text = 2131493034;
        public static final int browser_actions_menu_items = 2131493032;
        public static final int browser_actions_menu_view = 2131493030;
        public static final int btn_navigation = 2131493217;
        public static final int btn_reload = 2131493227;
        public static final int btn_reload_weather = 2131493370;
        public static final int cancel_action = 2131493379;
        public static final int center = 2131492878;
        public static final int center_horizontal = 2131492879;
        public static final int center_vertical = 2131492880;
        public static final int check = 2131493229;
        public static final int check_1 = 2131493234;
        public static final int check_2 = 2131493236;
        public static final int check_all = 2131493231;
        public static final int check_opted = 2131493238;
        public static final int chkState = 2131492970;
        public static final int chronometer = 2131493387;
        public static final int city_name = 2131493035;
        public static final int clip_horizontal = 2131492881;
        public static final int clip_vertical = 2131492882;
        public static final int content_drawer = 2131493318;
        public static final int country_code = 2131493036;
        public static final int dark = 2131492903;
        public static final int end = 2131492883;
        public static final int end_padder = 2131493394;
        public static final int fill = 2131492884;
        public static final int fill_horizontal = 2131492885;
        public static final int fill_vertical = 2131492886;
        public static final int first = 2131493232;
        public static final int flowtag_trending = 2131493240;
        public static final int header_1 = 2131493233;
        public static final int header_2 = 2131493235;
        public static final int hybrid = 2131492893;
        public static final int ib_voice_search = 2131493242;
        public static final int icon = 2131493389;
        public static final int icon_group = 2131493393;
        public static final int icon_only = 2131492899;
        public static final int image_bg = 2131492963;
        public static final int image_cloud = 2131493369;
        public static final int info = 2131493388;
        public static final int item_all = 2131493230;
        public static final int item_image_thumb = 2131493226;
        public static final int item_text_author = 2131493223;
        public static final int item_text_category = 2131493220;
        public static final int item_text_heading = 2131493222;
        public static final int item_text_short_content = 2131493225;
        public static final int item_text_sponsored = 2131493221;
        public static final int item_text_time = 2131493224;
        public static final int item_touch_helper_previous_elevation = 2131492870;
        public static final int left = 2131492887;
        public static final int light = 2131492904;
        public static final int lin_feed_searchbar = 2131493241;
        public static final int lin_main_cloudiness = 2131492979;
        public static final int line1 = 2131492864;
        public static final int line3 = 2131492865;
        public static final int loading = 2131493048;
        public static final int main_cloudiness = 2131492981;
        public static final int main_cloudiness_icon = 2131492980;
        public static final int main_description = 2131492967;
        public static final int main_humidity = 2131492976;
        public static final int main_humidity_icon = 2131492975;
        public static final int main_last_update = 2131492968;
        public static final int main_pressure = 2131492978;
        public static final int main_pressure_icon = 2131492977;
        public static final int main_sunrise = 2131492983;
        public static final int main_sunrise_icon = 2131492982;
        public static final int main_sunset = 2131492985;
        public static final int main_sunset_icon = 2131492984;
        public static final int main_temperature = 2131492966;
        public static final int main_title = 2131492969;
        public static final int main_weather_icon = 2131492965;
        public static final int main_wind_icon = 2131492973;
        public static final int main_wind_speed = 2131492974;
        public static final int media_actions = 2131493381;
        public static final int nav_bar = 2131493320;
        public static final int newswebview = 2131492925;
        public static final int none = 2131492891;
        public static final int normal = 2131492894;
        public static final int notification_background = 2131493391;
        public static final int notification_main_column = 2131493384;
        public static final int notification_main_column_container = 2131493383;
        public static final int opted = 2131493237;
        public static final int progress_news = 2131492924;
        public static final int recycler_feed = 2131492932;
        public static final int refresh = 2131492971;
        public static final int right = 2131492888;
        public static final int right_icon = 2131493390;
        public static final int right_side = 2131493385;
        public static final int satellite = 2131492895;
        public static final int search = 2131492972;
        public static final int search_recycler_view = 2131492988;
        public static final int search_root = 2131492986;
        public static final int search_view = 2131492987;
        public static final int standard = 2131492900;
        public static final int start = 2131492889;
        public static final int status_bar = 2131493319;
        public static final int status_bar_latest_event_content = 2131493380;
        public static final int swipe_refresh = 2131492962;
        public static final int taboola_view = 2131493228;
        public static final int tag_transition_group = 2131492866;
        public static final int terrain = 2131492896;
        public static final int text = 2131492867;
        public static final int text2 = 2131492868;
        public static final int text_condition = 2131493372;
        public static final int text_temp = 2131493373;
        public static final int text_updated = 2131493371;
        public static final int time = 2131493386;
        public static final int title = 2131492869;
        public static final int top = 2131492890;
        public static final int trending = 2131493218;
        public static final int tv_message = 2131493049;
        public static final int web_dialog_dismiss_button = 2131493062;
        public static final int web_dialog_progress_bar = 2131493064;
        public static final int web_dialog_web_view = 2131493063;
        public static final int weather_card = 2131493219;
        public static final int wide = 2131492901;
        public static final int windview = 2131492964;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558401;
        public static final int google_play_services_version = 2131558402;
        public static final int status_bar_notification_info_maxnum = 2131558400;
    }

    public static final class layout {
        public static final int activity_browser = 2130968577;
        public static final int activity_manage_card = 2130968579;
        public static final int activity_weather = 2130968588;
        public static final int browser_actions_context_menu_page = 2130968610;
        public static final int browser_actions_context_menu_row = 2130968611;
        public static final int city_item = 2130968612;
        public static final int dialog_progress = 2130968617;
        public static final int dialog_web = 2130968624;
        public static final int holder_content_empty = 2130968645;
        public static final int holder_content_header = 2130968646;
        public static final int holder_content_loading = 2130968647;
        public static final int holder_content_loading_more = 2130968648;
        public static final int holder_content_news = 2130968649;
        public static final int holder_content_news_first = 2130968650;
        public static final int holder_content_tfeed = 2130968651;
        public static final int holder_item_check = 2130968652;
        public static final int holder_item_check_first = 2130968653;
        public static final int holder_item_check_header = 2130968654;
        public static final int include_layout_hotsearch = 2130968658;
        public static final int include_layout_search = 2130968659;
        public static final int include_layout_trends = 2130968660;
        public static final int layout_feed = 2130968675;
        public static final int layout_weather_card = 2130968684;
        public static final int notification_action = 2130968687;
        public static final int notification_action_tombstone = 2130968688;
        public static final int notification_media_action = 2130968689;
        public static final int notification_media_cancel_action = 2130968690;
        public static final int notification_template_big_media = 2130968691;
        public static final int notification_template_big_media_custom = 2130968692;
        public static final int notification_template_big_media_narrow = 2130968693;
        public static final int notification_template_big_media_narrow_custom = 2130968694;
        public static final int notification_template_custom_big = 2130968695;
        public static final int notification_template_icon_group = 2130968696;
        public static final int notification_template_lines_media = 2130968697;
        public static final int notification_template_media = 2130968698;
        public static final int notification_template_media_custom = 2130968699;
        public static final int notification_template_part_chronometer = 2130968700;
        public static final int notification_template_part_time = 2130968701;
    }

    public static final class menu {
        public static final int card = 2131755010;
        public static final int search = 2131755019;
        public static final int search_weather = 2131755020;
    }

    public static final class string {
        public static final int cast_ad_label = 2131361832;
        public static final int cast_casting_to_device = 2131361833;
        public static final int cast_closed_captions = 2131361834;
        public static final int cast_closed_captions_unavailable = 2131361835;
        public static final int cast_connecting_to_device = 2131361836;
        public static final int cast_disconnect = 2131361837;
        public static final int cast_expanded_controller_ad_image_description = 2131361838;
        public static final int cast_expanded_controller_ad_in_progress = 2131361839;
        public static final int cast_expanded_controller_background_image = 2131361840;
        public static final int cast_expanded_controller_live_stream_indicator = 2131361841;
        public static final int cast_expanded_controller_loading = 2131361842;
        public static final int cast_expanded_controller_skip_ad_label = 2131361843;
        public static final int cast_forward = 2131361844;
        public static final int cast_forward_10 = 2131361845;
        public static final int cast_forward_30 = 2131361846;
        public static final int cast_intro_overlay_button_text = 2131361847;
        public static final int cast_invalid_stream_duration_text = 2131361848;
        public static final int cast_invalid_stream_position_text = 2131361849;
        public static final int cast_mute = 2131361850;
        public static final int cast_notification_connected_message = 2131361829;
        public static final int cast_notification_connecting_message = 2131361830;
        public static final int cast_notification_disconnect = 2131361831;
        public static final int cast_pause = 2131361851;
        public static final int cast_play = 2131361852;
        public static final int cast_rewind = 2131361853;
        public static final int cast_rewind_10 = 2131361854;
        public static final int cast_rewind_30 = 2131361855;
        public static final int cast_seek_bar = 2131361856;
        public static final int cast_skip_next = 2131361857;
        public static final int cast_skip_prev = 2131361858;
        public static final int cast_stop = 2131361859;
        public static final int cast_stop_live_stream = 2131361860;
        public static final int cast_tracks_chooser_dialog_audio = 2131361861;
        public static final int cast_tracks_chooser_dialog_cancel = 2131361862;
        public static final int cast_tracks_chooser_dialog_closed_captions = 2131361863;
        public static final int cast_tracks_chooser_dialog_default_track_name = 2131361864;
        public static final int cast_tracks_chooser_dialog_none = 2131361865;
        public static final int cast_tracks_chooser_dialog_ok = 2131361866;
        public static final int cast_tracks_chooser_dialog_subtitles = 2131361867;
        public static final int cast_unmute = 2131361868;
        public static final int cloudiness_label = 2131361820;
        public static final int common_google_play_services_enable_button = 2131361869;
        public static final int common_google_play_services_enable_text = 2131361870;
        public static final int common_google_play_services_enable_title = 2131361871;
        public static final int common_google_play_services_install_button = 2131361872;
        public static final int common_google_play_services_install_text = 2131361873;
        public static final int common_google_play_services_install_title = 2131361874;
        public static final int common_google_play_services_notification_ticker = 2131361875;
        public static final int common_google_play_services_unknown_issue = 2131361828;
        public static final int common_google_play_services_unsupported_text = 2131361876;
        public static final int common_google_play_services_update_button = 2131361877;
        public static final int common_google_play_services_update_text = 2131361878;
        public static final int common_google_play_services_update_title = 2131361879;
        public static final int common_google_play_services_updating_text = 2131361880;
        public static final int common_google_play_services_wear_update_text = 2131361881;
        public static final int common_open_on_phone = 2131361882;
        public static final int common_signin_button_text = 2131361883;
        public static final int common_signin_button_text_long = 2131361884;
        public static final int date_util_suffix = 2131361900;
        public static final int date_util_unit_minute = 2131361898;
        public static final int date_util_unit_minutes = 2131361899;
        public static final int date_util_unit_second = 2131361896;
        public static final int date_util_unit_seconds = 2131361897;
        public static final int fcm_fallback_notification_channel_label = 2131361892;
        public static final int hint_activity_search = 2131361796;
        public static final int humidity_label = 2131361818;
        public static final int icon_barometer = 2131361805;
        public static final int icon_cloudiness = 2131361806;
        public static final int icon_humidity = 2131361804;
        public static final int icon_sunrise = 2131361807;
        public static final int icon_sunset = 2131361808;
        public static final int icon_wind = 2131361803;
        public static final int item_all = 2131361911;
        public static final int label_rain = 2131361826;
        public static final int label_snow = 2131361827;
        public static final int label_temperature = 2131361824;
        public static final int label_wind = 2131361825;
        public static final int last_update_label = 2131361821;
        public static final int mange_show_personalize = 2131361909;
        public static final int mange_show_trending = 2131361908;
        public static final int mange_show_weather = 2131361907;
        public static final int newsfeed = 2131361906;
        public static final int no_news = 2131361901;
        public static final int no_news_guide = 2131361902;
        public static final int percent_sign = 2131361809;
        public static final int po_alert_gps_msg = 2131361800;
        public static final int po_alert_gps_title = 2131361799;
        public static final int po_btn_cancel = 2131361801;
        public static final int po_btn_settings = 2131361802;
        public static final int po_loading_please_wait = 2131361798;
        public static final int po_no_internet = 2131361797;
        public static final int po_share_ = 2131361793;
        public static final int po_share_launcher = 2131361794;
        public static final int pressure_label = 2131361819;
        public static final int pressure_measurement_imperial = 2131361812;
        public static final int pressure_measurement_metric = 2131361811;
        public static final int progressDialog_gps_locate = 2131361795;
        public static final int promoted = 2131361894;
        public static final int promoted_2 = 2131361895;
        public static final int rain_label = 2131361816;
        public static final int s1 = 2131361885;
        public static final int s2 = 2131361886;
        public static final int s3 = 2131361887;
        public static final int s4 = 2131361888;
        public static final int s5 = 2131361889;
        public static final int s6 = 2131361890;
        public static final int s7 = 2131361891;
        public static final int save = 2131361910;
        public static final int search_news = 2131361903;
        public static final int search_newsfeed = 2131361905;
        public static final int search_trending = 2131361904;
        public static final int snow_label = 2131361817;
        public static final int status_bar_notification_info_overflow = 2131361792;
        public static final int sunrise_label = 2131361822;
        public static final int sunset_label = 2131361823;
        public static final int temperature_with_degree = 2131361810;
        public static final int title_manage_card = 2131361893;
        public static final int wind_label = 2131361815;
        public static final int wind_speed_meters = 2131361813;
        public static final int wind_speed_miles = 2131361814;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165202;
        public static final int AppTheme = 2131165203;
        public static final int AppTheme_NoActionBar = 2131165204;
        public static final int BaseTheme = 2131165200;
        public static final int DialogFullScreen = 2131165186;
        public static final int MainConditions = 2131165207;
        public static final int MainIcon = 2131165206;
        public static final int MainLinearLayout = 2131165205;
        public static final int TextAppearance_Compat_Notification = 2131165187;
        public static final int TextAppearance_Compat_Notification_Info = 2131165188;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131165195;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131165193;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131165199;
        public static final int TextAppearance_Compat_Notification_Media = 2131165196;
        public static final int TextAppearance_Compat_Notification_Time = 2131165189;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131165197;
        public static final int TextAppearance_Compat_Notification_Title = 2131165190;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131165198;
        public static final int ThemeListTheme = 2131165201;
        public static final int Widget_Compat_NotificationActionContainer = 2131165191;
        public static final int Widget_Compat_NotificationActionText = 2131165192;
        public static final int Widget_Support_CoordinatorLayout = 2131165194;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{
                R.attr.adSize, R.attr.adSizes, R.attr.adUnitId
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CastExpandedController = new int[]{
                R.attr.castSeekBarProgressDrawable, R.attr.castSeekBarThumbDrawable, R.attr.castControlButtons,
                R.attr.castButtonColor, R.attr.castPlayButtonDrawable, R.attr.castPauseButtonDrawable,
                R.attr.castStopButtonDrawable, R.attr.castSkipPreviousButtonDrawable,
                R.attr.castSkipNextButtonDrawable, R.attr.castRewind30ButtonDrawable, R.attr.castForward30ButtonDrawable,
                R.attr.castMuteToggleButtonDrawable, R.attr.castClosedCaptionsButtonDrawable
        };
        public static final int CastExpandedController_castButtonColor = 3;
        public static final int CastExpandedController_castClosedCaptionsButtonDrawable = 12;
        public static final int CastExpandedController_castControlButtons = 2;
        public static final int CastExpandedController_castForward30ButtonDrawable = 10;
        public static final int CastExpandedController_castMuteToggleButtonDrawable = 11;
        public static final int CastExpandedController_castPauseButtonDrawable = 5;
        public static final int CastExpandedController_castPlayButtonDrawable = 4;
        public static final int CastExpandedController_castRewind30ButtonDrawable = 9;
        public static final int CastExpandedController_castSeekBarProgressDrawable = 0;
        public static final int CastExpandedController_castSeekBarThumbDrawable = 1;
        public static final int CastExpandedController_castSkipNextButtonDrawable = 8;
        public static final int CastExpandedController_castSkipPreviousButtonDrawable = 7;
        public static final int CastExpandedController_castStopButtonDrawable = 6;
        public static final int[] CastIntroOverlay = new int[]{
                R.attr.castBackgroundColor, R.attr.castButtonBackgroundColor, R.attr.castButtonTextAppearance,
                R.attr.castButtonText, R.attr.castTitleTextAppearance, R.attr.castFocusRadius
        };
        public static final int CastIntroOverlay_castBackgroundColor = 0;
        public static final int CastIntroOverlay_castButtonBackgroundColor = 1;
        public static final int CastIntroOverlay_castButtonText = 3;
        public static final int CastIntroOverlay_castButtonTextAppearance = 2;
        public static final int CastIntroOverlay_castFocusRadius = 5;
        public static final int CastIntroOverlay_castTitleTextAppearance = 4;
        public static final int[] CastMiniController = new int[]{
                R.attr.castTitleTextAppearance, R.attr.castShowImageThumbnail, R.attr.castSubtitleTextAppearance,
                R.attr.castControlButtons, R.attr.castBackground, R.attr.castProgressBarColor,
                R.attr.castButtonColor, R.attr.castPlayButtonDrawable, R.attr.castPauseButtonDrawable,
                R.attr.castStopButtonDrawable, R.attr.castLargePlayButtonDrawable, R.attr.castLargePauseButtonDrawable,
                R.attr.castLargeStopButtonDrawable, R.attr.castSkipPreviousButtonDrawable,
                R.attr.castSkipNextButtonDrawable, R.attr.castRewind30ButtonDrawable,
                R.attr.castForward30ButtonDrawable, R.attr.castMuteToggleButtonDrawable,
                R.attr.castClosedCaptionsButtonDrawable
        };
        public static final int CastMiniController_castBackground = 4;
        public static final int CastMiniController_castButtonColor = 6;
        public static final int CastMiniController_castClosedCaptionsButtonDrawable = 18;
        public static final int CastMiniController_castControlButtons = 3;
        public static final int CastMiniController_castForward30ButtonDrawable = 16;
        public static final int CastMiniController_castLargePauseButtonDrawable = 11;
        public static final int CastMiniController_castLargePlayButtonDrawable = 10;
        public static final int CastMiniController_castLargeStopButtonDrawable = 12;
        public static final int CastMiniController_castMuteToggleButtonDrawable = 17;
        public static final int CastMiniController_castPauseButtonDrawable = 8;
        public static final int CastMiniController_castPlayButtonDrawable = 7;
        public static final int CastMiniController_castProgressBarColor = 5;
        public static final int CastMiniController_castRewind30ButtonDrawable = 15;
        public static final int CastMiniController_castShowImageThumbnail = 1;
        public static final int CastMiniController_castSkipNextButtonDrawable = 14;
        public static final int CastMiniController_castSkipPreviousButtonDrawable = 13;
        public static final int CastMiniController_castStopButtonDrawable = 9;
        public static final int CastMiniController_castSubtitleTextAppearance = 2;
        public static final int CastMiniController_castTitleTextAppearance = 0;
        public static final int[] CoordinatorLayout = new int[]{
                R.attr.keylines, R.attr.statusBarBackground
        };
        public static final int[] CoordinatorLayout_Layout = new int[]{
                android.R.attr.layout_gravity, R.attr.layout_behavior, R.attr.layout_anchor, R.attr.layout_keyline,
                R.attr.layout_anchorGravity, R.attr.layout_insetEdge, R.attr.layout_dodgeInsetEdges
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CustomCastTheme = new int[]{
                R.attr.castIntroOverlayStyle, R.attr.castMiniControllerStyle, R.attr.castExpandedControllerStyle
        };
        public static final int CustomCastTheme_castExpandedControllerStyle = 2;
        public static final int CustomCastTheme_castIntroOverlayStyle = 0;
        public static final int CustomCastTheme_castMiniControllerStyle = 1;
        public static final int[] FlowLayout = new int[]{
                R.attr.lineSpacing, R.attr.maxLine
        };
        public static final int FlowLayout_lineSpacing = 0;
        public static final int FlowLayout_maxLine = 1;
        public static final int[] LoadingImageView = new int[]{
                R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = new int[]{
                R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt,
                R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures,
                R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle,
                R.attr.zOrderOnTop, R.attr.uiMapToolbar, R.attr.ambientEnabled, R.attr.cameraMinZoomPreference,
                R.attr.cameraMaxZoomPreference, R.attr.latLngBoundsSouthWestLatitude, R.attr.latLngBoundsSouthWestLongitude,
                R.attr.latLngBoundsNorthEastLatitude, R.attr.latLngBoundsNorthEastLongitude
        };
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 18;
        public static final int MapAttrs_cameraMinZoomPreference = 17;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 21;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 22;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 19;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 20;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] RecyclerView = new int[]{
                android.R.attr.orientation, android.R.attr.descendantFocusability, R.attr.layoutManager,
                R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled,
                R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable,
                R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable
        };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] ShimmerLayout = new int[]{
                R.attr.shimmer_color, R.attr.shimmer_animation_duration, R.attr.shimmer_auto_start,
                R.attr.shimmer_angle, R.attr.shimmer_mask_width, R.attr.shimmer_gradient_center_color_width,
                R.attr.shimmer_reverse_animation
        };
        public static final int ShimmerLayout_shimmer_angle = 3;
        public static final int ShimmerLayout_shimmer_animation_duration = 1;
        public static final int ShimmerLayout_shimmer_auto_start = 2;
        public static final int ShimmerLayout_shimmer_color = 0;
        public static final int ShimmerLayout_shimmer_gradient_center_color_width = 5;
        public static final int ShimmerLayout_shimmer_mask_width = 4;
        public static final int ShimmerLayout_shimmer_reverse_animation = 6;
        public static final int[] SignInButton = new int[]{
                R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] SpinnerLoading = new int[]{
                R.attr.circle_color, R.attr.circle_color_move
        };
        public static final int SpinnerLoading_circle_color = 0;
        public static final int SpinnerLoading_circle_color_move = 1;
        public static final int[] TaboolaWidget = new int[]{
                R.attr.publisher, R.attr.mode, R.attr.placement, R.attr.page_type, R.attr.target_type, R.attr.url,
                R.attr.auto_resize_height, R.attr.scroll_enabled, R.attr.item_click_enabled, R.attr.pageType,
                R.attr.targetType, R.attr.pageUrl, R.attr.autoResizeHeight, R.attr.scrollEnabled,
                R.attr.itemClickEnabled, R.attr.progressBarEnabled, R.attr.progressBarColor, R.attr.progressBarDuration
        };
        public static final int TaboolaWidget_autoResizeHeight = 12;
        public static final int TaboolaWidget_auto_resize_height = 6;
        public static final int TaboolaWidget_itemClickEnabled = 14;
        public static final int TaboolaWidget_item_click_enabled = 8;
        public static final int TaboolaWidget_mode = 1;
        public static final int TaboolaWidget_pageType = 9;
        public static final int TaboolaWidget_pageUrl = 11;
        public static final int TaboolaWidget_page_type = 3;
        public static final int TaboolaWidget_placement = 2;
        public static final int TaboolaWidget_progressBarColor = 16;
        public static final int TaboolaWidget_progressBarDuration = 17;
        public static final int TaboolaWidget_progressBarEnabled = 15;
        public static final int TaboolaWidget_publisher = 0;
        public static final int TaboolaWidget_scrollEnabled = 13;
        public static final int TaboolaWidget_scroll_enabled = 7;
        public static final int TaboolaWidget_targetType = 10;
        public static final int TaboolaWidget_target_type = 4;
        public static final int TaboolaWidget_url = 5;
        public static final int[] WindView = new int[]{
                R.attr.windSpeed, R.attr.pressure, R.attr.numericFontSize, R.attr.barometerTickSpacing,
                R.attr.labelFontSize, R.attr.windTextX, R.attr.windTextY, R.attr.pressureTextX,
                R.attr.pressureTextY, R.attr.pressureLineY, R.attr.bigPoleX, R.attr.smallPoleX,
                R.attr.poleBottomY, R.attr.aspectRatio
        };
        public static final int WindView_aspectRatio = 13;
        public static final int WindView_barometerTickSpacing = 3;
        public static final int WindView_bigPoleX = 10;
        public static final int WindView_labelFontSize = 4;
        public static final int WindView_numericFontSize = 2;
        public static final int WindView_poleBottomY = 12;
        public static final int WindView_pressure = 1;
        public static final int WindView_pressureLineY = 9;
        public static final int WindView_pressureTextX = 7;
        public static final int WindView_pressureTextY = 8;
        public static final int WindView_smallPoleX = 11;
        public static final int WindView_windSpeed = 0;
        public static final int WindView_windTextX = 5;
        public static final int WindView_windTextY = 6;
    }
}

package com.privodor.launchers10.weather;

public final class R {
   public static final class attr {
      public static final int aspectRatio = 2130772026;
      public static final int barometerTickSpacing = 2130772016;
      public static final int bigPoleX = 2130772023;
      public static final int circle_color = 2130772004;
      public static final int circle_color_move = 2130772005;
      public static final int coordinatorLayoutStyle = 2130771986;
      public static final int fastScrollEnabled = 2130771999;
      public static final int fastScrollHorizontalThumbDrawable = 2130772002;
      public static final int fastScrollHorizontalTrackDrawable = 2130772003;
      public static final int fastScrollVerticalThumbDrawable = 2130772000;
      public static final int fastScrollVerticalTrackDrawable = 2130772001;
      public static final int keylines = 2130771987;
      public static final int labelFontSize = 2130772017;
      public static final int layoutManager = 2130771995;
      public static final int layout_anchor = 2130771990;
      public static final int layout_anchorGravity = 2130771992;
      public static final int layout_behavior = 2130771989;
      public static final int layout_dodgeInsetEdges = 2130771994;
      public static final int layout_insetEdge = 2130771993;
      public static final int layout_keyline = 2130771991;
      public static final int numericFontSize = 2130772015;
      public static final int poleBottomY = 2130772025;
      public static final int pressure = 2130772014;
      public static final int pressureLineY = 2130772022;
      public static final int pressureTextX = 2130772020;
      public static final int pressureTextY = 2130772021;
      public static final int reverseLayout = 2130771997;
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
      public static final int windSpeed = 2130772013;
      public static final int windTextX = 2130772018;
      public static final int windTextY = 2130772019;
   }

   public static final class bool {
      public static final int abc_action_bar_embed_tabs = 2131427328;
   }

   public static final class color {
      public static final int colorAccent = 2131230740;
      public static final int colorAccentDark = 2131230741;
      public static final int colorPrimary = 2131230737;
      public static final int colorPrimaryDark = 2131230738;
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
      public static final int ic_launcher = 2130837711;
      public static final int ic_refresh_white_24dp = 2130837728;
      public static final int ic_search_white_24dp = 2130837730;
      public static final int ic_weather_celcius = 2130837732;
      public static final int ic_weather_fahrenheit = 2130837733;
      public static final int icon_toggle_temp = 2130837736;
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
      public static final int all = 2131492892;
      public static final int bottom = 2131492877;
      public static final int cancel_action = 2131493379;
      public static final int center = 2131492878;
      public static final int center_horizontal = 2131492879;
      public static final int center_vertical = 2131492880;
      public static final int chkState = 2131492970;
      public static final int chronometer = 2131493387;
      public static final int city_name = 2131493035;
      public static final int clip_horizontal = 2131492881;
      public static final int clip_vertical = 2131492882;
      public static final int country_code = 2131493036;
      public static final int end = 2131492883;
      public static final int end_padder = 2131493394;
      public static final int fill = 2131492884;
      public static final int fill_horizontal = 2131492885;
      public static final int fill_vertical = 2131492886;
      public static final int icon = 2131493389;
      public static final int icon_group = 2131493393;
      public static final int image_bg = 2131492963;
      public static final int info = 2131493388;
      public static final int item_touch_helper_previous_elevation = 2131492870;
      public static final int left = 2131492887;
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
      public static final int none = 2131492891;
      public static final int notification_background = 2131493391;
      public static final int notification_main_column = 2131493384;
      public static final int notification_main_column_container = 2131493383;
      public static final int refresh = 2131492971;
      public static final int right = 2131492888;
      public static final int right_icon = 2131493390;
      public static final int right_side = 2131493385;
      public static final int search = 2131492972;
      public static final int search_recycler_view = 2131492988;
      public static final int search_root = 2131492986;
      public static final int search_view = 2131492987;
      public static final int start = 2131492889;
      public static final int status_bar_latest_event_content = 2131493380;
      public static final int swipe_refresh = 2131492962;
      public static final int tag_transition_group = 2131492866;
      public static final int text = 2131492867;
      public static final int text2 = 2131492868;
      public static final int time = 2131493386;
      public static final int title = 2131492869;
      public static final int top = 2131492890;
      public static final int tv_message = 2131493049;
      public static final int windview = 2131492964;
   }

   public static final class integer {
      public static final int cancel_button_image_alpha = 2131558401;
      public static final int status_bar_notification_info_maxnum = 2131558400;
   }

   public static final class layout {
      public static final int activity_weather = 2130968588;
      public static final int city_item = 2130968612;
      public static final int dialog_progress = 2130968617;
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
      public static final int search = 2131755019;
      public static final int search_weather = 2131755020;
   }

   public static final class string {
      public static final int cloudiness_label = 2131361820;
      public static final int hint_activity_search = 2131361796;
      public static final int humidity_label = 2131361818;
      public static final int icon_barometer = 2131361805;
      public static final int icon_cloudiness = 2131361806;
      public static final int icon_humidity = 2131361804;
      public static final int icon_sunrise = 2131361807;
      public static final int icon_sunset = 2131361808;
      public static final int icon_wind = 2131361803;
      public static final int label_rain = 2131361826;
      public static final int label_snow = 2131361827;
      public static final int label_temperature = 2131361824;
      public static final int label_wind = 2131361825;
      public static final int last_update_label = 2131361821;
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
      public static final int rain_label = 2131361816;
      public static final int snow_label = 2131361817;
      public static final int status_bar_notification_info_overflow = 2131361792;
      public static final int sunrise_label = 2131361822;
      public static final int sunset_label = 2131361823;
      public static final int temperature_with_degree = 2131361810;
      public static final int wind_label = 2131361815;
      public static final int wind_speed_meters = 2131361813;
      public static final int wind_speed_miles = 2131361814;
   }

   public static final class style {
      public static final int AppBaseTheme = 2131165202;
      public static final int AppTheme = 2131165203;
      public static final int AppTheme_NoActionBar = 2131165204;
      public static final int BaseTheme = 2131165200;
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
      public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
      public static final int CoordinatorLayout_Layout_layout_anchor = 2;
      public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
      public static final int CoordinatorLayout_Layout_layout_behavior = 1;
      public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
      public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
      public static final int CoordinatorLayout_Layout_layout_keyline = 3;
      public static final int CoordinatorLayout_keylines = 0;
      public static final int CoordinatorLayout_statusBarBackground = 1;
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
      public static final int ShimmerLayout_shimmer_angle = 3;
      public static final int ShimmerLayout_shimmer_animation_duration = 1;
      public static final int ShimmerLayout_shimmer_auto_start = 2;
      public static final int ShimmerLayout_shimmer_color = 0;
      public static final int ShimmerLayout_shimmer_gradient_center_color_width = 5;
      public static final int ShimmerLayout_shimmer_mask_width = 4;
      public static final int ShimmerLayout_shimmer_reverse_animation = 6;
      public static final int SpinnerLoading_circle_color = 0;
      public static final int SpinnerLoading_circle_color_move = 1;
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
      public static final int[] CoordinatorLayout = new int[]{2130771987, 2130771988};
      public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
      public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
      public static final int[] ShimmerLayout = new int[]{2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012};
      public static final int[] SpinnerLoading = new int[]{2130772004, 2130772005};
      public static final int[] WindView = new int[]{2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
   }

   public static final class array {
      public static final int pref_temperature_entries = 2131623936;
      public static final int pref_temperature_values = 2131623937;
   }
}

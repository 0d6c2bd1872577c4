package com.privodor.launchers10.thstore;

public final class R {
    public static final class attr {
        public static final int keylines = 2130771987;
        public static final int statusBarBackground = 2130771988;
        public static final int layout_behavior = 2130771989;
        public static final int layout_anchor = 2130771990;
        public static final int layout_keyline = 2130771991;
        public static final int layout_anchorGravity = 2130771992;
        public static final int layout_insetEdge = 2130771993;
        public static final int layout_dodgeInsetEdges = 2130771994;
        public static final int coordinatorLayoutStyle = 2130771986;
        public static final int circle_color = 2130772004;
        public static final int circle_color_move = 2130772005;
        public static final int shimmer_color = 2130772006;
        public static final int shimmer_animation_duration = 2130772007;
        public static final int shimmer_auto_start = 2130772008;
        public static final int shimmer_angle = 2130772009;
        public static final int shimmer_mask_width = 2130772010;
        public static final int shimmer_gradient_center_color_width = 2130772011;
        public static final int shimmer_reverse_animation = 2130772012;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131230729;
        public static final int notification_icon_bg_color = 2131230730;
        public static final int ripple_material_light = 2131230731;
        public static final int secondary_text_default_material_light = 2131230732;
        public static final int notification_material_background_media_default_color = 2131230733;
        public static final int primary_text_default_material_dark = 2131230734;
        public static final int secondary_text_default_material_dark = 2131230735;
        public static final int shimmer_color = 2131230736;
    }

    public static final class dimen {
        public static final int notification_content_margin_start = 2131296262;
        public static final int notification_main_column_padding_top = 2131296263;
        public static final int notification_media_narrow_margin = 2131296264;
        public static final int notification_right_side_padding_top = 2131296261;
        public static final int notification_big_circle_margin = 2131296272;
        public static final int compat_button_inset_vertical_material = 2131296266;
        public static final int compat_button_padding_vertical_material = 2131296268;
        public static final int compat_control_corner_material = 2131296269;
        public static final int compat_button_inset_horizontal_material = 2131296265;
        public static final int compat_button_padding_horizontal_material = 2131296267;
        public static final int notification_action_icon_size = 2131296270;
        public static final int notification_action_text_size = 2131296271;
        public static final int notification_large_icon_width = 2131296274;
        public static final int notification_large_icon_height = 2131296273;
        public static final int notification_subtext_size = 2131296278;
        public static final int notification_small_icon_background_padding = 2131296276;
        public static final int notification_small_icon_size_as_large = 2131296277;
        public static final int notification_top_pad = 2131296279;
        public static final int notification_top_pad_large_text = 2131296280;
        public static final int notification_right_icon_size = 2131296275;
        public static final int status_bar_size = 2131296288;
        public static final int tab_height = 2131296287;
    }

    public static final class drawable {
        public static final int download_button_sel = 2130837611;
        public static final int gradient = 2130837670;
        public static final int notification_action_background = 2130837777;
        public static final int notification_bg = 2130837778;
        public static final int notification_bg_low = 2130837779;
        public static final int notification_bg_low_normal = 2130837780;
        public static final int notification_bg_low_pressed = 2130837781;
        public static final int notification_bg_normal = 2130837782;
        public static final int notification_bg_normal_pressed = 2130837783;
        public static final int notification_icon_background = 2130837784;
        public static final int notification_tile_bg = 2130837785;
        public static final int notify_panel_notification_icon_bg = 2130837786;
        public static final int notification_template_icon_bg = 2130837936;
        public static final int notification_template_icon_low_bg = 2130837937;
    }

    public static final class id {
        public static final int all = 2131492892;
        public static final int bottom = 2131492877;
        public static final int center = 2131492878;
        public static final int center_horizontal = 2131492879;
        public static final int center_vertical = 2131492880;
        public static final int clip_horizontal = 2131492881;
        public static final int clip_vertical = 2131492882;
        public static final int end = 2131492883;
        public static final int fill = 2131492884;
        public static final int fill_horizontal = 2131492885;
        public static final int fill_vertical = 2131492886;
        public static final int left = 2131492887;
        public static final int none = 2131492891;
        public static final int right = 2131492888;
        public static final int start = 2131492889;
        public static final int top = 2131492890;
        public static final int line1 = 2131492864;
        public static final int line3 = 2131492865;
        public static final int tag_transition_group = 2131492866;
        public static final int text = 2131492867;
        public static final int text2 = 2131492868;
        public static final int title = 2131492869;
        public static final int action_container = 2131493375;
        public static final int action_image = 2131493376;
        public static final int action_text = 2131493377;
        public static final int action0 = 2131493378;
        public static final int cancel_action = 2131493379;
        public static final int status_bar_latest_event_content = 2131493380;
        public static final int media_actions = 2131493381;
        public static final int action_divider = 2131493382;
        public static final int notification_main_column_container = 2131493383;
        public static final int notification_main_column = 2131493384;
        public static final int right_side = 2131493385;
        public static final int time = 2131493386;
        public static final int chronometer = 2131493387;
        public static final int info = 2131493388;
        public static final int icon = 2131493389;
        public static final int right_icon = 2131493390;
        public static final int notification_background = 2131493391;
        public static final int actions = 2131493392;
        public static final int icon_group = 2131493393;
        public static final int end_padder = 2131493394;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558400;
        public static final int cancel_button_image_alpha = 2131558401;
    }

    public static final class layout {
        public static final int notification_media_action = 2130968689;
        public static final int notification_media_cancel_action = 2130968690;
        public static final int notification_template_big_media = 2130968691;
        public static final int notification_template_big_media_narrow = 2130968693;
        public static final int notification_template_lines_media = 2130968697;
        public static final int notification_template_media = 2130968698;
        public static final int notification_template_big_media_narrow_custom = 2130968694;
        public static final int notification_template_custom_big = 2130968695;
        public static final int notification_template_icon_group = 2130968696;
        public static final int notification_template_media_custom = 2130968699;
        public static final int notification_template_part_chronometer = 2130968700;
        public static final int notification_template_part_time = 2130968701;
        public static final int notification_action = 2130968687;
        public static final int notification_action_tombstone = 2130968688;
        public static final int notification_template_big_media_custom = 2130968692;
    }

    public static final class string {
        public static final int po_share_ = 2131361793;
        public static final int po_share_launcher = 2131361794;
        public static final int status_bar_notification_info_overflow = 2131361792;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification_Time = 2131165189;
        public static final int TextAppearance_Compat_Notification_Title = 2131165190;
        public static final int Widget_Compat_NotificationActionContainer = 2131165191;
        public static final int Widget_Compat_NotificationActionText = 2131165192;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131165193;
        public static final int Widget_Support_CoordinatorLayout = 2131165194;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131165195;
        public static final int TextAppearance_Compat_Notification = 2131165187;
        public static final int TextAppearance_Compat_Notification_Info = 2131165188;
        public static final int TextAppearance_Compat_Notification_Media = 2131165196;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131165197;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131165198;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131165199;
        public static final int BaseTheme = 2131165200;
        public static final int ThemeListTheme = 2131165201;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130771987, 2130771988};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130771989, 2130771990, 2130771991,
                2130771992, 2130771993, 2130771994};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int[] ShimmerLayout = new int[]{2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
                2130772011, 2130772012};
        public static final int ShimmerLayout_shimmer_color = 0;
        public static final int ShimmerLayout_shimmer_animation_duration = 1;
        public static final int ShimmerLayout_shimmer_auto_start = 2;
        public static final int ShimmerLayout_shimmer_angle = 3;
        public static final int ShimmerLayout_shimmer_mask_width = 4;
        public static final int ShimmerLayout_shimmer_gradient_center_color_width = 5;
        public static final int ShimmerLayout_shimmer_reverse_animation = 6;
        public static final int[] SpinnerLoading = new int[]{2130772004, 2130772005};
        public static final int SpinnerLoading_circle_color = 0;
        public static final int SpinnerLoading_circle_color_move = 1;
    }
}

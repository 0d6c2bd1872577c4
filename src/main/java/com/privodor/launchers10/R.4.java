package com.privodor.launchers10;

public final class R {
    public static final class styleable {
        public static final int[] CellLayout = {2130772120, 2130772121, 2130772122, 2130772123, 2130772124};
        public static final int CellLayout_cellWidth = 0;
        public static final int CellLayout_heightGap = 3;
        public static final int CellLayout_maxGap = 4;
        public static final int CellLayout_widthGap = 2;
        public static final int[] CoordinatorLayout = {2130771987, 2130771988};
        public static final int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity, 2130771989,
                2130771990, 2130771991,
                2130771992, 2130771993,
                2130771994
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
        public static final int CropImageView_cropAspectRatioX = 7;
        public static final int CropImageView_cropAspectRatioY = 8;
        public static final int CropImageView_cropAutoZoomEnabled = 3;
        public static final int CropImageView_cropBackgroundColor = 18;
        public static final int CropImageView_cropBorderCornerColor = 15;
        public static final int CropImageView_cropBorderCornerLength = 14;
        public static final int CropImageView_cropBorderCornerOffset = 13;
        public static final int CropImageView_cropBorderCornerThickness = 12;
        public static final int CropImageView_cropBorderLineColor = 11;
        public static final int CropImageView_cropBorderLineThickness = 10;
        public static final int CropImageView_cropFixAspectRatio = 6;
        public static final int CropImageView_cropGuidelines = 0;
        public static final int CropImageView_cropGuidelinesColor = 17;
        public static final int CropImageView_cropGuidelinesThickness = 16;
        public static final int CropImageView_cropInitialCropWindowPaddingRatio = 9;
        public static final int CropImageView_cropMaxCropResultHeightPX = 28;
        public static final int CropImageView_cropMaxCropResultWidthPX = 27;
        public static final int CropImageView_cropMaxZoom = 4;
        public static final int CropImageView_cropMinCropResultHeightPX = 26;
        public static final int CropImageView_cropMinCropResultWidthPX = 25;
        public static final int CropImageView_cropMinCropWindowHeight = 24;
        public static final int CropImageView_cropMinCropWindowWidth = 23;
        public static final int CropImageView_cropMultiTouchEnabled = 5;
        public static final int CropImageView_cropScaleType = 1;
        public static final int CropImageView_cropShape = 2;
        public static final int CropImageView_cropShowCropOverlay = 21;
        public static final int CropImageView_cropShowProgressBar = 22;
        public static final int CropImageView_cropSnapRadius = 19;
        public static final int CropImageView_cropTouchRadius = 20;
        public static final int CustomCastTheme_castExpandedControllerStyle = 2;
        public static final int CustomCastTheme_castIntroOverlayStyle = 0;
        public static final int CustomCastTheme_castMiniControllerStyle = 1;
        public static final int DigitalClockView_anim_in = 1;
        public static final int DigitalClockView_anim_out = 2;
        public static final int DigitalClockView_digital_layout = 0;
        public static final int DigitalSwitcher_digital_shadow_dx = 2;
        public static final int DigitalSwitcher_digital_shadow_dy = 3;
        public static final int DigitalSwitcher_digital_shadow_radius = 4;
        public static final int DigitalSwitcher_digital_size = 1;
        public static final int DigitalSwitcher_is_widget = 0;
        public static final int Extra_key = 0;
        public static final int Extra_value = 1;
        public static final int Favorite_className = 0;
        public static final int Favorite_container = 2;
        public static final int Favorite_icon = 8;
        public static final int Favorite_packageName = 1;
        public static final int Favorite_screen = 3;
        public static final int Favorite_spanX = 6;
        public static final int Favorite_spanY = 7;
        public static final int Favorite_title = 9;
        public static final int Favorite_uri = 10;
        public static final int Favorite_x = 4;
        public static final int Favorite_y = 5;
        public static final int FlowLayout_lineSpacing = 0;
        public static final int FlowLayout_maxLine = 1;
        public static final int HolographicLinearLayout_sourceImageViewId = 0;
        public static final int HolographicLinearLayout_stateHotwordOn = 1;
        public static final int Hotseat_cellCountX = 0;
        public static final int Hotseat_cellCountY = 1;
        public static final int Include_workspace = 0;
        public static final int IndexFastScrollRecyclerView_setIndexBarCornerRadius = 4;
        public static final int IndexFastScrollRecyclerView_setIndexTextSize = 0;
        public static final int IndexFastScrollRecyclerView_setIndexbarMargin = 2;
        public static final int IndexFastScrollRecyclerView_setIndexbarWidth = 1;
        public static final int IndexFastScrollRecyclerView_setPreviewPadding = 3;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {
                2130772027, 2130772028, 2130772029,
                2130772030, 2130772031, 2130772032,
                2130772033, 2130772034, 2130772035,
                2130772036, 2130772037,
                2130772038, 2130772039,
                2130772040, 2130772041,
                2130772042, 2130772043,
                2130772044,
                2130772045, 2130772046,
                2130772047,
                2130772048,
                2130772049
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
        public static final int NumberPickerPreference_maxValue = 1;
        public static final int NumberPickerPreference_minValue = 0;
        public static final int NumberPickerPreference_wrapSelectorWheel = 2;
        public static final int PageIndicator_windowSize = 0;
        public static final int PagedView_pageIndicator = 6;
        public static final int PagedView_pageLayoutHeightGap = 1;
        public static final int PagedView_pageLayoutPaddingBottom = 3;
        public static final int PagedView_pageLayoutPaddingLeft = 4;
        public static final int PagedView_pageLayoutPaddingRight = 5;
        public static final int PagedView_pageLayoutPaddingTop = 2;
        public static final int PagedView_pageLayoutWidthGap = 0;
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
        public static final int RippleBackground_rb_color = 0;
        public static final int RippleBackground_rb_duration = 3;
        public static final int RippleBackground_rb_radius = 2;
        public static final int RippleBackground_rb_rippleAmount = 4;
        public static final int RippleBackground_rb_scale = 5;
        public static final int RippleBackground_rb_strokeWidth = 1;
        public static final int RippleBackground_rb_type = 6;
        public static final int ShimmerLayout_shimmer_angle = 3;
        public static final int ShimmerLayout_shimmer_animation_duration = 1;
        public static final int ShimmerLayout_shimmer_auto_start = 2;
        public static final int ShimmerLayout_shimmer_color = 0;
        public static final int ShimmerLayout_shimmer_gradient_center_color_width = 5;
        public static final int ShimmerLayout_shimmer_mask_width = 4;
        public static final int ShimmerLayout_shimmer_reverse_animation = 6;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int SpinnerLoading_circle_color = 0;
        public static final int SpinnerLoading_circle_color_move = 1;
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
        public static final int Workspace_cellCountX = 1;
        public static final int Workspace_cellCountY = 2;
        public static final int Workspace_defaultScreen = 0;

        /**
         * Smart Tab Layout
         */
        public static final int[] stl_SmartTabLayout = {2130772188,
                2130772189, 2130772190,
                2130772191, 2130772192,
                2130772193, 2130772194,
                2130772195, 2130772196,
                2130772197, 2130772198,
                2130772199, 2130772200,
                2130772201, 2130772202,
                2130772203, 2130772204,
                2130772205, 2130772206,
                2130772207, 2130772208,
                2130772209, 2130772210,
                2130772211, 2130772212,
                2130772213, 2130772214,
                2130772215, 2130772216
        };
        public static final int stl_SmartTabLayout_stl_clickable = 26;
        public static final int stl_SmartTabLayout_stl_customTabTextLayoutId = 23;
        public static final int stl_SmartTabLayout_stl_customTabTextViewId = 24;
        public static final int stl_SmartTabLayout_stl_defaultTabBackground = 17;
        public static final int stl_SmartTabLayout_stl_defaultTabTextAllCaps = 18;
        public static final int stl_SmartTabLayout_stl_defaultTabTextColor = 19;
        public static final int stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding = 21;
        public static final int stl_SmartTabLayout_stl_defaultTabTextMinWidth = 22;
        public static final int stl_SmartTabLayout_stl_defaultTabTextSize = 20;
        public static final int stl_SmartTabLayout_stl_distributeEvenly = 25;
        public static final int stl_SmartTabLayout_stl_dividerColor = 14;
        public static final int stl_SmartTabLayout_stl_dividerColors = 15;
        public static final int stl_SmartTabLayout_stl_dividerThickness = 16;
        public static final int stl_SmartTabLayout_stl_drawDecorationAfterTab = 28;
        public static final int stl_SmartTabLayout_stl_indicatorAlwaysInCenter = 0;
        public static final int stl_SmartTabLayout_stl_indicatorColor = 5;
        public static final int stl_SmartTabLayout_stl_indicatorColors = 6;
        public static final int stl_SmartTabLayout_stl_indicatorCornerRadius = 9;
        public static final int stl_SmartTabLayout_stl_indicatorGravity = 4;
        public static final int stl_SmartTabLayout_stl_indicatorInFront = 2;
        public static final int stl_SmartTabLayout_stl_indicatorInterpolation = 3;
        public static final int stl_SmartTabLayout_stl_indicatorThickness = 7;
        public static final int stl_SmartTabLayout_stl_indicatorWidth = 8;
        public static final int stl_SmartTabLayout_stl_indicatorWithoutPadding = 1;
        public static final int stl_SmartTabLayout_stl_overlineColor = 10;
        public static final int stl_SmartTabLayout_stl_overlineThickness = 11;
        public static final int stl_SmartTabLayout_stl_titleOffset = 27;
        public static final int stl_SmartTabLayout_stl_underlineColor = 12;
        public static final int stl_SmartTabLayout_stl_underlineThickness = 13;
        public static final int[] AdsAttrs = {2130772085, 2130772086, 2130772087};
        public static final int[] AppsCustomizePagedView = {2130772134, 2130772135, 2130772136, 2130772137, 2130772138,
                2130772139};
        public static final int[] AutofitTextView = {2130772108, 2130772109, 2130772110};
        public static final int[] BubbleSeekBar = {2130772154, 2130772155, 2130772156, 2130772157, 2130772158,
                2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166,
                2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174,
                2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182,
                2130772183, 2130772184, 2130772185, 2130772186, 2130772187};
        public static final int[] CastExpandedController = {2130772050, 2130772051, 2130772060, 2130772063, 2130772064,
                2130772065, 2130772066, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075};
        public static final int[] CastIntroOverlay = {2130772052, 2130772053, 2130772054, 2130772055, 2130772056,
                2130772057};
        public static final int[] CastMiniController = {2130772056, 2130772058, 2130772059, 2130772060, 2130772061,
                2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069,
                2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075};
        public static final int[] CropImageView = {2130772217, 2130772218, 2130772219, 2130772220, 2130772221,
                2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229,
                2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237,
                2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244, 2130772245};
        public static final int[] CustomCastTheme = {2130772076, 2130772077, 2130772078};
        public static final int[] DigitalClockView = {2130772100, 2130772101, 2130772102};
        public static final int[] DigitalSwitcher = {2130772103, 2130772104, 2130772105, 2130772106, 2130772107};
        public static final int[] Extra = {2130772151, 2130772152};
        public static final int[] Favorite = {2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
                2130772146, 2130772147, 2130772148, 2130772149, 2130772150};
        public static final int[] FlowLayout = {2130772088, 2130772089};
        public static final int[] HolographicLinearLayout = {2130772125, 2130772126};
        public static final int[] Hotseat = {2130772118, 2130772119};
        public static final int[] Include = {2130772153};
        public static final int[] IndexFastScrollRecyclerView = {2130772111, 2130772112, 2130772113, 2130772114,
                2130772115};
        public static final int[] LoadingImageView = {2130772079, 2130772080, 2130772081};
        public static final int[] NumberPickerPreference = {2130772097, 2130772098, 2130772099};
        public static final int[] PageIndicator = {2130772116};
        public static final int[] PagedView = {2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132,
                2130772133};
        public static final int[] RecyclerView = {16842948, 16842993, 2130771995, 2130771996, 2130771997, 2130771998,
                2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
        public static final int[] RippleBackground = {2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
                2130772095, 2130772096};
        public static final int[] ShimmerLayout = {2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
                2130772011, 2130772012};
        public static final int[] SignInButton = {2130772082, 2130772083, 2130772084};
        public static final int[] SpinnerLoading = {2130772004, 2130772005};
        public static final int[] TaboolaWidget = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
        public static final int[] WindView = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026};
        public static final int[] Workspace = {2130772117, 2130772118, 2130772119};
    }

    public static final class xml {
        public static final int appfilter = 2131099648;
        public static final int config = 2131099649;
        public static final int default_workspace = 2131099650;
        public static final int default_workspace_notel = 2131099651;
        public static final int default_workspace_notel_google = 2131099652;
        public static final int default_workspace_small = 2131099653;
        public static final int device_admin = 2131099654;
        public static final int dw_hotseat = 2131099655;
        public static final int dw_hotseat_notel = 2131099656;
        public static final int network_security_config = 2131099657;
        public static final int update_workspace = 2131099658;
    }
}

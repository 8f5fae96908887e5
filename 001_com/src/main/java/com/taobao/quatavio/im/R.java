package com.taobao.quatavio.im;

public final class R {
	
	public static final class xml {
		public static final int retailcard_recharge_keyboard_symbols = 2131034114;
		public static final int alipay_account_preferences = 2131034112;
		public static final int alipay_authenticator = 2131034113;
		public static final int taobao_account_preferences = 2131034115;
		public static final int taobao_authenticator = 2131034116;
	}

    public static final class styleable {
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_topPadding = 14;

        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_actionSheetPadding = 8;


        public static final int ActionSheets_actionSheetStyle = 0;


        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeLength = 4;

        public static final int LabelView_textSize = 2;
        public static final int LabelView_text = 0;
        public static final int LabelView_textColor = 1;

        public static final int LcdNumberView_charMargin = 0;
        public static final int LcdNumberView_numbers = 1;
        public static final int LcdNumberView_showSymbol = 2;

        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_centered = 1;

        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;


        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;


        public static final int CirclePageIndicator_vpiradius = 6;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_extraSpacing = 9;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_strokeColor = 8;


        public static final int DraggableDot_radius = 0;
        public static final int DraggableDot_legend = 1;
        public static final int DraggableDot_anr = 2;



        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;


        public static final int DoubleScrollViewWrapper_doublescrollviewwrapper_padding = 0;


        public static final int SwitchButton_kswFadeBack = 13;
        public static final int SwitchButton_kswThumbRadius = 9;
        public static final int SwitchButton_kswThumbColor = 1;
        public static final int SwitchButton_kswTextOn = 17;
        public static final int SwitchButton_kswThumbMarginRight = 6;
        public static final int SwitchButton_kswBackMeasureRatio = 14;
        public static final int SwitchButton_kswTintColor = 16;
        public static final int SwitchButton_kswTextMarginH = 19;
        public static final int SwitchButton_kswThumbDrawable = 0;
        public static final int SwitchButton_kswThumbMarginLeft = 5;
        public static final int SwitchButton_kswThumbMarginBottom = 4;
        public static final int SwitchButton_kswThumbHeight = 8;
        public static final int SwitchButton_kswThumbWidth = 7;
        public static final int SwitchButton_kswBackRadius = 10;
        public static final int SwitchButton_kswThumbMarginTop = 3;
        public static final int SwitchButton_kswBackColor = 12;
        public static final int SwitchButton_kswThumbMargin = 2;
        public static final int SwitchButton_kswBackDrawable = 11;
        public static final int SwitchButton_kswTextOff = 18;
        public static final int SwitchButton_kswAnimationDuration = 15;


        public static final int MJUrlImageView_fadeShow = 1;
        public static final int MJUrlImageView_autoRelease = 0;


        public static final int ExpandableTextView_animAlphaStart = 2;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_collapseDrawable = 4;
        public static final int ExpandableTextView_expandDrawable = 3;
        public static final int ExpandableTextView_maxCollapsedLines = 0;


        public static final int FastCopyTextView_fctShowCopy = 0;
        public static final int FastCopyTextView_fctShowDelete = 2;
        public static final int FastCopyTextView_fctShowReply = 1;
        public static final int FastCopyTextView_fctUseSystemDefaultBehavior = 3;


        public static final int viGenericInputBox_viBgGroup = 0;
        public static final int viGenericInputBox_vi_separateList = 19;
        public static final int viGenericInputBox_vi_funcBtnVisiable = 9;
        public static final int viGenericInputBox_vi_maxLength = 13;
        public static final int viGenericInputBox_vi_inputTextColor = 6;
        public static final int viGenericInputBox_vi_inputLineColor = 22;
        public static final int viGenericInputBox_vi_inputHint = 11;
        public static final int viGenericInputBox_vi_inputUnit = 17;
        public static final int viGenericInputBox_vi_isBold = 20;
        public static final int viGenericInputBox_vi_funcBtnBg = 8;
        public static final int viGenericInputBox_vi_specialFuncImg = 15;
        public static final int viGenericInputBox_vi_bgType = 21;
        public static final int viGenericInputBox_vi_extraImgButtonBg = 18;
        public static final int viGenericInputBox_vi_inputType = 16;
        public static final int viGenericInputBox_vi_inputId = 7;
        public static final int viGenericInputBox_vi_inputHintTextColor = 12;
        public static final int viGenericInputBox_vi_inputNameTextSize = 3;
        public static final int viGenericInputBox_vi_isAlipayMoney = 14;
        public static final int viGenericInputBox_vi_inputName = 2;
        public static final int viGenericInputBox_vi_inputNameImage = 1;
        public static final int viGenericInputBox_vi_inputTextSize = 5;
        public static final int viGenericInputBox_vi_isAlwayHide = 10;
        public static final int viGenericInputBox_vi_inputNameTextColor = 4;


        public static final int viTitleBar_vi_backButtonIcon = 12;
        public static final int viTitleBar_vi_genericButtonIcon = 3;
        public static final int viTitleBar_vi_leftButtonIcon = 5;
        public static final int viTitleBar_vi_leftText = 4;
        public static final int viTitleBar_vi_rightButtonIcon = 7;
        public static final int viTitleBar_vi_genericButtonText = 2;


        public static final int CustomViewBounds_widthToheight = 0;


        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_stackFromEnd = 4;


        public static final int CustomTheme_gifMoviewViewStyle = 0;


        public static final int labelInput_labelName = 0;
        public static final int labelInput_isPassword = 3;
        public static final int labelInput_maxInputLength = 4;
        public static final int labelInput_miniInputHint = 2;
        public static final int labelInput_rightIcon = 1;


        public static final int autoCompleteTextView_clearColor = 8;
        public static final int autoCompleteTextView_arrowName = 4;
        public static final int autoCompleteTextView_autonInputHintSize = 16;
        public static final int autoCompleteTextView_autoInputBgType = 18;
        public static final int autoCompleteTextView_accountColor = 11;
        public static final int autoCompleteTextView_accountSize = 12;
        public static final int autoCompleteTextView_autoInputHint = 15;
        public static final int autoCompleteTextView_inputcolor = 2;
        public static final int autoCompleteTextView_arrowSize = 6;
        public static final int autoCompleteTextView_autoinputNameType = 13;
        public static final int autoCompleteTextView_accountLength = 1;
        public static final int autoCompleteTextView_autoInputHintColor = 17;
        public static final int autoCompleteTextView_nameFlag = 0;
        public static final int autoCompleteTextView_autoinputName = 10;
        public static final int autoCompleteTextView_clearSize = 9;
        public static final int autoCompleteTextView_useDefaultInputHint = 19;
        public static final int autoCompleteTextView_arrowVisiable = 3;
        public static final int autoCompleteTextView_clearName = 7;
        public static final int autoCompleteTextView_arrowColor = 5;
        public static final int autoCompleteTextView_autoinputTextSize = 14;
        public static final int sixCharInputBox_withKeyboard = 1;
        public static final int sixCharInputBox_viBgGroup = 0;


        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_weightDefault = 4;
        public static final int FlowLayout_android_orientation = 1;
        public static final int FlowLayout_layoutDirection = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_weight = 2;


        public static final int ShopTagView_type = 0;


        public static final int RoundedUI_halfRound = 0;
        public static final int RoundedUI_roundWidth = 2;
        public static final int RoundedUI_adjustRoundSize = 1;
        public static final int RoundedUI_borderWidth = 4;
        public static final int RoundedUI_borderColor = 5;
        public static final int RoundedUI_roundHeight = 3;


        public static final int genericInputBox_inputTextColor = 3;
        public static final int genericInputBox_inputHintTextColor = 7;
        public static final int genericInputBox_showPwdName = 11;
        public static final int genericInputBox_separateList = 24;
        public static final int genericInputBox_bgGroup = 27;
        public static final int genericInputBox_clearButtonColor = 15;
        public static final int genericInputBox_bgType = 26;
        public static final int genericInputBox_hidePwdTextSize = 10;
        public static final int genericInputBox_inputNameTextSize = 1;
        public static final int genericInputBox_inputType = 21;
        public static final int genericInputBox_inputUnit = 23;
        public static final int genericInputBox_isBold = 25;
        public static final int genericInputBox_maxLength = 17;
        public static final int genericInputBox_clearButtonSize = 16;
        public static final int genericInputBox_showPwdTextColor = 12;
        public static final int genericInputBox_hidePwdName = 8;
        public static final int genericInputBox_clearButtonName = 14;
        public static final int genericInputBox_inputHintSize = 5;
        public static final int genericInputBox_inputNameType = 28;
        public static final int genericInputBox_inputName = 0;
        public static final int genericInputBox_contentDescription = 6;
        public static final int genericInputBox_isAlipayMoney = 19;
        public static final int genericInputBox_specialFuncImg = 20;
        public static final int genericInputBox_hidePwdTextColor = 9;
        public static final int genericInputBox_inputTextSize = 2;
        public static final int genericInputBox_inputHint = 4;
        public static final int genericInputBox_pwdColor = 22;
        public static final int genericInputBox_pwdLength = 18;
        public static final int genericInputBox_showPwdTextSize = 13;


        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;


        public static final int ParallaxScroll_alpha_factor = 1;
        public static final int ParallaxScroll_circular_parallax = 4;
        public static final int ParallaxScroll_inner_parallax_factor = 2;
        public static final int ParallaxScroll_parallax_factor = 0;
        public static final int ParallaxScroll_parallax_views_num = 3;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrScrollviewStyle = 19;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrAutoLoad = 20;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrCanRefresh = 22;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrShowHeadView = 21;


        public static final int checkCodeInputBox_checkCodeBgType = 0;
        public static final int checkCodeInputBox_tipsName = 1;
        public static final int checkCodeInputBox_refreshImage = 4;
        public static final int checkCodeInputBox_tipsColor = 2;
        public static final int checkCodeInputBox_tipsSize = 3;


        public static final int UltraViewPager_upv_ratio = 2;
        public static final int UltraViewPager_upv_multiscreen = 5;
        public static final int UltraViewPager_upv_scrollmode = 3;
        public static final int UltraViewPager_upv_disablescroll = 4;
        public static final int UltraViewPager_upv_itemratio = 7;
        public static final int UltraViewPager_upv_automeasure = 6;
        public static final int UltraViewPager_upv_autoscroll = 0;
        public static final int UltraViewPager_upv_infiniteloop = 1;


        public static final int FragmentArguments_android_label = 0;


        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_spinSpeed = 4;
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;


        public static final int PageOne_pageone_padding = 0;


        public static final int AutofitTextView_sizeToFit = 2;
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;


        public static final int Gallery1_android_galleryItemBackground = 0;


        public static final int CircleImageView_aliuser_border_width = 0;
        public static final int CircleImageView_aliuser_border_color = 1;
        public static final int CircleImageView_aliuser_border_overlay = 2;
        public static final int CircleImageView_border_width = 3;
        public static final int CircleImageView_border_color = 4;


        public static final int GalleryTheme_android_galleryItemBackground = 0;


        public static final int WaterDropView_topcircle_x = 3;
        public static final int WaterDropView_waterdrop_color = 2;
        public static final int WaterDropView_bottomcircle_y = 6;
        public static final int WaterDropView_max_circle_radius = 0;
        public static final int WaterDropView_bottomcircle_x = 5;
        public static final int WaterDropView_min_circle_radius = 1;
        public static final int WaterDropView_topcircle_y = 4;


        public static final int checkboxWithLinkText_alimemberChecked = 2;
        public static final int checkboxWithLinkText_alimemberEnabled = 3;
        public static final int checkboxWithLinkText_alimemberLinkText = 1;
        public static final int checkboxWithLinkText_checkBoxText = 0;


        public static final int checkcode_sender_showInputBox = 0;


        public static final int FlipView_orientation = 0;
        public static final int FlipView_overFlipMode = 1;
        public static final int FlipViewController_animationBitmapFormat = 1;
        public static final int FlipViewController_fliporientation = 0;


        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;


        public static final int RotationTextView_rotate = 0;


        public static final int SearchFakeHeader_show_left_back = 1;
        public static final int SearchFakeHeader_show_left_logo = 0;
        public static final int SearchFakeHeader_show_right_camera = 4;
        public static final int SearchFakeHeader_show_right_filter = 5;
        public static final int SearchFakeHeader_show_right_search = 6;
        public static final int SearchFakeHeader_show_search_edit = 3;
        public static final int SearchFakeHeader_show_search_text = 2;


        public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;


        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;


        public static final int titleBar_titleText = 0;
        public static final int titleBar_showGenericButton = 8;
        public static final int titleBar_genericButtonIcon = 2;
        public static final int titleBar_leftButtonIcon = 4;
        public static final int titleBar_rightText = 5;
        public static final int titleBar_isLoginPage = 10;
        public static final int titleBar_showSwitch = 7;
        public static final int titleBar_rightButtonIcon = 6;
        public static final int titleBar_leftText = 3;
        public static final int titleBar_genericButtonText = 1;
        public static final int titleBar_showBackButton = 9;
        public static final int titleBar_showBackButtonText = 11;


        public static final int tableView_right_text = 13;
        public static final int tableView_right_image = 14;
        public static final int tableView_arrow_type = 5;
        public static final int tableView_sticky = 4;
        public static final int tableView_tableType = 0;
        public static final int tableView_left_text_3 = 8;
        public static final int tableView_left_imageHeight = 11;
        public static final int tableView_tableStyle = 1;
        public static final int tableView_left_imageWidth = 10;
        public static final int tableView_left_largeSize = 12;
        public static final int tableView_show_togglebutton = 15;
        public static final int tableView_left_image = 9;
        public static final int tableView_change_backgroud = 16;
        public static final int tableView_right_text_first = 3;
        public static final int tableView_show_arrow = 2;
        public static final int tableView_left_text_2 = 7;
        public static final int tableView_left_text = 6;
    }


}

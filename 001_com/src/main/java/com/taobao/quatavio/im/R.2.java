package com.taobao.quatavio.im;

public final class R {

    public static final class styleable {

        public static final int[] ActionSheet;
        public static final int[] ActionSheets;
        public static final int[] AutofitTextView;
        public static final int[] CircleImageView;
        public static final int[] CirclePageIndicator;
        public static final int[] CustomShapeImageView;
        public static final int[] CustomTheme;
        public static final int[] CustomViewBounds;
        public static final int[] DoubleScrollViewWrapper;
        public static final int[] DragSortListView;
        public static final int[] DraggableDot;
        public static final int[] ExpandableTextView;
        public static final int[] FastCopyTextView;
        public static final int[] FlipView;
        public static final int[] FlipViewController;
        public static final int[] FlowLayout;
        public static final int[] FlowLayout_LayoutParams;
        public static final int[] FragmentArguments;
        public static final int[] Gallery1;
        public static final int[] GalleryTheme;
        public static final int[] GifMoviewView;
        public static final int[] HorizontalListView;
        public static final int[] LabelView;
        public static final int[] LcdNumberView;
        public static final int[] LinePageIndicator;
        public static final int[] MJUrlImageView;
        public static final int[] PageOne;
        public static final int[] PagerSlidingTabStrip;
        public static final int[] ParallaxScroll;
        public static final int[] ProgressWheel;
        public static final int[] PullToRefresh;
        public static final int[] RecyclerView;
        public static final int[] RotationTextView;
        public static final int[] RoundedUI;
        public static final int[] SearchFakeHeader;
        public static final int[] ShopTagView;
        public static final int[] SwitchButton;
        public static final int[] TitlePageIndicator;
        public static final int[] TogglePrefAttrs;
        public static final int[] UltraViewPager;
        public static final int[] UnderlinePageIndicator;
        public static final int[] ViewPagerIndicator;
        public static final int[] WaterDropView;
        public static final int[] autoCompleteTextView;
        public static final int[] checkCodeInputBox;
        public static final int[] checkboxWithLinkText;
        public static final int[] checkcode_sender;
        public static final int[] genericInputBox;
        public static final int[] labelInput;
        public static final int[] sixCharInputBox;
        public static final int[] tableView;
        public static final int[] titleBar;
        public static final int[] viGenericInputBox;
        public static final int[] viTitleBar;
        public static final int[] wheelview;

        public static final int viTitleBar_vi_rightText = 6;
        public static final int viTitleBar_vi_showBackButton = 10;
        public static final int viTitleBar_vi_showGenericButton = 9;
        public static final int viTitleBar_vi_showSwitch = 8;
        public static final int viTitleBar_vi_titleText = 0;
        public static final int viTitleBar_vi_titleTextColor = 1;
        public static final int viTitleBar_vi_titleType = 11;
        public static final int wheelview_dividerColor = 4;
        public static final int wheelview_gravity = 0;
        public static final int wheelview_lineSpace = 5;
        public static final int wheelview_offset = 8;
        public static final int wheelview_scale = 7;
        public static final int wheelview_textColorCenter = 3;
        public static final int wheelview_textColorOut = 2;
        public static final int wheelview_textSizeOut = 1;
        public static final int wheelview_velocityfling = 6;
        public static final int wheelview_wheeltype = 9;

        static {
            ActionSheet = (new int[] {
                2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
                2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015
            });
            ActionSheets = (new int[] {
                2130772016
            });
            AutofitTextView = (new int[] {
                2130772017, 2130772018, 2130772019
            });
            CircleImageView = (new int[] {
                2130772020, 2130772021, 2130772022, 2130772023, 2130772024
            });
            CirclePageIndicator = (new int[] {
                16842948, 16842964, 2130771998, 2130772000, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030
            });
            CustomShapeImageView = (new int[] {
                2130772031, 2130772032
            });
            CustomTheme = (new int[] {
                2130772033
            });
            CustomViewBounds = (new int[] {
                2130772034
            });
            DoubleScrollViewWrapper = (new int[] {
                2130772035
            });
            DragSortListView = (new int[] {
                2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 
                2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053
            });
            DraggableDot = (new int[] {
                2130772054, 2130772055, 2130772056
            });
            ExpandableTextView = (new int[] {
                2130772057, 2130772058, 2130772059, 2130772060, 2130772061
            });
            FastCopyTextView = (new int[] {
                2130772062, 2130772063, 2130772064, 2130772065
            });
            FlipView = (new int[] {
                2130772066, 2130772067
            });
            FlipViewController = (new int[] {
                2130772068, 2130772069
            });
            FlowLayout = (new int[] {
                16842927, 16842948, 2130772070, 2130772071, 2130772072
            });
            FlowLayout_LayoutParams = (new int[] {
                16842931, 2130772073, 2130772074
            });
            FragmentArguments = (new int[] {
                16842753
            });
            Gallery1 = (new int[] {
                16842828
            });
            GalleryTheme = (new int[] {
                16842828
            });
            GifMoviewView = (new int[] {
                2130772075, 2130772076
            });
            HorizontalListView = (new int[] {
                16842976, 16843049, 16843685, 2130772077
            });
            LabelView = (new int[] {
                2130772078, 2130772079, 2130772080
            });
            LcdNumberView = (new int[] {
                2130772081, 2130772082, 2130772083
            });
            LinePageIndicator = (new int[] {
                16842964, 2130771998, 2130771999, 2130772000, 2130772001, 2130772084, 2130772085
            });
            MJUrlImageView = (new int[] {
                2130772086, 2130772087
            });
            PageOne = (new int[] {
                2130772088
            });
            PagerSlidingTabStrip = (new int[] {
                2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 
                2130772099
            });
            ParallaxScroll = (new int[] {
                2130772100, 2130772101, 2130772102, 2130772103, 2130772104
            });
            ProgressWheel = (new int[] {
                2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114
            });
            PullToRefresh = (new int[] {
                2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 
                2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 
                2130772135, 2130772136, 2130772137
            });
            RecyclerView = (new int[] {
                16842948, 2130772138, 2130772139, 2130772140, 2130772141
            });
            RotationTextView = (new int[] {
                2130772142
            });
            RoundedUI = (new int[] {
                2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148
            });
            SearchFakeHeader = (new int[] {
                2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155
            });
            ShopTagView = (new int[] {
                2130772156
            });
            SwitchButton = (new int[] {
                2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 
                2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176
            });
            TitlePageIndicator = (new int[] {
                16842901, 16842904, 16842964, 2130771999, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 
                2130772183, 2130772184, 2130772185, 2130772186, 2130772187
            });
            TogglePrefAttrs = (new int[] {
                16842900
            });
            UltraViewPager = (new int[] {
                2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195
            });
            UnderlinePageIndicator = (new int[] {
                16842964, 2130771999, 2130772196, 2130772197, 2130772198
            });
            ViewPagerIndicator = (new int[] {
                2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204
            });
            WaterDropView = (new int[] {
                2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210, 2130772211
            });
            autoCompleteTextView = (new int[] {
                2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 
                2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231
            });
            checkCodeInputBox = (new int[] {
                2130772232, 2130772233, 2130772234, 2130772235, 2130772236
            });
            checkboxWithLinkText = (new int[] {
                2130772237, 2130772238, 2130772239, 2130772240
            });
            checkcode_sender = (new int[] {
                2130772241
            });
            genericInputBox = (new int[] {
                2130772242, 2130772243, 2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 
                2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 
                2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270
            });
            labelInput = (new int[] {
                2130772271, 2130772272, 2130772273, 2130772274, 2130772275
            });
            sixCharInputBox = (new int[] {
                2130772002, 2130772003
            });
            tableView = (new int[] {
                2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 
                2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291, 2130772292
            });
            titleBar = (new int[] {
                2130772293, 2130772294, 2130772295, 2130772296, 2130772297, 2130772298, 2130772299, 2130772300, 2130772301, 2130772302, 
                2130772303, 2130772304
            });
            viGenericInputBox = (new int[] {
                2130772002, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313, 
                2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322, 2130772323, 
                2130772324, 2130772325, 2130772326
            });
            viTitleBar = (new int[] {
                2130772327, 2130772328, 2130772329, 2130772330, 2130772331, 2130772332, 2130772333, 2130772334, 2130772335, 2130772336, 
                2130772337, 2130772338, 2130772339
            });
            wheelview = (new int[] {
                2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349
            });
        }
    }

    public static final class style {

        public static final int ActionSheetStyleIOS7 = 2131361795;
        public static final int Aliwx_ChattingDetailStyle_default = 2131361796;
        public static final int Aliwx_ChattingDetailStyle_green = 2131361797;
        public static final int Aliwx_ChattingDetailStyle_orange = 2131361798;
        public static final int Aliwx_ContentOverlay = 2131361799;
        public static final int Aliwx_ContentOverlay_default = 2131361800;
        public static final int Aliwx_ConverationStyle_default = 2131361801;
        public static final int Aliwx_DialogWindowTitle = 2131361802;
        public static final int Aliwx_Theme_Translucent = 2131361803;
        public static final int Aliwx_WXAnimation_Activity = 2131361804;
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361805;
        public static final int Daogoubao_TabStyle = 2131361806;
        public static final int BraletroAppTheme = 2131361807;
        public static final int LoginDialogTheme = 2131361808;
        public static final int MalllistItemDistanceAppearance = 2131361809;
        public static final int MiniAppPayTheme = 2131361810;
        public static final int MspAppBaseTheme = 2131361793;
        public static final int MspAppPayTheme = 2131361811;
        public static final int MspAppTheme = 2131361812;
        public static final int MspTransparent = 2131361813;
        public static final int NoBackgroundAndTitleTranslucent = 2131361814;
        public static final int PhoneNumberDialog = 2131361815;
        public static final int PopUpTopAnimation = 2131361816;
        public static final int PopupAnimation = 2131361817;
        public static final int PopupWindowAnimation = 2131361818;
        public static final int ProgressBarStyle = 2131361819;
        public static final int ProgressDialog = 2131361820;
        public static final int RetailCardExpandMenuAnimation = 2131361821;
        public static final int RetailCardNumberKeyboardAnimation = 2131361822;
        public static final int SettingDialog = 2131361823;
        public static final int SsoDialog = 2131361824;
        public static final int SuggestTextAppearance = 2131361825;
        public static final int SwitchButtonMD = 2131361826;
        public static final int SwitchButtonStyle = 2131361827;
        public static final int TBDialog = 2131361828;
        public static final int TextLarge = 2131361829;
        public static final int TextMedium = 2131361830;
        public static final int TextSmall = 2131361831;
        public static final int Theme_NoBackgroundAndTitle = 2131361832;
        public static final int Theme_NoBackgroundAndTitleMain = 2131361834;
        public static final int Theme_NoBackgroundAndTitleTranslucent = 2131361835;
        public static final int Theme_NoBackgroundAndTitleTranslucentMain = 2131361836;
        public static final int Theme_NoBackgroundAndTitle_Login = 2131361833;
        public static final int Theme_OnlyForWelcome = 2131361837;
        public static final int VITranslucentBaseTheme = 2131361794;
        public static final int Widget_GifMoviewView = 2131361838;
        public static final int accountDialog = 2131361839;
        public static final int alertDialogButton = 2131361840;
        public static final int alertDialogLine = 2131361841;
        public static final int alertDialogText = 2131361842;
        public static final int alipayMainButtonStyle = 2131361843;
        public static final int aliwx_My_Theme_Dialog_Alert = 2131361844;
        public static final int aliwx_chatting_detail_chat_send_style = 2131361845;
        public static final int aliwx_chatting_detail_expand_style = 2131361846;
        public static final int aliwx_chatting_detail_input_text_style = 2131361847;
        public static final int aliwx_chatting_detail_item_style = 2131361848;
        public static final int aliwx_chatting_detail_phrase_style = 2131361849;
        public static final int aliwx_chatting_detail_record_button_style = 2131361850;
        public static final int aliwx_chatting_detail_record_style = 2131361851;
        public static final int aliwx_chatting_detail_show_time_style = 2131361852;
        public static final int aliwx_chatting_detail_sysmsg_style = 2131361853;
        public static final int aliwx_chatting_detail_text_left_style = 2131361854;
        public static final int aliwx_chatting_detail_text_right_style = 2131361855;
        public static final int aliwx_check_code_question_style = 2131361856;
        public static final int aliwx_column_first_grade_style = 2131361857;
        public static final int aliwx_column_first_grade_with_click_style = 2131361858;
        public static final int aliwx_column_msg_style_1_line = 2131361859;
        public static final int aliwx_column_msg_time_style = 2131361860;
        public static final int aliwx_column_msg_title_style = 2131361861;
        public static final int aliwx_column_second_grade_style = 2131361862;
        public static final int aliwx_column_second_grade_with_click_style = 2131361863;
        public static final int aliwx_column_third_grade_style = 2131361864;
        public static final int aliwx_column_third_grade_with_click_style = 2131361865;
        public static final int aliwx_common_first_text_style = 2131361866;
        public static final int aliwx_common_head_style = 2131361867;
        public static final int aliwx_common_head_view_style = 2131361868;
        public static final int aliwx_common_head_view_style_external = 2131361869;
        public static final int aliwx_common_popup_bg_animation = 2131361870;
        public static final int aliwx_common_text_shadow_white_offset_0_2_75_down = 2131361871;
        public static final int aliwx_common_title_left_btn_shadow = 2131361872;
        public static final int aliwx_common_title_left_btn_shadow_white = 2131361873;
        public static final int aliwx_common_title_right_btn_shadow = 2131361874;
        public static final int aliwx_common_title_right_btn_shadow_white = 2131361875;
        public static final int aliwx_common_title_style = 2131361876;
        public static final int aliwx_common_title_style_blue = 2131361877;
        public static final int aliwx_common_title_text_shadow = 2131361878;
        public static final int aliwx_common_title_text_shadow_white = 2131361879;
        public static final int aliwx_common_white_btn_text_style = 2131361880;
        public static final int aliwx_dividedListStyle = 2131361881;
        public static final int aliwx_messageactivity_menu_animation = 2131361882;
        public static final int aliwx_pull_to_refresh_text_sytle = 2131361883;
        public static final int aliwx_radio_button_style = 2131361884;
        public static final int aliwx_self_title_text_shadow = 2131361885;
        public static final int blue_text_22px = 2131361886;
        public static final int client_application_bg = 2131361887;
        public static final int common_dialog_bottom_animation = 2131361888;
        public static final int common_title_bar_style = 2131361889;
        public static final int common_title_left_back = 2131361890;
        public static final int common_title_left_layout = 2131361891;
        public static final int confirmDialog = 2131361892;
        public static final int default_notice_dialog = 2131361893;
        public static final int dialog = 2131361894;
        public static final int fangle_comment_bottom_face_style = 2131361895;
        public static final int fangle_comment_bottom_forward_style = 2131361896;
        public static final int fangle_comment_bottom_input_text_style = 2131361897;
        public static final int floorselect_pickerview_notice_dialog = 2131361898;
        public static final int goods_focus_price_style = 2131361899;
        public static final int h5_loading_style = 2131361900;
        public static final int h5_transparent = 2131361901;
        public static final int indoor_search_btn_style = 2131361902;
        public static final int kakalibDialogRealBgView = 2131361903;
        public static final int kakalibHuoyanMaidianText = 2131361904;
        public static final int keyboard_abc_123_text_style = 2131361905;
        public static final int keyboard_abc_OK_text_style = 2131361906;
        public static final int keyboard_abc_key_container_style = 2131361907;
        public static final int keyboard_abc_key_style = 2131361908;
        public static final int keyboard_abc_text_style = 2131361909;
        public static final int keyboard_num_text_style = 2131361910;
        public static final int light_black_22px = 2131361911;
        public static final int login_alipay_button_style = 2131361912;
        public static final int login_button_style = 2131361913;
        public static final int mainButtonStyle = 2131361914;
        public static final int mini_UITextField = 2131361915;
        public static final int mini_safty_dialog = 2131361916;
        public static final int mini_title_text_style = 2131361917;
        public static final int myProgressBarStyleLarge = 2131361918;
        public static final int no_result_font = 2131361919;
        public static final int normalTextStyle = 2131361920;
        public static final int order_focus_grey_style = 2131361921;
        public static final int order_focus_id_grey_style = 2131361922;
        public static final int order_focus_id_style = 2131361923;
        public static final int popMenuAnimation = 2131361924;
        public static final int protocolDialog = 2131361925;
        public static final int regist_switch_text_style = 2131361926;
        public static final int retailcard_divider = 2131361927;
        public static final int retailcard_recharge_dialog = 2131361928;
        public static final int retailcard_text_24_666666 = 2131361929;
        public static final int retailcard_text_24_999999 = 2131361930;
        public static final int retailcard_text_26_666666 = 2131361931;
        public static final int retailcard_text_26_999999 = 2131361932;
        public static final int retailcard_text_28_666666 = 2131361933;
        public static final int retailcard_text_28_999999 = 2131361934;
        public static final int retailcard_text_32_000000 = 2131361935;
        public static final int retailcard_text_32_666666 = 2131361936;
        public static final int retailcard_text_32_999999 = 2131361937;
        public static final int retailcard_text_36_666666 = 2131361938;
        public static final int shopsearch_filter_popup_anim_style = 2131361939;
        public static final int simple_button_style = 2131361940;
        public static final int smallTextStyle = 2131361941;
        public static final int sms_tip_text_style = 2131361942;
        public static final int subSubButtonStyle = 2131361943;
        public static final int tag_pop_anim_style = 2131361944;
        public static final int text_13 = 2131361945;
        public static final int text_14 = 2131361946;
        public static final int text_16 = 2131361947;
        public static final int text_18 = 2131361948;
        public static final int text_20 = 2131361949;
        public static final int text_22 = 2131361950;
        public static final int text_24 = 2131361951;
        public static final int text_26 = 2131361952;
        public static final int text_28 = 2131361953;
        public static final int text_30 = 2131361954;
        public static final int text_34 = 2131361955;
        public static final int text_black_13 = 2131361956;
        public static final int text_black_13_bold = 2131361957;
        public static final int text_black_14 = 2131361958;
        public static final int text_blue_16 = 2131361959;
        public static final int text_blue_18 = 2131361960;
        public static final int text_blue_20 = 2131361961;
        public static final int text_blue_22 = 2131361962;
        public static final int text_blue_24 = 2131361963;
        public static final int text_blue_26 = 2131361964;
        public static final int text_blue_28 = 2131361965;
        public static final int text_blue_30 = 2131361966;
        public static final int text_dark_blue_16 = 2131361967;
        public static final int text_dark_blue_18 = 2131361968;
        public static final int text_dark_blue_20 = 2131361969;
        public static final int text_dark_blue_22 = 2131361970;
        public static final int text_dark_blue_24 = 2131361971;
        public static final int text_dark_blue_26 = 2131361972;
        public static final int text_dark_blue_28 = 2131361973;
        public static final int text_dark_blue_30 = 2131361974;
        public static final int text_dark_gray_16 = 2131361975;
        public static final int text_dark_gray_18 = 2131361976;
        public static final int text_dark_gray_20 = 2131361977;
        public static final int text_dark_gray_22 = 2131361978;
        public static final int text_dark_gray_24 = 2131361979;
        public static final int text_dark_gray_26 = 2131361980;
        public static final int text_dark_gray_28 = 2131361981;
        public static final int text_dark_gray_30 = 2131361982;
        public static final int text_gray_16 = 2131361983;
        public static final int text_gray_18 = 2131361984;
        public static final int text_gray_20 = 2131361985;
        public static final int text_gray_22 = 2131361986;
        public static final int text_gray_24 = 2131361987;
        public static final int text_gray_26 = 2131361988;
        public static final int text_gray_28 = 2131361989;
        public static final int text_gray_30 = 2131361990;
        public static final int text_green_16 = 2131361991;
        public static final int text_green_18 = 2131361992;
        public static final int text_green_20 = 2131361993;
        public static final int text_green_22 = 2131361994;
        public static final int text_green_24 = 2131361995;
        public static final int text_green_26 = 2131361996;
        public static final int text_green_28 = 2131361997;
        public static final int text_green_30 = 2131361998;
        public static final int text_light_gray_16 = 2131361999;
        public static final int text_light_gray_18 = 2131362000;
        public static final int text_light_gray_20 = 2131362001;
        public static final int text_light_gray_22 = 2131362002;
        public static final int text_light_gray_24 = 2131362003;
        public static final int text_light_gray_26 = 2131362004;
        public static final int text_light_gray_28 = 2131362005;
        public static final int text_light_gray_30 = 2131362006;
        public static final int text_orange_16 = 2131362007;
        public static final int text_orange_18 = 2131362008;
        public static final int text_orange_20 = 2131362009;
        public static final int text_orange_22 = 2131362010;
        public static final int text_orange_24 = 2131362011;
        public static final int text_orange_26 = 2131362012;
        public static final int text_orange_28 = 2131362013;
        public static final int text_orange_30 = 2131362014;
        public static final int text_white_28 = 2131362015;
        public static final int titlebar_button_style = 2131362016;
        public static final int trade_focus_title_style = 2131362017;
        public static final int wb_progress = 2131362018;
    }

    public static final class string {

        public static final int ENV_DEFAULT = 2131296452;
        public static final int ENV_SWITCH = 2131296453;
        public static final int KM = 2131296454;
        public static final int LOG = 2131296455;
        public static final int MODE = 2131296456;
        public static final int accountFlag = 2131296457;
        public static final int accountLogin = 2131296458;
        public static final int account_kickoff_hint = 2131296459;
        public static final int account_label_alipay = 2131296460;
        public static final int account_label_taobao = 2131296461;
        public static final int action_settings = 2131296462;
        public static final int active_experience_success = 2131296463;
        public static final int add_rss = 2131296464;
        public static final int after_seconds_resend = 2131296465;
        public static final int alimember_account = 2131296466;
    }
}

package com.taobao.quatavio.im;

public final class R {
    public static final class dimen {
        public static final int msp_font_medium = 2131231150;
        public static final int msp_dimen_input_43 = 2131231149;
        public static final int msp_margin_bottom = 2131231151;
        public static final int msp_margin_left = 2131231153;
        public static final int msp_margin_top = 2131231155;
        public static final int msp_margin_right = 2131231154;
        public static final int msp_margin_default = 2131231152;

        public static final int ray_height = 2131231168;
        public static final int ray_width = 2131231169;

        public static final int start_shopping_marginbottom = 2131230722;
        public static final int page_indicator_paddingbottom = 2131230721;

        //pickerview
        public static final int pickerview_textsize = 2131231159;
        public static final int pickerview_topbar_btn_textsize = 2131231160;
        public static final int pickerview_topbar_height = 2131231161;
        public static final int pickerview_topbar_paddingleft = 2131231162;
        public static final int pickerview_topbar_paddingright = 2131231163;
        public static final int pickerview_topbar_title_textsize = 2131231164;

        public static final int redpoint_top_padding = 2131231173;
        public static final int second_title_back_button_height = 2131231225;
        public static final int pop_item_height = 2131231165;

        //title bar
        public static final int top_bar_common_title_text_size = 2131231257;
        public static final int title_bar_icon_width = 2131231250;

        public static final int textSize = 2131231237;
        public static final int textSizeTitle = 2131231240;
        public static final int textSizeTitle_2 = 2131231241;
        public static final int textSizeContent = 2131231238;
        public static final int textSizeContentSmall = 2131231239;

        // retailcard
        public static final int retailcard_title_height = 2131231221;
        public static final int retailcard_qrcode_width = 2131231187;
        public static final int retailcard_qrcode_height = 2131231186;

        public static final int retailcard_bottommenu_text_32 = 2131231183;
        public static final int retailcard_bottommenu_text_36 = 2131231184;

        public static final int retailcard_recharge_padding_112 = 2131231191;
        public static final int retailcard_recharge_padding_84 = 2131231202;
        public static final int retailcard_recharge_padding_50 = 2131231200;
        public static final int retailcard_recharge_padding_40 = 2131231199;
        public static final int retailcard_recharge_padding_24 = 2131231195;
        public static final int retailcard_recharge_padding_16 = 2131231193;
        public static final int retailcard_recharge_padding_32 = 2131231197;
        public static final int retailcard_recharge_padding_22 = 2131231194;
        public static final int retailcard_recharge_padding_8 = 2131231201;
        public static final int retailcard_recharge_padding_4 = 2131231198;
        public static final int retailcard_recharge_padding_10 = 2131231190;
        public static final int retailcard_recharge_padding_12 = 2131231192;
        public static final int retailcard_recharge_padding_30 = 2131231196;

        public static final int retailcard_recharge_text_22 = 2131231203;
        public static final int retailcard_recharge_text_24 = 2131231204;
        public static final int retailcard_recharge_text_26 = 2131231205;
        public static final int retailcard_recharge_text_28 = 2131231206;
        public static final int retailcard_recharge_text_30 = 2131231207;
        public static final int retailcard_recharge_text_32 = 2131231208;
        public static final int retailcard_recharge_text_34 = 2131231209;
        public static final int retailcard_recharge_text_36 = 2131231210;
        public static final int retailcard_recharge_text_40 = 2131231211;
        public static final int retailcard_recharge_text_42 = 2131231212;
        public static final int retailcard_recharge_text_48 = 2131231213;

        public static final int retailcard_recharge_item_margin_small = 2131231189;
        public static final int retailcard_recharge_item_margin_big = 2131231188;

        public static final int retailcard_text_64 = 2131231220;

        public static final int retailcard_refund_process_item_size = 2131231216;
        public static final int retailcard_refund_process_item_size_half = 2131231217;
        public static final int retailcard_refund_process_line_dash = 2131231218;
        public static final int retailcard_refund_process_line_width = 2131231219;
        public static final int retailcard_refund_item_height = 2131231214;
        public static final int retailcard_refund_item_title_height = 2131231215;
        public static final int retailcard_autoadd_textview_spacing = 2131231180;
        public static final int retailcard_autoadd_textview_drawleftpadding = 2131231179;

        public static final int retailcard_balance_item_height = 2131231181;
        public static final int retailcard_keyboard_height = 2131231185;
        public static final int retailcard_border_default_margin_top = 2131231182;

        public static final int viewfinder_width = 2131231259;
        public static final int viewfinder_height = 2131231258;

        //搜索界面的高度等
        public static final int search_logo_width = 2131231224;
        public static final int search_logo_height = 2131231223;
        public static final int search_bg_height = 2131231222;

        public static final int shop_detail_margin = 2131231233;
        public static final int shop_detail_padding = 2131231234;

        public static final int shop_detail_blank_height = 2131231226;
        public static final int shop_detail_header_content_height = 2131231230;
        public static final int shop_detail_header_height = 2131231231;
        public static final int shop_detail_header_icon_height = 2131231232;

        public static final int shop_detail_content_blank_height = 2131231227;
        public static final int shop_detail_content_height = 2131231228;
        public static final int shop_detail_content_padding_left = 2131231229;

        public static final int recycle_select_padding = 2131231170;
        public static final int recycle_select_view_height = 2131231171;

        public static final int show_time_right_70 = 2131231235;
        public static final int nav_options_selector_width = 2131231158;
        public static final int nav_options_selector_margin_right = 2131231156;
        public static final int nav_options_selector_padding = 2131231157;

        public static final int smartbar_height = 2131231236;

        public static final int registration_text_size = 2131231177;
        public static final int registration_error_text_size = 2131231175;
        public static final int registration_error_prompt_size = 2131231174;
        public static final int registration_width_btn_size = 2131231178;
        public static final int registration_margintop_size = 2131231176;

        public static final int title_bar_icon_touch_width = 2131231249;
        public static final int title_bar_icon_touch_height = 2131231248;
        public static final int title_bar_icon_margin_left_generic = 2131231243;
        public static final int title_bar_icon_margin_right = 2131231244;
        public static final int title_bar_icon_margin_right_generic = 2131231245;
        public static final int title_bar_icon_height = 2131231242;
        public static final int title_bar_ll_padding_orginial = 2131231251;
        public static final int title_bar_ll_padding_top = 2131231252;
        public static final int title_bar_no_back_left_padding = 2131231253;
        public static final int title_bar_no_back_right_padding = 2131231254;
        public static final int title_bar_show_back_left_padding = 2131231255;
        public static final int title_bar_show_back_right_padding = 2131231256;

        public static final int redpoint_left_padding = 2131231172;
        public static final int pop_up_win_width_3 = 2131231167;
        public static final int pop_up_win_width_2 = 2131231166;

        public static final int title_bar_icon_separate = 2131231247;
        public static final int title_bar_icon_margin_seperator = 2131231246;

        public static final int welcome_text_size = 2131231260;

        public static final int aliwx_column_up_unit_margin;
        public static final int aliwx_common_head_size;
        public static final int aliwx_message_content_margin_right;
        public static final int aliwx_smily_column_width;

        static {
            aliwx_column_up_unit_margin = 2131230760;
            aliwx_common_head_size = 2131230769;
            aliwx_message_content_margin_right = 2131230854;
            aliwx_smily_column_width = 2131230901;
        }
    }
    public static final class color {
        public static final int anniversary_B2666666 = 2131493018;
        public static final int anniversary_logistics_selected = 2131493032;
        public static final int anniversary_FDBF53 = 2131493028;
        public static final int anniversary_D9D9D9 = 2131493019;
        public static final int anniversary_FDA409 = 2131493027;
        public static final int anniversary_F93C3B = 2131493024;
        public static final int anniversary_666666 = 2131493015;
        public static final int anniversary_EEEEEE = 2131493021;
        public static final int anniversary_F59696 = 2131493023;
        public static final int anniversary_FA7676 = 2131493025;
        public static final int anniversary_34FFFFFF = 2131493014;
        public static final int anniversary_333333 = 2131493013;
        public static final int anniversary_FF8788 = 2131493031;
        public static final int anniversary_E5E5E5 = 2131493020;
        public static final int anniversary_FF6700 = 2131493030;
        public static final int anniversary_A6A6A6 = 2131493017;
        public static final int anniversary_999999 = 2131493016;
        public static final int anniversary_F2F2F2 = 2131493022;
        public static final int anniversary_FF5757 = 2131493029;
        public static final int anniversary_FB8080 = 2131493026;

        public static final int circle_image_border_color = 2131493083;
        public static final int aliwx_bg_color_white = 2131492935;
        public static final int app_titlebar_bg_color = 2131493034;
        public static final int common_bg_color = 2131493114;
        public static final int common_text_color;

        public static final int alipayLoginTextColor = 2131492921;
        public static final int aliwx_cv_content_color = 2131492964;
        public static final int btnNavNormal = 2131493065;
        public static final int btnNavPress = 2131493066;
        public static final int backgroudColor = 2131493036;
        public static final int c2_color = 2131493074;
        public static final int C3 = 2131492870;
        public static final int C4 = 2131492871;
        public static final int A_orange = 2131492865;
        public static final int categoty_text_color = 2131493581;

        public static final int TopBarDivider = 2131492917;
        public static final int bgColor_overlay = 2131493038;
        public static final int all9 = 2131493012;

        public static final int colorActionBar = 2131493084;
        public static final int colorDeepViolet = 2131493088;
        public static final int colorViolet = 2131493098;
        public static final int colorGreen = 2131493091;
        public static final int colorTaoBaoLogo = 2131493096;
        public static final int colorTaobao = 2131493097;
        public static final int colorDarkBlue = 2131493087;
        public static final int colorRed = 2131493095;
        public static final int colorBlack = 2131493085;
        public static final int colorOrange = 2131493094;
        public static final int colorLightBlue = 2131493092;
        public static final int colorLightGray = 2131493093;
        public static final int colorGray = 2131493090;
        public static final int colorBlue = 2131493086;
        public static final int colorWhite = 2131493099;
        public static final int colorEnableFalse = 2131493089;

        public static final int common_province_background = 2131493124;
        public static final int common_text_light_dark_color = 2131493130;
        public static final int common_text_light_gray_color = 2131493131;
        public static final int commodity_detail_inventory_color = 2131493111;
        public static final int commodity_detail_book_mark_in = 2131493104;
        public static final int common_white_button_pressed = 2131493133;
        public static final int common_selection_item_bar = 2131493127;
        public static final int commodity_detail_city_dialog_bg_color = 2131493109;
        public static final int commodity_detail_city_button_bg_color = 2131493108;

        public static final int cart_orderqueue_entrance_pressed_bg = 2131493081;
        public static final int cart_orderqueue_entrance_bg = 2131493080;
        public static final int a5a5a5 = 2131492919;
        public static final int cart_group_color = 2131493079;

        public static final int button_red = 2131493072;
        public static final int aliwx_common_button_disable_text_color = 2131492953;
        public static final int aliwx_common_alpha_black = 2131492949;
        public static final int aliwx_common_color_blue = 2131492954;
        public static final int aliwx_common_text_color_blue = 2131492960;

        public static final int aliwx_color_blue = 2131492939;
        public static final int aliwx_color_blue_dark = 2131492940;
        public static final int aliwx_color_blue_dark_with_alpha = 2131492941;
        public static final int aliwx_color_blue_light = 2131492942;
        public static final int aliwx_color_gray_01 = 2131492943;
        public static final int aliwx_color_gray_02 = 2131492944;
        public static final int aliwx_color_gray_03 = 2131492945;
        public static final int aliwx_color_gray_04 = 2131492946;
        public static final int aliwx_color_white = 2131492947;

        public static final int aliwx_wq_common_button_disable_color = 2131493006;
        public static final int aliwx_wq_common_green_button_color = 2131493007;
        public static final int aliwx_wq_common_green_button_press_color = 2131493008;
        public static final int aliwx_wq_common_grey_button_color = 2131493009;
        public static final int aliwx_wq_common_grey_button_press_color = 2131493010;

        public static final int aliwx_record_color = 2131492980;
        public static final int brightBlue = 2131493062;
        public static final int btnNormal = 2131493067;
        public static final int Divider = 2131492875;
        public static final int alipay_template_red = 2131492932;
        public static final int alipay_template_blue = 2131492924;
        public static final int alipay_template_dark_gary = 2131492925;
        public static final int choose_paytab = 2131493082;

        public static final int darker_gray = 2131493148;
        public static final int aliwx_grey_btn_default = 2131492971;

        public static final int c = 2131493073;
        public static final int A = 2131492864;
        public static final int B = 2131492866;
        public static final int S = 2131492913;
        public static final int T = 2131492915;

        public static final int C1 = 2131492868;
        public static final int C_white = 2131492873;
        public static final int dark_gray = 2131493147;
        public static final int aliwx_at_msg_mark_all_read_text_color = 2131493579;
        public static final int city_mall_left_list_item_fg_style = 2131493582;
        public static final int aliwx_tab_text_color = 2131493580;
        public static final int colorccc = 2131493101;
        public static final int Kb = 2131492895;
        public static final int C2 = 2131492869;
        public static final int D = 2131492874;
        public static final int K = 2131492892;
        public static final int alipay_login_button_text_color = 2131493578;
        public static final int commodity_detail_add_cart_enable_color = 2131493102;
        public static final int bind_phone_text_color_hint = 2131493058;
        public static final int commodity_detail_city_bg_color = 2131493106;
        public static final int commodity_detail_city_list_bg_color = 2131493110;

        public static final int C = 2131492867;
        public static final int C5 = 2131492872;
        public static final int E = 2131492876;
        public static final int E_30 = 2131492877;
        public static final int F = 2131492878;
        public static final int F_black_light_5 = 2131492879;
        public static final int FontRed = 2131492880;
        public static final int G = 2131492881;
        public static final int G_black_light_30 = 2131492882;
        public static final int G_black_light_5 = 2131492883;
        public static final int Ga = 2131492884;
        public static final int H = 2131492885;
        public static final int H_orange_light_1 = 2131492886;
        public static final int I = 2131492887;
        public static final int I_green = 2131492888;
        public static final int J = 2131492889;
        public static final int J_half_orange_light_2 = 2131492890;
        public static final int J_orange_light_2 = 2131492891;
        public static final int K_black_light_6 = 2131492893;
        public static final int Ka = 2131492894;
        public static final int L = 2131492896;
        public static final int M = 2131492897;
        public static final int M_orange_light_3 = 2131492898;
        public static final int N = 2131492899;
        public static final int N_blue = 2131492900;
        public static final int O = 2131492901;
        public static final int O2OOrange = 2131492902;
        public static final int O2OPink = 2131492903;
        public static final int O2ORed = 2131492904;
        public static final int O_black_light_7 = 2131492905;
        public static final int O_orange_light = 2131492906;
        public static final int P = 2131492907;
        public static final int P_black_light_8 = 2131492908;
        public static final int Q = 2131492909;
        public static final int Q_black_light_9 = 2131492910;
        public static final int R = 2131492911;
        public static final int R_black_light_10 = 2131492912;
        public static final int S_black_light_11 = 2131492914;
        public static final int T_black_light_12 = 2131492916;
        public static final int U = 2131492918;
        public static final int a_line = 2131492920;
        public static final int alipay_template_activity_background = 2131492922;
        public static final int alipay_template_black = 2131492923;
        public static final int alipay_template_divider = 2131492926;
        public static final int alipay_template_gary = 2131492927;
        public static final int alipay_template_green = 2131492928;
        public static final int alipay_template_light_black = 2131492929;
        public static final int alipay_template_light_gary = 2131492930;
        public static final int alipay_template_light_green = 2131492931;
        public static final int alipay_template_tip = 2131492933;
        public static final int alipay_template_white = 2131492934;
        public static final int aliwx_black = 2131492936;
        public static final int aliwx_chatting_detail_sysmsg_color = 2131492937;
        public static final int aliwx_circle_color = 2131492938;
        public static final int aliwx_column_bg_color_pressed = 2131492948;
        public static final int aliwx_common_bg_blue_color = 2131492950;
        public static final int aliwx_common_bg_color = 2131492951;
        public static final int aliwx_common_bg_white_color = 2131492952;
        public static final int aliwx_common_line_color = 2131492955;
        public static final int aliwx_common_text_color = 2131492956;
        public static final int aliwx_common_text_color2 = 2131492957;
        public static final int aliwx_common_text_color3 = 2131492958;
        public static final int aliwx_common_text_color4 = 2131492959;
        public static final int aliwx_contacts_tab_color = 2131492961;
        public static final int aliwx_conversation_pressed_bg_color = 2131492962;
        public static final int aliwx_conversation_unpressed_bg_color = 2131492963;
        public static final int aliwx_default_image_color = 2131492965;
        public static final int aliwx_default_indicator_fill_color = 2131492966;
        public static final int aliwx_default_indicator_page_color = 2131492967;
        public static final int aliwx_default_indicator_stroke_color = 2131492968;
        public static final int aliwx_divider_color = 2131492969;
        public static final int aliwx_first_grade_color = 2131492970;
        public static final int aliwx_halftransparent = 2131492972;
        public static final int aliwx_holo_orange_light = 2131492973;
        public static final int aliwx_maintab_background = 2131492974;
        public static final int aliwx_multi_image_line = 2131492975;
        public static final int aliwx_multi_image_title_bg = 2131492976;
        public static final int aliwx_order_grey_color = 2131492977;
        public static final int aliwx_order_price_color = 2131492978;
        public static final int aliwx_record_bottom_text_color = 2131492979;
        public static final int aliwx_refresh_head_color = 2131492981;
        public static final int aliwx_right_sliding_text_color = 2131492982;
        public static final int aliwx_rim_color = 2131492983;
        public static final int aliwx_second_grade_color = 2131492984;
        public static final int aliwx_setting_bg_nor = 2131492985;
        public static final int aliwx_setting_bg_p = 2131492986;
        public static final int aliwx_setting_grey_bg_nor = 2131492987;
        public static final int aliwx_setting_line_color = 2131492988;
        public static final int aliwx_share_form_color = 2131492989;
        public static final int aliwx_tab_normal_color = 2131492990;
        public static final int aliwx_text_color_at_notify = 2131492991;
        public static final int aliwx_text_color_at_unread = 2131492992;
        public static final int aliwx_text_color_black = 2131492993;
        public static final int aliwx_text_color_blue = 2131492994;
        public static final int aliwx_text_color_gray = 2131492995;
        public static final int aliwx_text_color_link = 2131492996;
        public static final int aliwx_third_grade_color = 2131492997;
        public static final int aliwx_third_text_color = 2131492998;
        public static final int aliwx_time_text_background = 2131492999;
        public static final int aliwx_title_bar_shadow_color = 2131493000;
        public static final int aliwx_top_conversation_pressed_bg_color = 2131493001;
        public static final int aliwx_top_grade_color = 2131493002;
        public static final int aliwx_transparent_bg_gray_color = 2131493003;
        public static final int aliwx_white = 2131493004;
        public static final int aliwx_white_btn_text_color = 2131493005;
        public static final int aliwx_wxtribe_title_color = 2131493011;
        public static final int antBlue = 2131493033;
        public static final int b = 2131493035;
        public static final int background_tab_pressed = 2131493037;
        public static final int bg_card_color = 2131493039;
        public static final int bg_focused_single_select_bar_item = 2131493040;
        public static final int bg_gray_background = 2131493041;
        public static final int bg_single_select_bar_indicator = 2131493042;
        public static final int bg_spinner_brackground = 2131493043;
        public static final int big_A = 2131493044;
        public static final int big_B = 2131493045;
        public static final int big_C = 2131493046;
        public static final int big_D = 2131493047;
        public static final int big_E = 2131493048;
        public static final int big_E_20 = 2131493049;
        public static final int big_F = 2131493050;
        public static final int big_F_50 = 2131493051;
        public static final int big_G = 2131493052;
        public static final int big_H = 2131493053;
        public static final int big_I = 2131493054;
        public static final int big_J = 2131493055;
        public static final int big_K = 2131493056;
        public static final int big_L = 2131493057;
        public static final int black = 2131493059;
        public static final int black_ten_percent = 2131493060;
        public static final int blue = 2131493061;
        public static final int btnLoginGradientEnd = 2131493063;
        public static final int btnLoginGradientStart = 2131493064;
        public static final int btnNormal2 = 2131493068;
        public static final int btnPress = 2131493069;
        public static final int btnPress2 = 2131493070;
        public static final int button_disable_color = 2131493071;
        public static final int c_line = 2131493075;
        public static final int cancel_queue = 2131493076;
        public static final int cancel_text = 2131493077;
        public static final int cart_goods_color = 2131493078;
        public static final int color_gray_369 = 2131493100;
        public static final int commodity_detail_bg_color = 2131493103;
        public static final int commodity_detail_button_stroke_color = 2131493105;
        public static final int commodity_detail_city_btn_color = 2131493107;
        public static final int commodity_detail_old_price_color = 2131493112;
        public static final int common_background_color = 2131493113;
        public static final int common_dialog_bg_color = 2131493115;
        public static final int common_dialog_btn_pressed_color = 2131493116;
        public static final int common_dialog_diver_line_color = 2131493117;
        public static final int common_divideline_color = 2131493118;
        public static final int common_gray_color = 2131493119;
        public static final int common_item_bg_color = 2131493120;
        public static final int common_light_black_color = 2131493121;
        public static final int common_orange_color = 2131493122;
        public static final int common_orange_color_pressed = 2131493123;
        public static final int common_red = 2131493125;
        public static final int common_red_bg_color = 2131493126;
        public static final int common_tab_color = 2131493128;
        public static final int common_title_bg_color = 2131493132;
        public static final int common_white_color = 2131493134;
        public static final int consume_verify_paystatus_bg = 2131493135;
        public static final int coupon_status_canuse = 2131493136;
        public static final int coupon_status_nouse = 2131493137;
        public static final int cp_match_award_cancel_bg = 2131493138;
        public static final int cp_match_award_cancel_text = 2131493139;
        public static final int cp_match_award_draw_bg = 2131493140;
        public static final int cp_match_award_draw_text = 2131493141;
        public static final int cp_match_award_lose_bg = 2131493142;
        public static final int cp_match_award_lose_text = 2131493143;
        public static final int cp_match_award_win_bg = 2131493144;
        public static final int cp_match_award_win_text = 2131493145;
        public static final int d = 2131493146;
    }
}

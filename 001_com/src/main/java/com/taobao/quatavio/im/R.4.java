package com.taobao.quatavio.im;

public final class R {

  public static final class id {

    public static final int search_history_layout = 0x7f0d049f;

    public static final int search_icon = 0x7f0d080c;

    public static final int search_line = 0x7f0d04df;

    public static final int search_map_btn = 0x7f0d0298;

    public static final int search_note = 0x7f0d0d4a;

    public static final int search_note_layout = 0x7f0d0d49;

    public static final int search_result_desc = 0x7f0d04a3;

    public static final int search_result_layout = 0x7f0d0d4b;

    public static final int search_result_list = 0x7f0d01da;

    public static final int search_store = 0x7f0d0d4c;

    public static final int search_type_topbar_ll = 0x7f0d0a03;

    public static final int search_view = 0x7f0d04dd;

    public static final int second = 0x7f0d0ce6;

    public static final int second_banner = 0x7f0d0be4;

    public static final int second_main_title = 0x7f0d0be6;

    public static final int second_pic = 0x7f0d0be5;

    public static final int second_sub_title = 0x7f0d0be7;

    public static final int see_coupon_button = 0x7f0d0165;

    public static final int seekbarComponent = 0x7f0d0a73;

    public static final int seekbardown = 0x7f0d0a76;

    public static final int seekbarup = 0x7f0d0a74;

    public static final int selSpecification_layout = 0x7f0d00ef;

    public static final int sel_icon = 0x7f0d06c2;

    public static final int sele_image = 0x7f0d0c25;

    public static final int selectLayout = 0x7f0d0636;

    public static final int select_finish = 0x7f0d0639;

    public static final int select_multi_image_layout = 0x7f0d0631;

    public static final int select_pickup = 0x7f0d00a1;

    public static final int select_point_layout = 0x7f0d0c13;

    public static final int select_tag = 0x7f0d08f5;

    public static final int select_title_back = 0x7f0d0634;

    public static final int select_view = 0x7f0d0ba9;

    public static final int selected_count = 0x7f0d063a;

    public static final int selected_delivery = 0x7f0d00a3;

    public static final int selected_specification = 0x7f0d06e1;

    public static final int selected_specification_tv = 0x7f0d00f0;

    public static final int selected_view = 0x7f0d002e;

    public static final int send_at_msg_at_again_tv = 0x7f0d0604;

    public static final int send_at_msg_contact_nick = 0x7f0d0667;

    public static final int send_at_msg_contact_portrait = 0x7f0d0666;

    public static final int send_at_msg_content_tv = 0x7f0d0601;

    public static final int send_at_msg_read_contact_gv = 0x7f0d0607;

    public static final int send_at_msg_read_title_tv = 0x7f0d0606;

    public static final int send_at_msg_time_tv = 0x7f0d0602;

    public static final int send_at_msg_unread_contact_gv = 0x7f0d0605;

    public static final int send_at_msg_unread_title_tv = 0x7f0d0603;

    public static final int send_original = 0x7f0d0638;

    public static final int send_original_check = 0x7f0d0637;

    public static final int send_state = 0x7f0d05af;

    public static final int send_state_progress = 0x7f0d05b0;

    public static final int serviceAssurances = 0x7f0d00ee;

    public static final int serviceAssurances_layout = 0x7f0d00ed;

    public static final int set_layout = 0x7f0d0d53;

    public static final int setting_back = 0x7f0d0d5b;

    public static final int setting_dialog_container = 0x7f0d07de;

    public static final int setting_topbar = 0x7f0d014d;

    public static final int settings;

    public static final int shake_back = 0x7f0d04b8;

    public static final int shake_bg = 0x7f0d04b7;

    public static final int shake_content_arrow = 0x7f0d0a4f;

    public static final int shake_content_desc = 0x7f0d0a51;

    public static final int shake_content_icon = 0x7f0d0a4e;

    public static final int shake_content_list = 0x7f0d04bf;

    public static final int shake_content_status = 0x7f0d04be;

    public static final int shake_content_title = 0x7f0d0a50;

    public static final int shake_error_icon = 0x7f0d0a52;

    public static final int shake_error_title = 0x7f0d0a53;

    public static final int shake_icon = 0x7f0d04bd;

    public static final int shake_mark = 0x7f0d04bc;

    public static final int shake_open_bluetooth = 0x7f0d0a54;

    public static final int shake_round = 0x7f0d04ba;

    public static final int shake_scan = 0x7f0d04bb;

    public static final int shake_top = 0x7f0d04b9;

    public static final int share_cancel = 0x7f0d0c23;

    public static final int share_img = 0x7f0d068e;

    public static final int share_img_description = 0x7f0d068f;

    public static final int share_left_img = 0x7f0d0685;

    public static final int share_right_img = 0x7f0d0687;

    public static final int share_root = 0x7f0d0bf9;

    public static final int share_text = 0x7f0d0690;

    public static final int share_title = 0x7f0d068c;

    public static final int shield_list;

    public static final int shipped_home = 0x7f0d00b4;

    public static final int shopViewpager = 0x7f0d022c;

    public static final int shop_address = 0x7f0d00f4;

    public static final int shop_and_miaobu_list_layout = 0x7f0d04a2;

    public static final int shop_arrow = 0x7f0d0975;

    public static final int shop_img = 0x7f0d00dd;

    public static final int shop_info;

    public static final int shop_info_locate = 0x7f0d08c7;

    public static final int shop_layout = 0x7f0d04a4;

    public static final int shop_list = 0x7f0d0d04;

    public static final int shop_ll = 0x7f0d00dc;

    public static final int shop_logo = 0x7f0d00f2;

    public static final int shop_name = 0x7f0d00f3;

    public static final int shop_name_area = 0x7f0d08c5;

    public static final int shop_name_layout = 0x7f0d092f;

    public static final int shop_name_ll = 0x7f0d0a46;

    public static final int shop_navi_logo = 0x7f0d0a4c;

    public static final int shop_notice = 0x7f0d0476;

    public static final int shop_pic = 0x7f0d08c4;

    public static final int shop_queue_area = 0x7f0d0b5f;

    public static final int shop_search_filter_topbar = 0x7f0d022f;

    public static final int shop_search_filter_topbar_fillpart = 0x7f0d022e;

    public static final int shop_search_filter_topbar_total = 0x7f0d022d;

    public static final int shop_tag = 0x7f0d0a4a;

    public static final int shop_title = 0x7f0d04a5;

    public static final int shop_tool_icon = 0x7f0d0b59;

    public static final int shop_tv = 0x7f0d00de;

    public static final int shopcode_discount = 0x7f0d07f1;

    public static final int shopcode_icon = 0x7f0d0d74;

    public static final int shopcode_listview = 0x7f0d0d73;

    public static final int shopcode_number = 0x7f0d0d75;

    public static final int shopinfo_area;

    public static final int shopinfo_header = 0x7f0d08c2;

    public static final int shoplist_divider = 0x7f0d0b5a;

    public static final int shoplist_queue_divider = 0x7f0d0b5b;

    public static final int shopname_coupon_layout = 0x7f0d0b5d;

    public static final int shopping_address_tab = 0x7f0d0bf0;

    public static final int shopping_list_expandtableview = 0x7f0d04d9;

    public static final int shopping_receipt_layout = 0x7f0d03b4;

    public static final int shops_list_layout = 0x7f0d04a6;

    public static final int shopsearch_filter_popupview = 0x7f0d0d6b;

    public static final int shopsearch_filter_translucent_view = 0x7f0d0236;

    public static final int shouyin_icon = 0x7f0d02c0;

    public static final int showPwd = 0x7f0d0734;

    public static final int show_category_filter_grid_view = 0x7f0d025a;

    public static final int show_choose_popup = 0x7f0d0b08;

    public static final int show_detail = 0x7f0d0bf2;

    public static final int show_first_screen = 0x7f0d01d0;

    public static final int show_time = 0x7f0d059a;

    public static final int show_time_line = 0x7f0d0670;

    public static final int simplePwdLayout = 0x7f0d07b9;

    public static final int sku_info = 0x7f0d097c;

    public static final int sliding_tab = 0x7f0d053e;

    public static final int smile_layout = 0x7f0d0577;

    public static final int smile_layout_stub = 0x7f0d0576;

    public static final int smily_radio = 0x7f0d05c3;

    public static final int smily_scroller = 0x7f0d05c0;

    public static final int smsCodeGetContainer = 0x7f0d06ef;

    public static final int smsForMobile = 0x7f0d0d78;

    public static final int smssend_title = 0x7f0d0d77;

    public static final int soldCount = 0x7f0d00eb;

    public static final int space = 0x7f0d094e;

    public static final int space_line = 0x7f0d0780;

    public static final int specialFuncImgButton = 0x7f0d0732;

    public static final int specification_tags = 0x7f0d06e4;

    public static final int spi_indicator = 0x7f0d080b;

    public static final int spreatline_1 = 0x7f0d0d1f;

    public static final int spwd_input = 0x7f0d07ba;

    public static final int spwd_iv_1 = 0x7f0d07bc;

    public static final int spwd_iv_2 = 0x7f0d07be;

    public static final int spwd_iv_3 = 0x7f0d07c0;

    public static final int spwd_iv_4 = 0x7f0d07c2;

    public static final int spwd_iv_5 = 0x7f0d07c4;

    public static final int spwd_iv_6 = 0x7f0d07c6;

    public static final int spwd_rl_1 = 0x7f0d07bb;

    public static final int spwd_rl_2 = 0x7f0d07bd;

    public static final int spwd_rl_3 = 0x7f0d07bf;

    public static final int spwd_rl_4 = 0x7f0d07c1;

    public static final int spwd_rl_5 = 0x7f0d07c3;

    public static final int spwd_rl_6 = 0x7f0d07c5;

    public static final int sso_container = 0x7f0d0d88;

    public static final int sso_head_container = 0x7f0d0d89;

    public static final int star;

    public static final int start = 0x7f0d0bd1;

    public static final int startBtn = 0x7f0d086c;

    public static final int start_time = 0x7f0d0d14;

    public static final int state_iv = 0x7f0d0cf0;

    public static final int state_tv = 0x7f0d0cef;

    public static final int status = 0x7f0d09f1;

    public static final int status_bar = 0x7f0d01ff;

    public static final int statusbarutil_fake_status_bar_view = 0x7f0d002f;

    public static final int statusbarutil_translucent_view = 0x7f0d0030;

    public static final int step = 0x7f0d0bd3;

    public static final int stop = 0x7f0d0bd2;

    public static final int stoprecord_arrow = 0x7f0d04e9;

    public static final int stoprecord_layout = 0x7f0d04e6;

    public static final int stoprecord_logo = 0x7f0d04e8;

    public static final int stoprecord_order = 0x7f0d04e7;

    public static final int store_area = 0x7f0d0974;

    public static final int store_image = 0x7f0d0e1c;

    public static final int store_name = 0x7f0d009f;

    public static final int store_tag = 0x7f0d00ba;

    public static final int store_telephone = 0x7f0d02ce;

    public static final int store_telephone_area = 0x7f0d02cd;

    public static final int subText = 0x7f0d011a;

    public static final int sub_button = 0x7f0d04f9;

    public static final int sub_info_layout = 0x7f0d0d10;

    public static final int sub_info_text = 0x7f0d0d11;

    public static final int sub_notice_tv = 0x7f0d037d;

    public static final int sub_price = 0x7f0d095d;

    public static final int sub_price2 = 0x7f0d0d0e;

    public static final int sub_title = 0x7f0d00e7;

    public static final int submitBtn = 0x7f0d091f;

    public static final int submit_button = 0x7f0d0954;

    public static final int subtitle = 0x7f0d0775;

    public static final int success_ = 0x7f0d017e;

    public static final int success_icon = 0x7f0d0425;

    public static final int svg = 0x7f0d003d;

    public static final int sweep_arrow = 0x7f0d062a;

    public static final int switchLogin = 0x7f0d0533;

    public static final int switch_container = 0x7f0d071a;

    public static final int switch_dir = 0x7f0d013f;

    public static final int switcherLayout = 0x7f0d0031;

    public static final int sysmsg = 0x7f0d05a2;

    public static final int sysmsg_newmsg;

    public static final int sysmsg_text = 0x7f0d05a3;

    public static final int system_msg_area;

    public static final int system_version_code = 0x7f0d0dac;

    public static final int sytem_msg_area = 0x6003000e;

    public static final int tab_icon = 0x7f0d0668;

    public static final int tab_in_listview = 0x7f0d085f;

    public static final int tab_title = 0x7f0d0669;

    public static final int tabbar_image = 0x7f0d0032;

    public static final int tableType = 0x7f0d0462;

    public static final int tableTypeNumber = 0x7f0d0e0c;

    public static final int table_arrow = 0x7f0d06e9;

    public static final int table_iconView = 0x7f0d06e8;

    public static final int table_left_text = 0x7f0d06eb;

    public static final int table_left_text_2 = 0x7f0d06ec;

    public static final int table_left_text_3 = 0x7f0d06ed;

    public static final int table_right_image = 0x7f0d06ee;

    public static final int table_right_text = 0x7f0d06ea;

    public static final int tag_name = 0x7f0d0a11;

    public static final int tag_new = 0x7f0d09ef;

    public static final int tag_text_view = 0x7f0d0d23;

    public static final int tag_view = 0x7f0d085e;

    public static final int tag_view_nav = 0x7f0d0033;

    public static final int tagsRootLayout = 0x7f0d01c1;

    public static final int take_image = 0x7f0d0c24;

    public static final int take_photo_layout = 0x7f0d0c18;

    public static final int talent_info = 0x7f0d09ab;

    public static final int talent_time_divier = 0x7f0d07b1;

    public static final int talent_title = 0x7f0d042e;

    public static final int tangram_linearscrollview_container = 0x7f0d0d81;

    public static final int tangram_linearscrollview_indicator = 0x7f0d0d83;

    public static final int tangram_linearscrollview_indicator_container = 0x7f0d0d82;

    public static final int taobao_protocol = 0x7f0d0505;

    public static final int taobao_protocol_tip = 0x7f0d0504;

    public static final int target_icon = 0x7f0d00a2;

    public static final int template_item_action = 0x7f0d0034;

    public static final int template_pay_success = 0x7f0d0ba3;

    public static final int template_progress_wheel = 0x7f0d0d91;

    public static final int text = 0x7f0d0060;

    public static final int text1 = 0x7f0d0759;

    public static final int textDecimal = 0x7f0d0063;

    public static final int textNormal = 0x7f0d0064;

    public static final int textNumber = 0x7f0d0065;

    public static final int textPassword = 0x7f0d0066;

    public static final int textUri = 0x7f0d0067;

    public static final int textViewHelpBarCodeName = 0x7f0d0aa9;

    public static final int textViewHelpQRCodeName = 0x7f0d0acf;

    public static final int textViewHuoyanAD1 = 0x7f0d0aa1;

    public static final int textViewHuoyanAD2 = 0x7f0d0aa2;

    public static final int textViewHuoyanAD3 = 0x7f0d0aa3;

    public static final int textViewHuoyanDownloadCount = 0x7f0d0a9f;

    public static final int textViewHuoyanNameLabel = 0x7f0d0a9c;

    public static final int textViewHuoyanSlogan = 0x7f0d0a9d;

    public static final int textViewProductErrorBarcode = 0x7f0d0aca;

    public static final int textViewProductErrorTitle = 0x7f0d0ac9;

    public static final int textViewProductTitle = 0x7f0d0ac7;

    public static final int textViewQRUrlLabel = 0x7f0d0a91;

    public static final int textViewScanHelpMsg = 0x7f0d0acc;

    public static final int textViewTop = 0x7f0d0490;

    public static final int textViewTopTip = 0x7f0d0a71;

    public static final int text_free_leave = 0x7f0d034f;

    public static final int third_banner = 0x7f0d0be8;

    public static final int third_main_title = 0x7f0d0bea;

    public static final int third_pic = 0x7f0d0be9;

    public static final int third_sub_title = 0x7f0d0beb;

    public static final int thumbnail = 0x7f0d0045;

    public static final int ticket_holder = 0x7f0d0035;

    public static final int time;

    public static final int time_sub_notice_tv = 0x7f0d037b;

    public static final int time_top_notice_tv = 0x7f0d037a;

    public static final int timepicker = 0x7f0d0ca8;

    public static final int ting_item_count = 0x7f0d0135;

    public static final int tip = 0x7f0d00a5;

    public static final int tip_text = 0x7f0d00a6;

    public static final int tips = 0x7f0d0c3f;

    public static final int title;

    public static final int titleBar = 0x7f0d0535;

    public static final int titleBar_windvane = 0x7f0d0538;

    public static final int titleDivider = 0x7f0d0547;

    public static final int titleLayout = 0x7f0d0461;

    public static final int titleText = 0x7f0d0da0;

    public static final int title_1 = 0x7f0d0dbc;

    public static final int title_2 = 0x7f0d0dbf;

    public static final int title_3 = 0x7f0d0dc3;

    public static final int title_4 = 0x7f0d0dc6;

    public static final int title_area = 0x7f0d07a8;

    public static final int title_back = 0x7f0d05db;

    public static final int title_back_layout = 0x7f0d07db;

    public static final int title_bar = 0x7f0d05d4;

    public static final int title_bar_back_button = 0x7f0d070f;

    public static final int title_bar_blank_mid = 0x7f0d0718;

    public static final int title_bar_container = 0x7f0d0735;

    public static final int title_bar_feedback_button = 0x7f0d0713;

    public static final int title_bar_feedback_button_left_line = 0x7f0d0711;

    public static final int title_bar_feedback_button_parent = 0x7f0d0712;

    public static final int title_bar_generic_button = 0x7f0d0719;

    public static final int title_bar_generic_button_container = 0x7f0d0736;

    public static final int title_bar_generic_button_left_line = 0x7f0d0716;

    public static final int title_bar_generic_button_parent = 0x7f0d0717;

    public static final int title_bar_layout = 0x7f0d0694;

    public static final int title_bar_left_button = 0x7f0d071f;

    public static final int title_bar_left_button_parent = 0x7f0d071e;

    public static final int title_bar_left_generic_button = 0x7f0d0715;

    public static final int title_bar_left_generic_button_parent = 0x7f0d0714;

    public static final int title_bar_left_line = 0x7f0d0710;

    public static final int title_bar_progress = 0x7f0d070d;

    public static final int title_bar_right_button = 0x7f0d0722;

    public static final int title_bar_right_button_left_line = 0x7f0d0720;

    public static final int title_bar_right_button_parent = 0x7f0d0721;

    public static final int title_bar_shadow_view = 0x7f0d058b;

    public static final int title_bar_third_button = 0x7f0d071c;

    public static final int title_bar_third_button_parent = 0x7f0d071b;

    public static final int title_bar_third_button_right_line = 0x7f0d071d;

    public static final int title_bar_title = 0x7f0d070a;

    public static final int title_bar_title_rl = 0x7f0d0707;

    public static final int title_bar_title_second = 0x7f0d070b;

    public static final int title_bar_top_ll = 0x7f0d0709;

    public static final int title_bar_top_rl = 0x7f0d0708;

    public static final int title_button = 0x7f0d05dc;

    public static final int title_layout = 0x7f0d053a;

    public static final int title_self_state = 0x7f0d05f8;

    public static final int title_self_title = 0x7f0d05d6;

    public static final int title_template = 0x7f0d0544;

    public static final int title_text = 0x7f0d05dd;

    public static final int titlebar = 0x7f0d0515;

    public static final int titlebar_kenel = 0x7f0d0706;

    public static final int toast_image = 0x7f0d0657;

    public static final int toast_text = 0x7f0d065a;

    public static final int toast_time = 0x7f0d0659;

    public static final int togbtn;

    public static final int too_short_toast_text = 0x7f0d065b;

    public static final int tool_topbar = 0x7f0d04e1;

    public static final int toolbar = 0x7f0d04c1;

    public static final int tooltip_headview = 0x7f0d06a8;

    public static final int tooltip_more_detail = 0x7f0d06aa;

    public static final int tooltip_more_dismiss = 0x7f0d06a9;

    public static final int top = 0x7f0d005c;

    public static final int topBar = 0x7f0d0085;

    public static final int topPanel = 0x7f0d0543;

    public static final int top_bar = 0x7f0d00fc;

    public static final int top_divider = 0x7f0d0c66;

    public static final int top_gap = 0x60030011;

    public static final int top_line = 0x60030010;

    public static final int top_notice_tv = 0x7f0d037c;

    public static final int top_search = 0x7f0d01d7;

    public static final int top_search_area = 0x7f0d01d4;

    public static final int top_search_box = 0x7f0d01d5;

    public static final int top_search_icon = 0x7f0d01d6;

    public static final int topbar;

    public static final int topbar_layout = 0x7f0d0251;

    public static final int top_area = 0x7f0d07ac;

    public static final int top_bar_new_msg = 0x7f0d091a;

    public static final int top_nav = 0x7f0d0914;

    public static final int topbar_pub_filter = 0x7f0d0292;

    public static final int topic_icon = 0x7f0d07ae;

    public static final int topic_tag = 0x7f0d07ad;

    public static final int topbar_line = 0x7f0d07d0;

    public static final int totalMoney = 0x7f0d019d;

    public static final int total_coupon_detail_tv = 0x7f0d0307;

    public static final int total_empty_slots_layout = 0x7f0d0351;

    public static final int total_empty_slots_tv = 0x7f0d0352;

    public static final int total_limit_count = 0x7f0d06e5;

    public static final int total_price = 0x7f0d0139;

    public static final int total_promotion = 0x7f0d0c6c;

    public static final int total_promotion_area = 0x7f0d0c6b;

    public static final int total_promotion_fee = 0x7f0d00c5;

    public static final int tp_introduction_topbar = 0x7f0d0b34;

    public static final int trade_actfee = 0x7f0d06d5;

    public static final int trade_actfee_des = 0x7f0d06d4;

    public static final int trade_labelfee = 0x7f0d0c76;

    public static final int trade_logo = 0x7f0d0c73;

    public static final int trade_name = 0x7f0d06cd;

    public static final int trade_no = 0x7f0d0b95;

    public static final int trade_number = 0x7f0d0c77;

    public static final int trade_operate = 0x7f0d06ca;

    public static final int trade_realfee = 0x7f0d0c75;

    public static final int trade_status = 0x7f0d00bb;

    public static final int trade_subject = 0x7f0d0c74;

    public static final int trade_time = 0x7f0d06cb;

    public static final int t_address_text_view = 0x7f0d0b39;

    public static final int t_attention_text = 0x7f0d0dd0;

    public static final int t_block_subtitle = 0x7f0d0b7f;

    public static final int t_block_title = 0x7f0d0b7e;

    public static final int t_brand_ticket_message_text = 0x7f0d0b23;

    public static final int t_brand_ticket_name_text = 0x7f0d0b22;

    public static final int t_cancel_button = 0x7f0d0807;

    public static final int t_category_btn = 0x7f0d0afd;

    public static final int t_city_name_txt = 0x7f0d0c5b;

    public static final int t_content_text = 0x7f0d0963;

    public static final int t_coupon_buy_button_txt = 0x7f0d0b42;

    public static final int t_coupon_flag = 0x7f0d0b51;

    public static final int t_coupon_flag_txt = 0x7f0d0b3f;

    public static final int t_coupon_item_flag = 0x7f0d0b3c;

    public static final int t_coupon_more_text = 0x7f0d026a;

    public static final int t_coupon_text = 0x7f0d0822;

    public static final int t_daren_nike_name = 0x7f0d0b01;

    public static final int t_daren_shop_nike_name = 0x7f0d0b02;

    public static final int t_daren_top_bar = 0x7f0d016b;

    public static final int t_draw_line_view = 0x7f0d0b25;

    public static final int t_going_my_coupon_btn = 0x7f0d045e;

    public static final int t_goods_title = 0x7f0d0b13;

    public static final int t_hint_text_view = 0x7f0d03e5;

    public static final int t_history_type_text = 0x7f0d08f3;

    public static final int t_home_top_bar = 0x7f0d017b;

    public static final int t_immediate_number_txt = 0x7f0d09fc;

    public static final int t_immediate_old_price = 0x7f0d09c8;

    public static final int t_immediate_price = 0x7f0d09c7;

    public static final int t_instant_offer_use_time_txt = 0x7f0d09fb;

    public static final int t_item_mall_name = 0x7f0d0b2e;

    public static final int t_like_shop_number_text = 0x7f0d0b0f;

    public static final int t_list_not_data_txt = 0x7f0d0101;

    public static final int t_mall_name = 0x7f0d0811;

    public static final int t_mall_name_select_list_txt = 0x7f0d0b32;

    public static final int t_mall_top_bar = 0x7f0d0286;

    public static final int t_now_price = 0x7f0d0b14;

    public static final int t_old_price = 0x7f0d08c0;

    public static final int t_phone_number_1 = 0x7f0d0804;

    public static final int t_phone_number_2 = 0x7f0d0805;

    public static final int t_phone_number_3 = 0x7f0d0806;

    public static final int t_phone_number_view = 0x7f0d0b38;

    public static final int t_phone_text_view = 0x7f0d0b37;

    public static final int t_photo_type_count = 0x7f0d0b2a;

    public static final int t_photy_type_name = 0x7f0d0b29;

    public static final int t_posts_title = 0x7f0d0b0d;

    public static final int t_preferential_message_text = 0x7f0d0b40;

    public static final int t_purchased_coupon_topbar = 0x7f0d045b;

    public static final int t_queue_text = 0x7f0d0de3;

    public static final int t_registration_bar = 0x7f0d0488;

    public static final int t_registration_btn = 0x7f0d048a;

    public static final int t_registration_error_prompt = 0x7f0d048d;

    public static final int t_registration_money_txt = 0x7f0d048b;

    public static final int t_registrationr_error_bar = 0x7f0d048c;

    public static final int t_review_shop_number_text = 0x7f0d0b11;

    public static final int t_search_address = 0x7f0d0d4d;

    public static final int t_select_photo_topbar = 0x7f0d01fa;

    public static final int t_select_photo_type_topbar = 0x7f0d01f8;

    public static final int t_service_tools_btn = 0x7f0d0b4d;

    public static final int t_service_tools_btndes = 0x7f0d0b4f;

    public static final int t_service_tools_status = 0x7f0d0b4e;

    public static final int t_shake_main_top_bar = 0x7f0d04c0;

    public static final int t_shop_name = 0x7f0d0dcd;

    public static final int t_shop_pay_number = 0x7f0d0ddc;

    public static final int t_shop_pay_text = 0x7f0d0ddb;

    public static final int t_shop_phone_number_view = 0x7f0d0816;

    public static final int t_shop_poi_address_text_view = 0x7f0d0818;

    public static final int t_shop_poi_phone_text_view = 0x7f0d0815;

    public static final int t_shop_poi_time_text_view = 0x7f0d081a;

    public static final int t_shop_price = 0x7f0d0dd2;

    public static final int t_shopping_top_bar = 0x7f0d04d8;

    public static final int t_show_time_txt = 0x7f0d0b4a;

    public static final int t_sign_text = 0x7f0d084b;

    public static final int t_text_mall_message_txt = 0x7f0d0b33;

    public static final int t_time_text_view = 0x7f0d0b3a;

    public static final int t_tips = 0x7f0d09c1;

    public static final int t_title = 0x7f0d09c0;

    public static final int t_title_text = 0x7f0d0962;

    public static final int t_top_bar = 0x7f0d04ca;

    public static final int t_use_time = 0x7f0d0b52;

    public static final int t_user_license_view = 0x7f0d085c;
  }
}

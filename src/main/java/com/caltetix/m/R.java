package com.caltetix.m;

public final class R {
  public static final class anim {
    
    public static final int anim_progress_rotate=0x7f040000;
    
    public static final int fade_in=0x7f040001;
    
    public static final int move_down=0x7f040002;
    
    public static final int move_up=0x7f040003;
    
    public static final int push_left_in=0x7f040004;
    
    public static final int push_left_out=0x7f040005;
    
    public static final int push_right_in=0x7f040006;
    
    public static final int push_right_out=0x7f040007;
    
    public static final int rotate=0x7f040008;
    
    public static final int rotate2=0x7f040009;
  }
  public static final class attr {
    
    public static final int alignmentMode=0x7f010004;
    
    public static final int columnCount=0x7f010002;
    
    public static final int columnOrderPreserved=0x7f010006;
    
    public static final int image=0x7f01000f;
    
    public static final int isAutoLoadOnBottom=0x7f01000e;
    
    public static final int isDropDownStyle=0x7f01000c;
    
    public static final int isOnBottomStyle=0x7f01000d;
    
    public static final int layout_column=0x7f010009;
    
    public static final int layout_columnSpan=0x7f01000a;
    
    public static final int layout_gravity=0x7f01000b;
    
    public static final int layout_row=0x7f010007;
    
    public static final int layout_rowSpan=0x7f010008;
    
    public static final int mask=0x7f010010;
    
    public static final int orientation=0x7f010000;
    
    public static final int rowCount=0x7f010001;
    
    public static final int rowOrderPreserved=0x7f010005;
    
    public static final int useDefaultMargins=0x7f010003;
  }
  public static final class color {
    
    public static final int black=0x7f090008;
    
    public static final int blue=0x7f09000c;
    
    public static final int color_background=0x7f090002;
    
    public static final int color_border=0x7f090005;
    
    public static final int color_messagebox=0x7f090004;
    
    public static final int color_title=0x7f090003;
    
    public static final int com_sina_weibo_sdk_blue=0x7f090000;
    
    public static final int com_sina_weibo_sdk_loginview_text_color=0x7f090001;
    
    public static final int cream=0x7f090012;
    
    public static final int dark_blue=0x7f09000d;
    
    public static final int dark_red=0x7f09000b;
    
    public static final int dark_yellow=0x7f09000f;
    
    public static final int drop_down_list_footer_font_color=0x7f09001a;
    
    public static final int drop_down_list_header_font_color=0x7f090018;
    
    public static final int drop_down_list_header_second_font_color=0x7f090019;
    
    public static final int font_black=0x7f090015;
    
    public static final int font_color_for_button=0x7f090022;
    
    public static final int font_color_no_button=0x7f090021;
    
    public static final int font_dark_gray=0x7f090017;
    
    public static final int font_gray=0x7f090016;
    
    public static final int font_orange=0x7f090014;
    
    public static final int gray=0x7f090009;
    
    public static final int green=0x7f090010;
    
    public static final int header_bg_color=0x7f090020;
    
    public static final int home_order_red_color=0x7f09001e;
    
    public static final int item_clicked=0x7f09001b;
    
    public static final int light_gray=0x7f090006;
    
    public static final int line_color=0x7f09001f;
    
    public static final int orange=0x7f090013;
    
    public static final int order_detail_btn_color=0x7f09001d;
    
    public static final int order_state_gray_color=0x7f09001c;
    
    public static final int red=0x7f09000a;
    
    public static final int selector_home_order_state_btn=0x7f090025;
    
    public static final int selector_house_home_repay=0x7f090026;
    
    public static final int silver=0x7f090011;
    
    public static final int tab_default_color=0x7f090023;
    
    public static final int ump_translucent_background=0x7f090024;
    
    public static final int white=0x7f090007;
    
    public static final int yellow=0x7f09000e;
  }
  public static final class dimen {
    
    public static final int activity_horizontal_margin=0x7f060001;
    
    public static final int activity_vertical_margin=0x7f060002;
    
    public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f060009;
    
    public static final int com_sina_weibo_sdk_loginview_padding=0x7f060004;
    
    public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f060008;
    
    public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f060005;
    
    public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f060006;
    
    public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f060007;
    
    public static final int com_sina_weibo_sdk_loginview_text_size=0x7f060003;
    
    public static final int default_gap=0x7f060000;
    
    public static final int drop_down_list_footer_button_height=0x7f060010;
    
    public static final int drop_down_list_footer_button_margin_left=0x7f06000f;
    
    public static final int drop_down_list_footer_progress_bar_height=0x7f06000e;
    
    public static final int drop_down_list_header_padding_bottom=0x7f06000b;
    
    public static final int drop_down_list_header_padding_top=0x7f06000a;
    
    public static final int drop_down_list_header_progress_bar_height=0x7f06000d;
    
    public static final int drop_down_list_header_release_min_distance=0x7f06000c;
  }
  public static final class drawable {
    
    public static final int add=0x7f020000;
    
    public static final int app_tips_point_choose=0x7f020001;
    
    public static final int app_tips_point_normal=0x7f020002;
    
    public static final int back=0x7f020003;
    
    public static final int bank_abc=0x7f020004;
    
    public static final int bank_bjbank=0x7f020005;
    
    public static final int bank_boc=0x7f020006;
    
    public static final int bank_bos=0x7f020007;
    
    public static final int bank_ccb=0x7f020008;
    
    public static final int bank_ceb=0x7f020009;
    
    public static final int bank_cib=0x7f02000a;
    
    public static final int bank_citic=0x7f02000b;
    
    public static final int bank_cmb=0x7f02000c;
    
    public static final int bank_cmbc=0x7f02000d;
    
    public static final int bank_comm=0x7f02000e;
    
    public static final int bank_gdb=0x7f02000f;
    
    public static final int bank_hxbank=0x7f020010;
    
    public static final int bank_hzcb=0x7f020011;
    
    public static final int bank_icbc=0x7f020012;
    
    public static final int bank_nbcb=0x7f020013;
    
    public static final int bank_psbc=0x7f020014;
    
    public static final int bank_sdb=0x7f020015;
    
    public static final int bank_spabank=0x7f020016;
    
    public static final int bank_spdb=0x7f020017;
    
    public static final int bank_zjnx=0x7f020018;
    
    public static final int bg=0x7f020019;
    
    public static final int bg_bank_view=0x7f02001a;
    
    public static final int bg_black_alpha=0x7f02001b;
    
    public static final int bg_button_blue=0x7f02001c;
    
    public static final int bg_button_blue_on=0x7f02001d;
    
    public static final int bg_button_brown=0x7f02001e;
    
    public static final int bg_button_cream=0x7f02001f;
    
    public static final int bg_button_green=0x7f020020;
    
    public static final int bg_button_red=0x7f020021;
    
    public static final int bg_button_red_on=0x7f020022;
    
    public static final int bg_button_yellow=0x7f020023;
    
    public static final int bg_button_yellow_on=0x7f020024;
    
    public static final int bg_dialog=0x7f020025;
    
    public static final int bg_gray=0x7f020026;
    
    public static final int bg_home_view=0x7f020027;
    
    public static final int bg_home_view_on=0x7f020028;
    
    public static final int bg_option_down=0x7f020029;
    
    public static final int bg_option_down_on=0x7f02002a;
    
    public static final int bg_option_menu=0x7f02002b;
    
    public static final int bg_option_menu_on=0x7f02002c;
    
    public static final int bg_option_up=0x7f02002d;
    
    public static final int bg_option_up_on=0x7f02002e;
    
    public static final int bg_qq_login=0x7f02002f;
    
    public static final int bg_qq_login_on=0x7f020030;
    
    public static final int bg_search=0x7f020031;
    
    public static final int bg_sina_login=0x7f020032;
    
    public static final int bg_sina_login_on=0x7f020033;
    
    public static final int border=0x7f020034;
    
    public static final int border_gray=0x7f020035;
    
    public static final int border_gray_solid=0x7f020036;
    
    public static final int border_photo=0x7f020037;
    
    public static final int border_rectangle=0x7f020038;
    
    public static final int border_red=0x7f020039;
    
    public static final int border_red_solid=0x7f02003a;
    
    public static final int border_white=0x7f02003b;
    
    public static final int border_yellow=0x7f02003c;
    
    public static final int border_yellow_soild=0x7f02003d;
    
    public static final int button_blue=0x7f02003e;
    
    public static final int button_color=0x7f02003f;
    
    public static final int button_login=0x7f020040;
    
    public static final int button_pay_rent=0x7f020041;
    
    public static final int button_qq=0x7f020042;
    
    public static final int button_red=0x7f020043;
    
    public static final int button_sina=0x7f020044;
    
    public static final int checkbox_bank_checked=0x7f020045;
    
    public static final int checkbox_bank_default=0x7f020046;
    
    public static final int checkbox_checked=0x7f020047;
    
    public static final int checkbox_default=0x7f020048;
    
    public static final int checked_state=0x7f020049;
    
    public static final int circle=0x7f02004a;
    
    public static final int com_sina_weibo_sdk_button_blue=0x7f02004b;
    
    public static final int com_sina_weibo_sdk_button_grey=0x7f02004c;
    
    public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f02004d;
    
    public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f02004e;
    
    public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f02004f;
    
    public static final int drop_down_list_arrow=0x7f020050;
    
    public static final int green_line=0x7f020051;
    
    public static final int guide1=0x7f020052;
    
    public static final int guide2=0x7f020053;
    
    public static final int guide3=0x7f020054;
    
    public static final int half_corner_bottom=0x7f020055;
    
    public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020056;
    
    public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f020057;
    
    public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f020058;
    
    public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f020059;
    
    public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f02005a;
    
    public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f02005b;
    
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f02005c;
    
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f02005d;
    
    public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f02005e;
    
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f02005f;
    
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f020060;
    
    public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f020061;
    
    public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f020062;
    
    public static final int ic_com_sina_weibo_sdk_logo=0x7f020063;
    
    public static final int ic_launcher=0x7f020064;
    
    public static final int icon_add_photo=0x7f020065;
    
    public static final int icon_add_photo_on=0x7f020066;
    
    public static final int icon_aircondition=0x7f020067;
    
    public static final int icon_aircondition_on=0x7f020068;
    
    public static final int icon_app=0x7f020069;
    
    public static final int icon_bed=0x7f02006a;
    
    public static final int icon_bed_on=0x7f02006b;
    
    public static final int icon_calendar=0x7f02006c;
    
    public static final int icon_camera=0x7f02006d;
    
    public static final int icon_card=0x7f02006e;
    
    public static final int icon_charge=0x7f02006f;
    
    public static final int icon_cook=0x7f020070;
    
    public static final int icon_cook_on=0x7f020071;
    
    public static final int icon_del=0x7f020072;
    
    public static final int icon_del_image=0x7f020073;
    
    public static final int icon_edit=0x7f020074;
    
    public static final int icon_fridge=0x7f020075;
    
    public static final int icon_fridge_on=0x7f020076;
    
    public static final int icon_home=0x7f020077;
    
    public static final int icon_home_on=0x7f020078;
    
    public static final int icon_house=0x7f020079;
    
    public static final int icon_house_home_bg=0x7f02007a;
    
    public static final int icon_house_home_edit=0x7f02007b;
    
    public static final int icon_ld=0x7f02007c;
    
    public static final int icon_lingdang=0x7f02007d;
    
    public static final int icon_man=0x7f02007e;
    
    public static final int icon_more_menu=0x7f02007f;
    
    public static final int icon_my_card=0x7f020080;
    
    public static final int icon_myaccount=0x7f020081;
    
    public static final int icon_myaccount_on=0x7f020082;
    
    public static final int icon_net=0x7f020083;
    
    public static final int icon_net_on=0x7f020084;
    
    public static final int icon_no_coupon=0x7f020085;
    
    public static final int icon_nopic_record=0x7f020086;
    
    public static final int icon_note_book=0x7f020087;
    
    public static final int icon_notodo_record=0x7f020088;
    
    public static final int icon_order_detail=0x7f020089;
    
    public static final int icon_order_detail_left_arrow=0x7f02008a;
    
    public static final int icon_orderlist=0x7f02008b;
    
    public static final int icon_orderlist_on=0x7f02008c;
    
    public static final int icon_pay=0x7f02008d;
    
    public static final int icon_progress=0x7f02008e;
    
    public static final int icon_progress_big=0x7f02008f;
    
    public static final int icon_qq_login=0x7f020090;
    
    public static final int icon_refresh_down=0x7f020091;
    
    public static final int icon_refresh_up=0x7f020092;
    
    public static final int icon_refundment_detail=0x7f020093;
    
    public static final int icon_rent_house_type=0x7f020094;
    
    public static final int icon_rent_shop_type11=0x7f020095;
    
    public static final int icon_right=0x7f020096;
    
    public static final int icon_sanjiao=0x7f020097;
    
    public static final int icon_score_checked=0x7f020098;
    
    public static final int icon_score_default=0x7f020099;
    
    public static final int icon_search=0x7f02009a;
    
    public static final int icon_selected_right=0x7f02009b;
    
    public static final int icon_server=0x7f02009c;
    
    public static final int icon_service=0x7f02009d;
    
    public static final int icon_service_on=0x7f02009e;
    
    public static final int icon_setting=0x7f02009f;
    
    public static final int icon_sfz=0x7f0200a0;
    
    public static final int icon_sina_login=0x7f0200a1;
    
    public static final int icon_sj=0x7f0200a2;
    
    public static final int icon_t=0x7f0200a3;
    
    public static final int icon_tv=0x7f0200a4;
    
    public static final int icon_tv_on=0x7f0200a5;
    
    public static final int icon_user=0x7f0200a6;
    
    public static final int icon_wash=0x7f0200a7;
    
    public static final int icon_wash_on=0x7f0200a8;
    
    public static final int icon_waterheater=0x7f0200a9;
    
    public static final int icon_waterheater_on=0x7f0200aa;
    
    public static final int icon_wc=0x7f0200ab;
    
    public static final int icon_wc_on=0x7f0200ac;
    
    public static final int info=0x7f0200ad;
    
    public static final int item_arrow=0x7f0200ae;
    
    public static final int item_backlog=0x7f0200af;
    
    public static final int item_camera=0x7f0200b0;
    
    public static final int item_mail=0x7f0200b1;
    
    public static final int item_mobile=0x7f0200b2;
    
    public static final int item_modify_payee=0x7f0200b3;
    
    public static final int item_password=0x7f0200b4;
    
    public static final int item_rent_house=0x7f0200b5;
    
    public static final int item_rent_shop=0x7f0200b6;
    
    public static final int item_sanjiao=0x7f0200b7;
    
    public static final int item_user=0x7f0200b8;
    
    public static final int item_verifycode=0x7f0200b9;
    
    public static final int layer_house_home_tabs=0x7f0200ba;
    
    public static final int layer_list_order_state=0x7f0200bb;
    
    public static final int layer_list_take_photo_btn=0x7f0200bc;
    
    public static final int left_triangle=0x7f0200bd;
    
    public static final int line_bottom=0x7f0200be;
    
    public static final int line_bottom_color_background=0x7f0200bf;
    
    public static final int line_bottom_on=0x7f0200c0;
    
    public static final int line_bottom_right=0x7f0200c1;
    
    public static final int line_right_bottom=0x7f0200c2;
    
    public static final int line_title=0x7f0200c3;
    
    public static final int line_top=0x7f0200c4;
    
    public static final int line_top_bottom=0x7f0200c5;
    
    public static final int line_top_bottom_color_background=0x7f0200c6;
    
    public static final int line_top_bottom_on=0x7f0200c7;
    
    public static final int line_top_bottom_right=0x7f0200c8;
    
    public static final int line_top_on=0x7f0200c9;
    
    public static final int line_top_on_with_bottom_corner=0x7f0200ca;
    
    public static final int line_top_with_bottom_corner=0x7f0200cb;
    
    public static final int my_account_bg=0x7f0200cc;
    
    public static final int new_icon_51=0x7f0200cd;
    
    public static final int new_icon_arrow=0x7f0200ce;
    
    public static final int new_icon_card=0x7f0200cf;
    
    public static final int new_icon_coupon=0x7f0200d0;
    
    public static final int new_icon_level=0x7f0200d1;
    
    public static final int new_icon_message=0x7f0200d2;
    
    public static final int new_icon_qq=0x7f0200d3;
    
    public static final int new_icon_safety=0x7f0200d4;
    
    public static final int new_icon_score=0x7f0200d5;
    
    public static final int new_icon_sina=0x7f0200d6;
    
    public static final int new_icon_todo=0x7f0200d7;
    
    public static final int nocontract_tip=0x7f0200d8;
    
    public static final int nohouse_record=0x7f0200d9;
    
    public static final int nologin_logo=0x7f0200da;
    
    public static final int order_menu_bg=0x7f0200db;
    
    public static final int photo_gallery_icon=0x7f0200dc;
    
    public static final int point_gray=0x7f0200dd;
    
    public static final int point_white=0x7f0200de;
    
    public static final int rectangle_bottom_corner=0x7f0200df;
    
    public static final int rectangle_half_corner=0x7f0200e0;
    
    public static final int rectangle_messagebox_bg=0x7f0200e1;
    
    public static final int rectangle_red_point=0x7f0200e2;
    
    public static final int red_line=0x7f0200e3;
    
    public static final int rent_type_house=0x7f0200e4;
    
    public static final int rent_type_house_on=0x7f0200e5;
    
    public static final int rent_type_shop=0x7f0200e6;
    
    public static final int rent_type_shop_on=0x7f0200e7;
    
    public static final int selector_add_photo=0x7f0200e8;
    
    public static final int selector_border=0x7f0200e9;
    
    public static final int selector_camera_torch=0x7f0200ea;
    
    public static final int selector_checkbox=0x7f0200eb;
    
    public static final int selector_choose_other_btn=0x7f0200ec;
    
    public static final int selector_click=0x7f0200ed;
    
    public static final int selector_common_btn=0x7f0200ee;
    
    public static final int selector_common_click=0x7f0200ef;
    
    public static final int selector_home_view=0x7f0200f0;
    
    public static final int selector_house_home_repay=0x7f0200f1;
    
    public static final int selector_line_bottom=0x7f0200f2;
    
    public static final int selector_line_top=0x7f0200f3;
    
    public static final int selector_line_top_bottom=0x7f0200f4;
    
    public static final int selector_line_top_with_bottom_corner=0x7f0200f5;
    
    public static final int selector_option_down=0x7f0200f6;
    
    public static final int selector_option_menu=0x7f0200f7;
    
    public static final int selector_option_menu2=0x7f0200f8;
    
    public static final int selector_option_up=0x7f0200f9;
    
    public static final int selector_order_detail_click=0x7f0200fa;
    
    public static final int selector_order_menuitem_style1=0x7f0200fb;
    
    public static final int selector_order_menuitem_style2=0x7f0200fc;
    
    public static final int selector_rectangle=0x7f0200fd;
    
    public static final int selector_voal=0x7f0200fe;
    
    public static final int shape_account_detail_btn=0x7f0200ff;
    
    public static final int shape_acquire_verify_code_btn_count_down=0x7f020100;
    
    public static final int shape_btn_disable=0x7f020101;
    
    public static final int shape_choose_other_bank_default=0x7f020102;
    
    public static final int shape_choose_other_bank_on=0x7f020103;
    
    public static final int shape_house_home_repay_default=0x7f020104;
    
    public static final int shape_house_home_repay_pressed=0x7f020105;
    
    public static final int shape_house_home_tabs=0x7f020106;
    
    public static final int shape_loading=0x7f020107;
    
    public static final int shape_order_menuitem2_clicked=0x7f020108;
    
    public static final int shape_order_menuitem2_default=0x7f020109;
    
    public static final int shape_order_menuitem_clicked=0x7f02010a;
    
    public static final int shape_order_menuitem_default=0x7f02010b;
    
    public static final int stub=0x7f02010c;
    
    public static final int torch_off=0x7f02010d;
    
    public static final int torch_on=0x7f02010e;
    
    public static final int triangle=0x7f02010f;
    
    public static final int trinea=0x7f020110;
    
    public static final int ump_allpage_prompt_bg=0x7f020111;
    
    public static final int ump_allpage_prompt_icon=0x7f020112;
    
    public static final int ump_allpage_tip_icon=0x7f020113;
    
    public static final int ump_b001=0x7f020114;
    
    public static final int ump_b001_bg=0x7f020115;
    
    public static final int ump_b001_f=0x7f020116;
    
    public static final int ump_b002=0x7f020117;
    
    public static final int ump_b002_bg=0x7f020118;
    
    public static final int ump_b003=0x7f020119;
    
    public static final int ump_b003_bg=0x7f02011a;
    
    public static final int ump_b003_f=0x7f02011b;
    
    public static final int ump_b004=0x7f02011c;
    
    public static final int ump_b004_bg=0x7f02011d;
    
    public static final int ump_b004_f=0x7f02011e;
    
    public static final int ump_b005=0x7f02011f;
    
    public static final int ump_b005_bg=0x7f020120;
    
    public static final int ump_b005_f=0x7f020121;
    
    public static final int ump_b006=0x7f020122;
    
    public static final int ump_b006_bg=0x7f020123;
    
    public static final int ump_b007=0x7f020124;
    
    public static final int ump_b007_bg=0x7f020125;
    
    public static final int ump_b007_f=0x7f020126;
    
    public static final int ump_b008=0x7f020127;
    
    public static final int ump_b008_bg=0x7f020128;
    
    public static final int ump_b008_f=0x7f020129;
    
    public static final int ump_b009=0x7f02012a;
    
    public static final int ump_b009_bg=0x7f02012b;
    
    public static final int ump_b009_f=0x7f02012c;
    
    public static final int ump_b010=0x7f02012d;
    
    public static final int ump_b010_bg=0x7f02012e;
    
    public static final int ump_b011=0x7f02012f;
    
    public static final int ump_b011_bg=0x7f020130;
    
    public static final int ump_b012=0x7f020131;
    
    public static final int ump_b012_bg=0x7f020132;
    
    public static final int ump_b012_f=0x7f020133;
    
    public static final int ump_b014=0x7f020134;
    
    public static final int ump_b014_bg=0x7f020135;
    
    public static final int ump_b014_f=0x7f020136;
    
    public static final int ump_b015=0x7f020137;
    
    public static final int ump_b015_bg=0x7f020138;
    
    public static final int ump_b015_f=0x7f020139;
    
    public static final int ump_background_info=0x7f02013a;
    
    public static final int ump_background_loading=0x7f02013b;
    
    public static final int ump_background_loading_banner=0x7f02013c;
    
    public static final int ump_background_loading_toplogo=0x7f02013d;
    
    public static final int ump_background_popup=0x7f02013e;
    
    public static final int ump_base_icon_goods_amout=0x7f02013f;
    
    public static final int ump_base_icon_goods_lable=0x7f020140;
    
    public static final int ump_base_icon_goods_name=0x7f020141;
    
    public static final int ump_base_icon_no=0x7f020142;
    
    public static final int ump_base_icon_time=0x7f020143;
    
    public static final int ump_bottom_logo=0x7f020144;
    
    public static final int ump_btn_default_normal=0x7f020145;
    
    public static final int ump_checkbox_focus=0x7f020146;
    
    public static final int ump_checkbox_normal=0x7f020147;
    
    public static final int ump_cvv2_tip=0x7f020148;
    
    public static final int ump_edit_bg_focus=0x7f020149;
    
    public static final int ump_edit_bg_normal=0x7f02014a;
    
    public static final int ump_edit_bg_unable=0x7f02014b;
    
    public static final int ump_forward_btn_forcus=0x7f02014c;
    
    public static final int ump_forward_btn_normal=0x7f02014d;
    
    public static final int ump_header_add_btn_normal=0x7f02014e;
    
    public static final int ump_header_back_btn_forcus=0x7f02014f;
    
    public static final int ump_header_back_btn_normal=0x7f020150;
    
    public static final int ump_header_bg=0x7f020151;
    
    public static final int ump_header_logo=0x7f020152;
    
    public static final int ump_header_more_btn_normal=0x7f020153;
    
    public static final int ump_header_more_btn_touch=0x7f020154;
    
    public static final int ump_help_arrow_off=0x7f020155;
    
    public static final int ump_help_lable_on_bg=0x7f020156;
    
    public static final int ump_history_bg_normal=0x7f020157;
    
    public static final int ump_history_bg_on=0x7f020158;
    
    public static final int ump_history_card_bg=0x7f020159;
    
    public static final int ump_history_card_dividingline=0x7f02015a;
    
    public static final int ump_icon=0x7f02015b;
    
    public static final int ump_input_edti_bg=0x7f02015c;
    
    public static final int ump_input_message_bg_bottom=0x7f02015d;
    
    public static final int ump_input_message_bg_middle=0x7f02015e;
    
    public static final int ump_input_message_bg_top=0x7f02015f;
    
    public static final int ump_iocn_delete=0x7f020160;
    
    public static final int ump_key_bj=0x7f020161;
    
    public static final int ump_key_button_backspace=0x7f020162;
    
    public static final int ump_key_button_sure_down=0x7f020163;
    
    public static final int ump_key_button_sure_normall=0x7f020164;
    
    public static final int ump_key_num_down=0x7f020165;
    
    public static final int ump_key_num_normal=0x7f020166;
    
    public static final int ump_key_tobig_number=0x7f020167;
    
    public static final int ump_line=0x7f020168;
    
    public static final int ump_line_1=0x7f020169;
    
    public static final int ump_line_h=0x7f02016a;
    
    public static final int ump_logo_loading_bottom=0x7f02016b;
    
    public static final int ump_logo_loading_center=0x7f02016c;
    
    public static final int ump_main_order_bg=0x7f02016d;
    
    public static final int ump_main_order_tv_focues=0x7f02016e;
    
    public static final int ump_main_order_tv_normal=0x7f02016f;
    
    public static final int ump_main_progressbar=0x7f020170;
    
    public static final int ump_more_about=0x7f020171;
    
    public static final int ump_more_arrow_down=0x7f020172;
    
    public static final int ump_more_arrow_up=0x7f020173;
    
    public static final int ump_more_bg_normal=0x7f020174;
    
    public static final int ump_more_bg_touch=0x7f020175;
    
    public static final int ump_more_cooporation=0x7f020176;
    
    public static final int ump_more_questions=0x7f020177;
    
    public static final int ump_more_support_banks=0x7f020178;
    
    public static final int ump_more_title_bg=0x7f020179;
    
    public static final int ump_obtain_smscode_btn_down=0x7f02017a;
    
    public static final int ump_obtain_smscode_btn_normal=0x7f02017b;
    
    public static final int ump_obtainsms_btn_down=0x7f02017c;
    
    public static final int ump_obtainsms_btn_normal=0x7f02017d;
    
    public static final int ump_order_detail_bg=0x7f02017e;
    
    public static final int ump_order_icon_goods_amout=0x7f02017f;
    
    public static final int ump_orderdetail_divideline=0x7f020180;
    
    public static final int ump_otherbank=0x7f020181;
    
    public static final int ump_otherbank_bg=0x7f020182;
    
    public static final int ump_page_bg=0x7f020183;
    
    public static final int ump_pay_success=0x7f020184;
    
    public static final int ump_qucikpay_bg=0x7f020185;
    
    public static final int ump_qucikpay_btn_sms_disable=0x7f020186;
    
    public static final int ump_qucikpay_btn_sms_down=0x7f020187;
    
    public static final int ump_qucikpay_btn_sms_normal=0x7f020188;
    
    public static final int ump_qucikpay_line_list=0x7f020189;
    
    public static final int ump_result_face_success=0x7f02018a;
    
    public static final int ump_sdk_loading1=0x7f02018b;
    
    public static final int ump_sdk_loading10=0x7f02018c;
    
    public static final int ump_sdk_loading11=0x7f02018d;
    
    public static final int ump_sdk_loading2=0x7f02018e;
    
    public static final int ump_sdk_loading3=0x7f02018f;
    
    public static final int ump_sdk_loading4=0x7f020190;
    
    public static final int ump_sdk_loading5=0x7f020191;
    
    public static final int ump_sdk_loading6=0x7f020192;
    
    public static final int ump_sdk_loading7=0x7f020193;
    
    public static final int ump_sdk_loading8=0x7f020194;
    
    public static final int ump_sdk_loading9=0x7f020195;
    
    public static final int ump_sdk_loading_bg=0x7f020196;
    
    public static final int ump_select_back_checked_on=0x7f020197;
    
    public static final int ump_select_bank_line_focal=0x7f020198;
    
    public static final int ump_select_bank_line_normal=0x7f020199;
    
    public static final int ump_select_bank_show_bg=0x7f02019a;
    
    public static final int ump_select_bank_show_normal=0x7f02019b;
    
    public static final int ump_select_bank_show_press=0x7f02019c;
    
    public static final int ump_selectdate_btn_down=0x7f02019d;
    
    public static final int ump_selectdate_btn_normal=0x7f02019e;
    
    public static final int ump_tab_all_off=0x7f02019f;
    
    public static final int ump_tab_all_on=0x7f0201a0;
    
    public static final int ump_union=0x7f0201a1;
    
    public static final int ump_union_f=0x7f0201a2;
    
    public static final int ump_union_logo_r=0x7f0201a3;
    
    public static final int ump_union_logo_rs=0x7f0201a4;
    
    public static final int ump_unionpay_bg=0x7f0201a5;
    
    public static final int voal=0x7f0201a6;
    
    public static final int voal_color=0x7f0201a7;
    
    public static final int voal_gray=0x7f0201a8;
    
    public static final int voal_half_red_=0x7f0201a9;
    
    public static final int voal_no_color=0x7f0201aa;
    
    public static final int voal_red=0x7f0201ab;
    
    public static final int voal_white=0x7f0201ac;
    
    public static final int welcome=0x7f0201ad;
    
    public static final int wheel_bg=0x7f0201ae;
    
    public static final int wheel_val=0x7f0201af;
    
    public static final int white_right_arrow=0x7f0201b0;
  }
  public static final class id {
    public static final int Btn51=0x7f0a0287;
    public static final int BtnEditHouseInfo=0x7f0a025b;
    public static final int BtnEditPayeeInfo=0x7f0a025e;
    public static final int BtnHome=0x7f0a022e;
    public static final int BtnImageEditHouseInfo=0x7f0a025c;
    public static final int BtnImageEditPayeeInfo=0x7f0a025f;
    public static final int BtnLogin=0x7f0a0284;
    public static final int BtnMyAccount=0x7f0a0230;
    public static final int BtnQQ=0x7f0a0285;
    public static final int BtnScoreMall=0x7f0a022f;
    public static final int BtnSina=0x7f0a0286;
    public static final int HeaderBtnGoBack=0x7f0a0233;
    public static final int HeaderBtnRight=0x7f0a0235;
    public static final int ImageView01=0x7f0a00bd;
    public static final int TextView02=0x7f0a00bc;
    public static final int TextViewBankName=0x7f0a004e;
    public static final int TextViewGetVcode=0x7f0a0282;
    public static final int ViewEditHouseInfo=0x7f0a00a9;
    public static final int ViewEditPayeeInfo=0x7f0a00b5;
    public static final int accountSafetyVoal=0x7f0a026c;
    public static final int actual_horizontal_scroll_view=0x7f0a0064;
    public static final int addPhotoBtn=0x7f0a029b;
    public static final int alignBounds=0x7f0a0002;
    public static final int alignMargins=0x7f0a0003;
    public static final int archive_info_container=0x7f0a025a;
    public static final int area=0x7f0a0206;
    public static final int areaOrderBreif=0x7f0a027a;
    public static final int areaTakePhoto=0x7f0a0299;
    public static final int bank_img=0x7f0a0222;
    public static final int barFooter=0x7f0a0085;
    public static final int barHeader=0x7f0a0083;
    public static final int barSubHeader=0x7f0a012f;
    public static final int basic_info_container=0x7f0a00a8;
    public static final int basic_info_indicator=0x7f0a00a5;
    public static final int beginDate=0x7f0a0200;
    public static final int bottom=0x7f0a0004;
    public static final int btnConfirm=0x7f0a01e6;
    public static final int btnLoginHome=0x7f0a0274;
    public static final int btnMoreAction=0x7f0a0271;
    public static final int btnRepayOrRerent=0x7f0a00a3;
    public static final int btn_basic_info=0x7f0a00a4;
    public static final int btn_cancel=0x7f0a01f4;
    public static final int btn_cancel_order=0x7f0a01f3;
    public static final int btn_choose_bank=0x7f0a021f;
    public static final int btn_choose_date=0x7f0a0188;
    public static final int btn_choose_other_bank=0x7f0a0068;
    public static final int btn_choose_other_card=0x7f0a0115;
    public static final int btn_delete_picture=0x7f0a02c6;
    public static final int btn_edit_order=0x7f0a01f2;
    public static final int btn_get_verify_code=0x7f0a0252;
    public static final int btn_go_to_pay=0x7f0a01a4;
    public static final int btn_next_time_remind_me=0x7f0a01a5;
    public static final int btn_ok=0x7f0a020d;
    public static final int btn_order_detail=0x7f0a0153;
    public static final int btn_order_record=0x7f0a00a6;
    public static final int btn_order_state=0x7f0a02b8;
    public static final int btn_pay_rent_type_cancel=0x7f0a01fd;
    public static final int btn_pay_rent_type_house=0x7f0a01fb;
    public static final int btn_pay_rent_type_shop=0x7f0a01fc;
    public static final int btn_refundment_detail=0x7f0a0154;
    public static final int btn_reload_score_mall=0x7f0a00d9;
    public static final int btn_select=0x7f0a0197;
    public static final int btn_service_agreement=0x7f0a0229;
    public static final int btn_submit=0x7f0a018b;
    public static final int buttonActive51user=0x7f0a003c;
    public static final int buttonActiveAlipay=0x7f0a003e;
    public static final int buttonAddUserPayee=0x7f0a00f9;
    public static final int buttonBindMobile=0x7f0a005a;
    public static final int buttonBindNewMobile=0x7f0a019f;
    public static final int buttonConfirm=0x7f0a022c;
    public static final int buttonConfirmOrder=0x7f0a012e;
    public static final int buttonLogin=0x7f0a00be;
    public static final int buttonLoginHome=0x7f0a00df;
    public static final int buttonLogout=0x7f0a0030;
    public static final int buttonModifyPwd=0x7f0a00f5;
    public static final int buttonNegative=0x7f0a01ea;
    public static final int buttonNext=0x7f0a0037;
    public static final int buttonPay=0x7f0a0159;
    public static final int buttonPositive=0x7f0a01eb;
    public static final int buttonRePay=0x7f0a0191;
    public static final int buttonRegiste=0x7f0a01a3;
    public static final int buttonRegiste2=0x7f0a01a0;
    public static final int buttonRequestNetPay=0x7f0a0117;
    public static final int buttonSaveModifyPayee=0x7f0a00f7;
    public static final int buttonSaveUpload=0x7f0a0046;
    public static final int buttonSubmitSetPwd=0x7f0a01b5;
    public static final int buttonSummitAccountState=0x7f0a0024;
    public static final int buttonSummitRealName=0x7f0a019a;
    public static final int buttonVerify=0x7f0a0089;
    public static final int buttonVerifyOldMobile=0x7f0a019e;
    public static final int camera_body=0x7f0a005b;
    public static final int camera_footer_layout=0x7f0a005f;
    public static final int camera_header_layout=0x7f0a005c;
    public static final int camera_preview=0x7f0a0063;
    public static final int card_list=0x7f0a0116;
    public static final int center=0x7f0a0005;
    public static final int center_horizontal=0x7f0a0006;
    public static final int center_vertical=0x7f0a0007;
    public static final int checkbox=0x7f0a02ac;
    public static final int checkbox_bind_bank_card=0x7f0a0228;
    public static final int choosed_bank_container=0x7f0a0221;
    public static final int city=0x7f0a0205;
    public static final int clip_horizontal=0x7f0a0008;
    public static final int clip_vertical=0x7f0a0009;
    public static final int common_header=0x7f0a0012;
    public static final int confirmfooterlayout=0x7f0a012c;
    public static final int container=0x7f0a01a9;
    public static final int container1=0x7f0a015a;
    public static final int container2=0x7f0a015f;
    public static final int container3=0x7f0a0166;
    public static final int container4=0x7f0a016d;
    public static final int container5=0x7f0a0174;
    public static final int containerScoreMall=0x7f0a0295;
    public static final int couponVoal=0x7f0a0268;
    public static final int credit_card_username_container=0x7f0a021d;
    public static final int day=0x7f0a01e9;
    public static final int drop_down_list_footer_button=0x7f0a0215;
    public static final int drop_down_list_footer_progress_bar=0x7f0a0214;
    public static final int drop_down_list_header_default_text=0x7f0a0219;
    public static final int drop_down_list_header_default_text_layout=0x7f0a0217;
    public static final int drop_down_list_header_image=0x7f0a0218;
    public static final int drop_down_list_header_progress_bar=0x7f0a0216;
    public static final int drop_down_list_header_second_text=0x7f0a021a;
    public static final int editLoginCode=0x7f0a027e;
    public static final int editPassword=0x7f0a027f;
    public static final int editTextAddress=0x7f0a00e9;
    public static final int editTextCellName=0x7f0a01ab;
    public static final int editTextDeposit=0x7f0a0186;
    public static final int editTextFeedback=0x7f0a0086;
    public static final int editTextLoginCode=0x7f0a0087;
    public static final int editTextMobile=0x7f0a003d;
    public static final int editTextNewPwd=0x7f0a01b3;
    public static final int editTextNewPwd2=0x7f0a01b4;
    public static final int editTextOther=0x7f0a0187;
    public static final int editTextPassword=0x7f0a003b;
    public static final int editTextPayAmount=0x7f0a010d;
    public static final int editTextPayeeBankNo=0x7f0a0050;
    public static final int editTextPayeeName=0x7f0a004b;
    public static final int editTextPayeePhone=0x7f0a0055;
    public static final int editTextRentExpense=0x7f0a0185;
    public static final int editTextSearchName=0x7f0a01bc;
    public static final int editTextVerifyCode=0x7f0a0038;
    public static final int editVerifyCode=0x7f0a0283;
    public static final int edit_text_id_card=0x7f0a0227;
    public static final int edit_text_tel=0x7f0a018a;
    public static final int edit_text_username=0x7f0a0225;
    public static final int edit_text_verify_code=0x7f0a0251;
    public static final int end=0x7f0a000a;
    public static final int errorContainerScoreMall=0x7f0a0296;
    public static final int facilityImages=0x7f0a0242;
    public static final int fill=0x7f0a000b;
    public static final int fill_horizontal=0x7f0a000c;
    public static final int fill_vertical=0x7f0a000d;
    public static final int finish_take_photo_btn=0x7f0a0062;
    public static final int first_time_pay_container=0x7f0a010e;
    public static final int footerHome=0x7f0a022d;
    public static final int footerSingleButton=0x7f0a0231;
    public static final int footer_button=0x7f0a0232;
    public static final int gridLayout=0x7f0a00b4;
    public static final int gridLayout1=0x7f0a02dc;
    public static final int gridLayoutPhotos=0x7f0a0041;
    public static final int gridLayoutSupport=0x7f0a01be;
    public static final int gridViewPhotos=0x7f0a0082;
    public static final int hallCount=0x7f0a01ef;
    public static final int has_already_paid_container=0x7f0a0114;
    public static final int head_contentLayout=0x7f0a0211;
    public static final int head_progressBar=0x7f0a0212;
    public static final int head_tipsTextView=0x7f0a0213;
    public static final int horizontal=0x7f0a0000;
    public static final int houseBarHeader=0x7f0a0097;
    public static final int houseFooter=0x7f0a0099;
    public static final int houseImageContract=0x7f0a0244;
    public static final int houseInfoViewPager=0x7f0a027b;
    public static final int houseTypeImageView=0x7f0a02b5;
    public static final int houseViewPager=0x7f0a0098;
    public static final int house_archive_container=0x7f0a0238;
    public static final int house_detail_container=0x7f0a025d;
    public static final int house_info_container1=0x7f0a00ab;
    public static final int housesListView=0x7f0a0279;
    public static final int id_card_container=0x7f0a0226;
    public static final int id_card_photo_container=0x7f0a001d;
    public static final int imageButtonQQ=0x7f0a00bf;
    public static final int imageButtonSina=0x7f0a00c0;
    public static final int imageUserPhoto=0x7f0a0265;
    public static final int imageView=0x7f0a0040;
    public static final int imageView1=0x7f0a0013;
    public static final int imageView2=0x7f0a0017;
    public static final int imageView3=0x7f0a0028;
    public static final int imageView4=0x7f0a0035;
    public static final int imageView5=0x7f0a0042;
    public static final int imageView6=0x7f0a0043;
    public static final int imageView7=0x7f0a0044;
    public static final int imageView8=0x7f0a0045;
    public static final int imageViewAirCondition=0x7f0a01c3;
    public static final int imageViewAllOrder=0x7f0a01f6;
    public static final int imageViewAppIcon=0x7f0a029c;
    public static final int imageViewArrow=0x7f0a00f1;
    public static final int imageViewBankIcon=0x7f0a004d;
    public static final int imageViewBed=0x7f0a01c0;
    public static final int imageViewCalendar=0x7f0a01a8;
    public static final int imageViewCardPay=0x7f0a0112;
    public static final int imageViewChargeOrder=0x7f0a01fa;
    public static final int imageViewCooking=0x7f0a01d8;
    public static final int imageViewDelete=0x7f0a02ce;
    public static final int imageViewEditHouseInfo=0x7f0a00aa;
    public static final int imageViewEditPayeeInfo=0x7f0a00b6;
    public static final int imageViewFail=0x7f0a0193;
    public static final int imageViewGoBack=0x7f0a006a;
    public static final int imageViewHome=0x7f0a008f;
    public static final int imageViewIceBox=0x7f0a01c9;
    public static final int imageViewIcon=0x7f0a02b2;
    public static final int imageViewMobile=0x7f0a019c;
    public static final int imageViewMyAccount=0x7f0a0095;
    public static final int imageViewNoRerecord=0x7f0a008b;
    public static final int imageViewOrderImage=0x7f0a02bb;
    public static final int imageViewOrderRecord=0x7f0a0092;
    public static final int imageViewPayOrder=0x7f0a01f8;
    public static final int imageViewPayee=0x7f0a0077;
    public static final int imageViewPwd=0x7f0a01a2;
    public static final int imageViewRealNamePic1=0x7f0a001f;
    public static final int imageViewRealNamePic2=0x7f0a0022;
    public static final int imageViewSanjiao1=0x7f0a00ec;
    public static final int imageViewSanjiao2=0x7f0a00ef;
    public static final int imageViewScoreMall=0x7f0a00e5;
    public static final int imageViewSubbranch=0x7f0a007d;
    public static final int imageViewSuccess=0x7f0a018f;
    public static final int imageViewTV=0x7f0a01cc;
    public static final int imageViewTakePhoto=0x7f0a01da;
    public static final int imageViewUnselected=0x7f0a02aa;
    public static final int imageViewUploadImg=0x7f0a02c5;
    public static final int imageViewUser=0x7f0a00de;
    public static final int imageViewUserPhoto=0x7f0a0026;
    public static final int imageViewUserType=0x7f0a0070;
    public static final int imageViewVc=0x7f0a019d;
    public static final int imageViewWash=0x7f0a01c6;
    public static final int imageViewWaterHeater=0x7f0a01cf;
    public static final int imageViewWc=0x7f0a01d5;
    public static final int imageViewWifi=0x7f0a01d2;
    public static final int image_view1=0x7f0a0201;
    public static final int image_view2=0x7f0a0203;
    public static final int image_view_bank=0x7f0a024e;
    public static final int image_view_info=0x7f0a017d;
    public static final int image_view_order_menu=0x7f0a02b7;
    public static final int image_view_triangle=0x7f0a017e;
    public static final int imageview1=0x7f0a02c4;
    public static final int imageview_photo_gallery=0x7f0a02c2;
    public static final int imgPayeeBankCode=0x7f0a0075;
    public static final int imgViewRight=0x7f0a0237;
    public static final int indicator=0x7f0a02d8;
    public static final int indicatorTab1=0x7f0a0255;
    public static final int indicatorTab2=0x7f0a0258;
    public static final int informPayee=0x7f0a01f1;
    public static final int labelArriveTime=0x7f0a0126;
    public static final int labelDeposit=0x7f0a011f;
    public static final int labelFee=0x7f0a0123;
    public static final int labelOrderAmount=0x7f0a011c;
    public static final int labelPayeeName=0x7f0a0119;
    public static final int labelWaterFee=0x7f0a0121;
    public static final int lablePayeePhone=0x7f0a0125;
    public static final int land_lord_container=0x7f0a0260;
    public static final int layout=0x7f0a019b;
    public static final int layout1=0x7f0a017c;
    public static final int layoutCell=0x7f0a0239;
    public static final int layoutFacility=0x7f0a0241;
    public static final int layoutHouseLayOut=0x7f0a023e;
    public static final int layoutImg=0x7f0a0272;
    public static final int layoutNoCoupon=0x7f0a0104;
    public static final int layoutView=0x7f0a02c9;
    public static final int left=0x7f0a000e;
    public static final int lineaLayoutOrderDetail=0x7f0a0133;
    public static final int lineaLayoutRefundmentDetail=0x7f0a0148;
    public static final int linearLayout=0x7f0a00ba;
    public static final int linearLayout1=0x7f0a010c;
    public static final int linearLayoutAccount=0x7f0a00c3;
    public static final int linearLayoutAvailableScore=0x7f0a028d;
    public static final int linearLayoutCell=0x7f0a00ac;
    public static final int linearLayoutGrowScore=0x7f0a028a;
    public static final int linearLayoutHaveContract=0x7f0a01e0;
    public static final int linearLayoutHome=0x7f0a00da;
    public static final int linearLayoutHouseDetail=0x7f0a01e4;
    public static final int linearLayoutHouseType=0x7f0a00b0;
    public static final int linearLayoutLine=0x7f0a02d4;
    public static final int linearLayoutNoContract=0x7f0a01e3;
    public static final int linearLayoutNoRecord=0x7f0a01bd;
    public static final int linearLayoutOrder=0x7f0a00cf;
    public static final int linearLayoutPayRent=0x7f0a00e2;
    public static final int linearLayoutPeiTao=0x7f0a00b3;
    public static final int linearLayoutPhoto=0x7f0a0025;
    public static final int linearLayoutPwdLogin=0x7f0a027d;
    public static final int linearLayoutScoreMall=0x7f0a00d6;
    public static final int linearLayoutSearch=0x7f0a01aa;
    public static final int linearLayoutSupport=0x7f0a00b2;
    public static final int linearLayoutSupporting=0x7f0a00f2;
    public static final int linearLayoutVcodeLogin=0x7f0a0280;
    public static final int linear_layout_pay_records_container=0x7f0a017f;
    public static final int linerLayoutAccountSafety=0x7f0a00cd;
    public static final int linerLayoutMyChargeAccount=0x7f0a00cc;
    public static final int linerLayoutMyCoupon=0x7f0a00cb;
    public static final int linerLayoutMyLevel=0x7f0a00ca;
    public static final int linerLayoutMyScore=0x7f0a00c9;
    public static final int linerLayoutToDoList=0x7f0a0269;
    public static final int listViewCouponList=0x7f0a01b0;
    public static final int listViewProblmes=0x7f0a0198;
    public static final int listVieworderList=0x7f0a00d5;
    public static final int list_view=0x7f0a0118;
    public static final int list_view_bank=0x7f0a0067;
    public static final int list_view_pay_records=0x7f0a0180;
    public static final int listviewAccountList=0x7f0a00f8;
    public static final int listviewBalanceList=0x7f0a0291;
    public static final int listviewCell=0x7f0a01ae;
    public static final int listviewCouponList=0x7f0a0103;
    public static final int listviewHome=0x7f0a008d;
    public static final int listviewToDoList=0x7f0a01dd;
    public static final int load_more_tv=0x7f0a020f;
    public static final int load_more_view=0x7f0a020e;
    public static final int loading_layout=0x7f0a0210;
    public static final int loginCodeHomeTextView=0x7f0a0276;
    public static final int mViewPager=0x7f0a0084;
    public static final int month=0x7f0a01e8;
    public static final int not_first_time_pay_container=0x7f0a024d;
    public static final int open_photo_gallery_btn=0x7f0a0060;
    public static final int order_breif_container=0x7f0a0259;
    public static final int order_record_container=0x7f0a00b9;
    public static final int order_record_indicator=0x7f0a00a7;
    public static final int order_record_list=0x7f0a0261;
    public static final int overdueLayout=0x7f0a0100;
    public static final int overdueLine=0x7f0a0102;
    public static final int overdueTextView=0x7f0a0101;
    public static final int payDataTitle=0x7f0a01fe;
    public static final int payMonths=0x7f0a01ff;
    public static final int payRentSlogan=0x7f0a0278;
    public static final int photo_gallery_gridview=0x7f0a0195;
    public static final int picture_list=0x7f0a0065;
    public static final int picture_upload_progress_bar=0x7f0a0027;
    public static final int picture_upload_progress_bar_1=0x7f0a0020;
    public static final int picture_upload_progress_bar_2=0x7f0a0023;
    public static final int place_holder=0x7f0a0181;
    public static final int progress=0x7f0a02d9;
    public static final int progressBar1=0x7f0a01f0;
    public static final int progress_bar=0x7f0a00d3;
    public static final int province=0x7f0a0204;
    public static final int ralativeLayoutOrderDetail=0x7f0a02a5;
    public static final int refresh_hint=0x7f0a02da;
    public static final int refresh_root=0x7f0a0290;
    public static final int relativeLayouEarnest=0x7f0a00d1;
    public static final int relativeLayout1=0x7f0a0194;
    public static final int relativeLayoutAbout=0x7f0a01bb;
    public static final int relativeLayoutAccountInfo=0x7f0a00c8;
    public static final int relativeLayoutActive51user1=0x7f0a00c1;
    public static final int relativeLayoutAddress=0x7f0a00e8;
    public static final int relativeLayoutAirCondition=0x7f0a01c2;
    public static final int relativeLayoutAlbum=0x7f0a02d5;
    public static final int relativeLayoutAlipay1=0x7f0a00c2;
    public static final int relativeLayoutAllOrder=0x7f0a01f5;
    public static final int relativeLayoutAnswer=0x7f0a02ca;
    public static final int relativeLayoutApp=0x7f0a01b9;
    public static final int relativeLayoutAuthMobile=0x7f0a01b1;
    public static final int relativeLayoutAuthServer=0x7f0a01b2;
    public static final int relativeLayoutAvailableScore=0x7f0a028b;
    public static final int relativeLayoutBack=0x7f0a009a;
    public static final int relativeLayoutBankList=0x7f0a004c;
    public static final int relativeLayoutBed=0x7f0a01bf;
    public static final int relativeLayoutBindMobile=0x7f0a002d;
    public static final int relativeLayoutCamera=0x7f0a02d2;
    public static final int relativeLayoutCancle=0x7f0a01ad;
    public static final int relativeLayoutChangePwd=0x7f0a0033;
    public static final int relativeLayoutChargeOrder=0x7f0a01f9;
    public static final int relativeLayoutChooseProvince=0x7f0a00ea;
    public static final int relativeLayoutContact=0x7f0a01b7;
    public static final int relativeLayoutConvertDate=0x7f0a028e;
    public static final int relativeLayoutCooking=0x7f0a01d7;
    public static final int relativeLayoutCoupon=0x7f0a012a;
    public static final int relativeLayoutDel=0x7f0a01ac;
    public static final int relativeLayoutDeleteImg=0x7f0a02cd;
    public static final int relativeLayoutDesc=0x7f0a0015;
    public static final int relativeLayoutFail=0x7f0a0190;
    public static final int relativeLayoutFeedBack=0x7f0a01b6;
    public static final int relativeLayoutGetPwd=0x7f0a00bb;
    public static final int relativeLayoutGetVCode=0x7f0a0281;
    public static final int relativeLayoutGetVc=0x7f0a0058;
    public static final int relativeLayoutGrowScore=0x7f0a0288;
    public static final int relativeLayoutHeaderGoBack=0x7f0a0069;
    public static final int relativeLayoutHome=0x7f0a008e;
    public static final int relativeLayoutHouseType=0x7f0a00ed;
    public static final int relativeLayoutIceBox=0x7f0a01c8;
    public static final int relativeLayoutIsInformPayee=0x7f0a0056;
    public static final int relativeLayoutIsOwner=0x7f0a0031;
    public static final int relativeLayoutLeft=0x7f0a01de;
    public static final int relativeLayoutLogin=0x7f0a00c6;
    public static final int relativeLayoutMain=0x7f0a02b9;
    public static final int relativeLayoutMore=0x7f0a00dc;
    public static final int relativeLayoutMoreMenu=0x7f0a009d;
    public static final int relativeLayoutMyAccount=0x7f0a0094;
    public static final int relativeLayoutNoContract=0x7f0a01e1;
    public static final int relativeLayoutNoLogin=0x7f0a00c5;
    public static final int relativeLayoutOrderRecord=0x7f0a0091;
    public static final int relativeLayoutOrderState=0x7f0a0155;
    public static final int relativeLayoutOrderState1line2=0x7f0a015d;
    public static final int relativeLayoutOrderState1voal=0x7f0a015c;
    public static final int relativeLayoutOrderState2line1=0x7f0a0163;
    public static final int relativeLayoutOrderState2line2=0x7f0a0162;
    public static final int relativeLayoutOrderState2voal=0x7f0a0161;
    public static final int relativeLayoutOrderState3line1=0x7f0a016a;
    public static final int relativeLayoutOrderState3line2=0x7f0a0169;
    public static final int relativeLayoutOrderState3voal=0x7f0a0168;
    public static final int relativeLayoutOrderState4line1=0x7f0a0171;
    public static final int relativeLayoutOrderState4line2=0x7f0a0170;
    public static final int relativeLayoutOrderState4voal=0x7f0a016f;
    public static final int relativeLayoutOrderState5line1=0x7f0a0178;
    public static final int relativeLayoutOrderState5line2=0x7f0a0177;
    public static final int relativeLayoutOrderState5voal=0x7f0a0176;
    public static final int relativeLayoutOrderType=0x7f0a00d0;
    public static final int relativeLayoutOtherWay=0x7f0a008a;
    public static final int relativeLayoutPayByCard=0x7f0a0110;
    public static final int relativeLayoutPayDetail=0x7f0a0157;
    public static final int relativeLayoutPayOrder=0x7f0a01f7;
    public static final int relativeLayoutPayeeBank=0x7f0a0073;
    public static final int relativeLayoutPayeeBankAddr=0x7f0a007a;
    public static final int relativeLayoutPayeePhone=0x7f0a007f;
    public static final int relativeLayoutPoint=0x7f0a02cc;
    public static final int relativeLayoutProblem=0x7f0a02c7;
    public static final int relativeLayoutProblems=0x7f0a01b8;
    public static final int relativeLayoutProtocol=0x7f0a0018;
    public static final int relativeLayoutRealName=0x7f0a002b;
    public static final int relativeLayoutRegetVc=0x7f0a0039;
    public static final int relativeLayoutRight=0x7f0a006c;
    public static final int relativeLayoutScoreMall=0x7f0a00e4;
    public static final int relativeLayoutSelectCell=0x7f0a00e7;
    public static final int relativeLayoutSelectDate=0x7f0a0183;
    public static final int relativeLayoutSelectProvince=0x7f0a0051;
    public static final int relativeLayoutSelectUserType=0x7f0a0048;
    public static final int relativeLayoutSetting=0x7f0a00c4;
    public static final int relativeLayoutState3=0x7f0a0165;
    public static final int relativeLayoutState4=0x7f0a016c;
    public static final int relativeLayoutState5=0x7f0a0173;
    public static final int relativeLayoutSubbranch=0x7f0a0053;
    public static final int relativeLayoutSuccess=0x7f0a018d;
    public static final int relativeLayoutSupporting=0x7f0a00f0;
    public static final int relativeLayoutTV=0x7f0a01cb;
    public static final int relativeLayoutTab1=0x7f0a0253;
    public static final int relativeLayoutTab2=0x7f0a0256;
    public static final int relativeLayoutTakePhoto=0x7f0a003f;
    public static final int relativeLayoutTakePhoto1=0x7f0a001e;
    public static final int relativeLayoutTakePhoto2=0x7f0a0021;
    public static final int relativeLayoutTip=0x7f0a0130;
    public static final int relativeLayoutToHouseDetail=0x7f0a02b1;
    public static final int relativeLayoutUpdate=0x7f0a01ba;
    public static final int relativeLayoutUser=0x7f0a00db;
    public static final int relativeLayoutUserType=0x7f0a006f;
    public static final int relativeLayoutView=0x7f0a02a6;
    public static final int relativeLayoutVoal=0x7f0a00ce;
    public static final int relativeLayoutWC=0x7f0a01d4;
    public static final int relativeLayoutWaiting=0x7f0a00d2;
    public static final int relativeLayoutWash=0x7f0a01c5;
    public static final int relativeLayoutWaterHeater=0x7f0a01ce;
    public static final int relativeLayoutWifi=0x7f0a01d1;
    public static final int relative_layout1=0x7f0a0196;
    public static final int relative_layout_1=0x7f0a02c3;
    public static final int relative_layout_2=0x7f0a017b;
    public static final int relative_layout_5=0x7f0a0182;
    public static final int rentBeginDay=0x7f0a020b;
    public static final int rentBeginMonth=0x7f0a020a;
    public static final int rentBeginYear=0x7f0a0209;
    public static final int rentDataTitle=0x7f0a0207;
    public static final int rentMonths=0x7f0a0208;
    public static final int right=0x7f0a000f;
    public static final int roomCount=0x7f0a01ee;
    public static final int score_mall_container=0x7f0a00d7;
    public static final int score_mall_error_container=0x7f0a00d8;
    public static final int scrollView1=0x7f0a0047;
    public static final int scroll_view=0x7f0a017a;
    public static final int start=0x7f0a0010;
    public static final int supporting_body=0x7f0a0081;
    public static final int switch_torch_btn=0x7f0a005d;
    public static final int tabAccountView=0x7f0a0262;
    public static final int tabHomeView=0x7f0a026f;
    public static final int tabScoreMallView=0x7f0a0294;
    public static final int tabSelectors=0x7f0a027c;
    public static final int take_photo_btn=0x7f0a0061;
    public static final int textHeaderTitle=0x7f0a0234;
    public static final int textView=0x7f0a018c;
    public static final int textView1=0x7f0a0014;
    public static final int textView10=0x7f0a010f;
    public static final int textView2=0x7f0a0016;
    public static final int textView3=0x7f0a0034;
    public static final int textView4=0x7f0a001a;
    public static final int textView5=0x7f0a006e;
    public static final int textView6=0x7f0a010a;
    public static final int textView8=0x7f0a0111;
    public static final int textView9=0x7f0a0113;
    public static final int textViewAddress=0x7f0a009b;
    public static final int textViewAddress2=0x7f0a00af;
    public static final int textViewAddressRefundment=0x7f0a0149;
    public static final int textViewAirCondition=0x7f0a01c4;
    public static final int textViewAlbum=0x7f0a02d6;
    public static final int textViewAmountMoney=0x7f0a02be;
    public static final int textViewAmountScore=0x7f0a02d0;
    public static final int textViewAnswer=0x7f0a02cb;
    public static final int textViewAppName=0x7f0a029d;
    public static final int textViewAreaName=0x7f0a02a4;
    public static final int textViewArriveTime=0x7f0a013e;
    public static final int textViewArriveTimeDesc=0x7f0a013f;
    public static final int textViewArriveType=0x7f0a0127;
    public static final int textViewArriveTypeDesc=0x7f0a0128;
    public static final int textViewAvailableScore=0x7f0a028c;
    public static final int textViewBankName=0x7f0a0142;
    public static final int textViewBed=0x7f0a01c1;
    public static final int textViewBefore=0x7f0a029e;
    public static final int textViewCamera=0x7f0a02d3;
    public static final int textViewCancle=0x7f0a02d7;
    public static final int textViewCardNo=0x7f0a026d;
    public static final int textViewCellAddress2=0x7f0a00ae;
    public static final int textViewCellName=0x7f0a009c;
    public static final int textViewCellName2=0x7f0a00ad;
    public static final int textViewCellNameAfter=0x7f0a02a1;
    public static final int textViewCellNameBefore=0x7f0a029f;
    public static final int textViewCellNameSearch=0x7f0a02a0;
    public static final int textViewCityName=0x7f0a02a3;
    public static final int textViewComment=0x7f0a02cf;
    public static final int textViewConvertDate=0x7f0a028f;
    public static final int textViewCooking=0x7f0a01d9;
    public static final int textViewCount=0x7f0a00d4;
    public static final int textViewCoupon=0x7f0a0134;
    public static final int textViewCouponAmount=0x7f0a02a7;
    public static final int textViewCouponDesc=0x7f0a013d;
    public static final int textViewCouponName=0x7f0a02a8;
    public static final int textViewCreateTime=0x7f0a0143;
    public static final int textViewCreateTimeDesc=0x7f0a0145;
    public static final int textViewDate=0x7f0a02a9;
    public static final int textViewDeposit=0x7f0a0120;
    public static final int textViewDepositDesc=0x7f0a013a;
    public static final int textViewDeposite=0x7f0a0135;
    public static final int textViewDesc=0x7f0a0108;
    public static final int textViewDiscountAmount=0x7f0a012b;
    public static final int textViewDisplayName=0x7f0a00c7;
    public static final int textViewEarnestState=0x7f0a02b0;
    public static final int textViewEndDate=0x7f0a02b4;
    public static final int textViewFail=0x7f0a0192;
    public static final int textViewFee=0x7f0a0124;
    public static final int textViewFeeDesc=0x7f0a013c;
    public static final int textViewGetVc=0x7f0a0059;
    public static final int textViewGrowupScore=0x7f0a0289;
    public static final int textViewHaveContract=0x7f0a01df;
    public static final int textViewHeaderTitle=0x7f0a006b;
    public static final int textViewHint=0x7f0a01db;
    public static final int textViewHome=0x7f0a0090;
    public static final int textViewHouseInfo=0x7f0a0144;
    public static final int textViewHouseType=0x7f0a00ee;
    public static final int textViewHuXing=0x7f0a00b1;
    public static final int textViewIceBox=0x7f0a01ca;
    public static final int textViewIdCard=0x7f0a001c;
    public static final int textViewIsInformPayee=0x7f0a0057;
    public static final int textViewIsRealMobile=0x7f0a002e;
    public static final int textViewLoginCode=0x7f0a0029;
    public static final int textViewLoginCodeHome=0x7f0a00e1;
    public static final int textViewMessage=0x7f0a01ec;
    public static final int textViewMobile=0x7f0a002f;
    public static final int textViewMobileSend=0x7f0a0088;
    public static final int textViewMoney=0x7f0a02ad;
    public static final int textViewMyAccount=0x7f0a0096;
    public static final int textViewName=0x7f0a001b;
    public static final int textViewNextTimePayOrRent=0x7f0a00a2;
    public static final int textViewNoContract=0x7f0a01e2;
    public static final int textViewNoRecord=0x7f0a01dc;
    public static final int textViewNoRerecord=0x7f0a008c;
    public static final int textViewOrderAmount=0x7f0a0129;
    public static final int textViewOrderDate=0x7f0a02bd;
    public static final int textViewOrderDesc=0x7f0a011e;
    public static final int textViewOrderId=0x7f0a0146;
    public static final int textViewOrderIdDesc=0x7f0a0147;
    public static final int textViewOrderName=0x7f0a02bc;
    public static final int textViewOrderNo=0x7f0a02ae;
    public static final int textViewOrderRecord=0x7f0a0093;
    public static final int textViewOrderState=0x7f0a0156;
    public static final int textViewOrderState1=0x7f0a015b;
    public static final int textViewOrderState2=0x7f0a0160;
    public static final int textViewOrderState3=0x7f0a0167;
    public static final int textViewOrderState4=0x7f0a016e;
    public static final int textViewOrderState5=0x7f0a0175;
    public static final int textViewOwnerState=0x7f0a0032;
    public static final int textViewPayAmount=0x7f0a0109;
    public static final int textViewPayAmountDesc=0x7f0a0139;
    public static final int textViewPayBeginDate=0x7f0a0184;
    public static final int textViewPayCount=0x7f0a0136;
    public static final int textViewPayCountDesc=0x7f0a0138;
    public static final int textViewPayDetailAmount=0x7f0a0158;
    public static final int textViewPayRent=0x7f0a00e3;
    public static final int textViewPayed=0x7f0a010b;
    public static final int textViewPayee=0x7f0a0140;
    public static final int textViewPayeeAccount=0x7f0a011a;
    public static final int textViewPayeeBank=0x7f0a011b;
    public static final int textViewPayeeCardNo=0x7f0a00b8;
    public static final int textViewPayeeCardType=0x7f0a004f;
    public static final int textViewPayeeName=0x7f0a004a;
    public static final int textViewPayeePhone=0x7f0a00b7;
    public static final int textViewPayeePhoneDesc=0x7f0a0141;
    public static final int textViewProblme=0x7f0a02c8;
    public static final int textViewProvince=0x7f0a0052;
    public static final int textViewProvinceCityArea=0x7f0a00eb;
    public static final int textViewProvinceName=0x7f0a02a2;
    public static final int textViewRealNameState=0x7f0a002c;
    public static final int textViewRefundmentAccount=0x7f0a014d;
    public static final int textViewRefundmentAccountDesc=0x7f0a014e;
    public static final int textViewRefundmentAmount=0x7f0a014a;
    public static final int textViewRefundmentArrivalTime=0x7f0a0151;
    public static final int textViewRefundmentArrivalTimeDesc=0x7f0a0152;
    public static final int textViewRefundmentReasonDesc=0x7f0a014c;
    public static final int textViewRefundmentReson=0x7f0a014b;
    public static final int textViewRefundmentTime=0x7f0a014f;
    public static final int textViewRefundmentTimeDesc=0x7f0a0150;
    public static final int textViewRegetVc=0x7f0a003a;
    public static final int textViewRegisteTime=0x7f0a002a;
    public static final int textViewRemainingDays=0x7f0a00a0;
    public static final int textViewRemainingDaysDesc=0x7f0a00a1;
    public static final int textViewRentAmount=0x7f0a011d;
    public static final int textViewRentCount=0x7f0a01a6;
    public static final int textViewRentDate=0x7f0a01a7;
    public static final int textViewRentDateDesc=0x7f0a0298;
    public static final int textViewRentMoneyPerMonth=0x7f0a009e;
    public static final int textViewRentMonthEnd=0x7f0a009f;
    public static final int textViewRightHeader=0x7f0a006d;
    public static final int textViewScoreMall=0x7f0a00e6;
    public static final int textViewSeleckBank=0x7f0a02db;
    public static final int textViewSmsSendedTo=0x7f0a01a1;
    public static final int textViewStartDate=0x7f0a02b3;
    public static final int textViewState=0x7f0a02b6;
    public static final int textViewSubbranch=0x7f0a0054;
    public static final int textViewSubbranchName=0x7f0a007e;
    public static final int textViewSuccess=0x7f0a018e;
    public static final int textViewTV=0x7f0a01cd;
    public static final int textViewTime=0x7f0a02af;
    public static final int textViewTipDesc=0x7f0a0132;
    public static final int textViewTipTitle=0x7f0a0131;
    public static final int textViewTitle=0x7f0a02ba;
    public static final int textViewToDoCount=0x7f0a02dd;
    public static final int textViewTodoCount=0x7f0a026b;
    public static final int textViewTotalAmount=0x7f0a0137;
    public static final int textViewUser=0x7f0a00e0;
    public static final int textViewUserType=0x7f0a0049;
    public static final int textViewWash=0x7f0a01c7;
    public static final int textViewWaterFee=0x7f0a0122;
    public static final int textViewWaterFeeDesc=0x7f0a013b;
    public static final int textViewWaterHeater=0x7f0a01d0;
    public static final int textViewWc=0x7f0a01d6;
    public static final int textViewWifi=0x7f0a01d3;
    public static final int textViewtextViewOrderState1CreateTime=0x7f0a015e;
    public static final int textViewtextViewOrderState2CreateTime=0x7f0a0164;
    public static final int textViewtextViewOrderState3CreateTime=0x7f0a016b;
    public static final int textViewtextViewOrderState4CreateTime=0x7f0a0172;
    public static final int textViewtextViewOrderState5CreateTime=0x7f0a0179;
    public static final int text_view=0x7f0a0202;
    public static final int text_view1=0x7f0a021c;
    public static final int text_view_account_state=0x7f0a0019;
    public static final int text_view_amount_to_pay=0x7f0a021b;
    public static final int text_view_bank=0x7f0a02bf;
    public static final int text_view_bank_description=0x7f0a02ab;
    public static final int text_view_bank_name=0x7f0a0223;
    public static final int text_view_choose_bank=0x7f0a0220;
    public static final int text_view_content=0x7f0a020c;
    public static final int text_view_create_time=0x7f0a02c1;
    public static final int text_view_credit_card_info=0x7f0a024f;
    public static final int text_view_dev_grade=0x7f0a0107;
    public static final int text_view_level=0x7f0a0105;
    public static final int text_view_money=0x7f0a02c0;
    public static final int text_view_pass_rate=0x7f0a0106;
    public static final int text_view_phone=0x7f0a0250;
    public static final int text_view_real_name_state=0x7f0a0199;
    public static final int text_view_remind_date=0x7f0a0189;
    public static final int text_view_username=0x7f0a021e;
    public static final int textview_header=0x7f0a005e;
    public static final int title=0x7f0a01ed;
    public static final int todoVoal=0x7f0a026a;
    public static final int todomessage=0x7f0a0277;
    public static final int top=0x7f0a0011;
    public static final int txtConfirmBreif=0x7f0a022b;
    public static final int txtConfirmBreifTitle=0x7f0a022a;
    public static final int txtLeft=0x7f0a02de;
    public static final int txtNewPassword=0x7f0a00f4;
    public static final int txtOldPassword=0x7f0a00f3;
    public static final int txtPayeeBankAddr=0x7f0a007c;
    public static final int txtPayeeBankAddrDesc=0x7f0a007b;
    public static final int txtPayeeBankCardDesc=0x7f0a0078;
    public static final int txtPayeeBankCardNo=0x7f0a0079;
    public static final int txtPayeeBankInfo=0x7f0a0074;
    public static final int txtPayeeBankName=0x7f0a0076;
    public static final int txtPayeeCardNo=0x7f0a02d1;
    public static final int txtPayeeName=0x7f0a0072;
    public static final int txtPayeeNameDesc=0x7f0a0071;
    public static final int txtPayeePhone=0x7f0a0080;
    public static final int txtPayeeSubbranch=0x7f0a026e;
    public static final int txtPayeeSubbranchName=0x7f0a00f6;
    public static final int txtRight=0x7f0a0236;
    public static final int txtViewCellAddress=0x7f0a023b;
    public static final int txtViewCellName=0x7f0a023a;
    public static final int txtViewDisplayName=0x7f0a0266;
    public static final int txtViewHint=0x7f0a029a;
    public static final int txtViewHouseLayOut=0x7f0a023f;
    public static final int txtViewLocation=0x7f0a023c;
    public static final int txtViewLoginCode=0x7f0a0267;
    public static final int txtViewMore=0x7f0a00dd;
    public static final int txtViewNextTimePayOrRent=0x7f0a024c;
    public static final int txtViewPayAmountValue=0x7f0a012d;
    public static final int txtViewPayeeCardNo=0x7f0a0247;
    public static final int txtViewPayeeName=0x7f0a0245;
    public static final int txtViewPayeePhone=0x7f0a0246;
    public static final int txtViewRemainingDays=0x7f0a024a;
    public static final int txtViewRemainingDaysDesc=0x7f0a024b;
    public static final int txtViewRentCount=0x7f0a0292;
    public static final int txtViewRentDate=0x7f0a0293;
    public static final int txtViewRentMoneyPerMonth=0x7f0a0248;
    public static final int txtViewRentMonthEnd=0x7f0a0249;
    public static final int txtViewTab1=0x7f0a0254;
    public static final int txtViewTab2=0x7f0a0257;
    public static final int unselectedCouponView=0x7f0a01af;
    public static final int unusedLayout=0x7f0a00fa;
    public static final int unusedLine=0x7f0a00fc;
    public static final int unusedTextView=0x7f0a00fb;
    public static final int uploadHints=0x7f0a0297;
    public static final int upload_contract_body=0x7f0a0066;
    public static final int usedLayout=0x7f0a00fd;
    public static final int usedLine=0x7f0a00ff;
    public static final int usedTextView=0x7f0a00fe;
    public static final int userIdentityCode=0x7f0a0036;
    public static final int userImageView=0x7f0a0273;
    public static final int userInfoArea=0x7f0a0270;
    public static final int userInfoLogin=0x7f0a0264;
    public static final int userInfoNoLogin=0x7f0a0263;
    public static final int userTextView=0x7f0a0275;
    public static final int username_container=0x7f0a0224;
    public static final int vertical=0x7f0a0001;
    public static final int viewAddr=0x7f0a023d;
    public static final int viewSupport=0x7f0a0243;
    public static final int viewType=0x7f0a0240;
    public static final int webView=0x7f0a01e5;
    public static final int year=0x7f0a01e7;
  }
  public static final class layout {
    public static final int activity_about=0x7f030000;
    public static final int activity_account_state=0x7f030001;
    public static final int activity_accountinfo=0x7f030002;
    public static final int activity_accountsafety=0x7f030003;
    public static final int activity_active51user1=0x7f030004;
    public static final int activity_active51user2=0x7f030005;
    public static final int activity_activealipay1=0x7f030006;
    public static final int activity_activealipay2=0x7f030007;
    public static final int activity_add_photo=0x7f030008;
    public static final int activity_addpayee=0x7f030009;
    public static final int activity_app_desc=0x7f03000a;
    public static final int activity_bindmobile=0x7f03000b;
    public static final int activity_camera=0x7f03000c;
    public static final int activity_choose_bank=0x7f03000d;
    public static final int activity_coupon_protocol=0x7f03000e;
    public static final int activity_edit_chargeaccount=0x7f03000f;
    public static final int activity_edit_order_images=0x7f030010;
    public static final int activity_entry=0x7f030011;
    public static final int activity_feedback=0x7f030012;
    public static final int activity_getpwd1=0x7f030013;
    public static final int activity_getpwd2=0x7f030014;
    public static final int activity_home=0x7f030015;
    public static final int activity_house_archive=0x7f030016;
    public static final int activity_house_home=0x7f030017;
    public static final int activity_level_desc=0x7f030018;
    public static final int activity_login=0x7f030019;
    public static final int activity_main=0x7f03001a;
    public static final int activity_modify_house_detail=0x7f03001b;
    public static final int activity_modify_password=0x7f03001c;
    public static final int activity_modify_payee=0x7f03001d;
    public static final int activity_modify_payee2=0x7f03001e;
    public static final int activity_mychargeaccount=0x7f03001f;
    public static final int activity_mycoupon=0x7f030020;
    public static final int activity_mylevel=0x7f030021;
    public static final int activity_onlinepay=0x7f030022;
    public static final int activity_order=0x7f030023;
    public static final int activity_order_confirm=0x7f030024;
    public static final int activity_order_wizard=0x7f030025;
    public static final int activity_orderdetail=0x7f030026;
    public static final int activity_orderstate=0x7f030027;
    public static final int activity_orderstate_cancel=0x7f030028;
    public static final int activity_orderstate_cancel_paied=0x7f030029;
    public static final int activity_orderstate_finish_proc=0x7f03002a;
    public static final int activity_pay_detail=0x7f03002b;
    public static final int activity_pay_remind_setting=0x7f03002c;
    public static final int activity_payconfirm=0x7f03002d;
    public static final int activity_photo_gallery=0x7f03002e;
    public static final int activity_problem=0x7f03002f;
    public static final int activity_protocol=0x7f030030;
    public static final int activity_quick_pay_service_agreement=0x7f030031;
    public static final int activity_realname=0x7f030032;
    public static final int activity_realnameimg1=0x7f030033;
    public static final int activity_rebindmobile1=0x7f030034;
    public static final int activity_rebindmobile2=0x7f030035;
    public static final int activity_registe1=0x7f030036;
    public static final int activity_registe2=0x7f030037;
    public static final int activity_register_success=0x7f030038;
    public static final int activity_renthouse_detail=0x7f030039;
    public static final int activity_score_mall_item=0x7f03003a;
    public static final int activity_scorerule=0x7f03003b;
    public static final int activity_search=0x7f03003c;
    public static final int activity_select_coupon=0x7f03003d;
    public static final int activity_select_way_auth=0x7f03003e;
    public static final int activity_set_pwd=0x7f03003f;
    public static final int activity_setting=0x7f030040;
    public static final int activity_subbranch=0x7f030041;
    public static final int activity_supporting=0x7f030042;
    public static final int activity_todo_list=0x7f030043;
    public static final int activity_upload_contract=0x7f030044;
    public static final int activity_webview=0x7f030045;
    public static final int activity_welcome=0x7f030046;
    public static final int activity_welcome_version_not_support=0x7f030047;
    public static final int common_header=0x7f030048;
    public static final int dialog_choose_date=0x7f030049;
    public static final int dialog_confirm=0x7f03004a;
    public static final int dialog_housetype=0x7f03004b;
    public static final int dialog_imageloading=0x7f03004c;
    public static final int dialog_inform_payee=0x7f03004d;
    public static final int dialog_nocontract_tip=0x7f03004e;
    public static final int dialog_order_menu=0x7f03004f;
    public static final int dialog_order_type=0x7f030050;
    public static final int dialog_pay_rent_type_menu=0x7f030051;
    public static final int dialog_paydate=0x7f030052;
    public static final int dialog_processing=0x7f030053;
    public static final int dialog_progress=0x7f030054;
    public static final int dialog_province_city=0x7f030055;
    public static final int dialog_province_city_area=0x7f030056;
    public static final int dialog_rentdata=0x7f030057;
    public static final int dialog_success_message=0x7f030058;
    public static final int dialog_tips=0x7f030059;
    public static final int dialog_usertype=0x7f03005a;
    public static final int drag_list_footer=0x7f03005b;
    public static final int drag_list_head=0x7f03005c;
    public static final int drop_down_list_footer=0x7f03005d;
    public static final int drop_down_list_header=0x7f03005e;
    public static final int footer=0x7f03005f;
    public static final int frag_credit_card_pay_view=0x7f030060;
    public static final int frag_footer_confirm=0x7f030061;
    public static final int frag_footer_home=0x7f030062;
    public static final int frag_footer_select_items=0x7f030063;
    public static final int frag_footer_single_button=0x7f030064;
    public static final int frag_header=0x7f030065;
    public static final int frag_house_detail=0x7f030066;
    public static final int frag_house_detail_contract_images=0x7f030067;
    public static final int frag_house_detail_for_edit=0x7f030068;
    public static final int frag_land_lord_info=0x7f030069;
    public static final int frag_order_breif=0x7f03006a;
    public static final int frag_protocol_pay_view=0x7f03006b;
    public static final int frag_sub_header_contract=0x7f03006c;
    public static final int frag_sub_tab_house_info=0x7f03006d;
    public static final int frag_sub_tab_order_record=0x7f03006e;
    public static final int frag_tab_account_view=0x7f03006f;
    public static final int frag_tab_charge_account=0x7f030070;
    public static final int frag_tab_home_view=0x7f030071;
    public static final int frag_tab_house_archive=0x7f030072;
    public static final int frag_tab_login_view=0x7f030073;
    public static final int frag_tab_myscore_view=0x7f030074;
    public static final int frag_tab_no_contract=0x7f030075;
    public static final int frag_tab_score_mall_view=0x7f030076;
    public static final int frag_tab_upload_contract=0x7f030077;
    public static final int head=0x7f030078;
    public static final int imageshower=0x7f030079;
    public static final int item_add_photo=0x7f03007a;
    public static final int item_app_list_view=0x7f03007b;
    public static final int item_branch_list_view=0x7f03007c;
    public static final int item_cell_list_view=0x7f03007d;
    public static final int item_coupon_list_view=0x7f03007e;
    public static final int item_credit_card=0x7f03007f;
    public static final int item_earnest_list_view=0x7f030080;
    public static final int item_home_list_view=0x7f030081;
    public static final int item_house_home_list_view=0x7f030082;
    public static final int item_order_list_view=0x7f030083;
    public static final int item_pay_record=0x7f030084;
    public static final int item_photo_gallery=0x7f030085;
    public static final int item_picture_list=0x7f030086;
    public static final int item_problems_list_view=0x7f030087;
    public static final int item_todo_list_view=0x7f030088;
    public static final int item_upload_picture=0x7f030089;
    public static final int item_user_balance_list_view=0x7f03008a;
    public static final int item_user_payee_list_view=0x7f03008b;
    public static final int item_wheel_view=0x7f03008c;
    public static final int menu_option=0x7f03008d;
    public static final int refresh_top_item=0x7f03008e;
    public static final int tab_selecotors=0x7f03008f;
    public static final int view_banklist=0x7f030090;
    public static final int view_todo_message=0x7f030091;
    public static final int wheel_pairtext_item=0x7f030092;
  }
  public static final class raw {
    public static final int unionpay_key=0x7f050000;
  }
  public static final class string {
    public static final int NET_WORK_FAILED=0x7f070004;
    public static final int WRONG_RESPONSE_FROM_SERVER=0x7f070005;
    public static final int about=0x7f070117;
    public static final int account_QQ=0x7f07005a;
    public static final int account_active=0x7f070028;
    public static final int account_name=0x7f070060;
    public static final int account_safety=0x7f070031;
    public static final int account_set=0x7f07002a;
    public static final int account_state_img1=0x7f07008b;
    public static final int account_state_img2=0x7f07008c;
    public static final int account_weibo=0x7f070059;
    public static final int action_settings=0x7f070142;
    public static final int add_contract=0x7f0700b6;
    public static final int add_info=0x7f07003f;
    public static final int add_payee=0x7f07003c;
    public static final int add_user_payee=0x7f070064;
    public static final int address=0x7f0700a1;
    public static final int air_condiition=0x7f070105;
    public static final int album=0x7f070071;
    public static final int alipay_user=0x7f070046;
    public static final int answer_1=0x7f07012d;
    public static final int answer_2=0x7f07012e;
    public static final int answer_3=0x7f07012f;
    public static final int answer_4=0x7f070130;
    public static final int answer_5=0x7f070131;
    public static final int answer_6=0x7f070132;
    public static final int answer_7=0x7f070133;
    public static final int answer_8=0x7f070134;
    public static final int apartment=0x7f0700a3;
    public static final int app=0x7f070115;
    public static final int app_desc_1=0x7f07011c;
    public static final int app_desc_2=0x7f07011d;
    public static final int app_desc_3=0x7f07011e;
    public static final int app_desc_4=0x7f07011f;
    public static final int app_name=0x7f070003;
    public static final int app_version=0x7f070119;
    public static final int arrive_next_day=0x7f0700ae;
    public static final int arrive_time=0x7f070095;
    public static final int arrive_time_with_colon=0x7f070094;
    public static final int arrvie_desc=0x7f0700af;
    public static final int asyncload_failed_title=0x7f0700f7;
    public static final int auth=0x7f070074;
    public static final int available_score=0x7f07007b;
    public static final int bankcardchoose=0x7f0700fc;
    public static final int bed=0x7f070104;
    public static final int begin=0x7f0700f5;
    public static final int bind_mobile=0x7f070035;
    public static final int bind_new_mobile=0x7f07002b;
    public static final int btn_edit=0x7f070007;
    public static final int btn_login=0x7f07000a;
    public static final int btn_logout=0x7f070008;
    public static final int btn_modify=0x7f070048;
    public static final int btn_next_step=0x7f070049;
    public static final int btn_registe=0x7f07004b;
    public static final int btn_reset_pwd=0x7f07004a;
    public static final int btn_save=0x7f070006;
    public static final int cancel=0x7f0700eb;
    public static final int cancle=0x7f070072;
    public static final int cell=0x7f0700a0;
    public static final int change_pwd=0x7f070034;
    public static final int check_charge_account=0x7f070040;
    public static final int check_update=0x7f070116;
    public static final int choose_bank=0x7f07013b;
    public static final int click_to_active=0x7f07005c;
    public static final int click_to_set=0x7f07005d;
    public static final int com_sina_weibo_sdk_login=0x7f070001;
    public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f070000;
    public static final int com_sina_weibo_sdk_logout=0x7f070002;
    public static final int confirm=0x7f0700ec;
    public static final int confirm_order=0x7f0700ad;
    public static final int confirm_password=0x7f070056;
    public static final int confirm_pay=0x7f0700ab;
    public static final int confirm_submit=0x7f0700ac;
    public static final int contact=0x7f070113;
    public static final int contract_img=0x7f07009b;
    public static final int contract_photo=0x7f070135;
    public static final int cooking=0x7f07010c;
    public static final int coupon_protocol=0x7f07013d;
    public static final int create_time_with_colon=0x7f070099;
    public static final int credit_card_pay=0x7f07013a;
    public static final int day=0x7f0700b5;
    public static final int deposit=0x7f070092;
    public static final int deposit_with_colon=0x7f070091;
    public static final int desc=0x7f07011a;
    public static final int documents_pic=0x7f070045;
    public static final int drop_down_list_footer_default_text=0x7f070101;
    public static final int drop_down_list_footer_loading_text=0x7f070102;
    public static final int drop_down_list_footer_no_more_text=0x7f070103;
    public static final int drop_down_list_header_default_text=0x7f0700fd;
    public static final int drop_down_list_header_loading_text=0x7f070100;
    public static final int drop_down_list_header_pull_text=0x7f0700fe;
    public static final int drop_down_list_header_release_text=0x7f0700ff;
    public static final int earnest=0x7f070079;
    public static final int exit=0x7f0700e9;
    public static final int fail_hint=0x7f0700e3;
    public static final int feedback=0x7f070112;
    public static final int finish_take_photo=0x7f070136;
    public static final int forget_pwd=0x7f07005b;
    public static final int from=0x7f0700f0;
    public static final int get_pwd=0x7f070029;
    public static final int get_vc=0x7f070052;
    public static final int grow_score=0x7f07007a;
    public static final int hall=0x7f0700fb;
    public static final int handle_fee_with_colon=0x7f070093;
    public static final int has_contract=0x7f07009c;
    public static final int header=0x7f07005f;
    public static final int hello_world=0x7f070141;
    public static final int hint_active51user=0x7f070012;
    public static final int hint_active_alipay=0x7f070013;
    public static final int hint_active_alipay_comment=0x7f070014;
    public static final int hint_address=0x7f07001b;
    public static final int hint_cell=0x7f07001a;
    public static final int hint_deposit=0x7f070018;
    public static final int hint_house=0x7f07001c;
    public static final int hint_house_type=0x7f07001d;
    public static final int hint_inform_payee=0x7f07001e;
    public static final int hint_input_login_code=0x7f070026;
    public static final int hint_input_pay_money=0x7f0700cf;
    public static final int hint_ld=0x7f0700ce;
    public static final int hint_login_code=0x7f07000f;
    public static final int hint_mobile=0x7f07000e;
    public static final int hint_need_docoments_pic=0x7f070025;
    public static final int hint_new_password=0x7f07000d;
    public static final int hint_old_password=0x7f07000c;
    public static final int hint_other=0x7f070019;
    public static final int hint_pay_amount=0x7f0700c6;
    public static final int hint_pay_by_card=0x7f0700cc;
    public static final int hint_pay_each=0x7f0700c8;
    public static final int hint_pay_end=0x7f070020;
    public static final int hint_payed_amount=0x7f0700c7;
    public static final int hint_payee_cardno=0x7f070016;
    public static final int hint_payee_name=0x7f070015;
    public static final int hint_re_pay=0x7f070021;
    public static final int hint_re_rent=0x7f070022;
    public static final int hint_rent_end=0x7f07001f;
    public static final int hint_set_pwd=0x7f070010;
    public static final int hint_set_pwd_tips=0x7f070011;
    public static final int hint_to_next_pay_date=0x7f070023;
    public static final int hint_to_next_rent_date=0x7f070024;
    public static final int hint_upload_contract=0x7f070017;
    public static final int house_info=0x7f070098;
    public static final int housetype=0x7f0700f9;
    public static final int ice_box=0x7f070107;
    public static final int id_card=0x7f070063;
    public static final int inform_payee=0x7f0700aa;
    public static final int is_owner=0x7f07002d;
    public static final int ldPay=0x7f0700cd;
    public static final int lease=0x7f07009e;
    public static final int level_description=0x7f07002f;
    public static final int loading_desc=0x7f0700e6;
    public static final int location=0x7f0700a2;
    public static final int login=0x7f070057;
    public static final int m51user=0x7f070047;
    public static final int make_call=0x7f070111;
    public static final int mobile=0x7f07005e;
    public static final int modify_payee=0x7f070027;
    public static final int modify_payee_account=0x7f070085;
    public static final int month=0x7f0700f1;
    public static final int my_charge_account=0x7f070032;
    public static final int my_level=0x7f07002e;
    public static final int my_score=0x7f070030;
    public static final int my_caltetix=0x7f07007e;
    public static final int name=0x7f070061;
    public static final int network_error=0x7f0700e8;
    public static final int new_password=0x7f070055;
    public static final int next_step=0x7f07004c;
    public static final int next_time_remind_me=0x7f07013f;
    public static final int no_contract=0x7f07009d;
    public static final int no_login=0x7f070009;
    public static final int no_pic=0x7f07010d;
    public static final int no_record=0x7f070078;
    public static final int no_subbranch=0x7f07008e;
    public static final int no_todo_list=0x7f07008d;
    public static final int not_necessary=0x7f0700d5;
    public static final int nothing=0x7f070081;
    public static final int ok=0x7f070073;
    public static final int old_password=0x7f070054;
    public static final int order_audit_not_pass=0x7f0700c2;
    public static final int order_cancle=0x7f0700c5;
    public static final int order_detail=0x7f070038;
    public static final int order_no_with_colon=0x7f07009a;
    public static final int order_pass_audit=0x7f0700c1;
    public static final int order_payed=0x7f0700c0;
    public static final int order_record=0x7f07007d;
    public static final int order_state=0x7f07003e;
    public static final int order_state1=0x7f0700bb;
    public static final int order_state2=0x7f0700bc;
    public static final int order_state3=0x7f0700bd;
    public static final int order_state4=0x7f0700be;
    public static final int order_state5=0x7f0700bf;
    public static final int order_withdrawed=0x7f0700c4;
    public static final int order_withdrawing=0x7f0700c3;
    public static final int other=0x7f0700a6;
    public static final int other_support=0x7f0700d4;
    public static final int other_way_auth=0x7f07004f;
    public static final int password=0x7f070053;
    public static final int pay=0x7f07003d;
    public static final int pay_amount=0x7f0700b9;
    public static final int pay_by_card=0x7f0700cb;
    public static final int pay_by_history_card=0x7f0700ca;
    public static final int pay_confirm=0x7f070041;
    public static final int pay_detail=0x7f07003b;
    public static final int pay_failed=0x7f0700e1;
    public static final int pay_house=0x7f070076;
    public static final int pay_month_with_colon=0x7f07008f;
    public static final int pay_now=0x7f0700b7;
    public static final int pay_rent=0x7f0700b4;
    public static final int pay_shop=0x7f070077;
    public static final int pay_success=0x7f0700e4;
    public static final int pay_this_time=0x7f0700a5;
    public static final int paydata=0x7f0700f3;
    public static final int paydata_months=0x7f0700f4;
    public static final int payed=0x7f0700b8;
    public static final int payee_account=0x7f0700a8;
    public static final int payee_bank_addr_desc=0x7f07006a;
    public static final int payee_bank_desc=0x7f070069;
    public static final int payee_bank_sub_branch=0x7f07006b;
    public static final int payee_card_desc=0x7f07006c;
    public static final int payee_contack=0x7f0700a9;
    public static final int payee_mobile_with_colon=0x7f070097;
    public static final int payee_name=0x7f070068;
    public static final int payee_type=0x7f070065;
    public static final int payee_type_personal=0x7f070067;
    public static final int payee_with_colon=0x7f070096;
    public static final int personal=0x7f0700b3;
    public static final int personal_info=0x7f070033;
    public static final int photo_gallery_header_text=0x7f070138;
    public static final int problems=0x7f070114;
    public static final int problme_1=0x7f070125;
    public static final int problme_2=0x7f070126;
    public static final int problme_3=0x7f070127;
    public static final int problme_4=0x7f070128;
    public static final int problme_5=0x7f070129;
    public static final int problme_6=0x7f07012a;
    public static final int problme_7=0x7f07012b;
    public static final int problme_8=0x7f07012c;
    public static final int processing_camera_photo=0x7f070137;
    public static final int prompt_title=0x7f0700e7;
    public static final int protocol=0x7f07011b;
    public static final int protocol_desc=0x7f070120;
    public static final int provincecity_title=0x7f0700f8;
    public static final int put_vc=0x7f07004d;
    public static final int quick_pay_service_agreement=0x7f07013c;
    public static final int re_pay=0x7f0700e2;
    public static final int re_send_sms=0x7f070084;
    public static final int re_take_pic=0x7f07007c;
    public static final int real_name=0x7f07002c;
    public static final int real_name_info=0x7f0700d0;
    public static final int realname_img_1=0x7f07006d;
    public static final int realname_img_2=0x7f07006e;
    public static final int rebind_mobile_1=0x7f070036;
    public static final int rebind_mobile_2=0x7f070037;
    public static final int reget_vc=0x7f07004e;
    public static final int registe_time=0x7f070062;
    public static final int rent_expense=0x7f07009f;
    public static final int rent_house_detail=0x7f07003a;
    public static final int rent_with_colon=0x7f070090;
    public static final int rentaddr=0x7f0700f6;
    public static final int rentdata=0x7f0700ee;
    public static final int rentdata_daybegin=0x7f0700f2;
    public static final int rerent_confirm=0x7f0700d1;
    public static final int rerent_contract=0x7f0700d3;
    public static final int rerent_date=0x7f0700d2;
    public static final int retry=0x7f0700ea;
    public static final int rotation=0x7f0700ed;
    public static final int rmb=0x7f0700ba;
    public static final int room=0x7f0700fa;
    public static final int safety_auth=0x7f070043;
    public static final int save=0x7f07008a;
    public static final int score_desc1=0x7f070121;
    public static final int score_desc2=0x7f070122;
    public static final int score_desc3=0x7f070123;
    public static final int score_desc4=0x7f070124;
    public static final int select_bank=0x7f0700b1;
    public static final int select_pay_way=0x7f0700c9;
    public static final int selected_photo_count=0x7f070139;
    public static final int sent_vc=0x7f070051;
    public static final int service=0x7f07007f;
    public static final int service_agreement=0x7f07013e;
    public static final int set_pwd=0x7f070044;
    public static final int setting=0x7f07010f;
    public static final int sms_send=0x7f070075;
    public static final int splash_desc=0x7f0700e5;
    public static final int submit=0x7f07006f;
    public static final int success_active_account=0x7f0700dd;
    public static final int success_bind_mobile=0x7f0700df;
    public static final int success_change_pwd=0x7f0700e0;
    public static final int success_registe=0x7f0700db;
    public static final int success_reset_pwd=0x7f0700de;
    public static final int success_set_account=0x7f0700dc;
    public static final int support=0x7f0700a4;
    public static final int support_hint=0x7f07010e;
    public static final int supporting=0x7f070042;
    public static final int take_img=0x7f070070;
    public static final int telphone=0x7f070110;
    public static final int third_login=0x7f070058;
    public static final int tip_need_rent_data=0x7f070088;
    public static final int tip_no_bank_card_item=0x7f070089;
    public static final int tip_payee_error=0x7f070086;
    public static final int tips=0x7f07000b;
    public static final int title_activity_entry=0x7f070143;
    public static final int title_activity_new_main=0x7f070140;
    public static final int to_do=0x7f070080;
    public static final int tv=0x7f070108;
    public static final int type=0x7f070066;
    public static final int upload_contract=0x7f070039;
    public static final int upload_rent_data=0x7f070087;
    public static final int use_new_pwd=0x7f070082;
    public static final int user_new_mobileAndPwd=0x7f070083;
    public static final int user_other_bank_card=0x7f0700b2;
    public static final int user_type=0x7f0700b0;
    public static final int vc_send_to_mobile=0x7f070050;
    public static final int version=0x7f070118;
    public static final int wash=0x7f070106;
    public static final int water_heater=0x7f070109;
    public static final int wc=0x7f07010b;
    public static final int wifi=0x7f07010a;
    public static final int wrong_login_code=0x7f0700d7;
    public static final int wrong_mobile=0x7f0700d8;
    public static final int wrong_name=0x7f0700d6;
    public static final int wrong_pwd=0x7f0700da;
    public static final int wrong_vc=0x7f0700d9;
    public static final int year=0x7f0700ef;
    public static final int yuan=0x7f0700a7;
  }
  public static final class style {
    
    public static final int AppBaseTheme=0x7f080000;
    
    public static final int AppTheme=0x7f080001;
    public static final int com_sina_weibo_sdk_loginview_default_style=0x7f080002;
    public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f080003;
    public static final int mask_dialog=0x7f080004;
    public static final int ump_translucent=0x7f08000f;
    public static final int CustomTheme=0x7f08000e;
    
    public static final int drop_down_list_footer_progress_bar_style=0x7f080006;
    
    public static final int drop_down_list_header_progress_bar_style=0x7f080005;
    
    public static final int drop_down_list_footer_font_style=0x7f080009;
    public static final int drop_down_list_header_font_style=0x7f080007;
    public static final int drop_down_list_header_second_font_style=0x7f080008;
    public static final int my_level_data_style=0x7f08000b;
    public static final int my_level_meta_data_separator_style=0x7f08000d;
    public static final int my_level_meta_data_style=0x7f08000c;
    public static final int ImageloadingDialogStyle=0x7f08000a;
  }
  public static final class styleable {
    
    public static final int[] GridLayout={
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006
    };
    
    public static final int GridLayout_alignmentMode=4;
    
    public static final int GridLayout_columnCount=2;
    
    public static final int GridLayout_columnOrderPreserved=6;
    
    public static final int GridLayout_orientation=0;
    
    public static final int GridLayout_rowCount=1;
    
    public static final int GridLayout_rowOrderPreserved=5;
    
    public static final int GridLayout_useDefaultMargins=3;
    
    public static final int GridLayout_Layout_android_layout_marginBottom=6;
    
    public static final int GridLayout_Layout_android_layout_marginLeft=3;
    
    public static final int GridLayout_Layout_android_layout_marginRight=5;
    
    public static final int GridLayout_Layout_android_layout_marginTop=4;
    
    public static final int GridLayout_Layout_android_layout_margin=2;
    
    public static final int GridLayout_Layout_android_layout_width=0;
    
    public static final int GridLayout_Layout_android_layout_height=1;
    
    public static final int GridLayout_Layout_layout_row=7;
    
    public static final int GridLayout_Layout_layout_rowSpan=8;
    
    public static final int GridLayout_Layout_layout_column=9;
    
    public static final int GridLayout_Layout_layout_columnSpan=10;
    
    public static final int GridLayout_Layout_layout_gravity=11;
    
    public static final int[] GridLayout_Layout={
      0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7,
      0x010100f8, 0x010100f9, 0x010100fa, 0x7f010007,
      0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
    };
    
    public static final int MaskImage_image=0;
    
    public static final int MaskImage_mask=1;
    
    public static final int[] MaskImage={
      0x7f01000f, 0x7f010010
    };
    
    public static final int drop_down_list_attr_isDropDownStyle=0;
    
    public static final int drop_down_list_attr_isOnBottomStyle=1;
    
    public static final int drop_down_list_attr_isAutoLoadOnBottom=2;
    
    public static final int[] drop_down_list_attr={
      0x7f01000c, 0x7f01000d, 0x7f01000e
    };
  }
}

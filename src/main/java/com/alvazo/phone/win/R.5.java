package com.alvazo.phone.win;

/**
 * 应用程序字段引用类，其中包含了所有层次的资源索引
 */
public final class R {

    public static final class menu {
        public static final int addphoto = 0x7f0d0000;
        public static final int main = 0x7f0d0001;
        public static final int send_time = 0x7f0d0002;
        public static final int send_way = 0x7f0d0003;
    }

    public static final class raw {
        public static final int baike = 0x7f060000;
        
        public static final int event = 0x7f060001;
        
        public static final int madta = 0x7f060002;
        
        public static final int word = 0x7f060003;
    }

    public static final class rl {
        public static final int rl_content = 0x7f0e0000;
    }

    public static final class style {

        public static final int AlertDialog = 0x7f0c0001;

        public static final int AppBaseTheme = 0x7f0c0000;

        public static final int AppTheme = 0x7f0c0002;

        public static final int CustomProgressDialog = 0x7f0c000a;

        public static final int Theme_UMDefault = 0x7f0c0014;
        public static final int Theme_UMDialog = 0x7f0c0013;

        public static final int add_dialog = 0x7f0c0008;

        public static final int bottom_tab_bottom = 0x7f0c0006;

        public static final int main_tab_bottom = 0x7f0c0005;

        public static final int main_tab_top = 0x7f0c0004;

        public static final int myDialog = 0x7f0c0007;

        public static final int phone_number_dialog = 0x7f0c0009;

        public static final int translucent = 0x7f0c0003;

        public static final int umeng_socialize_action_bar_item_im = 0x7f0c000c;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0c000d;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0c000b;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0c0011;
        public static final int umeng_socialize_dialog_animations = 0x7f0c0010;
        public static final int umeng_socialize_divider = 0x7f0c0015;
        public static final int umeng_socialize_edit_padding = 0x7f0c0017;
        public static final int umeng_socialize_list_item = 0x7f0c0016;
        public static final int umeng_socialize_popup_dialog = 0x7f0c000f;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0c000e;
        public static final int umeng_socialize_shareboard_animation = 0x7f0c0012;
    }

    public static final class styleable {
        
        public static final int RoundProgressBar_max = 0;
        
        public static final int RoundProgressBar_fill = 1;
        
        public static final int RoundProgressBar_Paint_Width = 2;
        
        public static final int RoundProgressBar_Paint_Color = 3;
        
        public static final int RoundProgressBar_Show_Bottom = 4;
        
        public static final int RoundProgressBar_Inside_Interval = 5;
        
        public static final int[] RoundProgressBar = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 
            0x7f010009, 0x7f01000a
        };

        public static final int TouchListView_normal_height = 0;
        
        public static final int TouchListView_expanded_height = 1;
        
        public static final int TouchListView_grabber = 2;
        
        public static final int TouchListView_dragndrop_background = 3;
        
        public static final int TouchListView_remove_mode = 4;
        
        public static final int[] TouchListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004
        };
    }

    public static final class xml {
        public static final int products = 0x7f050000;
    }
    
    /**
     * 字符索引
     */
    public static final class string {
    	
        public static final int Package = 0x7f0b0000;
        
        public static final int referer = 0x7f0b0001;
        
        public static final int umengsharecontent1 = 0x7f0b0002;
        
        public static final int umengsharecontent2 = 0x7f0b0003;
        
        public static final int umengshareimage = 0x7f0b0004;
        public static final int umengkey = 0x7f0b0005;
        public static final int umengchanel = 0x7f0b0006;
        public static final int app_name = 0x7f0b0007;
        public static final int action_settings = 0x7f0b0008;
        
        public static final int hello_world = 0x7f0b0009;
        
        public static final int message = 0x7f0b000b;
        
        public static final int phone = 0x7f0b000a;
        public static final int title_add = 0x7f0b000c;
        public static final int title_edit = 0x7f0b000d;
        public static final int name = 0x7f0b000e;
        public static final int email = 0x7f0b000f;
        public static final int pnumber = 0x7f0b0010;
        public static final int confrim = 0x7f0b0011;
        public static final int cancle = 0x7f0b0012;
        
        public static final int constacttab = 0x7f0b0015;
        
        public static final int messtab = 0x7f0b0014;
        public static final int sec = 0x7f0b0013;
        public static final int keep = 0x7f0b0016;
        
        public static final int presenttab = 0x7f0b0017;
        
        public static final int moretab = 0x7f0b0018;
        
        public static final int string_contact_title = 0x7f0b0019;
        
        public static final int tab_1 = 0x7f0b001a;
        
        public static final int tab_2 = 0x7f0b001b;
        
        public static final int tab_3 = 0x7f0b001c;
        public static final int confirm_title = 0x7f0b001d;
        public static final int ensure = 0x7f0b001e;
        public static final int content_description_icon = 0x7f0b001f;
        public static final int refresh = 0x7f0b0020;
        public static final int download_fail = 0x7f0b0022;
        public static final int processing = 0x7f0b0021;
        public static final int redo = 0x7f0b0025;
        public static final int install_msp = 0x7f0b0026;
        public static final int cancel_install_msp = 0x7f0b0023;
        public static final int install_alipay = 0x7f0b0027;
        public static final int cancel_install_alipay = 0x7f0b0024;
        public static final int pull_to_refresh_footer_label = 0x7f0b0028;
        public static final int pull_to_refresh_footer_pull_label = 0x7f0b0029;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0b002a;
        public static final int refresh_down_text = 0x7f0b002b;
        public static final int refresh_release_text = 0x7f0b002c;
        public static final int xlistview_header_hint_normal = 0x7f0b002d;
        public static final int xlistview_header_hint_ready = 0x7f0b002e;
        public static final int xlistview_header_hint_loading = 0x7f0b002f;
        public static final int xlistview_header_last_time = 0x7f0b0030;
        public static final int xlistview_footer_hint_normal = 0x7f0b0031;
        public static final int xlistview_footer_hint_ready = 0x7f0b0032;
        public static final int secretary = 0x7f0b0033;
        public static final int press_out = 0x7f0b0034;

        public static final int delete = 0x7f0b0035;
        public static final int add_note_tip = 0x7f0b0036;
        public static final int loading = 0x7f0b0037;
        public static final int Waiting = 0x7f0b0038;
        
        public static final int note_default_hine = 0x7f0b003b;
        
        public static final int sec_default_hint = 0x7f0b0039;
        
        public static final int business_default_hint = 0x7f0b003a;
        
        public static final int holiday_default_hint = 0x7f0b003c;
        
        public static final int msg_send = 0x7f0b003d;
        
        public static final int msg_title = 0x7f0b003e;
        
        public static final int msg_create = 0x7f0b003f;
        
        public static final int msg_time_plan = 0x7f0b0040;
        
        public static final int msg_retun_plan = 0x7f0b0041;
        
        public static final int msg_lib = 0x7f0b0042;
        
        public static final int msg_sign = 0x7f0b0043;
        
        public static final int msg_not_sign = 0x7f0b0044;
        
        public static final int msg_call = 0x7f0b0045;
        
        public static final int msg_called = 0x7f0b0046;
        
        public static final int msg_send_way = 0x7f0b0047;
        public static final int msg_send_now = 0x7f0b0048;
        public static final int msg_send_time = 0x7f0b0049;
        public static final int msg_send_loop = 0x7f0b004a;
        public static final int msg_send_group = 0x7f0b004b;
        public static final int msg_send_trsf = 0x7f0b004d;
        public static final int msg_copy = 0x7f0b004c;
        public static final int msg_delete = 0x7f0b004e;
        public static final int msg_tday = 0x7f0b004f;
        public static final int msg_yestday = 0x7f0b0050;
        public static final int ok = 0x7f0b0051;
        public static final int cancel = 0x7f0b0052;
        public static final int H = 0x7f0b0053;
        public static final int M = 0x7f0b0054;
        public static final int msg_loop_operaiton = 0x7f0b0055;
        public static final int msg_wk_pageke = 0x7f0b0056;
        public static final int send_retry = 0x7f0b0057;
        public static final int send_fail = 0x7f0b0058;
        public static final int sms_serach_hint = 0x7f0b0059;
        public static final int get_pic_error = 0x7f0b005a;
        public static final int create_file_error = 0x7f0b005b;
        public static final int choose_title = 0x7f0b005c;
        public static final int menu_carmer = 0x7f0b005d;
        public static final int menu_garlly = 0x7f0b005e;
        public static final int menu_send_sim1 = 0x7f0b005f;
        public static final int menu_send_sim2 = 0x7f0b0060;
        public static final int menu_send_packages = 0x7f0b0061;
        public static final int remote_call_failed = 0x7f0b0062;
        public static final int confirm_install_hint = 0x7f0b0063;
        public static final int confirm_install = 0x7f0b0064;
        public static final int check_sign_failed = 0x7f0b0065;
        public static final int beta = 0x7f0b0066;
        public static final int blessing = 0x7f0b0068;
        public static final int anniversary = 0x7f0b0067;
        public static final int change = 0x7f0b0069;
        public static final int settings = 0x7f0b006a;
        public static final int check_update = 0x7f0b006c;
        public static final int update = 0x7f0b006b;
        public static final int download = 0x7f0b006d;
        public static final int install = 0x7f0b006e;
        public static final int result = 0x7f0b006f;
        public static final int preference_attributes = 0x7f0b0071;
        public static final int global_preference = 0x7f0b0072;
        public static final int global_preference_summary = 0x7f0b0073;
        public static final int launch_preferences = 0x7f0b0070;
        public static final int order_mode = 0x7f0b0074;
        public static final int popup_result = 0x7f0b0075;
        public static final int result_status_title = 0x7f0b0076;
        public static final int memo_title = 0x7f0b0077;
        public static final int check_result_title = 0x7f0b0079;
        public static final int result_title = 0x7f0b0078;
        public static final int external_token_title = 0x7f0b007a;
        public static final int trade_number_title = 0x7f0b007b;
        public static final int payPhaseId_title = 0x7f0b007c;
        public static final int taobao_pay = 0x7f0b007d;
        public static final int taobao_add = 0x7f0b007e;
        public static final int taobao_reset = 0x7f0b007f;
        public static final int start_order = 0x7f0b0080;
        public static final int not_null = 0x7f0b0081;
        public static final int extern_partner = 0x7f0b0082;
        public static final int user_id = 0x7f0b0083;
        public static final int btn_logon = 0x7f0b0084;
        public static final int data_auth = 0x7f0b0085;
        public static final int gender = 0x7f0b0086;
        public static final int certinfo = 0x7f0b0087;
        public static final int mobile = 0x7f0b0088;
        public static final int logonId = 0x7f0b008a;
        public static final int address = 0x7f0b0089;
        public static final int welcome = 0x7f0b008b;
        public static final int pull_to_refresh_pull_label = 0x7f0b008c;
        public static final int pull_to_refresh_release_label = 0x7f0b008d;
        public static final int pull_to_refresh_refreshing_label = 0x7f0b008e;
        public static final int pull_to_refresh_tap_label = 0x7f0b008f;
        public static final int umeng_socialize_network_break_alert = 0x7f0b0090;
        public static final int umeng_socialize_comment = 0x7f0b0091;
        public static final int umeng_socialize_comment_detail = 0x7f0b0092;
        public static final int umeng_socialize_back = 0x7f0b0093;
        public static final int umeng_socialize_near_At = 0x7f0b0094;
        public static final int umeng_socialize_friends = 0x7f0b0095;
        public static final int umeng_socialize_send = 0x7f0b0096;
        public static final int umeng_socialize_tip_blacklist = 0x7f0b0097;
        public static final int umeng_socialize_tip_loginfailed = 0x7f0b0098;
        public static final int umeng_socialize_msg_sec = 0x7f0b0099;
        public static final int umeng_socialize_msg_min = 0x7f0b009a;
        public static final int umeng_socialize_msg_hor = 0x7f0b009b;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0b009c;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0b009d;
        public static final int umeng_socialize_share_content = 0x7f0b009e;
        public static final int umeng_socialize_login_qq = 0x7f0b009f;
        public static final int umeng_socialize_login = 0x7f0b00a0;
        public static final int umeng_socialize_text_choose_account = 0x7f0b00a1;
        public static final int umeng_socialize_text_authorize = 0x7f0b00a2;
        public static final int umeng_socialize_text_unauthorize = 0x7f0b00a3;
        public static final int umeng_socialize_text_ucenter = 0x7f0b00a4;
        public static final int umeng_socialize_text_login_fail = 0x7f0b00a5;
        public static final int umeng_socialize_text_comment_hint = 0x7f0b00a6;
        public static final int umeng_socialize_text_friend_list = 0x7f0b00a7;
        public static final int umeng_socialize_text_visitor = 0x7f0b00a8;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f0b00a9;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0b00aa;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0b00ab;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f0b00ac;
        public static final int umeng_socialize_text_waitting = 0x7f0b00ad;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f0b00ae;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0b00af;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f0b00b0;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0b00b1;
        public static final int umeng_socialize_text_waitting_qq = 0x7f0b00b2;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f0b00b3;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f0b00b4;
        public static final int umeng_socialize_text_waitting_message = 0x7f0b00b5;
        public static final int umeng_socialize_text_loading_message = 0x7f0b00b6;
        public static final int umeng_socialize_text_tencent_key = 0x7f0b00b7;
        public static final int umeng_socialize_text_sina_key = 0x7f0b00b8;
        public static final int umeng_socialize_text_qq_key = 0x7f0b00b9;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f0b00ba;
        public static final int umeng_socialize_text_renren_key = 0x7f0b00bb;
        public static final int umeng_socialize_text_douban_key = 0x7f0b00bc;
        public static final int umeng_socialize_text_weixin_key = 0x7f0b00bd;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f0b00be;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f0b00bf;
        public static final int umeng_socialize_cancel_btn_str = 0x7f0b00c3;
        public static final int umeng_socialize_send_btn_str = 0x7f0b00c4;
        public static final int umeng_socialize_content_hint = 0x7f0b00c2;
        public static final int umeng_socialize_text_waitting_share = 0x7f0b00c1;
        public static final int umeng_socialize_img_des = 0x7f0b00c5;
        public static final int umeng_socialize_share = 0x7f0b00c6;
        public static final int umeng_example_home_btn_plus = 0x7f0b00c0;
        public static final int com_facebook_loading = 0x7f0b00c7;
    }
}

package com.dormerex.activity;

public final class R {

    public static final class styleable {
        public static final int[] AimActionBar = {R.attr.text_left, R.attr.text_right, R.attr.text_title, R.attr.background, R.attr.background_left, R.attr.background_right, R.attr.background_title, R.attr.function};
        public static final int AimActionBar_text_left = 0;
        public static final int AimActionBar_text_right = 1;
        public static final int AimActionBar_text_title = 2;
        public static final int AimActionBar_background = 3;
        public static final int AimActionBar_background_left = 4;
        public static final int AimActionBar_background_right = 5;
        public static final int AimActionBar_background_title = 6;
        public static final int AimActionBar_function = 7;
    }

    public static final class attr {
        public static final int text_left = 2130771968;
        public static final int text_right = 2130771969;
        public static final int text_title = 2130771970;
        public static final int background = 2130771971;
        public static final int background_left = 2130771972;
        public static final int background_right = 2130771973;
        public static final int background_title = 2130771974;
        public static final int function = 2130771975;
    }

    public static final class color {
        public static final int gray0 = 2131034118;
        public static final int gray1 = 2131034119;
        public static final int gray2 = 2131034120;
        public static final int gray3 = 2131034121;
        public static final int gray4 = 2131034122;
        public static final int gray5 = 2131034123;
        public static final int gray6 = 2131034124;
        public static final int palevoiletred = 2131034125;
        public static final int white = 2131034126;
        public static final int ivory = 2131034127;
        public static final int lightyellow = 2131034128;
        public static final int yellow = 2131034129;
        public static final int snow = 2131034130;
        public static final int floralwhite = 2131034131;
        public static final int lemonchiffon = 2131034132;
        public static final int cornsilk = 2131034133;
        public static final int seashell = 2131034134;
        public static final int lavenderblush = 2131034135;
        public static final int papayawhip = 2131034136;
        public static final int blanchedalmond = 2131034137;
        public static final int mistyrose = 2131034138;
        public static final int bisque = 2131034139;
        public static final int moccasin = 2131034140;
        public static final int navajowhite = 2131034141;
        public static final int peachpuff = 2131034142;
        public static final int gold = 2131034143;
        public static final int pink = 2131034144;
        public static final int lightpink = 2131034145;
        public static final int orange = 2131034146;
        public static final int lightsalmon = 2131034147;
        public static final int darkorange = 2131034148;
        public static final int coral = 2131034149;
        public static final int hotpink = 2131034150;
        public static final int tomato = 2131034151;
        public static final int orangered = 2131034152;
        public static final int deeppink = 2131034153;
        public static final int fuchsia = 2131034154;
        public static final int magenta = 2131034155;
        public static final int red = 2131034156;
        public static final int oldlace = 2131034157;
        public static final int lightgoldenrodyellow = 2131034158;
        public static final int linen = 2131034159;
        public static final int antiquewhite = 2131034160;
        public static final int salmon = 2131034161;
        public static final int ghostwhite = 2131034162;
        public static final int mintcream = 2131034163;
        public static final int whitesmoke = 2131034164;
        public static final int beige = 2131034165;
        public static final int wheat = 2131034166;
        public static final int sandybrown = 2131034167;
        public static final int azure = 2131034168;
        public static final int honeydew = 2131034169;
        public static final int aliceblue = 2131034170;
        public static final int khaki = 2131034171;
        public static final int lightcoral = 2131034172;
        public static final int palegoldenrod = 2131034173;
        public static final int violet = 2131034174;
        public static final int darksalmon = 2131034175;
        public static final int lavender = 2131034176;
        public static final int lightcyan = 2131034177;
        public static final int burlywood = 2131034178;
        public static final int plum = 2131034179;
        public static final int gainsboro = 2131034180;
        public static final int crimson = 2131034181;
        public static final int palevioletred = 2131034182;
        public static final int goldenrod = 2131034183;
        public static final int orchid = 2131034184;
        public static final int thistle = 2131034185;
        public static final int lightgray = 2131034186;
        public static final int lightgrey = 2131034187;
        public static final int tan = 2131034188;
        public static final int chocolate = 2131034189;
        public static final int peru = 2131034190;
        public static final int indianred = 2131034191;
        public static final int mediumvioletred = 2131034192;
        public static final int silver = 2131034193;
        public static final int darkkhaki = 2131034194;
        public static final int rosybrown = 2131034195;
        public static final int mediumorchid = 2131034196;
        public static final int darkgoldenrod = 2131034197;
        public static final int firebrick = 2131034198;
        public static final int powderblue = 2131034199;
        public static final int lightsteelblue = 2131034200;
        public static final int paleturquoise = 2131034201;
        public static final int greenyellow = 2131034202;
        public static final int lightblue = 2131034203;
        public static final int darkgray = 2131034204;
        public static final int darkgrey = 2131034205;
        public static final int brown = 2131034206;
        public static final int sienna = 2131034207;
        public static final int darkorchid = 2131034208;
        public static final int palegreen = 2131034209;
        public static final int darkviolet = 2131034210;
        public static final int mediumpurple = 2131034211;
        public static final int lightgreen = 2131034212;
        public static final int darkseagreen = 2131034213;
        public static final int saddlebrown = 2131034214;
        public static final int darkmagenta = 2131034215;
        public static final int darkred = 2131034216;
        public static final int blueviolet = 2131034217;
        public static final int lightskyblue = 2131034218;
        public static final int skyblue = 2131034219;
        public static final int gray = 2131034220;
        public static final int grey = 2131034221;
        public static final int olive = 2131034222;
        public static final int purple = 2131034223;
        public static final int maroon = 2131034224;
        public static final int aquamarine = 2131034225;
        public static final int chartreuse = 2131034226;
        public static final int lawngreen = 2131034227;
        public static final int mediumslateblue = 2131034228;
        public static final int lightslategray = 2131034229;
        public static final int lightslategrey = 2131034230;
        public static final int slategray = 2131034231;
        public static final int slategrey = 2131034232;
        public static final int olivedrab = 2131034233;
        public static final int slateblue = 2131034234;
        public static final int dimgray = 2131034235;
        public static final int dimgrey = 2131034236;
        public static final int mediumaquamarine = 2131034237;
        public static final int cornflowerblue = 2131034238;
        public static final int cadetblue = 2131034239;
        public static final int darkolivegreen = 2131034240;
        public static final int indigo = 2131034241;
        public static final int mediumturquoise = 2131034242;
        public static final int darkslateblue = 2131034243;
        public static final int steelblue = 2131034244;
        public static final int royalblue = 2131034245;
        public static final int turquoise = 2131034246;
        public static final int mediumseagreen = 2131034247;
        public static final int limegreen = 2131034248;
        public static final int darkslategray = 2131034249;
        public static final int darkslategrey = 2131034250;
        public static final int seagreen = 2131034251;
        public static final int forestgreen = 2131034252;
        public static final int lightseagreen = 2131034253;
        public static final int dodgerblue = 2131034254;
        public static final int midnightblue = 2131034255;
        public static final int aqua = 2131034256;
        public static final int cyan = 2131034257;
        public static final int springgreen = 2131034258;
        public static final int lime = 2131034259;
        public static final int mediumspringgreen = 2131034260;
        public static final int darkturquoise = 2131034261;
        public static final int deepskyblue = 2131034262;
        public static final int darkcyan = 2131034263;
        public static final int teal = 2131034264;
        public static final int green = 2131034265;
        public static final int darkgreen = 2131034266;
        public static final int blue = 2131034267;
        public static final int mediumblue = 2131034268;
        public static final int darkblue = 2131034269;
        public static final int navy = 2131034270;
        public static final int black = 2131034271;
        public static final int btn_coustom_text_color = 2131034112;
        public static final int btn_coustom_divider_color = 2131034113;
        public static final int btn_coustom_msg_color = 2131034114;
        public static final int btn_coustom_dialog_bg = 2131034115;
        public static final int btn_coustom_press_color = 2131034116;
        public static final int btn_coustom_unpress_color = 2131034117;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int global_no_content = 2131165185;
        public static final int global_btn_ok = 2131165186;
        public static final int global_btn_cancel = 2131165187;
        public static final int global_btn_quit = 2131165188;
        public static final int image_content = 2131165189;
        public static final int refresh_pull_to_refresh = 2131165190;
        public static final int refresh_release_to_refresh = 2131165191;
        public static final int refresh_refreshing = 2131165192;
        public static final int pull_to_refresh_footer_refreshing_label = 2131165193;
        public static final int global_no_info = 2131165194;
        public static final int aim_insert_sdcard = 2131165195;
        public static final int aim_not_support = 2131165196;
        public static final int aim_multiple_choice_gallery_tips = 2131165197;
    }

    public static final class style {
        public static final int drop_down_list_header_progress_bar_style = 2131230722;
        public static final int drop_down_list_footer_progress_bar_style = 2131230723;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int CustomDialog = 2131230724;
        public static final int CustomProgressDialog = 2131230725;
        public static final int Custom_Dialog_Window_Title = 2131230726;
        public static final int custom_dialog_btn = 2131230727;
        public static final int custom_dialog_tran = 2131230728;
        public static final int custom_dialog_untran = 2131230729;
    }

    public static final class dimen {
        public static final int aim_actionbar_height = 2131099648;
        public static final int drop_down_list_header_padding_top = 2131099649;
        public static final int drop_down_list_header_padding_bottom = 2131099650;
        public static final int drop_down_list_header_release_min_distance = 2131099651;
        public static final int drop_down_list_header_progress_bar_height = 2131099652;
        public static final int drop_down_list_footer_progress_bar_height = 2131099653;
        public static final int drop_down_list_footer_button_margin_left = 2131099654;
        public static final int drop_down_list_footer_button_height = 2131099655;
        public static final int dialog_padding = 2131099656;
    }

    public static final class drawable {
        public static final int aim_custom_progress_draw = 2130837523;
        public static final int aim_setting_arrow = 2130837543;
        public static final int aim_custom_dialog_bottom_btn_bg = 2130837516;
        public static final int aim_custom_dialog_btn_normal = 2130837517;
        public static final int aim_custom_dialog_btn_press = 2130837518;
        public static final int aim_custom_dialog_btn_selector = 2130837519;
        public static final int aim_custom_dialog_center_btn_bg = 2130837520;
        public static final int aim_custom_dialog_single_btn_bg = 2130837521;
        public static final int aim_custom_dialog_top_btn_bg = 2130837522;
        public static final int aim_custorm_dilog_bottom_normal = 2130837524;
        public static final int aim_custorm_dilog_bottom_pressed = 2130837525;
        public static final int aim_custorm_dilog_center_normal = 2130837526;
        public static final int aim_custorm_dilog_center_pressed = 2130837527;
        public static final int aim_custorm_dilog_single_btn_normal = 2130837528;
        public static final int aim_custorm_dilog_single_btn_pressed = 2130837529;
        public static final int aim_custorm_dilog_top_normal = 2130837530;
        public static final int aim_custorm_dilog_top_pressed = 2130837531;
        public static final int aim_custom_dialog_bg = 2130837515;
        public static final int aim_back_btn_normal_transpant = 2130837507;
        public static final int aim_back_btn_press_transpant = 2130837508;
        public static final int aim_back_bg_normal = 2130837504;
        public static final int aim_back_bg_pressed = 2130837505;
        public static final int aim_back_bg_selector = 2130837506;
        public static final int aim_pop_window_bg = 2130837540;
        public static final int aim_default = 2130837532;
        public static final int aim_default_pic_with_blank = 2130837533;
        public static final int aim_img_onloading = 2130837534;
        public static final int aim_pulltorefresh_arrow_up = 2130837541;
        public static final int aim_load_progress_icon = 2130837535;
        public static final int aim_refresh_progress_draw = 2130837542;
    }

    public static final class layout {
        public static final int aim_refresh_listview_header = 2130903103;
        public static final int aim_refresh_listview_footer = 2130903102;
        public static final int aim_progress_app_update = 2130903101;
        public static final int aim_custom_dialog_alert = 2130903093;
        public static final int aim_custom_dialog_layout = 2130903094;
        public static final int aim_custom_dialog_layout_bottom = 2130903095;
    }

    public static final class anim {
        public static final int aim_common_left_in = 2130968580;
        public static final int aim_common_left_out = 2130968581;
        public static final int aim_common_right_in = 2130968582;
        public static final int aim_common_right_out = 2130968583;
        public static final int aim_common_top_in = 2130968584;
        public static final int aim_common_top_out = 2130968585;
        public static final int aim_common_bottom_in = 2130968576;
        public static final int aim_common_bottom_out = 2130968577;
        public static final int aim_common_zoom_in = 2130968586;
        public static final int aim_common_zoom_out = 2130968587;
        public static final int aim_common_fade_in = 2130968578;
        public static final int aim_common_fade_out = 2130968579;
        public static final int aim_ex_push_up_in = 2130968588;
        public static final int aim_ex_push_up_out = 2130968589;
    }

    public static final class id {
        public static final int button_left = 2131361792;
        public static final int button_right = 2131361793;
        public static final int button_title = 2131361794;
        public static final int text_left = 2131361795;
        public static final int text_right = 2131361796;
        public static final int text_title = 2131361797;
        public static final int rl_custom_dialog_main = 2131362112;
        public static final int ll_custom_parent_panel = 2131362113;
        public static final int ll_custom_top_panel = 2131362114;
        public static final int rl_custom_title_template = 2131362115;
        public static final int iv_custom_icon = 2131362116;
        public static final int tv_custom_alert_title = 2131362117;
        public static final int v_coustom_title_divider = 2131362118;
        public static final int ll_custom_content_panel = 2131362119;
        public static final int tv_custom_message = 2131362120;
        public static final int fl_custom_panel = 2131362121;
        public static final int btn_custom_sure = 2131362122;
        public static final int btn_custom_cancel = 2131362123;
        public static final int popup_layout = 2131362110;
        public static final int popup_text = 2131362111;
        public static final int progress = 2131362138;
        public static final int tv = 2131362139;
        public static final int refresh_header_container = 2131362140;
        public static final int refresh_header_icon_layout = 2131362141;
        public static final int refresh_header_icon = 2131362142;
        public static final int refresh_header_progressbar = 2131362143;
        public static final int refresh_header_textview = 2131362144;
    }
}

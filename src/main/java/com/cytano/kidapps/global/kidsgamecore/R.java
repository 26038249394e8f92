package com.cytano.kidapps.global.kidsgamecore;

public final class R {
    public static final class anim {
        public static final int slide_out_down = 2130968576;
        public static final int slide_up_dialog = 2130968577;
    }
    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771987;
        public static final int buttonBarStyle = 2130771986;
        public static final int confirm_logout = 2130771980;
        public static final int done_button_background = 2130771974;
        public static final int done_button_text = 2130771972;
        public static final int extra_fields = 2130771969;
        public static final int fetch_user_info = 2130771981;
        public static final int is_cropped = 2130771985;
        public static final int login_text = 2130771982;
        public static final int logout_text = 2130771983;
        public static final int multi_select = 2130771975;
        public static final int preset_size = 2130771984;
        public static final int radius_in_meters = 2130771976;
        public static final int results_limit = 2130771977;
        public static final int search_text = 2130771978;
        public static final int show_pictures = 2130771968;
        public static final int show_search_box = 2130771979;
        public static final int show_title_bar = 2130771970;
        public static final int title_bar_background = 2130771973;
        public static final int title_text = 2130771971;
    }
    public static final class color {
        public static final int black = 2131165193;
        public static final int black_overlay = 2131165191;
        public static final int com_facebook_blue = 2131165186;
        public static final int com_facebook_loginview_text_color = 2131165190;
        public static final int com_facebook_picker_search_bar_background = 2131165184;
        public static final int com_facebook_picker_search_bar_text = 2131165185;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131165188;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131165187;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131165189;
        public static final int gray = 2131165196;
        public static final int light_gray = 2131165195;
        public static final int light_green = 2131165194;
        public static final int white = 2131165192;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_compound_drawable_padding = 2131099656;
        public static final int com_facebook_loginview_padding_bottom = 2131099655;
        public static final int com_facebook_loginview_padding_left = 2131099652;
        public static final int com_facebook_loginview_padding_right = 2131099653;
        public static final int com_facebook_loginview_padding_top = 2131099654;
        public static final int com_facebook_loginview_text_size = 2131099657;
        public static final int com_facebook_picker_divider_width = 2131099649;
        public static final int com_facebook_picker_place_image_size = 2131099648;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131099660;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131099659;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131099658;
        public static final int com_facebook_tooltip_horizontal_padding = 2131099661;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131099651;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131099650;
    }
    public static final class drawable {
        public static final int close_btn = 2130837518;
        public static final int com_facebook_button_blue = 2130837519;
        public static final int com_facebook_button_blue_focused = 2130837520;
        public static final int com_facebook_button_blue_normal = 2130837521;
        public static final int com_facebook_button_blue_pressed = 2130837522;
        public static final int com_facebook_button_check = 2130837523;
        public static final int com_facebook_button_check_off = 2130837524;
        public static final int com_facebook_button_check_on = 2130837525;
        public static final int com_facebook_button_grey_focused = 2130837526;
        public static final int com_facebook_button_grey_normal = 2130837527;
        public static final int com_facebook_button_grey_pressed = 2130837528;
        public static final int com_facebook_close = 2130837529;
        public static final int com_facebook_inverse_icon = 2130837530;
        public static final int com_facebook_list_divider = 2130837531;
        public static final int com_facebook_list_section_header_background = 2130837532;
        public static final int com_facebook_loginbutton_silver = 2130837533;
        public static final int com_facebook_logo = 2130837534;
        public static final int com_facebook_picker_default_separator_color = 2130838236;
        public static final int com_facebook_picker_item_background = 2130837535;
        public static final int com_facebook_picker_list_focused = 2130837536;
        public static final int com_facebook_picker_list_longpressed = 2130837537;
        public static final int com_facebook_picker_list_pressed = 2130837538;
        public static final int com_facebook_picker_list_selector = 2130837539;
        public static final int com_facebook_picker_list_selector_background_transition = 2130837540;
        public static final int com_facebook_picker_list_selector_disabled = 2130837541;
        public static final int com_facebook_picker_magnifier = 2130837542;
        public static final int com_facebook_picker_top_button = 2130837543;
        public static final int com_facebook_place_default_icon = 2130837544;
        public static final int com_facebook_profile_default_icon = 2130837545;
        public static final int com_facebook_profile_picture_blank_portrait = 2130837546;
        public static final int com_facebook_profile_picture_blank_square = 2130837547;
        public static final int com_facebook_tooltip_black_background = 2130837548;
        public static final int com_facebook_tooltip_black_bottomnub = 2130837549;
        public static final int com_facebook_tooltip_black_topnub = 2130837550;
        public static final int com_facebook_tooltip_black_xout = 2130837551;
        public static final int com_facebook_tooltip_blue_background = 2130837552;
        public static final int com_facebook_tooltip_blue_bottomnub = 2130837553;
        public static final int com_facebook_tooltip_blue_topnub = 2130837554;
        public static final int com_facebook_tooltip_blue_xout = 2130837555;
        public static final int com_facebook_top_background = 2130837556;
        public static final int com_facebook_top_button = 2130837557;
        public static final int com_facebook_usersettingsfragment_background_gradient = 2130837558;
        public static final int custom_progress_bar_horizontal = 2130837559;
        public static final int header_fill = 2130837568;
        public static final int loader_pic1 = 2130838166;
        public static final int loader_pic2 = 2130838167;
        public static final int loader_pic3 = 2130838168;
        public static final int loader_pic4 = 2130838169;
        public static final int splashscreen = 2130838233;
        public static final int trash = 2130838234;
    }

    public static final class id {
        public static final int alertDialog = 2131361856;
        public static final int alertText = 2131361857;

        public static final int close_facebook_dialog_btn = 2131361861;
        public static final int close_feature_dialog_btn = 2131361866;

        public static final int close_voice_record_btn = 2131361890;
        public static final int com_facebook_body_frame = 2131361848;
        public static final int com_facebook_button_xout = 2131361850;
        public static final int com_facebook_login_activity_progress_bar = 2131361832;
        public static final int com_facebook_picker_activity_circle = 2131361831;
        public static final int com_facebook_picker_checkbox = 2131361834;
        public static final int com_facebook_picker_checkbox_stub = 2131361838;
        public static final int com_facebook_picker_divider = 2131361842;
        public static final int com_facebook_picker_done_button = 2131361841;
        public static final int com_facebook_picker_image = 2131361835;
        public static final int com_facebook_picker_list_section_header = 2131361839;
        public static final int com_facebook_picker_list_view = 2131361830;
        public static final int com_facebook_picker_profile_pic_stub = 2131361836;
        public static final int com_facebook_picker_row_activity_circle = 2131361833;
        public static final int com_facebook_picker_search_text = 2131361847;
        public static final int com_facebook_picker_title = 2131361837;
        public static final int com_facebook_picker_title_bar = 2131361844;
        public static final int com_facebook_picker_title_bar_stub = 2131361843;
        public static final int com_facebook_picker_top_bar = 2131361840;
        public static final int com_facebook_search_bar_view = 2131361846;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361852;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131361851;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361849;
        public static final int com_facebook_usersettingsfragment_login_button = 2131361855;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131361853;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131361854;
        public static final int containerButtons = 2131361823;
        public static final int facebook_dialog = 2131361858;
        public static final int imageView1 = 2131361895;
        public static final int large = 2131361820;
        public static final int normal = 2131361821;
        public static final int picker_subtitle = 2131361845;
        public static final int progressbar = 2131361827;
        public static final int scrollVoices = 2131361892;
        public static final int voiceDialogContainer = 2131361893;
        public static final int small = 2131361822;
        public static final int splashScreen = 2131361825;
        public static final int splashscreen = 2131361828;
        public static final int surface = 2131361826;
        public static final int textAdditionalVoiceDialog = 2131361891;
        public static final int text_facebook_dialog = 2131361860;
        public static final int webview = 2131361867;
        public static final int webview_facebook = 2131361862;
        public static final int trash_records = 2131361889;

        public static final int main_view_facebook_dialog = 2131361859;

        public static final int settingsDialog = 2131361888;


        public static final int voiceDialog = 2131361863;
        public static final int mainViewVoiceDialog = 2131361864;
        public static final int textVoiceDialog = 2131361865;

        public static final int secondMenuContainer = 2131361824;
    }

    public static final class layout {
        public static final int activity_main_menu = 2130903040;
        public static final int activity_second_menu = 2130903041;
        public static final int activity_splash = 2130903042;
        public static final int activity_sub_splash = 2130903043;
        public static final int com_facebook_friendpickerfragment = 2130903045;
        public static final int com_facebook_login_activity_layout = 2130903046;
        public static final int com_facebook_picker_activity_circle_row = 2130903047;
        public static final int com_facebook_picker_checkbox = 2130903048;
        public static final int com_facebook_picker_image = 2130903049;
        public static final int com_facebook_picker_list_row = 2130903050;
        public static final int com_facebook_picker_list_section_header = 2130903051;
        public static final int com_facebook_picker_search_box = 2130903052;
        public static final int com_facebook_picker_title_bar = 2130903053;
        public static final int com_facebook_picker_title_bar_stub = 2130903054;
        public static final int com_facebook_placepickerfragment = 2130903055;
        public static final int com_facebook_placepickerfragment_list_row = 2130903056;
        public static final int com_facebook_search_bar_layout = 2130903057;
        public static final int com_facebook_tooltip_bubble = 2130903058;
        public static final int com_facebook_usersettingsfragment = 2130903059;
        public static final int dialog_alert = 2130903060;
        public static final int dialog_facebook = 2130903061;
        public static final int dialog_features = 2130903062;
        public static final int dialog_settings = 2130903066;
        public static final int dialog_voice_recorder = 2130903067;
        public static final int item_menu = 2130903069;
    }
    public static final class string {

        public static final int bubble_text = 2131230760;
        public static final int buy_fail = 2131230763;
        public static final int buy_succesful = 2131230762;
        public static final int com_facebook_choose_friends = 2131230735;
        public static final int com_facebook_dialogloginactivity_ok_button = 2131230720;
        public static final int com_facebook_internet_permission_error_message = 2131230739;
        public static final int com_facebook_internet_permission_error_title = 2131230738;
        public static final int com_facebook_loading = 2131230737;
        public static final int com_facebook_loginview_cancel_action = 2131230726;
        public static final int com_facebook_loginview_log_in_button = 2131230722;
        public static final int com_facebook_loginview_log_out_action = 2131230725;
        public static final int com_facebook_loginview_log_out_button = 2131230721;
        public static final int com_facebook_loginview_logged_in_as = 2131230723;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131230724;
        public static final int com_facebook_logo_content_description = 2131230727;
        public static final int com_facebook_nearby = 2131230736;
        public static final int com_facebook_picker_done_button_text = 2131230734;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131230732;
        public static final int com_facebook_placepicker_subtitle_format = 2131230731;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131230733;
        public static final int com_facebook_requesterror_password_changed = 2131230742;
        public static final int com_facebook_requesterror_permissions = 2131230744;
        public static final int com_facebook_requesterror_reconnect = 2131230743;
        public static final int com_facebook_requesterror_relogin = 2131230741;
        public static final int com_facebook_requesterror_web_login = 2131230740;
        public static final int com_facebook_tooltip_default = 2131230745;
        public static final int com_facebook_usersettingsfragment_log_in_button = 2131230728;
        public static final int com_facebook_usersettingsfragment_logged_in = 2131230729;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 2131230730;
        public static final int email_content = 2131230752;
        public static final int like_us = 2131230759;
        public static final int no_app_for_email = 2131230754;
        public static final int no_thanks = 2131230747;
        public static final int not_enough_permis = 2131230758;

        public static final int purchase_2_board = 2131230764;
        public static final int purchase_2_board_label = 2131230765;
        public static final int purchase_40_boarders = 2131230767;
        public static final int purchase_40_boarders_label_1 = 2131230768;
        public static final int purchase_40_boarders_label_2 = 2131230769;
        public static final int purchase_ad_removal = 2131230766;

        public static final int rate_app_mess = 2131230746;

        public static final int remove_sound_text = 2131230749;
        public static final int select_mail_application_title = 2131230753;
        public static final int share_message = 2131230755;
        public static final int share_send_fail = 2131230757;
        public static final int share_send_successful = 2131230756;
        public static final int voice_recorder_title = 2131230750;
        public static final int voice_recorder_warning = 2131230751;

        public static final int wait = 2131230761;
        public static final int yes = 2131230748;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296259;
        public static final int AppTheme = 2131296260;
        public static final int ButtonBar = 2131296262;
        public static final int ButtonBarButton = 2131296263;
        public static final int CustomProgressBar = 2131296266;
        public static final int DialogAnimation = 2131296264;
        public static final int DialogSlideAnim = 2131296265;
        public static final int FullscreenTheme = 2131296261;
        public static final int Theme_NoBackground = 2131296267;
        public static final int com_facebook_loginview_default_style = 2131296256;
        public static final int com_facebook_loginview_silver_style = 2131296257;
        public static final int tooltip_bubble_text = 2131296258;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = { 0x7f010012, 0x7f010013 };
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] com_facebook_friend_picker_fragment = { 0x7f010007 };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int[] com_facebook_login_view = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int[] com_facebook_place_picker_fragment = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = { 0x7f010010, 0x7f010011 };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
    public static final class xml {
        public static final int app_tracker = 2131034112;
        public static final int ecommerce_tracker = 2131034113;
        public static final int global_tracker = 2131034114;
    }
}

package com.cytano.kidapps.global.android.purchase;

/**
 * Resource ids used by the purchase library, including those of the bundled Facebook SDK.
 * Static accessors to these values allow the reference into library from other packages.
 */
public final class R {

    public static final class attr {
        /**
         * 
         * Whether to show pictures of users.
         * <p>
         * Must be a boolean value, either "true" or "false".
         */
        public static final int show_pictures = 2130771968;

        /**
         * 
         * Whether to set extra fields of users.
         * <p>
         * Must be a String value.
         */
        public static final int extra_fields = 2130771969;

        /**
         * 
         * Whether to show the title bar.
         * <p>
         * Must be a boolean value, either "true" or "false".
         */
        public static final int show_title_bar = 2130771970;

        /**
         * 
         * Sets the title.
         * <p>
         * Must be a String value.
         */
        public static final int title_text = 2130771971;

        /**
         * 
         * Sets the text of the done button.
         * <p>
         * Must be a String value.
         */
        public static final int done_button_text = 2130771972;

        /**
         * 
         * Sets the background of the titles.
         * <p>
         * Must be a Drawable resource.
         */
        public static final int title_bar_background = 2130771973;

        /**
         * 
         * Sets the background of the done button.
         * <p>
         * Must be a Drawable resource.
         */
        public static final int done_button_background = 2130771974;

        /**
         * 
         * Whether to allow for multiple friends to be selected.
         * <p>
         * Must be a boolean, either "true" or "false".
         */
        public static final int multi_select = 2130771975;

        /**
         * 
         * The radius of the search area in meters.
         */
        public static final int radius_in_meters = 2130771976;

        /**
         * 
         * The maximum number of results to return.
         * <p>
         * This must be an int.
         */
        public static final int results_limit = 2130771977;

        /**
         * 
         * Sets the search text.
         * <p>
         * Must be a String value.
         */
        public static final int search_text = 2130771978;

        /**
         * 
         * Whether or not to show the search box.
         * <p>
         * Must be a Boolean value.
         */
        public static final int show_search_box = 2130771979;

        /**
         * 
         * Whether to ask for confirmation before logging out.
         */
        public static final int confirm_logout = 2130771980;

        /**
         * 
         * Sets whether the logged in user's information is fetched.
         * <p>
         * Must be a Boolean value.
         */
        public static final int fetch_user_info = 2130771981;

        /**
         * 
         * Sets the text of the button when logged out.
         * <p>
         * Must be a String value.
         */
        public static final int login_text = 2130771982;

        /**
         * 
         * Sets the text of the button when logged in.
         * <p>
         * Must be a String value.
         */
        public static final int logout_text = 2130771983;

        /**
         * 
         * Whether to crop the image to the provided size.
         * <p>
         * Must be a boolean, either "true" or "false".
         */
        public static final int is_cropped = 2130771985;

        /**
         * 
         * The pre-set size of the profile picture.
         */
        public static final int preset_size = 2130771984;
    }

    public static final class color {

        public static final int com_facebook_picker_search_bar_background =
                2131165184;
        public static final int com_facebook_picker_search_bar_text =
                2131165185;
        public static final int com_facebook_blue =
                2131165186;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 2131165187;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131165188;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131165189;
        public static final int com_facebook_loginview_text_color = 2131165190;

        public static final int black_overlay = 2131165191;
        public static final int white = 2131165192;
        public static final int black = 2131165193;
        public static final int light_green = 2131165194;
        public static final int light_gray = 2131165195;
        public static final int gray = 2131165196;
    }

    public static final class drawable {
        public static final int dialog_purchase_background = 2130837560;
        public static final int dialog_purchase_line_border = 2130837561;
        public static final int dialog_purchase_text_background = 2130837562;
        public static final int dialog_purchase_text_gray_background = 2130837563;

        public static final int button_close_purchase = 2130837516;
        public static final int bsm = 2130837515;

        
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

    }

    public static final class dimen {
        public static final int com_facebook_picker_place_image_size =
                2131099648;
        public static final int com_facebook_picker_divider_width =
                2131099649;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131099650;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131099651;
        public static final int com_facebook_loginview_padding_left = 2131099652;
        public static final int com_facebook_loginview_padding_right = 2131099653;
        public static final int com_facebook_loginview_padding_top = 2131099654;
        public static final int com_facebook_loginview_padding_bottom = 2131099655;
        public static final int com_facebook_loginview_compound_drawable_padding = 2131099656;
        public static final int com_facebook_loginview_text_size = 2131099657;

        public static final int com_facebook_profilepictureview_preset_size_small =
                2131099658;
        public static final int com_facebook_profilepictureview_preset_size_normal =
                2131099659;
        public static final int com_facebook_profilepictureview_preset_size_large =
                2131099660;

        public static final int com_facebook_tooltip_horizontal_padding =
                2131099661;

    }

    public static final class id {
        public static final int com_facebook_usersettingsfragment_logo_image =
                2131361853;
        public static final int com_facebook_usersettingsfragment_profile_name =
                2131361854;
        public static final int com_facebook_usersettingsfragment_login_button =
                2131361855;

        public static final int com_facebook_login_activity_progress_bar =
                2131361832;

        public static final int com_facebook_tooltip_bubble_view_text_body =
                2131361851;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer =
                2131361852;
        public static final int com_facebook_tooltip_bubble_view_top_pointer =
                2131361849;

        public static final int com_facebook_picker_row_activity_circle =
                2131361833;
        public static final int com_facebook_picker_checkbox_stub =
                2131361838;
        public static final int com_facebook_picker_checkbox =
                2131361834;
        public static final int com_facebook_picker_profile_pic_stub =
                2131361836;
        public static final int com_facebook_picker_image =
                2131361835;
        public static final int com_facebook_picker_title =
                2131361837;
        public static final int com_facebook_picker_activity_circle =
                2131361831;
        public static final int com_facebook_picker_list_section_header =
                2131361839;
        public static final int com_facebook_picker_divider =
                2131361842;
        public static final int com_facebook_picker_top_bar =
                2131361840;
        public static final int com_facebook_picker_done_button =
                2131361841;
        public static final int com_facebook_picker_list_view =
                2131361830;
        public static final int com_facebook_picker_title_bar_stub =
                2131361843;
        public static final int com_facebook_picker_title_bar =
                2131361844;
        public static final int picker_subtitle =
                2131361845;
        public static final int com_facebook_search_bar_view =
                2131361846;
        public static final int com_facebook_picker_search_text =
                2131361847;
        public static final int com_facebook_body_frame =
                2131361848;
        public static final int com_facebook_button_xout =
                2131361850;

        public static final int listview_background_shape = 2131361896;
        public static final int dialog_purchase_40_boards_action =
                2131361878;
        public static final int dialog_purchase_40_boards_label =
                2131361879;
        public static final int dialog_purchase_40_boards_label_small = 2131361880;
        public static final int dialog_purchase_40_boards_money = 2131361881;
        public static final int dialog_purchase_40_boards_plus_action = 2131361882;
        public static final int dialog_purchase_40_boards_plus_label = 2131361883;
        public static final int dialog_purchase_40_boards_plus_second_label = 2131361884;
        public static final int dialog_purchase_40_boards_plus_second_label_2 = 2131361885;
        public static final int dialog_purchase_40_boards_plus_money = 2131361886;
        public static final int dialog_purchase_ad_removal_action = 2131361875;
        public static final int dialog_purchase_ad_removal_label = 2131361876;
        public static final int dialog_purchase_ad_removal_money = 2131361877;
        public static final int dialog_purchase_free_action = 2131361871;
        public static final int dialog_purchase_free_label = 2131361872;
        public static final int dialog_purchase_free_label_small = 2131361873;
        public static final int dialog_purchase_free_money = 2131361874;

        public static final int boxes = 2131361792;
        public static final int hand = 2131361793;
        public static final int rating = 2131361794;
        public static final int twitter = 2131361795;
        public static final int arrow = 2131361796;
        public static final int heard = 2131361797;
        public static final int plus = 2131361798;
        public static final int settings = 2131361799;
        public static final int microphone = 2131361800;
        public static final int music_on = 2131361801;
        public static final int mic_on = 2131361803;
        public static final int sound_on = 2131361804;
        public static final int ad_mob_view = 2131361809;
        public static final int purchase_ad_mob_btn_close = 2131361810;
        public static final int purchase_btn_close = 2131361808;
        public static final int first_type_game = 2131361807;
        public static final int second_type_game = 2131361806;
        public static final int back_button = 2131361805;
        public static final int close_btn = 2131361802;
        public static final int purchesDialog = 2131361868;
        public static final int purchase_waiting_message = 2131361869;
        public static final int purchesContainerDialog = 2131361870;
        public static final int purchaseView = 2131361887;
        public static final int TAG_RECYCLING = 2131361811;

        public static final int TAG_RESOURCE_ID = 2131361812;
        
        public static final int SPLASH_IMAGE = 2131361813;
        public static final int RANDOM_PICTURE = 2131361814;
        public static final int TAG_RESOURCE_NAME_ID = 2131361815;

        public static final int normal = 2131361821;
        public static final int small = 2131361822;
        public static final int large = 2131361820;

    }

    public static final class layout {
        public static final int com_facebook_usersettingsfragment =
                2130903059;

        public static final int com_facebook_login_activity_layout =
                2130903046;

        public static final int com_facebook_tooltip_bubble =
                2130903058;

        public static final int com_facebook_picker_list_row =
                2130903050;
        public static final int com_facebook_picker_activity_circle_row =
                2130903047;
        public static final int com_facebook_picker_checkbox =
                2130903048;
        public static final int com_facebook_picker_image =
                2130903049;
        public static final int com_facebook_picker_list_section_header =
                2130903051;
        public static final int com_facebook_picker_search_box =
                2130903052;
        public static final int com_facebook_friendpickerfragment =
                2130903045;
        public static final int com_facebook_picker_title_bar =
                2130903053;
        public static final int com_facebook_picker_title_bar_stub =
                2130903054;
        public static final int com_facebook_search_bar_layout =
                2130903057;

        public static final int com_facebook_placepickerfragment =
                2130903055;
        public static final int com_facebook_placepickerfragment_list_row =
                2130903056;

        public static final int dialog_purchase = 2130903063;
        public static final int dialog_purchasev2 = 2130903064;
        public static final int dialog_purchasev3 = 2130903065;
    }

    public static final class styleable {
        public static final int[] com_facebook_picker_fragment =
                {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
        public static final int com_facebook_picker_fragment_show_pictures =
                0;
        public static final int com_facebook_picker_fragment_title_bar_background =
                5;
        public static final int com_facebook_picker_fragment_extra_fields =
                1;
        public static final int com_facebook_picker_fragment_show_title_bar =
                2;
        public static final int com_facebook_picker_fragment_title_text =
                3;
        public static final int com_facebook_picker_fragment_done_button_text =
                4;
        public static final int com_facebook_picker_fragment_done_button_background =
                6;

        public static final int[] com_facebook_friend_picker_fragment =
                {2130771975};
        public static final int com_facebook_friend_picker_fragment_multi_select =
                0;

        public static final int[] com_facebook_place_picker_fragment =
                {2130771976, 2130771977, 2130771978, 2130771979};
        public static final int com_facebook_place_picker_fragment_radius_in_meters =
                0;
        public static final int com_facebook_place_picker_fragment_results_limit =
                1;
        public static final int com_facebook_place_picker_fragment_search_text =
                2;
        public static final int com_facebook_place_picker_fragment_show_search_box =
                3;

        public static final int[] com_facebook_profile_picture_view =
                {2130771984, 2130771985};
        public static final int com_facebook_profile_picture_view_preset_size =
                0;
        public static final int com_facebook_profile_picture_view_is_cropped =
                1;

        public static final int[] com_facebook_login_view =
                {2130771980, 2130771981, 2130771982, 2130771983};
        public static final int com_facebook_login_view_confirm_logout =
                0;
        public static final int com_facebook_login_view_fetch_user_info =
                1;
        public static final int com_facebook_login_view_login_text =
                2;
        public static final int com_facebook_login_view_logout_text =
                3;
    }

    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button =
                2131230720;
        public static final int com_facebook_loginview_log_out_button =
                2131230721;
        public static final int com_facebook_loginview_log_in_button =
                2131230722;
        public static final int com_facebook_loginview_logged_in_as =
                2131230723;
        public static final int com_facebook_loginview_logged_in_using_facebook =
                2131230724;
        public static final int com_facebook_loginview_log_out_action =
                2131230725;
        public static final int com_facebook_loginview_cancel_action =
                2131230726;
        public static final int com_facebook_logo_content_description =
                2131230727;
        public static final int com_facebook_usersettingsfragment_log_in_button =
                2131230728;
        public static final int com_facebook_usersettingsfragment_logged_in =
                2131230729;
        public static final int com_facebook_usersettingsfragment_not_logged_in =
                2131230730;

        public static final int com_facebook_picker_done_button_text =
                2131230734;
        public static final int com_facebook_placepicker_subtitle_format =
                2131230731;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format =
                2131230732;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format =
                2131230733;
        public static final int com_facebook_choose_friends =
                2131230735;
        public static final int com_facebook_nearby =
                2131230736;
        public static final int com_facebook_loading = 2131230737;
        public static final int com_facebook_internet_permission_error_title =
                2131230738;
        public static final int com_facebook_internet_permission_error_message =
                2131230739;
        public static final int com_facebook_requesterror_web_login =
                2131230740;
        public static final int com_facebook_requesterror_relogin =
                2131230741;
        public static final int com_facebook_requesterror_password_changed =
                2131230742;
        public static final int com_facebook_requesterror_reconnect =
                2131230743;
        public static final int com_facebook_requesterror_permissions =
                2131230744;
        public static final int com_facebook_tooltip_default =
                2131230745;

        public static final int buy_succesful = 2131230762;
        public static final int buy_fail = 2131230763;
        public static final int wait = 2131230761;
        public static final int purchase_ad_removal = 2131230766;
    
        public static final int purchase_2_board = 2131230764;
        public static final int purchase_2_board_label = 2131230765;
        public static final int purchase_40_boarders = 2131230767;
        public static final int purchase_40_boarders_label_1 = 2131230768;
        public static final int purchase_40_boarders_label_2 = 2131230769;
        public static final int purchase_40_boarders_label_3 = 2131230770;
        public static final int purchase_40_boarders_label_4 = 2131230771;
        
        public static final int rate_app_mess = 2131230746;
        public static final int yes = 2131230748;
        public static final int no_thanks = 2131230747;

    }

    public static final class style {

        public static final int AppTheme = 2131296260;
        public static final int AppBaseTheme = 2131296259;

        public static final int com_facebook_loginview_default_style =
                2131296256;
        public static final int com_facebook_loginview_silver_style =
                2131296257;
        public static final int tooltip_bubble_text = 2131296258;
    }

    public static final class xml {
        public static final int global_tracker = 2131034114;
        public static final int app_tracker = 2131034112;
        public static final int ecommerce_tracker = 2131034113;
    }
}

package com.google.android.gms.ads;

public final class R {
	
	public static final class drawable
    {
        public static final int common_full_open_on_phone=0x7f020067;
        public static final int common_google_signin_btn_icon_dark=0x7f020068;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020069;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f02006a;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f02006b;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f02006c;
        public static final int common_google_signin_btn_icon_light=0x7f02006d;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f02006e;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02006f;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020070;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f020071;
        public static final int common_google_signin_btn_text_dark=0x7f020072;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f020073;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020074;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020075;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020076;
        public static final int common_google_signin_btn_text_light=0x7f020077;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020078;
        public static final int common_google_signin_btn_text_light_focused=0x7f020079;
        public static final int common_google_signin_btn_text_light_normal=0x7f02007a;
        public static final int common_google_signin_btn_text_light_pressed=0x7f02007b;
        public static final int common_ic_googleplayservices=0x7f02007c;
        public static final int common_plus_signin_btn_icon_dark=0x7f02007d;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f02007e;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f02007f;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f020080;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f020081;
        public static final int common_plus_signin_btn_icon_light=0x7f020082;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f020083;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f020084;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f020085;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f020086;
        public static final int common_plus_signin_btn_text_dark=0x7f020087;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f020088;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020089;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f02008a;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f02008b;
        public static final int common_plus_signin_btn_text_light=0x7f02008c;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f02008d;
        public static final int common_plus_signin_btn_text_light_focused=0x7f02008e;
        public static final int common_plus_signin_btn_text_light_normal=0x7f02008f;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f020090;
    }
    
    public static final class string
    {
        public static final int accept=0x7f08011f;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f080123;
        public static final int auth_google_play_services_client_google_display_name=0x7f080124;
        public static final int common_android_wear_notification_needs_update_text=0x7f08000e;
        public static final int common_android_wear_update_text=0x7f08000f;
        public static final int common_android_wear_update_title=0x7f080010;
        public static final int common_google_play_services_api_unavailable_text=0x7f080011;
        public static final int common_google_play_services_enable_button=0x7f080012;
        public static final int common_google_play_services_enable_text=0x7f080013;
        public static final int common_google_play_services_enable_title=0x7f080014;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f080015;
        public static final int common_google_play_services_install_button=0x7f080016;
        public static final int common_google_play_services_install_text_phone=0x7f080017;
        public static final int common_google_play_services_install_text_tablet=0x7f080018;
        public static final int common_google_play_services_install_title=0x7f080019;
        public static final int common_google_play_services_invalid_account_text=0x7f08001a;
        public static final int common_google_play_services_invalid_account_title=0x7f08001b;
        public static final int common_google_play_services_needs_enabling_title=0x7f08001c;
        public static final int common_google_play_services_network_error_text=0x7f08001d;
        public static final int common_google_play_services_network_error_title=0x7f08001e;
        public static final int common_google_play_services_notification_needs_update_title=0x7f08001f;
        public static final int common_google_play_services_notification_ticker=0x7f080020;
        public static final int common_google_play_services_sign_in_failed_text=0x7f080021;
        public static final int common_google_play_services_sign_in_failed_title=0x7f080022;
        public static final int common_google_play_services_unknown_issue=0x7f080023;
        public static final int common_google_play_services_unsupported_text=0x7f080024;
        public static final int common_google_play_services_unsupported_title=0x7f080025;
        public static final int common_google_play_services_update_button=0x7f080026;
        public static final int common_google_play_services_update_text=0x7f080027;
        public static final int common_google_play_services_update_title=0x7f080028;
        public static final int common_google_play_services_updating_text=0x7f080029;
        public static final int common_google_play_services_updating_title=0x7f08002a;
        public static final int common_open_on_phone=0x7f08002b;
        public static final int common_signin_button_text=0x7f08002c;
        public static final int common_signin_button_text_long=0x7f08002d;
        public static final int create_calendar_message=0x7f080125;
        public static final int create_calendar_title=0x7f080126;
        public static final int decline=0x7f08012b;
        public static final int store_picture_message=0x7f080159;
        public static final int store_picture_title=0x7f08015a;
    }

    public static final class integer
    {
        public static final int google_play_services_version=0x7f0d000d;
    }

	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f0e00f4;
		public static final int common_google_signin_btn_text_dark_default = 0x7f0e0088;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e0089;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0e008a;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e008b;
		public static final int common_google_signin_btn_text_light = 0x7f0e00f5;
		public static final int common_google_signin_btn_text_light_default = 0x7f0e008c;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0e008d;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0e008e;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0e008f;
		public static final int common_plus_signin_btn_text_dark = 0x7f0e00f6;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f0e0090;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0e0091;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f0e0092;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0e0093;
		public static final int common_plus_signin_btn_text_light = 0x7f0e00f7;
		public static final int common_plus_signin_btn_text_light_default = 0x7f0e0094;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0e0095;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0e0096;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0e0097;
		public static final int common_action_bar_splitter = 0x7f0e0087;
	}

	public static final class attr {
		public static final int adSize = 0x7f010031;
		public static final int adSizes = 0x7f010032;
		public static final int adUnitId = 0x7f010033;
		public static final int buttonSize = 0x7f010086;
		public static final int circleCrop = 0x7f01006d;
		public static final int colorScheme = 0x7f010087;
		public static final int imageAspectRatio = 0x7f01006c;
		public static final int imageAspectRatioAdjust = 0x7f01006b;
		public static final int scopeUris = 0x7f010088;
	}

	public static final class raw {
	}

	public static final class style {
		public static final int Theme_IAPTheme = 0x7f0b0161;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = new int[]{ 0x7f010031, 0x7f010032, 0x7f010033 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = new int[]{ 0x7f01006b, 0x7f01006c, 0x7f01006d };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = new int[]{ 0x7f010086, 0x7f010087, 0x7f010088 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
	
	public static final class id
    {
        public static final int adjust_height=0x7f0f001a;
        public static final int adjust_width=0x7f0f001b;
        public static final int auto=0x7f0f0024;
        public static final int dark=0x7f0f0025;
        public static final int icon_only=0x7f0f0021;
        public static final int light=0x7f0f0026;
        public static final int none=0x7f0f0011;
        public static final int normal=0x7f0f000d;
        public static final int standard=0x7f0f0022;
        public static final int wide=0x7f0f0023;
        public static final int wrap_content=0x7f0f0029;
    }
}

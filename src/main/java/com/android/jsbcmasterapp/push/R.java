package com.android.jsbcmasterapp.push;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099790;
        public static final int emui_color_gray_10 = 2131099791;
        public static final int emui_color_gray_7 = 2131099792;

        private color() {
        }
    }

    public static final class drawable {
        public static final int jpush_btn_blue_bg = 2131231506;
        public static final int jpush_btn_grey_bg = 2131231507;
        public static final int jpush_cancel_btn_bg = 2131231508;
        public static final int jpush_close = 2131231509;
        public static final int jpush_ic_richpush_actionbar_back = 2131231510;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231511;
        public static final int jpush_interstitial_bg = 2131231512;
        public static final int jpush_richpush_btn_selector = 2131231513;
        public static final int jpush_richpush_progressbar = 2131231514;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131296386;
        public static final int banner = 2131296441;
        public static final int banner_content = 2131296443;
        public static final int bg_view = 2131296459;
        public static final int btn_countdown = 2131296504;
        public static final int btn_one = 2131296518;
        public static final int btn_parent_view = 2131296519;
        public static final int btn_two = 2131296530;
        public static final int content_view = 2131296668;
        public static final int countdown_container = 2131296679;
        public static final int enable_service_text = 2131296846;
        public static final int frame = 2131296909;
        public static final int image = 2131297041;
        public static final int image_close = 2131297059;
        public static final int image_only = 2131297093;
        public static final int image_small = 2131297116;
        public static final int imgRichpushBtnBack = 2131297139;
        public static final int imgView = 2131297140;
        public static final int img_bottom_close = 2131297141;
        public static final int img_top_close = 2131297151;
        public static final int margeview = 2131297646;
        public static final int popLayoutId = 2131297865;
        public static final int pushPrograssBar = 2131297968;
        public static final int rlRichpushTitleBar = 2131298110;
        public static final int text_content = 2131298489;
        public static final int text_title = 2131298496;
        public static final int tvRichpushTitle = 2131298586;
        public static final int wvPopwin = 2131299150;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492903;
        public static final int hwpush_trans_activity = 2131493159;
        public static final int jpush_banner = 2131493315;
        public static final int jpush_full = 2131493316;
        public static final int jpush_interstitial = 2131493317;
        public static final int jpush_popwin_layout = 2131493318;
        public static final int jpush_webview_layout = 2131493319;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820623;
        public static final int hms_apk_not_installed_hints = 2131821126;
        public static final int hms_bindfaildlg_message = 2131821127;
        public static final int hms_bindfaildlg_title = 2131821128;
        public static final int hms_confirm = 2131821129;
        public static final int hms_is_spoof = 2131821130;
        public static final int hms_push_channel = 2131821131;
        public static final int hms_spoof_hints = 2131821132;
        public static final int jg_channel_name_p_default = 2131821154;
        public static final int jg_channel_name_p_high = 2131821155;
        public static final int jg_channel_name_p_low = 2131821156;
        public static final int jg_channel_name_p_min = 2131821157;
        public static final int push_cat_body = 2131821488;
        public static final int push_cat_head = 2131821489;
        public static final int system_default_channel = 2131821708;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131886319;
        public static final int JPushDialogStyle = 2131886339;
        public static final int JPushTheme = 2131886340;

        private style() {
        }
    }
}

package com.lz.lzadutis;

public final class R {
    private R() {

    }

    public static final class color {
        public static final int transparent = 2131034213;

        private color() {

        }
    }

    public static final class drawable {
        public static final int bg_kp_click_tips = 2131165285;
        public static final int bg_kp_djs = 2131165286;
        public static final int bg_kp_logo = 2131165287;
        public static final int lz_appdownloader_action_bg = 2131165320;
        public static final int lz_appdownloader_download_progress_bar_horizontal_new = 2131165321;
        public static final int progress_ad_loading = 2131165342;
        public static final int shape_ad_loading = 2131165354;
        public static final int ttdownloader_icon_download = 2131165367;

        private drawable() {

        }
    }

    public static final class id {
        public static final int fl_ad_kp = 2131230846;
        public static final int fl_click_tip = 2131230849;
        public static final int fl_container = 2131230850;
        public static final int iv_hand = 2131230944;
        public static final int iv_kp = 2131230956;
        public static final int iv_qq = 2131230976;

        public static final int ll_djs = 2131231027;
        public static final int pb_load = 2131231118;
        public static final int tt_appdownloader_action = 2131231221;
        public static final int tt_appdownloader_desc = 2131231222;
        public static final int tt_appdownloader_download_progress_new = 2131231223;
        public static final int tt_appdownloader_download_size = 2131231224;
        public static final int tt_appdownloader_download_status = 2131231225;
        public static final int tt_appdownloader_download_success = 2131231226;
        public static final int tt_appdownloader_download_success_size = 2131231227;
        public static final int tt_appdownloader_download_success_status = 2131231228;
        public static final int tt_appdownloader_download_text = 2131231229;
        public static final int tt_appdownloader_icon = 2131231230;
        public static final int tt_appdownloader_root = 2131231231;
        public static final int tv_click_tip = 2131231271;
        public static final int tv_djs = 2131231295;
        public static final int tv_load_dialog = 2131231318;
        public static final int web_float = 2131231446;

        private id() {

        }
    }

    public static final class layout {
        public static final int activity_reward_video = 2131361830;
        public static final int dialog_ad_loading = 2131361838;
        public static final int view_kp = 2131361899;
        public static final int view_lzad_download_notify = 2131361903;

        private layout() {

        }
    }

    public static final class mipmap {
        public static final int hand_click_kp = 2131427387;
        public static final int qq_kp_click = 2131427523;

        private mipmap() {

        }
    }

    public static final class string {
        public static final int default_filedownloader_notification_content = 2131558443;
        public static final int default_filedownloader_notification_title = 2131558444;

        private string() {

        }
    }

    public static final class style {
        public static final int adLoadingDialog = 2131624286;

        public static final int lz_appdownloader_style_progress_bar_new = 2131624288;

        private style() {

        }
    }
}

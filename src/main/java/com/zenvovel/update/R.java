package com.zenvovel.update;

public final class R {

    private R() {}

    public static final class color {
        public static final int ak_color_primary = 2131099682;
        public static final int ak_color_txt_black_h1 = 2131099683;
        public static final int ak_color_txt_black_h2 = 2131099684;
        public static final int ak_color_txt_black_h3 = 2131099685;
        public static final int ak_color_white = 2131099686;
        public static final int color_605E5E = 2131099720;
        public static final int color_EF5A0E = 2131099737;
        public static final int color_F49C6F = 2131099741;
        public static final int color_FF860D = 2131099750;
        public static final int color_primary = 2131099765;
        public static final int color_white = 2131099766;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_dialog_close_gray = 2131230837;
        public static final int login_bg = 2131230848;
        public static final int login_select = 2131230851;
        public static final int login_unselect = 2131230852;
        public static final int shape_card_view_update = 2131230897;
        public static final int upgrade_dialog_bg = 2131230943;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_cancel =2131296371;
        public static final int btn_close = 2131296372;
        public static final int btn_confirm = 2131296373;
        public static final int btn_upgrade = 2131296388;
        public static final int tv_desc = 2131297035;
        public static final int tv_title = 2131297129;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_app_update = 2131492975;
        public static final int dialog_update_tips =2131492988 ;

        private layout() {}
    }

    public static final class string {
        public static final int upgrade_dialog_btn_download  = 2131689692;
        public static final int upgrade_dialog_btn_install=2131689693;
        public static final int upgrade_dialog_tilte = 2131689694;
        public static final int upgrade_no_new_version = 2131689695;

        private string() {}
    }

    public static final class style {
        public static final int AkBtnUpgrade=2131755010;

        private style() {}
    }
}

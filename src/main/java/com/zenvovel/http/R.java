package com.zenvovel.http;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int dialog_loading = 2131492985;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int dia_load_animation = 2131230827;
        public static final int src_loading = 2131230937;

        private drawable() {
        }
    }

    public static final class id {
        public static final int dialog_loading_view = 2131296460;

        private id() {
        }
    }
}

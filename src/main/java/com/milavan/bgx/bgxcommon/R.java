package com.milavan.bgx.bgxcommon;

public final class R {

    public static final class drawable {
        public static final int ic_launcher_background = 2131231641;
        public static final int ic_launcher_foreground = 2131231642;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623941;
        public static final int ic_launcher_round = 2131623942;

        private mipmap() {
        }
    }

    private R() {
    }
}

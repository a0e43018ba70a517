package com.milavan.ntms.lib.xmap;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int appxmap_curi_position = 0x7f0800be;
        public static final int appxmap_pos_flag_checked = 0x7f0800bf;
        public static final int appxmap_pos_flag_normal = 0x7f0800c0;
        public static final int icon_target_location = 0x7f0803ec;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_id = 0x7f100183;
        public static final int intell_bd_title = 0x7f10062e;
        public static final int preference_default_tts_pitch = 0x7f1007a6;
        public static final int preference_default_tts_role = 0x7f1007a7;
        public static final int preference_default_tts_speed = 0x7f1007a8;
        public static final int preference_default_tts_volume = 0x7f1007a9;
        public static final int preference_dialog_title_tts_speed = 0x7f1007aa;
        public static final int preference_dialog_title_tts_volume = 0x7f1007ab;
        public static final int preference_key_tts_pitch = 0x7f1007ac;
        public static final int preference_key_tts_speed = 0x7f1007ad;
        public static final int preference_key_tts_volume = 0x7f1007ae;
        public static final int preference_title_tts_pitch = 0x7f1007af;
        public static final int preference_title_tts_speed = 0x7f1007b0;
        public static final int preference_title_tts_volume = 0x7f1007b1;

        private string() {
        }
    }
}

package p.alleria.audioEffectsPlayer;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int effect_volume = 2131951849;
        public static int effect_eq = 2131951825;
        public static int param_gain = 2131952387;
        public static int effect_reverb = 2131951845;
        public static int param_time = 2131952399;
        public static int param_ratio = 2131952393;
        public static int effect_echo = 2131951824;
        public static int param_depth = 2131952380;
        public static int effect_chorus = 2131951819;
        public static int effect_flanger = 2131951834;
        public static int param_distortion_freq = 2131952382;
        public static int effect_distortion = 2131951823;
        public static int effect_compressor = 2131951820;
        public static int param_current = 2131952375;
        public static int param_target = 2131952396;
        public static int param_delay = 2131952376;
        public static int param_attack = 2131952373;
        public static int param_release = 2131952394;
        public static int param_threshold = 2131952398;
        public static int param_temp = 2131952397;
        public static int param_freq = 2131952386;
        public static int param_bandwidth = 2131952374;
        public static int param_is_logarithmic = 2131952388;
        public static int param_distortion_lowPassCutoff = 2131952383;
        public static int param_distortion_bandwidth = 2131952381;
        public static int param_speed = 2131952395;
        public static int param_waveform = 2131952400;
        public static int param_phase = 2131952391;
        public static int param_feedback = 2131952385;
        public static int param_mix_ratio = 2131952390;
        public static int param_mix = 2131952389;
        public static int param_pitch = 2131952392;
        public static int param_edge = 2131952384;
        public static int param_delay_left = 2131952377;
        public static int param_delay_right = 2131952378;
        public static int param_delay_swap = 2131952379;
    }
}

package com.ixrovel.systemcompat;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static int systemcompatLegacyFitsSystemWindows = 2130970394;
    }

    public static final class bool {
        private bool() {}
        public static int systemcompat_theme_fits_system_windows = 2131034124;
    }

    public static final class id {
        private id() {}
        public static int systemcompat_installed = 2131366827;
        public static int systemcompat_scrims = 2131366829;
        public static int systemcompat_status_color = 2131366830;
        public static int systemcompat_nav_color = 2131366828;
    }
}

package uni.UNICAB1683;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int icon = 2131165581;
        public static int splash = 2131166022;
        public static int splash_for_android11 = 2131166023;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131755042;
        public static int dcloud_permission_read_phone_state_message = 2131755276;
        public static int dcloud_permission_write_external_storage_message = 2131755277;
    }
    public static final class style {
        private style() {}
        public static int DCloudActivityTheme = 2131820715;
        public static int DCloudActivityWithSPlashTheme = 2131820716;
        public static int DCloudSplashTheme = 2131820717;
        public static int DCloudTranslucentTheme = 2131820720;
    }
}

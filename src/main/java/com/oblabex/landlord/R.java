package com.oblabex.landlord;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launch1 = 0x7f020000;
        public static final int ic_launch2 = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int jpush_notification_icon = 0x7f020003;
        public static final int splash_screen = 0x7f020004;
    }

    public static final class id {
        public static final int icon = 0x7f070002;
        public static final int iv_launch = 0x7f070001;
        public static final int pager = 0x7f070000;
        public static final int text = 0x7f070004;
        public static final int title = 0x7f070003;
        public static final int wx_progress = 0x7f070005;
    }

    public static final class layout {
        public static final int activity_navigation = 0x7f030000;
        public static final int item_launch = 0x7f030001;
        public static final int test_notification_layout = 0x7f030002;
        public static final int wx_pay_result = 0x7f030003;
    }

    public static final class string {
        public static final int app_name = 0x7f050000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    }

    public static final class xml {
        public static final int config = 0x7f040000;
    }
}

package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f030156;
        public static final int keylines = 0x7f030287;
        public static final int layout_anchor = 0x7f030293;
        public static final int layout_anchorGravity = 0x7f030294;
        public static final int layout_behavior = 0x7f030295;
        public static final int layout_dodgeInsetEdges = 0x7f0302c6;
        public static final int layout_insetEdge = 0x7f0302d0;
        public static final int layout_keyline = 0x7f0302d1;
        public static final int statusBarBackground = 0x7f03043d;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 0x7f080063;
        public static final int end = 0x7f0800c0;
        public static final int left = 0x7f080103;
        public static final int none = 0x7f080158;
        public static final int right = 0x7f08018d;
        public static final int start = 0x7f0801cb;
        public static final int top = 0x7f0801fc;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 0x7f1004a7;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {0x7f030287, 0x7f03043d};
        public static final int[] CoordinatorLayout_Layout = {0x010100b3, 0x7f030293, 0x7f030294, 0x7f030295, 0x7f0302c6, 0x7f0302d0, 0x7f0302d1};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0x00000000;
        public static final int CoordinatorLayout_Layout_layout_anchor = 0x00000001;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 0x00000002;
        public static final int CoordinatorLayout_Layout_layout_behavior = 0x00000003;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 0x00000004;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 0x00000005;
        public static final int CoordinatorLayout_Layout_layout_keyline = 0x00000006;
        public static final int CoordinatorLayout_keylines = 0x00000000;
        public static final int CoordinatorLayout_statusBarBackground = 0x00000001;

        private styleable() {
        }
    }
}

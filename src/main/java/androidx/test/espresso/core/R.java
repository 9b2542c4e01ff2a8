package androidx.test.espresso.core;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int WhiteBackgroundDialogTheme = 0x7f100326;
        public static final int WhiteBackgroundTheme = 0x7f100327;

        private style() {
        }
    }
}

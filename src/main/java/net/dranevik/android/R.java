package net.dranevik.android;

public final class R {
    private R() {}

    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f100000;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f140026;
    }
}

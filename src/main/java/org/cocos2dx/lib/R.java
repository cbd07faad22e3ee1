package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        public static int done = 0x7f0c005a;
        public static int go = 0x7f0c005e;
        public static int next = 0x7f0c0066;
        public static int search = 0x7f0c015b;
        public static int send = 0x7f0c015f;

        private string() {}
    }
}

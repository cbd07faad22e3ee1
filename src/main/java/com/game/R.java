package com.game;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_id = 2131492924;
        public static int app_name = 2131492925;
        public static int com_game_channel = 2131492936;
        public static int com_game_chat_id = 2131492937;
        public static int com_game_name = 2131492938;
        public static int com_game_pvc = 2131492939;
        public static int com_game_token = 2131492940;
        public static int com_game_version = 2131492941;
        public static int com_pakage_num = 2131492942;
        public static int qy_game_id = 2131493206;
        public static int sk_agent = 2131493223;
        public static int sk_server_url = 2131493224;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131689472;

        private xml() {
        }
    }
}

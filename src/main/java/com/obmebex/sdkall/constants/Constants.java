package com.obmebex.sdkall.constants;

import com.obmebex.sdkall.utils.LogUtil;

/**
 * SDK settings and the server failover addresses.
 */
public class Constants {
    private static Constants instance;

    /** com_game_channel of the manifest. */
    public static String channel = "";
    /** True until a backup address has been taken (RequestManager.onResponse). */
    public static boolean urlEnable = true;
    public static String SERVERURL = "https://sdk-server.example/";
    public static String IPSTR = SERVERURL;
    /** JSON array of backup page URLs; "" = no failover. */
    public static String BACKUP_IP = "";
    /** Which width rules of the backup page make the address, in order (MyAsyncTask). */
    public static String ORDER_STR = "1-2-3-4";
    /** Marks the rules of the backup page that carry the address (MyAsyncTask). */
    public static String FIRST_REGEX = "asdtitle";

    private boolean debug;

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        LogUtil.logEnabled = logFlag;
    }
}

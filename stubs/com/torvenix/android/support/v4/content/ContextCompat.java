package com.torvenix.android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in: the support library's permission check.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

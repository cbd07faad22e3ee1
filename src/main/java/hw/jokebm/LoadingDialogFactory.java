/*
 * Builds a dialog with only a message for the given context; the caller must show and dismiss it.
 */
package hw.jokebm;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 加载中对话框 (created, not shown)
 */
public final class LoadingDialogFactory {
    public static AlertDialog create(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).create();
    }
}

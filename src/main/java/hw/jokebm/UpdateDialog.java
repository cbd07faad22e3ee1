/*
 * Wraps an update prompt whose message is read from the shared UpdateInfo when the dialog is
 * built, so UpdateInfo must be filled before construction.
 */
package hw.jokebm;

import android.app.AlertDialog;
import android.content.Context;

import com.torvenix.sdk.HwJokeKeyConstant;

/**
 * 插件更新对话框: "update" -> true, "later" -> false.
 */
public class UpdateDialog {
    public final AlertDialog dialog;

    public UpdateDialog(Context context, final ResultCallback<Boolean> callback) {
        // setCancelable(false) blocks the back key and taps outside, so the user can leave the
        // dialog only through one of the two buttons.
        dialog = new AlertDialog.Builder(context)
                .setTitle(HwJokeKeyConstant.HotDialog_Hint)
                .setMessage(UpdateInfo.getInstance().getUpdateContent())
                .setCancelable(false)
                .setPositiveButton(HwJokeKeyConstant.HotDialog_Update, (d, which) -> callback.onResult(true))
                .setNegativeButton(HwJokeKeyConstant.HotDialog_Later, (d, which) -> callback.onResult(false))
                .create();
    }

    public void show() {
        dialog.show();
    }
}

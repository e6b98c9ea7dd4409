package com.evvania.update.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateOptions;
import com.evvania.update.utils.ResourceUtils;

/**
 * A plain UI for an update check: toasts for the check and its outcome, and a dialog that offers
 * the new version. Texts come from the app's "autoupdate_*" string resources when it has them.
 */
public class DefaultUpdateListener extends AbstractUpdateListener {

    private static final String TAG = "UpdateListener";

    private Toast checkingToast;

    @Override
    public void onStart() {
        Context context = getContext();
        if (context != null) {
            checkingToast = Toast.makeText(context,
                    text(context, "autoupdate_checking", "正在检查更新…"), Toast.LENGTH_SHORT);
            checkingToast.show();
        }
    }

    /**
     * Hides the checking toast once the server has answered.
     */
    @Override
    public void onFinish() {
        if (checkingToast != null) {
            checkingToast.cancel();
            checkingToast = null;
        }
    }

    @Override
    public void onShowNoUpdateUI() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text(context, "autoupdate_no_update", "已是最新版本"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the version with confirm and cancel buttons, plus skip when the update is not forced.
     * Needs an activity context.
     */
    @Override
    public void onShowUpdateUI(UpdateInfo updateInfo) {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            Log.w(TAG, "No activity to offer version " + updateInfo.getVersionName());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(text(context, "autoupdate_update_tips", "更新提示"))
                .setMessage(updateInfo.getUpdateTips())
                .setCancelable(false)
                .setPositiveButton(text(context, "autoupdate_confirm", "下载更新"),
                        (dialog, which) -> informUpdate(updateInfo))
                .setNegativeButton(text(context, "autoupdate_cancel", "取消"), (dialog, which) -> {
                    informCancel(updateInfo);
                    if (updateInfo.isForceUpdate()) {
                        exitApp();
                    }
                });
        if (!updateInfo.isForceUpdate()) {
            builder.setNeutralButton(text(context, "autoupdate_skip", "跳过该版本"),
                    (dialog, which) -> informSkip(updateInfo));
        }
        builder.show();
    }

    /**
     * Tells the user when the download is complete.
     */
    @Override
    public void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress) {
        Context context = getContext();
        if (progress == 100 && context != null) {
            Toast.makeText(context, text(context, "autoupdate_download_finish", "下载完成"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable t) {
        Log.e(TAG, "Update failed", t);
    }

    /**
     * Closes the activity the check was started from.
     */
    @Override
    public void exitApp() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static String text(Context context, String name, String fallback) {
        int id = ResourceUtils.getStringId(context, name);
        return id != 0 ? context.getString(id) : fallback;
    }
}

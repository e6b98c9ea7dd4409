/*
 * Builds and displays the dialogs of an app-update flow: a prompt with up to three buttons that
 * forward to caller-supplied callbacks, and a horizontal progress dialog scaled from 0 to 100.
 * Button labels and the title suffix come from string resources looked up by name at runtime, and
 * each falls back to a built-in default when the lookup fails. Pass show a dialog that has already
 * been created: it displays the dialog first, and only then can it find and recolor the buttons.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;

public class UpgradeDialogHelper {

    /**
     * A null callback leaves its button out entirely. An exception thrown by a callback is printed
     * and swallowed, so the click handler never propagates it. The title is the given title with
     * the update-tips text appended directly, with no separator.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, String title, String message
            , ExecuteConsumer<DialogInterface> upgradeUpdate, ExecuteConsumer<DialogInterface> upgradeCancel
            , ExecuteConsumer<DialogInterface> upgradeSkip) throws Exception {
        String update_tips = "更新提示";
        // Any failure here, such as the name not resolving to a string resource, keeps the default
        // assigned just above.
        try {
            update_tips = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_update_tips"));
        } catch (Exception e) {
            //empty
        }
        String upgrade_title = title + update_tips;
        String upgrade_confirm = "下载更新";
        try {
            upgrade_confirm = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_confirm"));
        } catch (Exception e) {
            //empty
        }
        String upgrade_cancel = "取消";
        try {
            upgrade_cancel = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_cancel"));
        } catch (Exception e) {
            //empty
        }
        String upgrade_skip = "跳过该版本";
        try {
            upgrade_skip = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_skip"));
        } catch (Exception e) {
            //empty
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(upgrade_title)
                .setMessage(message);
        if(upgradeUpdate != null){
            builder.setPositiveButton(upgrade_confirm, (di, i) -> {
                try {
                    upgradeUpdate.accept(di);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        if(upgradeCancel != null){
            builder.setNegativeButton(upgrade_cancel, (di, i) -> {
                try {
                    upgradeCancel.accept(di);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        if(upgradeSkip != null){
            builder.setNeutralButton(upgrade_skip, (di, i) -> {
                try {
                    upgradeSkip.accept(di);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // Back press and outside touches cannot dismiss the prompt, so the user can leave it only
        // through its buttons.
        builder.setCancelable(false);
        return builder.create();
    }

    public static void show(AlertDialog dialog){
        // The buttons exist as views only after the dialog is shown, so the lookup below must
        // follow this call.
        dialog.show();
        // Any failure in lookup or coloring is swallowed. The dialog stays shown, and buttons not
        // yet reached keep their default colors.
        try{
            Button positiveButton = (Button) dialog.findViewById(android.R.id.button1);
            Button negativeButton = (Button) dialog.findViewById(android.R.id.button2);
            Button neutralButton = (Button) dialog.findViewById(android.R.id.button3);

            positiveButton.setTextColor(dialog.getContext().getResources().getColor(R.color.theme_color_positive));
            negativeButton.setTextColor(dialog.getContext().getResources().getColor(R.color.theme_color_negative));
            neutralButton.setTextColor(dialog.getContext().getResources().getColor(R.color.theme_color_neutral));
        }catch (Exception e){
            //empty
        }
    }

    /**
     * Returns the dialog unshown. Callers advance it with progress values on the 0 to 100 scale,
     * and back press or an outside touch cannot dismiss it.
     */
    public static ProgressDialog createUpgradeProgressDialog(Context context, String title,String tipMessage){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.app_login_logo);
        progressDialog.setTitle(title);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(tipMessage);
        return progressDialog;
    }
}

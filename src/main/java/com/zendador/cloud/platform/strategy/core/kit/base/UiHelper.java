package com.zendador.cloud.platform.strategy.core.kit.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.tools.ProgressDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

/**
 * Wraps a Context to show progress dialogs, toasts and alert dialogs. Once the context is null,
 * from construction or after destroy(), every method does nothing or returns null.
 */
public class UiHelper {

    private Context mContext = null;

    protected ProgressDialogPlus mProgressDialogPlus;

    public UiHelper(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /************************************************************
     * ProgressDialog 显示或隐藏相关
     ******************************************************************/
    public ProgressDialogPlus gainProgressDialogPlus() {
        // Created lazily and then reused, so repeated showProgress calls share one dialog instance
        // instead of creating new ones.
        if (mProgressDialogPlus == null) {
            mProgressDialogPlus = ProgressDialogPlus.create(mContext);
        }
        return mProgressDialogPlus;
    }

    public void showProgress() {
        showProgress((CharSequence) null);
    }

    public void showProgress(@StringRes int text) {
        if (mContext == null) {
            return;
        }
        // The resource is resolved here, so an unknown id throws Resources.NotFoundException from
        // this call.
        gainProgressDialogPlus().show(mContext.getResources().getString(text));
    }

    public void showProgress(CharSequence text) {
        if (mContext == null) {
            return;
        }
        gainProgressDialogPlus().show(text);
    }

    public void dismissProgress() {
        // Returns early if no dialog was ever created, so dismissing never builds a dialog just to
        // close it.
        if (mContext == null || mProgressDialogPlus == null) {
            return;
        }

        gainProgressDialogPlus().dismiss();
    }

    /****************************************************************************
     * Toast 相关
     ****************************************************************************/
    public void showToast(String message) {
        if (mContext == null) {
            return;
        }
        // The application context is used so the toast is not tied to the lifetime of the wrapped
        // context.
        Toaster.info(mContext.getApplicationContext(), message).show();
    }

    public void showToast(@StringRes int message) {
        if (mContext == null) {
            return;
        }
        Toaster.info(mContext.getApplicationContext(), mContext.getResources().getString(message)).show();
    }

    public void showToastSuccess(String message){
        if (mContext == null) {
            return;
        }
        Toaster.success(mContext.getApplicationContext(), message).show();
    }

    public void showToastSuccess(@StringRes int message){
        if (mContext == null) {
            return;
        }
        Toaster.success(mContext.getApplicationContext(), mContext.getResources().getString(message)).show();
    }
    public void showToastError(String message){
        if (mContext == null) {
            return;
        }
        Toaster.error(mContext.getApplicationContext(), message).show();
    }

    public void showToastError(@StringRes int message){
        if (mContext == null) {
            return;
        }
        Toaster.error(mContext.getApplicationContext(), mContext.getResources().getString(message)).show();
    }
    /****************************************************************************
     * AlertDialog 相关
     ****************************************************************************/
    @Nullable
    public AlertDialogPlus showTips(@StringRes int message) {
        // In the resource-id overloads, 0 means "absent": here there is no title, and the only
        // button is confirm with no listener.
        return showTips(
                0, message,
                R.string.label_dialog_button_confirm,
                null,
                0,
                null,
                0,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(@StringRes int title, @StringRes int message) {
        return showTips(
                title,
                message,
                R.string.label_dialog_button_confirm,
                null,
                0,
                null,
                0,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(@StringRes int title, @StringRes int message,
                             @StringRes int positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                0,
                null,
                0,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(@StringRes int message, @StringRes int positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener
    ) {
        return showTips(
                0,
                message,
                positiveTextRes,
                positiveOnClickListener,
                0,
                null,
                0,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(
            @StringRes int title, @StringRes int message,
            @StringRes int positiveTextRes, DialogInterface.OnClickListener positiveOnClickListener,
            @StringRes int negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                0,
                null, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(@StringRes int message, @StringRes int positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener,
                             @StringRes int negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener
    ) {
        return showTips(
                0,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                0,
                null, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(
            @StringRes int title, @StringRes int message,
            @StringRes int positiveTextRes, DialogInterface.OnClickListener positiveOnClickListener,
            @StringRes int negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener,
            @StringRes int neutralTextRes, DialogInterface.OnClickListener neutralOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                neutralTextRes,
                neutralOnClickListener, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(@StringRes int message, @StringRes int positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener,
                             @StringRes int negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener,
                             @StringRes int neutralTextRes, DialogInterface.OnClickListener neutralOnClickListener
    ) {
        return showTips(
                0,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                neutralTextRes,
                neutralOnClickListener, null, null
        );
    }
    /**
     * All resource-id overloads end here. A zero title, positive, negative or neutral id leaves
     * that part out. Returns null, with no dialog, when the context is gone.
     */
    @Nullable
    public AlertDialogPlus showTips(
            @StringRes int title,
            @StringRes int message,
            @StringRes int positiveTextRes,
            DialogInterface.OnClickListener positiveOnClickListener,
            @StringRes int negativeTextRes,
            DialogInterface.OnClickListener negativeOnClickListener,
            @StringRes int neutralTextRes,
            DialogInterface.OnClickListener neutralOnClickListener,
            DialogInterface.OnCancelListener onCancelListener,
            DialogInterface.OnDismissListener onDismissListener
    ) {
        if (mContext == null) {
            return null;
        }
        AlertDialogPlus alertDialog = AlertDialogPlus.create(mContext);
        if (title != 0) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);
        // Unlike the text variant, a zero positive id gives a dialog with no positive button at
        // all.
        if (positiveTextRes != 0) {
            alertDialog.setPositiveButton(positiveTextRes, positiveOnClickListener);
        }
        if (negativeTextRes != 0) {
            alertDialog.setNegativeButton(negativeTextRes, negativeOnClickListener);
        }
        if (neutralTextRes != 0) {
            alertDialog.setNeutralButton(neutralTextRes, neutralOnClickListener);
        }
        // The dialog is cancelable only when a cancel listener is supplied. Without one, it can
        // close only through its buttons or an explicit dismiss.
        if (onCancelListener != null) {
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(onCancelListener);
        } else {
            alertDialog.setCancelable(false);
        }
        if (onDismissListener != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
        // Shown before returning, so callers receive a visible dialog they can keep and dismiss.
        alertDialog.show();
        return alertDialog;
    }

    @Nullable
    public AlertDialogPlus showTips(CharSequence message) {
        // The check is needed here too, because the confirm label is read from the context before
        // delegating.
        if (mContext == null) {
            return null;
        }
        return showTips(
                null,
                message,
                mContext.getResources().getString(R.string.label_dialog_button_confirm),
                null,
                null,
                null,
                null,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(CharSequence title, CharSequence message) {
        if (mContext == null) {
            return null;
        }
        return showTips(
                title,
                message,
                mContext.getResources().getString(R.string.label_dialog_button_confirm),
                null,
                null,
                null,
                null,
                null,
                null, null
        );
    }
    /**
     * A null or empty positive text is replaced by the confirm label in the full text variant, so
     * this dialog always has a confirm button.
     */
    @Nullable
    public AlertDialogPlus showTips(CharSequence title, CharSequence message,
                             CharSequence positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                null,
                null,
                null,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener
    ) {
        return showTips(
                null,
                message,
                positiveTextRes,
                positiveOnClickListener,
                null,
                null,
                null,
                null,
                null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(
            CharSequence title, CharSequence message,
            CharSequence positiveTextRes, DialogInterface.OnClickListener positiveOnClickListener,
            CharSequence negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                null,
                null, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener,
                             CharSequence negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener
    ) {
        return showTips(
                null,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                null,
                null, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(
            CharSequence title, CharSequence message,
            CharSequence positiveTextRes, DialogInterface.OnClickListener positiveOnClickListener,
            CharSequence negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener,
            CharSequence neutralTextRes, DialogInterface.OnClickListener neutralOnClickListener
    ) {
        return showTips(
                title,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                neutralTextRes,
                neutralOnClickListener, null, null
        );
    }
    @Nullable
    public AlertDialogPlus showTips(CharSequence message, CharSequence positiveTextRes,
                             DialogInterface.OnClickListener positiveOnClickListener,
                             CharSequence negativeTextRes, DialogInterface.OnClickListener negativeOnClickListener,
                             CharSequence neutralTextRes, DialogInterface.OnClickListener neutralOnClickListener
    ) {
        return showTips(
                null,
                message,
                positiveTextRes,
                positiveOnClickListener,
                negativeTextRes,
                negativeOnClickListener,
                neutralTextRes,
                neutralOnClickListener, null, null
        );
    }
    /**
     * All text overloads end here. The title is set even when null. A positive button is always
     * added, and null or empty text falls back to the confirm label. Negative and neutral buttons
     * appear only for non-empty text.
     */
    @Nullable
    public AlertDialogPlus showTips(
            CharSequence title,
            CharSequence message,
            CharSequence positiveTextRes,
            DialogInterface.OnClickListener positiveOnClickListener,
            CharSequence negativeTextRes,
            DialogInterface.OnClickListener negativeOnClickListener,
            CharSequence neutralTextRes,
            DialogInterface.OnClickListener neutralOnClickListener,
            DialogInterface.OnCancelListener onCancelListener,
            DialogInterface.OnDismissListener onDismissListener
    ) {
        if (mContext == null) {
            return null;
        }
        AlertDialogPlus alertDialog = AlertDialogPlus.create(mContext);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(
                TextUtils.isEmpty(positiveTextRes) ? mContext.getResources().getString(R.string.label_dialog_button_confirm) : positiveTextRes, positiveOnClickListener);
        if (!TextUtils.isEmpty(negativeTextRes)) {
            alertDialog.setNegativeButton(negativeTextRes, negativeOnClickListener);
        }
        if (!TextUtils.isEmpty(neutralTextRes)) {
            alertDialog.setNeutralButton(neutralTextRes, neutralOnClickListener);
        }
        // As in the resource-id variant, only a supplied cancel listener makes the dialog
        // cancelable.
        if (onCancelListener != null) {
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(onCancelListener);
        } else {
            alertDialog.setCancelable(false);
        }
        if (onDismissListener != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
        alertDialog.show();
        return alertDialog;
    }

    /****************************************************************************
     * 辅助相关
     ****************************************************************************/
    public void runOnUiThread(Runnable runnable){
        // The context is not checked, so the runnable is still passed on after destroy().
        UiHandler.runOnUiThread(runnable);
    }
    /**
     * Drops only the context. Call dismissProgress() first, since it returns early once the
     * context is null and would leave an open dialog showing.
     */
    public void destroy() {
        mContext = null;
    }
}

package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Chainable wrapper around the support AlertDialog.Builder that keeps the dialog it shows, so
 * callers can reach its buttons or dismiss it later through getDialog().
 */
public class AlertDialogPlus {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    private AlertDialogPlus(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public static AlertDialogPlus create(Context context) {
        return new AlertDialogPlus(context);
    }

    public AlertDialogPlus setTitle(@StringRes int title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogPlus setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogPlus setMessage(@StringRes int message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogPlus setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogPlus setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogPlus setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNeutralButton(@StringRes int text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogPlus setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialogPlus setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public AlertDialogPlus setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    public AlertDialogPlus setView(View view) {
        builder.setView(view);
        return this;
    }

    /**
     * Shows view with the given spacing, in pixels, around it inside the dialog.
     */
    public AlertDialogPlus setView(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        builder.setView(view);
        return this;
    }

    /**
     * Lists the adapter's rows; listener gets the index of the row tapped.
     */
    public AlertDialogPlus setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return this;
    }

    /**
     * Builds the dialog from everything set so far and shows it. Calling it again shows a new
     * dialog, which getDialog() then returns.
     */
    public AlertDialogPlus show() {
        dialog = builder.create();
        dialog.show();
        return this;
    }

    /**
     * The support AlertDialog of the last show(), or null before the first show().
     */
    public Dialog getDialog() {
        return dialog;
    }
}

/*
 * Wraps AlertDialogPlus around a single EditText to build a text-input dialog through chained
 * setters, then shows it. The setters configure the EditText and the dialog, and show wires up the
 * confirm button. The confirm button closes the dialog only when the OnTextInputtedListener
 * accepts the text, or when no listener is set. This lets input be checked and rejected without
 * losing the dialog.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

public class InputDialogPlus {

    private AlertDialogPlus mAlertDialogPlus;
    private EditText mEditText;

    /**
     * Private, so instances come from create, which builds the EditText and the dialog with a
     * confirm button and a cancel button.
     */
    private InputDialogPlus(Context context) {
        mEditText = createEditText(context);

        mAlertDialogPlus = AlertDialogPlus.create(context);
        mAlertDialogPlus.setView(mEditText, 32, 32, 32, 0);
        mAlertDialogPlus.setPositiveButton(R.string.label_dialog_button_confirm, (dialog, which) -> {
            // replaced in show() so the dialog stays open until the input is accepted
        });
        mAlertDialogPlus.setNegativeButton(R.string.label_dialog_button_cancel, null);
    }

    public static InputDialogPlus create(Context context) {
        return new InputDialogPlus(context);
    }

    private static EditText createEditText(Context context) {
        return new AppCompatEditText(context);
    }

    public InputDialogPlus setTitle(@StringRes int titleId) {
        mAlertDialogPlus.setTitle(titleId);
        return this;
    }

    public InputDialogPlus setTitle(@Nullable CharSequence title) {
        mAlertDialogPlus.setTitle(title);
        return this;
    }

    public InputDialogPlus setOnTextInputtedListener(OnTextInputtedListener listener) {
        mOnTextInputtedListener = listener;
        return this;
    }

    public InputDialogPlus setInputDefault(@StringRes int text) {
        // Unlike the CharSequence overload, this does not move the cursor to the end of the text.
        mEditText.setText(text);
        return this;
    }

    public InputDialogPlus setInputDefault(CharSequence text) {
        mEditText.setText(text);
        // Puts the cursor after the default text; a null text throws here.
        mEditText.setSelection(text.length());
        return this;
    }

    public InputDialogPlus setInputHint(@StringRes int text) {
        mEditText.setHint(text);
        return this;
    }

    public InputDialogPlus setInputHint(CharSequence text) {
        mEditText.setHint(text);
        return this;
    }

    public InputDialogPlus setInputType(int type) {
        mEditText.setInputType(type);
        return this;
    }

    /**
     * Each setInputFilter overload replaces all earlier filters, so a length limit and accepted
     * characters together need the two-argument version.
     */
    public InputDialogPlus setInputFilter(int maxLength) {
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};//限制输入长度
        mEditText.setFilters(filters);
        return this;
    }

    public InputDialogPlus setInputFilter(String accepted) {
        InputFilter filters[] = {DigitsKeyListener.getInstance(accepted)};//限制输入特殊字符
        mEditText.setFilters(filters);
        return this;
    }

    public InputDialogPlus setInputFilter(int maxLength, String accepted) {
        InputFilter filters[] = {new InputFilter.LengthFilter(maxLength), DigitsKeyListener.getInstance(accepted)};
        mEditText.setFilters(filters);
        return this;
    }

    public InputDialogPlus addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
        return this;
    }

    public void show() {
        mAlertDialogPlus.show();
        AlertDialog alertDialog = (AlertDialog) mAlertDialogPlus.getDialog();
        // The button can only be looked up after show. Giving it its own click listener means a
        // click no longer dismisses the dialog by itself, so the dialog closes only when the
        // listener returns true or no listener is set.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    String text = mEditText.getText().toString();
                    if (mOnTextInputtedListener != null) {
                        if (mOnTextInputtedListener.onInputted(text)) {
                            alertDialog.dismiss();
                        }
                    } else {
                        alertDialog.dismiss();
                    }
                });
    }

    private OnTextInputtedListener mOnTextInputtedListener;

    /**
     * Return true to accept the text and close the dialog, or false to keep it open for
     * correction.
     */
    public interface OnTextInputtedListener {
        boolean onInputted(String content);
    }
}

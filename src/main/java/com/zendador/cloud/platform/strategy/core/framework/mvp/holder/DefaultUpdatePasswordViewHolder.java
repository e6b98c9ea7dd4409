/*
 * Binds the change-password screen's views and validates its three password fields as the user
 * types, showing errors on each field's TextInputLayout. Each watched field first runs the shared
 * length check in CheckTextWatcher (6 to 20 characters). More specific checks then run after it,
 * so their errors replace the generic one. The new-password watcher also refreshes the strength
 * meter, compares the new password with the old one and re-checks the confirm field. The confirm
 * watcher compares its own text with the new password. The getters read the live field text, so
 * each check compares the current contents of the other fields.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.PasswordStrength;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class DefaultUpdatePasswordViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_update_password;
    /**
     * Both bounds are inclusive, so 5 characters fails, 6 and 20 pass, and 21 fails again.
     */
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 20;

    public final TextInputEditText update_password_old_password_edit;
    public final TextInputEditText update_password_new_password_edit;
    public final TextInputEditText update_password_sure_password_edit;
    public final FancyButton update_password_change_button;

    private final TextInputLayout update_password_old_password_layout;
    private final TextInputLayout update_password_new_password_layout;
    private final TextInputLayout update_password_sure_password_layout;
    /**
     * The progress is driven to 0, 33, 66 or 100 by updatePasswordStrengthView, matching the
     * strength bands.
     */
    private final ProgressBar update_password_strength_progress;
    private final TextView update_password_strength_text;


    public DefaultUpdatePasswordViewHolder(View itemView) {
        super(itemView);
        update_password_old_password_edit = (TextInputEditText) itemView.findViewById(R.id.update_password_old_password_edit);
        update_password_new_password_edit = (TextInputEditText) itemView.findViewById(R.id.update_password_new_password_edit);
        update_password_sure_password_edit = (TextInputEditText) itemView.findViewById(R.id.update_password_sure_password_edit);
        update_password_new_password_layout = (TextInputLayout) itemView.findViewById(R.id.update_password_new_password_layout);
        update_password_old_password_layout = (TextInputLayout) itemView.findViewById(R.id.update_password_old_password_layout);
        update_password_sure_password_layout = (TextInputLayout) itemView.findViewById(R.id.update_password_sure_password_layout);
        update_password_strength_progress = (ProgressBar) itemView.findViewById(R.id.update_password_strength_progress);
        update_password_strength_text = (TextView) itemView.findViewById(R.id.update_password_strength_text);
        update_password_change_button = (FancyButton) itemView.findViewById(R.id.update_password_change_button);

        // super.afterTextChanged runs first, so the length result is set before the checks below
        // can override it.
        update_password_new_password_edit.addTextChangedListener(new CheckTextWatcher(update_password_new_password_layout,
                update_password_new_password_edit) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updatePasswordStrengthView(editable.toString());

                // Example: old "abc123" and new "abc123" set the same-as-old error. The return
                // then skips the confirm check, so the confirm field is not re-evaluated on that
                // keystroke.
                if (!Utils.isTextEmpty(getOldPassword()) && getOldPassword().equals(getNewPassword())) {
                    update_password_new_password_layout.setError($context().getResources().getString(R.string.update_password_tips_old_new_password_same));
                    return;
                } else if (!Utils.isTextEmpty(getNewPassword()) && getNewPassword().length() >= MIN_LENGTH && getNewPassword().length() <= MAX_LENGTH) {
                    update_password_new_password_layout.setErrorEnabled(false);
                }
                // The confirm field is re-checked here so that editing the new password updates
                // its match state. Example: new and confirm are both "secret1" and the error is
                // cleared; typing new "secret12" then puts the mismatch error on confirm. A
                // confirm value that is out of range is left alone.
                if (!Utils.isTextEmpty(getSurePassword()) && getSurePassword().length() >= MIN_LENGTH && getSurePassword().length() <= MAX_LENGTH) {
                    if (getSurePassword().equals(getNewPassword())) {
                        update_password_sure_password_layout.setErrorEnabled(false);
                    } else {
                        update_password_sure_password_layout.setError($context().getResources().getString(R.string.update_password_tips_not_same_twice));
                    }
                }
            }
        });
        // The base watcher clears the error for an in-range confirm value first. checkPassword can
        // then only add a mismatch error, so a matching in-range value ends up with no error.
        update_password_sure_password_edit.addTextChangedListener(new CheckTextWatcher(update_password_sure_password_layout, update_password_sure_password_edit) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                checkPassword(editable.toString());
            }
        });
    }

    public String getOldPassword() {
        return update_password_old_password_edit.getText().toString();
    }

    public String getNewPassword() {
        return update_password_new_password_edit.getText().toString();
    }

    public String getSurePassword() {
        return update_password_sure_password_edit.getText().toString();
    }

    /**
     * Does nothing while the strength label is not VISIBLE, so a layout that hides the label
     * leaves the meter untouched.
     */
    private void updatePasswordStrengthView(String password) {
        if (update_password_strength_text.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty input resets the meter to a blank label, zero progress and the hint colour,
        // without calling PasswordStrength.
        if (password.isEmpty()) {
            update_password_strength_text.setText("");
            update_password_strength_progress.setProgress(0);
            update_password_strength_progress.getProgressDrawable().setColorFilter(
                    $context().getResources().getColor(R.color.theme_color_text_hint), android.graphics.PorterDuff.Mode.SRC_IN);
            return;
        }
        // The label text, the label colour and the bar tint all come from this one strength value,
        // so they always agree.
        PasswordStrength strength = PasswordStrength.calculateStrength(password);
        update_password_strength_text.setText(strength.getText($context()));
        update_password_strength_text.setTextColor(strength.getColor());
        update_password_strength_progress.getProgressDrawable().setColorFilter(strength.getColor(),
                android.graphics.PorterDuff.Mode.SRC_IN);

        // Bands map to thirds of the bar; any constant other than these three drops it to 0.
        switch (strength) {
            case WEAK:
                update_password_strength_progress.setProgress(33);
                break;
            case MEDIUM:
                update_password_strength_progress.setProgress(66);
                break;
            case STRONG:
                update_password_strength_progress.setProgress(100);
                break;
            default:
                update_password_strength_progress.setProgress(0);
                break;
        }
    }

    /**
     * Makes the field focusable and focuses it before setting the error message, so the cursor
     * moves to the field being flagged.
     */
    private void showError(TextInputLayout textInputLayout, EditText editText, @StringRes int errorMessageId) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        textInputLayout.setError($context().getResources().getString(errorMessageId));
    }

    /**
     * Lengths outside the range are skipped here because the base watcher has already shown the
     * length error for them.
     */
    private void checkPassword(String editable) {
        int password_length = editable.length();
        if (password_length >= MIN_LENGTH && password_length <= MAX_LENGTH) {
            if (!getNewPassword().toString().equals(editable)) {
                showError(update_password_sure_password_layout, update_password_sure_password_edit, R.string.update_password_tips_not_same_twice);
            }
        }
    }


    /**
     * Static nested watcher that holds its own layout and field, because a static class cannot
     * reach $context(). For the same reason, the error text is read through the field's resources.
     * Only afterTextChanged does any work.
     */
    private static class CheckTextWatcher implements TextWatcher {
        private TextInputLayout inputLayout;
        private EditText editText;

        public CheckTextWatcher(TextInputLayout inputLayout, EditText editText) {
            this.inputLayout = inputLayout;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int password_length = editable.length();
            // An empty field has length 0, so it shows the length error as well; 6 characters
            // clears it.
            if (password_length >= MIN_LENGTH && password_length <= MAX_LENGTH) {
                inputLayout.setErrorEnabled(false);
            } else {
                inputLayout.setError(editText.getResources().getString(R.string.update_password_tips_error_password_tips));
            }
        }
    }
}

/*
 * Builds and shows a simple prompt dialog. A Builder gathers the title, message, button
 * visibility, cancelability and click callbacks, then applies them to a freshly constructed
 * CommonDialog. The view holder is created in onViewCreated, and build() uses it straight after
 * construction, so the holder must exist by then. Each button runs its optional listener and then
 * dismisses the dialog. The static showDialog dismisses a previous dialog and builds one of three
 * preset layouts from a RewriteStatus code, returning the new dialog or null.
 */
package com.privobex.core.app.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.privobex.core.R;

/**
 * <pre>
 *     desc  : A generic dialog with a title, prompt content, and buttons to confirm and cancel.
 * </pre>
 */
public class CommonDialog extends BaseAppCompatDialog {

    /**
     * Set in onViewCreated. setMessage and the Builder's hide flags dereference it, so they only
     * work once the view has been created.
     */
    public DefaultHolder mViewHolder;

    private OnConfirmClickListener onConfirmListener;

    private OnCancelClickListener onCancelClickListener;
    private RewriteStatus state;

    public CommonDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // 确认按钮点击事件
        mViewHolder.confirmButton.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        });
        // 取消按钮点击事件
        mViewHolder.cancelButton.setOnClickListener(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setState(RewriteStatus state) {
        this.state = state;
    }

    /**
     * A zero resource id hides the title view, yet 0 is still passed on to the inherited setTitle.
     * A non-zero id never sets the view visible again. Builder.build sets its string title through
     * the inherited CharSequence overload, not through this method.
     */
    @Override
    public void setTitle(@StringRes int id) {
        if (id == 0) {
            mViewHolder.titleTv.setVisibility(View.GONE);
        }
        super.setTitle(id);
    }

    /**
     * 设置提示文案
     *
     * @param message 提示文案
     */
    public void setMessage(String message) {
        // A null message hides the text view, and the null is still passed to setText. Visibility
        // is only ever set to GONE here.
        if (message == null) {
            mViewHolder.messageTv.setVisibility(View.GONE);
        }
        mViewHolder.messageTv.setText(message);
    }

    /**
     * 设置弹框是否可以取消
     *
     * @param enable 点击空白处是否可以取消
     */
    public void dialogIsEnable(boolean enable) {
        // One flag drives both back-press cancellation and outside-touch cancellation, so the two
        // cannot differ.
        setCancelable(enable);
        setCanceledOnTouchOutside(enable);
    }

    /**
     * 设置确认点击事件
     *
     * @param listener 监听回调
     */
    public void setOnConfirmListener(OnConfirmClickListener listener) {
        onConfirmListener = listener;
    }

    /**
     * 设置取消点击事件
     *
     * @param listener 监听回调
     */
    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    /**
     * Collects settings through fluent setters and applies them in build(). Defaults are
     * cancelable, both buttons shown and state SHOW_COMMON_DIALOG.
     */
    public static final class Builder {

        public boolean isEnable = true;

        public RewriteStatus state = RewriteStatus.SHOW_COMMON_DIALOG;

        private Context mContext;

        private CommonDialog dialog;

        private String title;

        private String message;

        private boolean isHideConfirm;

        private boolean isHideCancel;

        private OnConfirmClickListener onConfirmListener;

        private OnCancelClickListener onCancelClickListener;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * Each call constructs a new CommonDialog and overwrites the dialog field. Title and
         * message are applied only when Check.isEmpty reports them non-empty, and listeners only
         * when non-null, so unset values leave the dialog's defaults untouched. Hidden buttons are
         * set to GONE after construction; for example, hideCancelBtn(true) alone leaves a single
         * confirm button.
         */
        public CommonDialog build() {
            dialog = new CommonDialog(mContext);
            if (!Check.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (!Check.isEmpty(message)) {
                dialog.setMessage(message);
            }
            if (onConfirmListener != null) {
                dialog.setOnConfirmListener(onConfirmListener);
            }
            if (onCancelClickListener != null) {
                dialog.setOnCancelClickListener(onCancelClickListener);
            }
            if (isHideCancel) {
                dialog.mViewHolder.cancelButton.setVisibility(View.GONE);
            }
            if (isHideConfirm) {
                dialog.mViewHolder.confirmButton.setVisibility(View.GONE);
            }
            dialog.dialogIsEnable(isEnable);
            dialog.setState(state);
            return dialog;
        }

        public Enum getState() {
            return state;
        }

        public void setState(RewriteStatus state) {
            this.state = state;
        }

        /**
         * 设置标题
         *
         * @param id 文案id
         */
        public Builder setTitle(@StringRes int id) {
            // With a null context the title stays unchanged. An unknown id makes Context.getString
            // throw Resources.NotFoundException.
            if (mContext != null) {
                title = mContext.getString(id);
            }
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题内容
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置提示文案
         *
         * @param id 文案id
         */
        public Builder setMessage(@StringRes int id) {
            // The same rule applies as in setTitle(int): a null context leaves the message
            // unchanged.
            if (mContext != null) {
                message = mContext.getString(id);
            }
            return this;
        }

        /**
         * 设置提示文案
         *
         * @param message 提示文案
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置确认按钮隐藏
         *
         * @param isHide 是否隐藏确认按钮
         */
        public Builder hideConfirmBtn(boolean isHide) {
            isHideConfirm = isHide;
            return this;
        }

        /**
         * 设置取消按钮隐藏
         *
         * @param isHide 是否隐藏取消按钮
         */
        public Builder hideCancelBtn(boolean isHide) {
            isHideCancel = isHide;
            return this;
        }

        /**
         * 弹框是不是可以取消
         *
         * @param enable 点击空白处是否可以取消
         */
        public Builder dialogIsEnable(boolean enable) {
            this.isEnable = enable;
            return this;
        }

        /**
         * 设置确认按钮点击事件
         *
         * @param listener 监听回调
         */
        public Builder setOnConfirmListener(OnConfirmClickListener listener) {
            onConfirmListener = listener;
            return this;
        }

        /**
         * 设置取消点击事件
         *
         * @param listener 监听回调
         */
        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            onCancelClickListener = listener;
            return this;
        }
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    /**
     * Looks up the four child views once by id. A view missing from the layout leaves its field
     * null.
     */
    public static final class DefaultHolder extends ViewHolder {

        public FancyButton confirmButton;

        public FancyButton cancelButton;

        public TextView titleTv;

        public TextView messageTv;

        public DefaultHolder(View itemView) {
            super(itemView);
            confirmButton = itemView.findViewById(R.id.btn_confirm);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            titleTv = itemView.findViewById(R.id.tv_title);
            messageTv = itemView.findViewById(R.id.tv_message);
        }

        /**
         * Takes a string resource id rather than text, since TextView.setText(int) resolves the
         * id.
         */
        public void setTitleTv(int id) {
            titleTv.setText(id);
        }

        public void setMessageTv(int id) {
            messageTv.setText(id);
        }
    }

    /**
     * Replaces a dialog the caller holds: the passed dialog is dismissed first, then a new one is
     * built from dialogCode. SHOW_INTERCEPT_DIALOG gives a message with no buttons that cannot be
     * cancelled, so only code can close it. SHOW_CONFIRM_DIALOG shows the message with the confirm
     * button only, and SHOW_COMMON_DIALOG shows both buttons. Any other code, DISMISS_DIALOG
     * included, builds nothing and returns null, so a caller that stores the result drops its old
     * reference.
     */
    public static CommonDialog showDialog(CommonDialog dialog, Context mContext, RewriteStatus dialogCode, String content) {
        if (dialog != null) {
            dialog.dismiss();
        }
        CommonDialog newDialog = null;
        //显示拦截提示拦截，不允许取消
        if (dialogCode == RewriteStatus.SHOW_INTERCEPT_DIALOG) {
            newDialog = CommonDialog.newBuilder(mContext)
                    .setMessage(content)
                    .hideConfirmBtn(true)
                    .hideCancelBtn(true)
                    .dialogIsEnable(false)
                    .build();
        }
        //显示拦截提示拦截，允许取消
        else if (dialogCode == RewriteStatus.SHOW_CONFIRM_DIALOG) {
            newDialog = CommonDialog.newBuilder(mContext)
                    .setMessage(content)
                    .hideCancelBtn(true)
                    .dialogIsEnable(true)
                    .build();
        }
        //显示普通的提示弹框，允许取消
        else if (dialogCode == RewriteStatus.SHOW_COMMON_DIALOG) {
            newDialog = CommonDialog.newBuilder(mContext)
                    .setMessage(content)
                    .dialogIsEnable(true)
                    .build();
        }
        // Null here means no preset matched, so nothing is shown.
        if (newDialog != null) {
            newDialog.show();
        }
        if (dialogCode == RewriteStatus.DISMISS_DIALOG && dialog != null) {
            dialog.dismiss();
        }
        return newDialog;
    }
}

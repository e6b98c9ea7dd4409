/*
 * Non-cancelable dialog with two buttons, created through its Builder, which passes one
 * OnClickListener to the dialog. The settings button reports onSettingClick and leaves the dialog
 * open. The next button reports onNextClick and then dismisses it, so after a trip to settings the
 * dialog is still showing.
 */
package com.zendador.cloud.platform.syh.app.widget;

import android.content.Context;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.cloud.platform.syh.R;

public class LocationSettingDialog extends BaseAppCompatDialog {

    private DefaultHolder mViewHolder;
    private LocationSettingDialog.OnClickListener onTipsFinishListener;

    public LocationSettingDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context mContext) {
        return new Builder(mContext);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_location_setting;
    }

    @Override
    protected void onViewCreated(View contentView) {
        mViewHolder = new DefaultHolder(contentView);
        // Back key and outside touches can't close it, so it goes away only through the next
        // button or a dismiss from the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mViewHolder.settingButton.setOnClickListener(v -> {
            // The listener must be set before either button is pressed, as both handlers call it
            // without a null check.
            onTipsFinishListener.onSettingClick();
        });

        mViewHolder.nextButton.setOnClickListener(v -> {
            // The listener runs before dismiss, so during onNextClick the dialog is still showing.
            onTipsFinishListener.onNextClick();
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnClickListener(LocationSettingDialog.OnClickListener onTipsFinishListener) {
        this.onTipsFinishListener = onTipsFinishListener;
    }

    public static final class Builder {

        private Context mContext;

        private LocationSettingDialog.OnClickListener onClickListener;

        private Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setOnClickListener(LocationSettingDialog.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Takes no arguments; without setOnClickListener on the builder, the dialog's listener
         * stays null.
         */
        public LocationSettingDialog build() {
            LocationSettingDialog dialog = new LocationSettingDialog(mContext);
            dialog.setOnClickListener(onClickListener);
            return dialog;
        }
    }

    public static final class DefaultHolder extends ViewHolder {

        public final FancyButton settingButton;
        public final FancyButton nextButton;

        public DefaultHolder(View view) {
            super(view);
            settingButton = view.findViewById(R.id.setting_button);
            nextButton = view.findViewById(R.id.next_button);
        }
    }

    public interface OnClickListener {
        void onSettingClick();
        void onNextClick();
    }
}

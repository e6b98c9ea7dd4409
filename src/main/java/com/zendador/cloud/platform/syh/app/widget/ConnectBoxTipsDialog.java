/*
 * Non-cancelable tips dialog built through its Builder, which creates the dialog, stores the
 * finish listener and sets whether the "don't show again" checkbox is visible. When the finish
 * button is pressed, a checked box sets the not-show-connect-tip flag on the stored
 * ConnectConfigEntity and saves it through PreferenceSettings; then the listener runs and the
 * dialog closes. setCheckBoxIsVisibility reads mViewHolder, which only exists once onViewCreated
 * has run, and build calls it straight after construction.
 */
package com.zendador.cloud.platform.syh.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.ConnectConfigEntity;

public class ConnectBoxTipsDialog extends BaseAppCompatDialog {

    private DefaultHolder mViewHolder;
    private OnTipsFinishListener onTipsFinishListener;

    public ConnectBoxTipsDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context mContext) {
        return new Builder(mContext);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_connect_box_tips;
    }

    @Override
    protected void onViewCreated(View contentView) {
        mViewHolder = new DefaultHolder(contentView);
        // Back key and outside touches can't close it, so the user leaves through the finish
        // button, which is what reports tipsFinish.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mViewHolder.finishButton.setOnClickListener(v -> {
            // The preference is only written when the box is checked; an unchecked box leaves any
            // earlier saved choice as it is.
            if (mViewHolder.banTipsCheckBox.isChecked()) {
                // Reads the whole stored config, changes one flag and writes the whole object
                // back.
                ConnectConfigEntity configEntity = PreferenceSettings.getInstance().obtainTargetInfo(ConnectConfigEntity.class);
                configEntity.setNotShowConnectTip(true);
                PreferenceSettings.getInstance().saveTargetInfo(configEntity);
            }
            // The listener has to be set before the button is pressed, since it is called without
            // a null check.
            onTipsFinishListener.tipsFinish();
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the checkbox takes no space in the layout.
     */
    public void setCheckBoxIsVisibility(boolean isVisibility) {
        if (isVisibility) {
            mViewHolder.banTipsCheckBox.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.banTipsCheckBox.setVisibility(View.GONE);
        }
    }

    public void setOnTipsFinishListener(OnTipsFinishListener onTipsFinishListener) {
        this.onTipsFinishListener = onTipsFinishListener;
    }

    public static final class Builder {

        private Context mContext;

        private OnTipsFinishListener onFinishListener;

        private Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setOnTipsFinishListener(OnTipsFinishListener onFinishListener) {
            this.onFinishListener = onFinishListener;
            return this;
        }

        /**
         * isVisibility decides whether the user is offered the option to stop these tips at all.
         */
        public ConnectBoxTipsDialog build(boolean isVisibility) {
            ConnectBoxTipsDialog dialog = new ConnectBoxTipsDialog(mContext);
            dialog.setOnTipsFinishListener(onFinishListener);
            dialog.setCheckBoxIsVisibility(isVisibility);
            return dialog;
        }
    }

    /**
     * Looks up the two views once from the inflated dialog_connect_box_tips layout.
     */
    public static final class DefaultHolder extends ViewHolder {

        public final FancyButton finishButton;
        public final CheckBox banTipsCheckBox;

        public DefaultHolder(View view) {
            super(view);
            finishButton = view.findViewById(R.id.btn_finish);
            banTipsCheckBox = view.findViewById(R.id.cb_next_ban_tips);
        }
    }

    public interface OnTipsFinishListener {
        void tipsFinish();
    }
}

/*
 * Shows a dialog that cannot be cancelled by back press or outside touch. It has a message built
 * around an access-point name and two buttons whose clicks go to a two-method listener. The
 * Builder holds the context, name and listener, and build() creates the dialog, fills its message
 * and attaches the listener. onViewCreated creates the view holder and wires the buttons, and
 * setMessageText writes through that holder, so it depends on onViewCreated having already run.
 * The setting button only reports its click, while the next button reports and then dismisses.
 */
package com.zendador.cloud.platform.syh.app.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.cloud.platform.syh.R;

public class WifiApSettingDialog extends BaseAppCompatDialog {

    private DefaultHolder mViewHolder;
    private OnClickListener onTipsFinishListener;

    public static final class Builder {
        private Context mContext;
        private String apName;
        private OnClickListener onClickListener;

        /**
         * Private, so instances come only from newBuilder.
         */
        private Builder(Context context, String apName){
            this.mContext = context;
            this.apName = apName;
        }

        public Builder setOnClickListener(OnClickListener listener){
            this.onClickListener = listener;
            return this;
        }

        public WifiApSettingDialog build(){
            WifiApSettingDialog dialog = new WifiApSettingDialog(mContext);
            dialog.setMessageText(this.apName);
            dialog.setOnClickListener(this.onClickListener);
            return dialog;
        }
    }

    public static Builder newBuilder(Context context, String apName){
        return new Builder(context, apName);
    }

    public WifiApSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_wifi_ap_setting;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // With both turned off, the next button's dismiss is the dialog's own way of closing.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // Reports the click without dismissing, unlike the next button below.
        mViewHolder.settingButton.setOnClickListener(v->{
            onTipsFinishListener.onSettingClick();
        });

        mViewHolder.nextButton.setOnClickListener(v->{
            onTipsFinishListener.onNextClick();
            this.dismiss();
        });
    }

    public void setMessageText(String apName){
        // The access-point name fills the resource string's format argument, and the result is
        // parsed as HTML so markup in the string renders as styling.
        Spanned spanned = Html.fromHtml(getContext().getResources().getString(R.string.connect_guide_ap_setting_message, apName));
        mViewHolder.messageTextView.setText(spanned);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnClickListener(OnClickListener listener){
        this.onTipsFinishListener = listener;
    }

    public interface OnClickListener {
        void onSettingClick();
        void onNextClick();
    }

    public static final class DefaultHolder extends ViewHolder {
        public final FancyButton settingButton;
        public final FancyButton nextButton;
        public final TextView messageTextView;

        public DefaultHolder(View view){
            super(view);
            settingButton = view.findViewById(R.id.setting_button);
            nextButton = view.findViewById(R.id.next_button);
            messageTextView = view.findViewById(R.id.message_text);
        }
    }
}

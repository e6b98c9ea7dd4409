package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

/**
 * Activity shown as a message box with a title, a message and one confirm button. Subclasses fill
 * it in onViewHolder. It does not close on touches outside; only the confirm button or the
 * subclass finish it.
 */
public abstract class SimpleDialogActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Fills the title, message and confirm action.
     */
    protected abstract void onViewHolder(ViewHolder h);

    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        setFinishOnTouchOutside(false);
        setContentView(R.layout.kit_activity_simple_dialog);
        onViewCreated(findViewById(R.id.kit_simple_dialog_root));
    }

    /**
     * Runs once the layout is set; builds the ViewHolder and hands it to onViewHolder.
     */
    protected void onViewCreated(View view) {
        onViewHolder(new ViewHolder(view));
    }

    public static class ViewHolder {

        public final TextView titleView;
        public final TextView messageView;
        public final Button confirmButton;

        public ViewHolder(View view) {
            titleView = view.findViewById(R.id.kit_simple_dialog_title);
            messageView = view.findViewById(R.id.kit_simple_dialog_message);
            confirmButton = view.findViewById(R.id.kit_simple_dialog_confirm);
        }

        /**
         * An empty title hides the title line.
         */
        public void setTitle(String title) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setConfirmButton(View.OnClickListener listener) {
            confirmButton.setOnClickListener(listener);
        }
    }
}

package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * The remote button of the bottom bar. In status mode a tap asks for remote help: the view moves
 * to REQUESTING and tells the OnRemoteListener. In operation mode a tap asks the
 * OnOperationListener to show the remote operations.
 */
public class RemoteView extends TextView {

    private boolean operationMode = false;
    private RemoteStatus remoteStatus = RemoteStatus.IDLE;
    private OnRemoteListener onRemoteListener;
    private OnOperationListener onOperationListener;

    public RemoteView(Context context) {
        this(context, null);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = ConversionTools.dip2px(12);
        setPadding(padding, 0, padding, 0);
        setTextColor(ContextCompat.getColor(context, R.color.kit_title_bar_background));
        setOnClickListener(v -> {
            if (operationMode) {
                if (onOperationListener != null) {
                    onOperationListener.showOperation();
                }
            } else if (onRemoteListener != null) {
                onRemoteListener.onRemote(RemoteStatus.REQUESTING);
            }
        });
        updateText();
    }

    public void enableRemoteOperation() {
        operationMode = true;
        updateText();
    }

    public void enableRemoteStatus() {
        operationMode = false;
        updateText();
    }

    public void setRemoteStatus(RemoteStatus status) {
        this.remoteStatus = status == null ? RemoteStatus.IDLE : status;
        updateText();
    }

    public void setRemoteListener(OnRemoteListener listener) {
        this.onRemoteListener = listener;
    }

    public void setOperationListener(OnOperationListener listener) {
        this.onOperationListener = listener;
    }

    private void updateText() {
        if (operationMode) {
            setText(R.string.kit_remote_operation);
        } else {
            setText(remoteStatus == RemoteStatus.REQUESTING ? R.string.kit_remote_requesting : R.string.kit_remote_request);
        }
    }

    public enum RemoteStatus {
        /** No remote help asked for. */
        IDLE,
        /** Remote help has been asked for. */
        REQUESTING
    }

    public interface OnRemoteListener {
        void onRemote(RemoteStatus status);
    }

    public interface OnOperationListener {
        void showOperation();
    }
}

package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * One cylinder of a cylinder cut-out test: its name, whether it runs, and the button that stops
 * or restarts it. The button reports the status asked for: false to stop a running cylinder,
 * true to restart a stopped one.
 */
public class CylinderOperationView extends LinearLayout {

    private final TextView nameTextView;
    private final TextView statusTextView;
    private final Button operationButton;
    private boolean cylinderStatus = true;
    private OnCylinderStatusChangeListener listener;

    public CylinderOperationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        nameTextView = new TextView(context);
        addView(nameTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        statusTextView = new TextView(context);
        addView(statusTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        operationButton = new Button(context);
        addView(operationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        operationButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChanged(!cylinderStatus);
            }
        });
        setCylinderStatus(true);
    }

    public void setCylinderName(String name) {
        nameTextView.setText(name);
    }

    /**
     * True while the cylinder runs.
     */
    public void setCylinderStatus(boolean running) {
        this.cylinderStatus = running;
        statusTextView.setText(running ? R.string.cylinder_status_running : R.string.cylinder_status_stopped);
    }

    public void setCylinderOperationEnable(boolean enable) {
        operationButton.setEnabled(enable);
    }

    public void setCylinderOperationLabel(String label) {
        operationButton.setText(label);
    }

    public void setCylinderStatusChangeListener(OnCylinderStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCylinderStatusChangeListener {
        /**
         * @param status the status asked for: true to run, false to stop
         */
        void onChanged(boolean status);
    }
}

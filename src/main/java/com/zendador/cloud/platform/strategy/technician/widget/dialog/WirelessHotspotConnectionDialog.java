package com.zendador.cloud.platform.strategy.technician.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * Progress of connecting the car box through the phone hotspot, shown as four steps: preparing,
 * opening the hotspot, waiting for the car box to join, finished. A running step shows a spinner;
 * a stopped step shows whether it succeeded. The user cannot cancel it; the caller dismisses it.
 */
public class WirelessHotspotConnectionDialog extends BaseAppCompatDialog {

    /**
     * The steps the connection flow reports, in order, and DISMISS to close the dialog.
     */
    public enum Step {
        START_INIT,
        START_OPEN_WIFI_AP,
        START_WAIT_CONNECT,
        START_FINISH,
        DISMISS
    }

    private StepView mInitStep;
    private StepView mOpenWifiApStep;
    private StepView mWaitConnectStep;
    private StepView mFinishStep;

    public WirelessHotspotConnectionDialog(Context context) {
        super(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_wireless_hotspot_connection;
    }

    @Override
    protected void onViewCreated(View contentView) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mInitStep = new StepView(contentView, R.id.init_step_progressBar, R.id.init_step_imageView, R.id.init_step_textView);
        mOpenWifiApStep = new StepView(contentView, R.id.open_wifi_ap_step_progressBar, R.id.open_wifi_ap_step_imageView, R.id.open_wifi_ap_step_textView);
        mWaitConnectStep = new StepView(contentView, R.id.wait_connect_step_progressBar, R.id.wait_connect_step_imageView, R.id.wait_connect_step_textView);
        mFinishStep = new StepView(contentView, R.id.finish_step_progressBar, R.id.finish_step_imageView, R.id.finish_step_textView);
    }

    /**
     * Every step goes back to waiting each time the dialog is shown, so a new attempt starts clean.
     */
    @Override
    public void show() {
        mInitStep.reset();
        mOpenWifiApStep.reset();
        mWaitConnectStep.reset();
        mFinishStep.reset();
        super.show();
    }

    public void startInitStep() {
        mInitStep.start();
    }

    public void stopInitStep(boolean successful) {
        mInitStep.stop(successful);
    }

    public void startOpenWifiApStep() {
        mOpenWifiApStep.start();
    }

    public void stopOpenWifiApStep(boolean successful) {
        mOpenWifiApStep.stop(successful);
    }

    public void startWaitConnectStep() {
        mWaitConnectStep.start();
    }

    public void stopWaitConnectStep(boolean successful) {
        mWaitConnectStep.stop(successful);
    }

    /**
     * The last step has nothing to wait for, so it shows as done at once.
     */
    public void startFinishStep() {
        mFinishStep.start();
        mFinishStep.stop(true);
    }

    /**
     * One step row: a spinner while it runs, a result icon once it stopped, and its label, which
     * is dimmed until the step starts.
     */
    private static final class StepView {
        private static final float ALPHA_WAITING = 0.4f;

        final ProgressBar progressBar;
        final ImageView resultImageView;
        final TextView labelTextView;

        StepView(View contentView, int progressBarId, int imageViewId, int textViewId) {
            progressBar = (ProgressBar) contentView.findViewById(progressBarId);
            resultImageView = (ImageView) contentView.findViewById(imageViewId);
            labelTextView = (TextView) contentView.findViewById(textViewId);
        }

        void reset() {
            progressBar.setVisibility(View.INVISIBLE);
            resultImageView.setVisibility(View.INVISIBLE);
            labelTextView.setAlpha(ALPHA_WAITING);
        }

        void start() {
            resultImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            labelTextView.setAlpha(1f);
        }

        void stop(boolean successful) {
            progressBar.setVisibility(View.INVISIBLE);
            resultImageView.setImageResource(successful
                    ? R.drawable.ic_wireless_hotspot_step_success
                    : R.drawable.ic_wireless_hotspot_step_failure);
            resultImageView.setVisibility(View.VISIBLE);
            labelTextView.setAlpha(1f);
        }
    }
}

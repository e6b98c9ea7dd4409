package com.zendador.cloud.platform.strategy.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * A bar across the top of the screen telling that a remote session runs; tapping it opens the
 * session's page.
 */
public class RemoteStatusView extends FrameLayout {

    private OnOperationListener onOperationListener;

    public RemoteStatusView(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(R.string.remote_status_view_in_progress);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#CC2E7D32"));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (onOperationListener != null) {
                onOperationListener.onOperation(this);
            }
        });
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Removes the bar from the screen.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public interface OnOperationListener {
        void onOperation(RemoteStatusView view);
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Puts the bar over the top of the activity's content and returns it.
         */
        public RemoteStatusView show() {
            RemoteStatusView view = new RemoteStatusView(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            return view;
        }
    }
}

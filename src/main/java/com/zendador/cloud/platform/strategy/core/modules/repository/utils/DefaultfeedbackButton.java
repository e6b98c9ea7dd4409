package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.RoutingTable;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;

/**
 * Single instance that adds a floating question feedback button to the home page and the detection
 * menu. A tap opens the feedback page; after a long press the button can be dragged up and down,
 * like the knowledge repository button.
 */
public class DefaultfeedbackButton {

    private static final DefaultfeedbackButton feedbackButton = new DefaultfeedbackButton();

    /**
     * True while touches go to the click listeners; a long press clears it to allow dragging, and
     * the next ACTION_UP sets it again.
     */
    private boolean noMove = true;

    private DefaultfeedbackButton() {
    }

    public static DefaultfeedbackButton getInstance() {
        return feedbackButton;
    }

    public void initTechnician(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof DefaultHomePageActivity
                        || activity instanceof DefaultDetectionMenuActivity) {
                    addFeedbackButton(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The button sits on the left edge, centred vertically. onActivityStarted runs on every start,
     * so an activity that already has the button is left alone.
     */
    private void addFeedbackButton(Activity activity) {
        if (activity.findViewById(R.id.feedback_btn) != null) {
            return;
        }
        int halfHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        View button = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.icon_feedback_btn, null);
        button.setOnLongClickListener(view -> {
            noMove = false;
            new UiHelper(activity).showToast(R.string.feedback_button_can_move);
            return true;
        });
        button.setOnTouchListener((v, event) -> {
            if (noMove) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    noMove = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
                    params.topMargin = (int) (event.getRawY() - halfHeight);
                    button.setLayoutParams(params);
                    break;
                default:
                    break;
            }
            return true;
        });
        button.setOnClickListener(view -> Router.startActivity(activity, RoutingTable.App.FEED_BACK));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        activity.addContentView(button, params);
    }
}

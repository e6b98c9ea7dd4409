/*
 * A dialog-like panel built as an ordinary view. It inflates a message and two buttons into
 * itself, show() adds it to a container in the activity's layout, and dismiss() removes it again.
 * Setters return this, so the message, button labels and listeners can be chained before show(). A
 * button click runs its listener and then dismisses the panel. Dismissal clears both listeners and
 * both click handlers, so after one dismissal the buttons no longer respond.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

public class FakeDialog extends FrameLayout {
    private TextView messageTextView;
    private Button positiveButton;
    private Button negativeButton;

    public FakeDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FakeDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FakeDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so its layout
     * params come from this FrameLayout. Any of the three views may be missing from the layout,
     * which is why every use is guarded against null.
     */
    protected void init(@NonNull Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fake_dialog, this, false);
        addView(view);

        messageTextView = view.findViewById(R.id.tv_message);
        positiveButton = view.findViewById(R.id.bt_confirm);
        negativeButton = view.findViewById(R.id.bt_cancel);

        if (positiveButton != null) {
            // The listener runs while the panel is still attached, before dismiss() removes it and
            // clears the listeners.
            positiveButton.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dismiss();
            });
        }

        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            });
        }

    }

    /**
     * Takes a string resource id; the String overload below takes literal text.
     */
    public FakeDialog setMessage(@StringRes int message){
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
        return this;
    }

    public FakeDialog setMessage(String message){
        if (messageTextView != null) {
            messageTextView.setText(message);
        }
        return this;
    }

    /**
     * A non-zero resource id shows the button and 0 hides it, so the label also controls
     * visibility.
     */
    public FakeDialog setPositiveText(@StringRes int positiveButtonId){
        if (positiveButton != null) {
            positiveButton.setText(positiveButtonId);
            if (positiveButtonId != 0) {
                positiveButton.setVisibility(VISIBLE);
            }else {
                positiveButton.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * A null or empty string hides the button; for example, "" sets it to GONE.
     */
    public FakeDialog setPositiveText(String positiveButtonText){
        if (positiveButton != null) {
            positiveButton.setText(positiveButtonText);
            if (positiveButtonText != null && !positiveButtonText.isEmpty()) {
                positiveButton.setVisibility(VISIBLE);
            }else {
                positiveButton.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * When this is null, the positive button only dismisses the panel.
     */
    private OnClickListener positiveListener;
    public FakeDialog setPositiveListener(OnClickListener listener){
        this.positiveListener = listener;
        return this;
    }

    /**
     * Follows the same visibility rule as setPositiveText(int): id 0 hides the negative button.
     */
    public FakeDialog setNegativeText(@StringRes int negativeButtonId){
        if (negativeButton != null) {
            negativeButton.setText(negativeButtonId);
            if (negativeButtonId != 0) {
                negativeButton.setVisibility(VISIBLE);
            }else {
                negativeButton.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * Follows the same rule as setPositiveText(String): null or empty text hides the negative
     * button.
     */
    public FakeDialog setNegativeText(String negativeText){
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
            if (negativeText != null && !negativeText.isEmpty()) {
                negativeButton.setVisibility(VISIBLE);
            }else {
                negativeButton.setVisibility(GONE);
            }
        }
        return this;
    }

    /**
     * When this is null, the negative button only dismisses the panel.
     */
    private OnClickListener negativeListener;
    public FakeDialog setNegativeListener(OnClickListener listener){
        this.negativeListener = listener;
        return this;
    }

    /**
     * container must resolve to a ViewGroup in the activity's current layout; otherwise nothing is
     * shown and nothing reports it. Calling show again while the panel is attached makes addView
     * throw, because a view can have only one parent.
     */
    public void show(@NonNull Activity activity, @IdRes int container){
        View view = activity.findViewById(container);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.addView(this);
        }
    }

    /**
     * Does nothing while the panel is detached, so destroy() runs only after an actual removal.
     * The cast assumes the parent is a ViewGroup, which is true when the panel was added by
     * show().
     */
    public void dismiss(){
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(this);
            destroy();
        }
    }

    /**
     * Protected so that subclasses can extend the cleanup. After this runs, clicks on either
     * button do nothing.
     */
    protected void destroy(){
        if (positiveButton != null) {
            positiveButton.setOnClickListener(null);
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(null);
        }
        this.positiveListener = null;
        this.negativeListener = null;
    }
}

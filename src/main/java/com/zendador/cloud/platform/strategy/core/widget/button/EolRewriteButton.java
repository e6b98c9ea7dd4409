/*
 * Provides a button that starts a rewrite request. Clicking it calls an optional listener, then
 * disables the button and shows the in-progress label until reset() restores the start label and
 * re-enables it. Both constructors run the same setup, which fixes padding, colours, text size and
 * corner radius. The Status enum supplies the two labels from string resources.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class EolRewriteButton extends FancyButton {
    public EolRewriteButton(Context context) {
        super(context);
        setup();
    }

    public EolRewriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Applies the fixed styling first, then puts the button into its idle state, and only then
     * attaches the click handler.
     */
    private void setup(){
        // Converts 32dp to pixels for the current screen. The same value is used on the left and
        // right, with zero top and bottom.
        int padding = ConversionTools.dip2px(32.0F);
        setPadding(padding, 0, padding, 0);

        setText(Status.DISABLE.getValue(getContext()));

        setBackgroundColor(Color.parseColor("#526AB2"));
        setFocusBackgroundColor(Color.parseColor("#7588C2"));
        setDisableBackgroundColor(Color.parseColor("#DBDBDB"));
        setDisableTextColor(Color.WHITE);
        setTextSize(16);
        setRadius(ConversionTools.dip2px(2.0F));

        // Called here so that a newly built button starts enabled and shows the start label.
        reset();

        // The listener runs before the button disables itself. If the listener calls reset()
        // synchronously, the two lines that follow undo it, so reset() only works once this
        // handler has returned.
        setOnClickListener(v -> {
            if (mRewriteHandleListener != null) {
                mRewriteHandleListener.onRewrite(this);
            }
            setEnabled(false);
            setText(Status.ENABLING.getValue(getContext()));
        });
    }

    /**
     * Returns the button to its clickable idle state; after a click, nothing else in this class
     * re-enables it.
     */
    public void reset(){
        setText(Status.DISABLE.getValue(getContext()));
        setEnabled(true);
    }

    public interface RewriteHandleListener{
        void onRewrite(View view);
    }

    /**
     * Maps each button state to a string resource, which getValue looks up through the given
     * context on every call.
     */
    public enum Status {
        /** 未启动 */
        DISABLE(com.zendador.cloud.platform.strategy.core.R.string.detection_eol_rewrite_button_start_rewrite),
        /** 请求重写 */
        ENABLING(com.zendador.cloud.platform.strategy.core.R.string.detection_eol_rewrite_button_rewriting);

        private int valueResId;
        Status(@StringRes int valueResId){
            this.valueResId = valueResId;
        }

        public String getValue(Context context){
            return context.getResources().getString(valueResId);
        }
    }

    /**
     * When this is null, a click only disables the button and changes its label.
     */
    private RewriteHandleListener mRewriteHandleListener;

    public void setRewriteHandleListener(RewriteHandleListener listener){
        this.mRewriteHandleListener = listener;
    }
}

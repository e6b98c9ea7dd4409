/*
 * Shows the name of the applied test template next to a frame animation that can be started or
 * stopped. The layout is inflated once at construction, and a private ViewHolder keeps the child
 * views and the animation drawable. setTemplateName writes the name text, and
 * showTemplateAnimation starts or stops the drawable and shows or hides its view.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

public class TestTemplateTipsView extends LinearLayout {

    public TestTemplateTipsView(Context context) {
        super(context);
        initView(context);
    }

    public TestTemplateTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_test_template_tips, this, true);
        // The holder must exist before any setter is called, since each setter reads it without a
        // null check.
        mViewHolder = new ViewHolder(this);
    }

    public void setTemplateName(String templateName){
        mViewHolder.templateTipsWidgetName.setText(templateName);
    }

    public void showTemplateAnimation(boolean show){
        // Starting and stopping the drawable both go through the same cached instance taken from
        // the view's background.
        if(show)
            mViewHolder.templateTipsWidgetAnimationDrawable.start();
        else
            mViewHolder.templateTipsWidgetAnimationDrawable.stop();
        // INVISIBLE keeps the animation's space, so the name text does not shift when it is
        // hidden.
        mViewHolder.templateTipsWidgetAnimation.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private ViewHolder mViewHolder;
    private class ViewHolder{
        private LinearLayout parameterTestLayoutTemplate;
        private TextView templateTipsWidgetTitle;
        private TextView templateTipsWidgetName;
        private View templateTipsWidgetAnimation;
        private AnimationDrawable templateTipsWidgetAnimationDrawable;

        public ViewHolder(View rootView) {
            parameterTestLayoutTemplate = (LinearLayout) rootView.findViewById(R.id.parameter_test_layout_template);
            templateTipsWidgetTitle = (TextView) rootView.findViewById(R.id.template_tips_widget_title);
            templateTipsWidgetName = (TextView) rootView .findViewById(R.id.template_tips_widget_name);
            templateTipsWidgetAnimation = rootView.findViewById(R.id.template_tips_widget_animation);
            // The animation view's background must be an AnimationDrawable, otherwise this cast
            // throws a ClassCastException during construction.
            templateTipsWidgetAnimationDrawable = (AnimationDrawable) templateTipsWidgetAnimation.getBackground();
        }
    }
}

package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog with a content layout of its own and no title. The content view is built when the
 * dialog is created, so its views can be set up before it is shown.
 */
public abstract class BaseAppCompatDialog extends AppCompatDialog {

    public BaseAppCompatDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(onBindLayoutId(), null);
        setContentView(contentView);
        onViewCreated(contentView);
    }

    @LayoutRes
    protected abstract int onBindLayoutId();

    /**
     * Runs once, from the constructor, with the inflated content view.
     */
    protected abstract void onViewCreated(View contentView);
}

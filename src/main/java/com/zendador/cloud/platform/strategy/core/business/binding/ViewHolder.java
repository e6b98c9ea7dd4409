package com.zendador.cloud.platform.strategy.core.business.binding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Base of the view holders that bind the views of a page or dialog. Subclasses look their views
 * up in itemView in their constructor; ViewHolderProviders builds them through a constructor that
 * takes the root view.
 */
public class ViewHolder {

    public final View itemView;

    public ViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }

    protected Context $context() {
        return itemView.getContext();
    }
}

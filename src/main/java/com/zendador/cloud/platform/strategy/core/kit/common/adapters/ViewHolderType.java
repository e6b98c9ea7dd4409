package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * One kind of row of a SimpleListAdapter: which items it shows, its layout and its holder.
 */
public interface ViewHolderType<T> {

    boolean isOfItem(Object item);

    @LayoutRes
    int getLayoutId();

    BaseViewHolder<T> createViewHolder(View itemView);
}

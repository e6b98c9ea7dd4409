package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

/**
 * Row kind for every item that is an instance of a given class.
 */
public class ClassViewHolderType<T> implements ViewHolderType<T> {

    private final Class<T> itemClass;
    private final int layoutId;
    private final HolderCreator<T> creator;

    public ClassViewHolderType(Class<T> itemClass, int layoutId, HolderCreator<T> creator) {
        this.itemClass = itemClass;
        this.layoutId = layoutId;
        this.creator = creator;
    }

    @Override
    public boolean isOfItem(Object item) {
        return itemClass.isInstance(item);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public BaseViewHolder<T> createViewHolder(View itemView) {
        return creator.create(itemView);
    }

    /**
     * Makes the holder of an inflated row, e.g. {@code MyHolder::new}.
     */
    public interface HolderCreator<T> {
        BaseViewHolder<T> create(View itemView);
    }
}

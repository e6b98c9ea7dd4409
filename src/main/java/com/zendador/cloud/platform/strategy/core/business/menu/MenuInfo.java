/*
 * Carries one menu item's icon and name resource ids, a payload of type T and an enabled flag; it
 * has no setters, so values are fixed by the Builder at build time.
 */
package com.zendador.cloud.platform.strategy.core.business.menu;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import io.reactivex.annotations.NonNull;

/**
 * <p>菜单信息类，不同的UI布局（宫格，线性等）中的菜单数据信息</p>
 */

public class MenuInfo<T> {
    /**
     * Resource ids stay 0 when the matching builder setter is skipped, and 0 is not a valid
     * Android resource id.
     */
    @DrawableRes private int iconResId;
    @StringRes private int nameResId;
    private T data;
    /**
     * The initializer is overwritten by the constructor; the builder's own default of true is what
     * applies.
     */
    private boolean enable = true;

    private MenuInfo(Builder<T> builder) {
        this.iconResId = builder.iconResId;
        this.nameResId = builder.nameResId;
        this.data = builder.data;
        this.enable = builder.enable;
    }

    /**
     * A type witness lets the caller fix T, e.g. MenuInfo.<String>newBuilder().
     */
    public static <T> Builder<T> newBuilder() {
        return new Builder<T>();
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @StringRes
    public int getNameResId() {
        return nameResId;
    }

    public T getData() {
        return data;
    }

    public boolean isEnable() {
        return enable;
    }

    public final static class Builder<T> {
        private int iconResId;
        private int nameResId;
        private T data;
        private boolean enable = true;

        private Builder() {}

        @NonNull
        public Builder<T> withIconResId(int val) {
            iconResId = val;
            return this;
        }

        @NonNull
        public Builder<T> withNameResId(int val) {
            nameResId = val;
            return this;
        }

        /**
         * This NonNull is an RxJava marker annotation; nothing checks it here, so passing null
         * just leaves data null.
         */
        public Builder<T> withData(@NonNull T val) {
            data = val;
            return this;
        }

        public Builder<T> withEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can build several items, and later
         * setter calls do not change items already built.
         */
        public MenuInfo<T> build() {
            return new MenuInfo<>(this);
        }
    }
}

package com.zendador.cloud.platform.strategy.core.business.binding;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;

import java.lang.reflect.Constructor;

/**
 * Builds the view holder of a root view, in the manner of ViewModelProviders:
 * ViewHolderProviders.of(view).get(FooViewHolder.class). Each get builds a new holder, so a page
 * keeps the one it got.
 */
public final class ViewHolderProviders {

    private ViewHolderProviders() {
    }

    public static Provider of(View rootView) {
        if (rootView == null) {
            throw new IllegalArgumentException("The root view is null");
        }
        return new Provider(rootView);
    }

    /**
     * The content view the activity set with setContentView.
     */
    public static Provider of(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        return of(content != null ? content : activity.getWindow().getDecorView());
    }

    /**
     * The view the fragment created; for the strategy's fragments the content view they created,
     * which a lazy fragment creates only when it is first shown.
     */
    public static Provider of(Fragment fragment) {
        View view = null;
        if (fragment instanceof BaseFragment) {
            view = ((BaseFragment<?>) fragment).getCreatedView();
        }
        if (view == null) {
            view = fragment.getView();
        }
        if (view == null) {
            throw new IllegalStateException("The view of " + fragment + " is not created yet");
        }
        return of(view);
    }

    public static final class Provider {

        private final View rootView;

        Provider(View rootView) {
            this.rootView = rootView;
        }

        /**
         * A holder of the root view, built with the holder's (View) constructor, which may be
         * non-public.
         *
         * @throws IllegalArgumentException when the class has no such constructor or it fails
         */
        public <T extends ViewHolder> T get(Class<T> holderClass) {
            try {
                Constructor<T> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return constructor.newInstance(rootView);
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + holderClass.getName(), e);
            }
        }
    }
}

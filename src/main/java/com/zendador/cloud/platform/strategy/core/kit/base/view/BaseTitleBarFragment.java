package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment made of a TitleBar above a content layout. When the view is created the title bar is
 * set up (initTitleBar), the content layout is inflated (onContentLayoutCreated) and, once the
 * fragment first starts, it is shown (onDisplay), in that order. A content layout id of 0 leaves
 * the content area empty under the id fragment_content, for a child fragment.
 */
public abstract class BaseTitleBarFragment<P extends BasePresenter> extends BaseFragment<P> {

    private TitleBar titleBar;
    private TitleBarDelegate titleBarDelegate;
    private boolean displayed;

    /**
     * The layout placed under the title bar.
     */
    @LayoutRes
    protected abstract int onBindContentLayoutId();

    protected abstract void onContentLayoutCreated(View contentView);

    /**
     * Runs last, once the title bar and the content are in place. Nothing by default.
     */
    protected void onDisplay() {
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.kit_fragment_base_title_bar;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        titleBar = view.findViewById(R.id.kit_title_bar);
        titleBarDelegate = new TitleBarDelegate(titleBar);
        initTitleBar(titleBar);

        ViewGroup container = view.findViewById(R.id.kit_content_container);
        int contentLayoutId = onBindContentLayoutId();
        View contentView;
        if (contentLayoutId == 0) {
            // No content layout: the empty container takes the id fragment_content, where the
            // subclass places a child fragment.
            container.setId(R.id.fragment_content);
            contentView = container;
        } else {
            contentView = LayoutInflater.from(view.getContext()).inflate(contentLayoutId, container, false);
            container.addView(contentView);
        }
        onContentLayoutCreated(contentView);
    }

    /**
     * Whether onDisplay runs again each time the fragment starts again, not only at its first
     * start after its view was created. False by default.
     */
    protected boolean isDisplayedOnEachStart() {
        return false;
    }

    /**
     * onDisplay runs when the fragment first starts after its view was created: after
     * onViewCreated(View) has returned, so that subclasses that call super first and look their
     * views up after it have them in place, and after the child fragments committed there have
     * their views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayed = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!displayed || isDisplayedOnEachStart()) {
            displayed = true;
            onDisplay();
        }
    }

    @Override
    public void onDestroyView() {
        if (titleBarDelegate != null && titleBarDelegate.moreMenuWindow != null) {
            titleBarDelegate.moreMenuWindow.dismiss();
            titleBarDelegate.moreMenuWindow = null;
        }
        super.onDestroyView();
    }

    /**
     * Shows the activity's title and makes the navigation button go back. Subclasses call super
     * and then set their own title and actions.
     */
    protected void initTitleBar(TitleBar titleBar) {
        if (gainActivity() != null) {
            titleBar.setTitle(gainActivity().getTitle());
        }
        titleBar.setNavigationClickListener(v -> onBackPressed());
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public TitleBarDelegate getTitleBarDelegate() {
        return titleBarDelegate;
    }

    /**
     * Adds actions and an optional "more" menu to a title bar.
     */
    public static class TitleBarDelegate {

        private final TitleBar titleBar;
        private final MenuWrapper menuWrapper = new MenuWrapper();
        private View moreMenuView;
        private ListPopupWindow moreMenuWindow;

        TitleBarDelegate(TitleBar titleBar) {
            this.titleBar = titleBar;
        }

        public View addAction(TitleBar.Action action) {
            return titleBar.addAction(action);
        }

        /**
         * Adds the "more" icon, once; tapping it opens or closes a list of the menu wrapper's
         * items, and choosing one runs that item's action.
         */
        public void enableMoreMenuAction() {
            if (moreMenuView != null) {
                return;
            }
            moreMenuView = titleBar.addAction(new TitleBar.ImageAction(R.drawable.kit_ic_more_vert) {
                @Override
                public void performAction(View view) {
                    if (moreMenuWindow != null && moreMenuWindow.isShowing()) {
                        moreMenuWindow.dismiss();
                        return;
                    }
                    moreMenuWindow = PopupWindowFactory.Builder.create(view)
                            .setPopMenuItems(menuWrapper.getMenuItems())
                            .setAdapter(new PopMenuAdapter(view.getContext()))
                            .createPopupWindowForMenu();
                    moreMenuWindow.show();
                }
            });
        }

        public MenuWrapper getMenuWrapper() {
            return menuWrapper;
        }
    }

    /**
     * The items of the "more" menu, in the order they were added.
     */
    public static class MenuWrapper {

        private final List<PopMenuItem> menuItems = new ArrayList<>();

        public MenuWrapper addMenuItem(PopMenuItem item) {
            if (item != null) {
                menuItems.add(item);
            }
            return this;
        }

        public List<PopMenuItem> getMenuItems() {
            return new ArrayList<>(menuItems);
        }
    }
}

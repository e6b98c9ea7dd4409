package com.zendador.cloud.platform.strategy.core.ui.base;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;

/**
 * Remote-aware title bar fragment whose content can be pulled down to refresh. Pulling is off
 * until a subclass enables it in {@link #initRefreshLayout()}.
 */
public abstract class BaseRefreshFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseRemoteFragment<P, DM> {

    private RefreshLayout refreshLayout;

    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract void onContentLayout(View contentView);

    @Override
    protected final int onBindContentLayoutId() {
        return R.layout.misc_fragment_refresh;
    }

    @Override
    protected final void onContentLayoutCreated(View view) {
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.misc_refresh_layout);
        View contentView = LayoutInflater.from(view.getContext())
                .inflate(getContentLayoutId(), swipeRefreshLayout, false);
        swipeRefreshLayout.addView(contentView);
        refreshLayout = new RefreshLayout(swipeRefreshLayout);
        onContentLayout(contentView);
        initRefreshLayout();
    }

    /**
     * Sets up pulling; by default it is off.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
    }

    protected RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * The pull-to-refresh control of the content.
     */
    public static class RefreshLayout {

        private final SwipeRefreshLayout layout;

        RefreshLayout(SwipeRefreshLayout layout) {
            this.layout = layout;
        }

        public void setEnableRefresh(boolean enable) {
            layout.setEnabled(enable);
        }

        /**
         * Called when the user pulls to refresh.
         */
        public void setOnRefreshListener(OnRefreshListener listener) {
            layout.setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
        }

        /**
         * Hides the refresh indicator.
         */
        public void finishRefresh() {
            layout.setRefreshing(false);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshLayout refreshLayout);
    }
}

package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultExpertUserListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The experts to call for remote assistance. The list is queried each time the page is shown and
 * on pull to refresh; tapping an expert opens the expert's detail page.
 */
@RequiresPresenter(DefaultExpertUserListPresenterImpl.class)
public class DefaultExpertUserListFragment
        extends BaseRefreshFragment<DefaultExpertUserListPresenterImpl, ExpertUserDataModel>
        implements IDefaultExpertUserListFunction.View {

    protected DefaultExpertUserListAdapter adapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.mvp2_expert_user_list_title);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_default_expert_user_list;
    }

    @Override
    protected void onContentLayout(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.expert_user_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        adapter = new DefaultExpertUserListAdapter(this::openExpertDetail);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initRefreshLayout() {
        getRefreshLayout().setEnableRefresh(true);
        getRefreshLayout().setOnRefreshListener(layout -> getPresenter().queryExpertUserList());
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        getPresenter().queryExpertUserList();
    }

    @Override
    public void onShowExpertList(List<ExpertUserEntity> expertUserList) {
        getRefreshLayout().finishRefresh();
        adapter.set(expertUserList);
    }

    protected void openExpertDetail(ExpertUserEntity expert) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("user$expert_detail")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("clientId", expert.getClientId()).build())
                .build()
                .start();
    }
}

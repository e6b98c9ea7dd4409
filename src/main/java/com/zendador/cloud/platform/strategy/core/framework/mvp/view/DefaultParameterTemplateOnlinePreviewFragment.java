package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOnlineParameterPreviewAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The parameters of the platform template chosen on the template list, those of the template
 * switched on; the switches show the template and change nothing.
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultParameterTemplateOnlinePreviewFragment extends DefaultTitleBarFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
        titleBar.setTitle(controller.$model().getCurrentSelectOnlineTemplate().templateName);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_template_edit;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.parameter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(gainActivity()));
        recyclerView.setAdapter(new DefaultOnlineParameterPreviewAdapter());
    }
}

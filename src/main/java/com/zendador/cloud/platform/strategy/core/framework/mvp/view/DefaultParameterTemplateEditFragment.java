/*
 * Screen for viewing and editing a single parameter template. The title bar's more-menu gets two
 * actions. One saves changes through the view holder's adapter. The other takes the template held
 * by the edit controller, records an analytics event for its category, posts a select-template
 * event with it, and closes the hosting activity with RESULT_FIRST_USER. The view holder is
 * created only when the content layout is inflated, so the save action depends on that step having
 * run.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateEditViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplateEditPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresPresenter(DefaultParameterTemplateEditPresenterImpl.class)
public class DefaultParameterTemplateEditFragment extends DefaultTitleBarFragment< DefaultParameterTemplateEditPresenterImpl, ParameterTemplateEditDataModel >
    implements IDefaultParameterTemplateEditFunction.View {

    /**
     * Null until onContentLayoutCreated runs. The save menu action reads its adapter.
     */
    DefaultParameterTemplateEditViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.parameter_template_detail);

        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem saveMenuItem = new PopMenuItem();
        PopMenuItem useMenuItem = new PopMenuItem();

        String saveContent = getResources().getString(R.string.paramter_save_change);
        String useContent = getResources().getString(R.string.paramter_use_template);

        saveMenuItem.setContent(saveContent);
        useMenuItem.setContent(useContent);

        saveMenuItem.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem popMenuItem) throws Exception {
                // This relies on onContentLayoutCreated having already set viewHolder.
                viewHolder.adapter.saveTemplate();
            }
        });
        useMenuItem.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem popMenuItem) throws Exception {
                // The controller is looked up by its registered name and cast. The entity comes
                // from that controller's model, not from this fragment's presenter.
                RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
                ParameterTemplateItemEntity entity = controller.$model().getEntity();
                int category = entity.category;
                // Only the parameter-test and dynamic-test categories record an analytics event.
                // Any other category number goes straight to posting the selection.
                if (category == ParameterTemplateCategory.ParameterTest.getCategory()){
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.parameter_template.action.selectedTemplate")
                            .exec();
                }else if (category == ParameterTemplateCategory.DynamicTest.getCategory()){
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.dynamic_template.action.selectedTemplate")
                            .exec();
                }
                // The entity is posted before the activity finishes, so the event goes out even
                // though the screen closes right after. The caller then receives RESULT_FIRST_USER
                // as the result code.
                TestTemplateParameterEvent.selectTemplate().post(entity);
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                getActivity().finish();
            }
        });

        getTitleBarDelegate().getMenuWrapper().addMenuItem(saveMenuItem);
        getTitleBarDelegate().getMenuWrapper().addMenuItem(useMenuItem);
    }

    @Override
    protected int onBindContentLayoutId() {
        // Uses the layout id declared by the view holder, the same holder that
        // onContentLayoutCreated builds around the inflated view.
        return DefaultParameterTemplateEditViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        viewHolder = new DefaultParameterTemplateEditViewHolder(contentLayout);
    }

    @Override
    protected void onDisplay() {
        getPresenter().$model().getDataModel().getEntity();
    }
}

/*
 * Parameter-test curve chart screen. It fills the title bar's more-menu with three actions: pick a
 * template, create a template, and browse the recorded CSV files. It also supplies a template
 * fragment for the parameter-test category and listens for the start event to begin monitoring.
 * Each action, and the start listener, is its own consumer class holding a reference back to this
 * fragment.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultParameterTestCurveChartPresenterImpl.class)
public class DefaultParameterCurveChartTestFragment extends AbstractCurveChartTestFragment<ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl>{

    /**
     * Created lazily by onProvideFragment and kept afterwards, so later calls return the same
     * instance.
     */
    protected DefaultTestTemplateFragment fragment;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The more-menu is enabled before the base title bar setup. The three items are added
        // after it, and they appear in the order added: select, create, browse files.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.parameter_test_title_bar_title);

        PopMenuItem selectMenuItem = new PopMenuItem();
        selectMenuItem.setContent(getString(R.string.parameter_test_action_template_select));
        selectMenuItem.setAction(new DefaultParameterCurveChartTestFragment$1(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(selectMenuItem);

        PopMenuItem addMenuItem = new PopMenuItem();
        addMenuItem.setContent(getString(R.string.parameter_test_action_template_create));
        addMenuItem.setAction(new DefaultParameterCurveChartTestFragment$2(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(addMenuItem);

        PopMenuItem filePreviewMenuItem = new PopMenuItem();
        filePreviewMenuItem.setContent(getString(R.string.collector_csv_title_action_parameter_test));
        filePreviewMenuItem.setAction(new DefaultParameterCurveChartTestFragment$3(this));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(filePreviewMenuItem);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment){
            fragment = DefaultTestTemplateFragment.newInstance(ParameterTemplateCategory.ParameterTest);
        }
        return fragment;
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        // Registers a new start listener on every display. When the event fires, the listener
        // shows progress and starts this fragment's presenter.
        CurveChartTestEvent.start().register(this, new DefaultParameterCurveChartTestFragment$4(this));
    }
}

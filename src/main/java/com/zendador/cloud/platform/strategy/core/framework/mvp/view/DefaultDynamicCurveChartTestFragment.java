/*
 * Screen for the dynamic curve-chart test. It puts three entries into the title bar's more-menu:
 * select a template, create a template, and browse the dynamic-test CSV files. It supplies a
 * lazily created DefaultDynamicTestFragment as its content. Each time it is displayed, it
 * subscribes to the curve-chart start event so that an incoming start shows progress and starts
 * the presenter. The presenter type is declared through RequiresPresenter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultDynamicTestCurveChartPresenterImpl.class)
public class DefaultDynamicCurveChartTestFragment extends AbstractCurveChartTestFragment<DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {
    /**
     * Cached child fragment. It is created on the first onProvideFragment call and returned again
     * afterwards.
     */
    protected DefaultDynamicTestFragment fragment;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The more-menu action is turned on before the base title bar setup runs and before the
        // three blocks below add items to the menu wrapper.
        getTitleBarDelegate().enableMoreMenuAction();
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.dynamic_test_title_bar_title);

        {
            // Each block builds one raw PopMenuItem, sets its text and an action object that holds
            // this fragment, then adds it to the menu wrapper.
            PopMenuItem menuItem = new PopMenuItem<>();
            menuItem.setContent(getString(R.string.parameter_test_action_template_select));
            menuItem.setAction(new DefaultDynamicCurveChartTestFragment$1(this));

            getTitleBarDelegate().getMenuWrapper()
                    .addMenuItem(menuItem);
        }

        {
            PopMenuItem menuItem = new PopMenuItem<>();
            menuItem.setContent(getString(R.string.parameter_test_action_template_create));
            // The action posts a create-template event for the DynamicTest category.
            menuItem.setAction(new DefaultDynamicCurveChartTestFragment$2(this));

            getTitleBarDelegate().getMenuWrapper()
                    .addMenuItem(menuItem);

        }

        {
            PopMenuItem menuItem = new PopMenuItem<>();
            menuItem.setContent(getContext().getString(R.string.collector_csv_title_action_dynamic_test));
            // The action opens a file browser over the dynamic-test CSV files, with delete mode
            // on.
            menuItem.setAction(new DefaultDynamicCurveChartTestFragment$3(this));

            getTitleBarDelegate().getMenuWrapper()
                    .addMenuItem(menuItem);

        }
    }

    @Override
    protected Fragment onProvideFragment() {
        // Repeated calls return the same instance instead of building a new child fragment.
        if(fragment == null) {
            fragment = DefaultDynamicTestFragment.newInstance();
        }

        return fragment;
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();

        // A new consumer is registered on every onDisplay call, with this fragment as the owner of
        // the registration.
        CurveChartTestEvent.start().register(this, new DefaultDynamicCurveChartTestFragment$4(this));
    }
}

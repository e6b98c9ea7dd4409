package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * Curve chart test page (parameter test or dynamic test): a title bar above the page that picks
 * what to monitor, which the subclass provides. Subclasses start the presenter when the
 * CurveChartTestEvent start event arrives; the monitor page opens once the test has started.
 *
 * @param <DM> the test's data model
 * @param <P>  the curve chart presenter of the test
 */
public abstract class AbstractCurveChartTestFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>>
        extends BaseRemoteFragment<P, DM>
        implements IDefaultCurveChartTestFunction.View<DM> {

    /**
     * The page shown under the title bar; subclasses create it once and return the same instance.
     */
    protected abstract Fragment onProvideFragment();

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_abstract_curve_chart_test;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        Fragment fragment = onProvideFragment();
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.curve_chart_test_container, fragment)
                    .commit();
        }
    }

    /**
     * Nothing by default; subclasses register their event handlers here.
     */
    @Override
    protected void onDisplay() {
    }

    /**
     * The test stopped on the monitor page; this page stays open for the next test.
     */
    @Override
    public void onPrepareReturn() {
        getUiHelper().dismissProgress();
    }

    @Override
    public void onDestroy() {
        // Drops the handlers the subclasses registered with this page as owner.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}

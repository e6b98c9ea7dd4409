package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * Monitor page of a curve chart test: tabbed pages (status, table, chart ...) that the subclass
 * provides, fed by the recordings the presenter polls. Stop (title bar action or back) stops the
 * test; once it stopped the page closes. Remote sides drive the page through the
 * CurveChartTestEvent changeTab, prepareReturn and finish events.
 *
 * @param <DM> the test's data model
 * @param <P>  the curve chart presenter of the test
 */
public abstract class AbstractCurveChartMonitorFragment<DM extends DefaultTestDataModel, P extends DefaultCurveChartTestPresenterImpl<DM>>
        extends BaseRemoteFragment<P, DM>
        implements IDefaultCurveChartTestFunction.View<DM> {

    /**
     * Pages kept alive on each side of the current one, so charts keep their history.
     */
    protected static final int PAGE_OFFSCREEN_LIMIT = 3;

    protected IndicatorViewPager indicatorViewPager;

    /**
     * The pages of the monitor.
     */
    protected abstract IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter();

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_abstract_curve_chart_monitor;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.mvp2_curve_chart_action_stop)) {
            @Override
            public void performAction(View view) {
                stop();
            }
        });
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        ViewGroup indicatorView = (ViewGroup) contentView.findViewById(R.id.curve_chart_indicator_view);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.curve_chart_view_pager);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        initIndicatorViewPager(indicatorViewPager);
    }

    /**
     * Sets the pages; subclasses add their page change handling after calling this.
     */
    protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
        indicatorViewPager.setPageOffscreenLimit(PAGE_OFFSCREEN_LIMIT);
        indicatorViewPager.setAdapter(onCreatePagerAdapter());
    }

    @Override
    protected void onDisplay() {
        CurveChartTestEvent.changeTab().register(this, position -> {
            if (indicatorViewPager != null && position != null) {
                indicatorViewPager.setCurrentItem(position, false);
            }
        });
        CurveChartTestEvent.prepareReturn().register(this, ignore -> stop());
        CurveChartTestEvent.finish().register(this, ignore -> {
            if (gainActivity() != null) {
                gainActivity().finish();
            }
        });
    }

    /**
     * Recordings are polled on the side that runs the test.
     */
    @Override
    public void onDisplayTechnicianLocal() {
        getPresenter().startRecord();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        getPresenter().startRecord();
    }

    /**
     * Stops the test; the page closes in onPrepareReturn once it stopped.
     */
    protected void stop() {
        getUiHelper().showProgress();
        getPresenter().stop();
    }

    @Override
    protected void onBackPressed() {
        stop();
    }

    @Override
    public void onPrepareReturn() {
        getPresenter().stopRecord();
        if (gainActivity() != null) {
            gainActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().stopRecord();
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}

/*
 * Hosts the self-learning flow in one container. On display it adds the ready, step, parameter and
 * progress fragments to the same layout and leaves only the ready fragment visible, with the title
 * bar hidden.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradParamFragment;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradProgressFragment;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradReadyFragment;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradStepFragment;

public class DynamicSelfLearningFragment extends BaseTitleBarFragment {

    /**
     * The arguments bundle is empty, so callers get a fragment with no extra configuration.
     */
    public static DynamicSelfLearningFragment newInstance() {
        Bundle args = new Bundle();
        DynamicSelfLearningFragment fragment = new DynamicSelfLearningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FrameLayout mFlSelfLearning;


    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_dynamic_self_learning;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mFlSelfLearning = contentView.findViewById(R.id.fl_self_learning);
    }
    @Override
    protected void onDisplay() {
        initFragment();
    }

    public void initFragment() {
        // All add, hide and show steps go into one transaction, so they take effect together when
        // the committed transaction runs rather than briefly showing all four stacked fragments.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        SihDynamicStandradReadyFragment selfCalibrationReadyFragment = SihDynamicStandradReadyFragment.newInstance();
        SihDynamicStandradStepFragment selfCalibrationStepFragment = SihDynamicStandradStepFragment.newInstance();
        SihDynamicStandradParamFragment selfCalibrationParamFragment = SihDynamicStandradParamFragment.newInstance();
        SihDynamicStandradProgressFragment selfCalibrationProgressFragment = SihDynamicStandradProgressFragment.newInstance();

        // All four are stacked in the fl_self_learning container. They are hidden or shown rather
        // than replaced, so each keeps its state while not visible.
        transaction.add(R.id.fl_self_learning, selfCalibrationReadyFragment);
        transaction.add(R.id.fl_self_learning, selfCalibrationStepFragment);
        transaction.add(R.id.fl_self_learning, selfCalibrationParamFragment);
        transaction.add(R.id.fl_self_learning, selfCalibrationProgressFragment);

        transaction.hide(selfCalibrationStepFragment);
        transaction.hide(selfCalibrationParamFragment);
        transaction.hide(selfCalibrationProgressFragment);
        // The ready fragment is the only step left visible.
        transaction.show(selfCalibrationReadyFragment);

        transaction.commit();

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The base class still initializes the title bar before it is hidden here.
        titleBar.setVisibility(View.GONE);
    }


}

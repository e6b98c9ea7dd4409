/*
 * Shows the instruction screen between the item list and the parameter input. Previous goes back
 * to SihDynamicStandradReadyFragment and next opens SihDynamicStandradParamFragment; each is a
 * fresh instance switched in under the same parent fragment.
 */
package com.privobex.core.app.framework.mvp.view.selfLearning;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.core.app.framework.mvp.holder.SihDynamicStandradStepHolder;
import com.privobex.core.app.utils.FragmentSwitchUtils;

public class SihDynamicStandradStepFragment extends BaseTitleBarFragment {
    protected SihDynamicStandradStepHolder mHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE); // 头上的状态条不需要了。
    }

    public static SihDynamicStandradStepFragment newInstance() {
        return new SihDynamicStandradStepFragment();
    }

    @Override
    protected int onBindContentLayoutId() {
        return SihDynamicStandradStepHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mHolder = ViewHolderProviders.of(rootView).get(SihDynamicStandradStepHolder.class);

    }

    @Override
    protected void onDisplay() {
        // The listeners are set each time the screen is displayed, and each click builds a new
        // target fragment, so nothing from an earlier visit to that screen is reused.
        mHolder.mBtnPrevious.setOnClickListener(view -> {
            // 上一步到列表显示界面,
            FragmentSwitchUtils.getInstance().switchFragment(SihDynamicStandradStepFragment.this.getParentFragment(), this, SihDynamicStandradReadyFragment.newInstance());
        });

        // Moves forward to parameter input, where the coding data is requested and validated.
        mHolder.mBtnNext.setOnClickListener(view -> {
            FragmentSwitchUtils.getInstance().switchFragment(SihDynamicStandradStepFragment.this.getParentFragment(), this, SihDynamicStandradParamFragment.newInstance());
        });

    }
}

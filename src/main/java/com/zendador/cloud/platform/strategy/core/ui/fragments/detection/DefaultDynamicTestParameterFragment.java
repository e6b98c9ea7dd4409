/*
 * Wraps a DefaultTestTemplateFragment for dynamic-test parameter templates inside a title-bar
 * fragment whose bar is hidden. The child fragment is created and placed into fragment_content in
 * onViewCreated, and onDisplay turns its search off.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultTestTemplateFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultDynamicTestParameterFragment extends DefaultTitleBarFragment {

    protected DefaultTestTemplateFragment fragment;

    public static DefaultDynamicTestParameterFragment newInstance(){
        Bundle bundle = new Bundle();
        DefaultDynamicTestParameterFragment fragment = new DefaultDynamicTestParameterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        // No content layout is bound here; the visible content comes from the child fragment added
        // in onViewCreated.
        return 0;
    }


    @Override
    protected void onContentLayoutCreated(View headerView) {}

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        fragment = DefaultTestTemplateFragment.newInstance(ParameterTemplateCategory.DynamicTest);
        // A null result from the factory skips the transaction. replace swaps out any child
        // already in fragment_content, and commit runs later, not at once.
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDisplay() {
        // The field is only set in onViewCreated, so a display before then does nothing.
        if (fragment != null) {
            fragment.setSearchEnabled(false);
        }
    }
}

/*
 * Activity that hosts the file browser screen, declaring the default presenter and handing its
 * base class one FileBrowserFragment.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.view.FileBrowserFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultPresenter.Default.class)
public class FileBrowserActivity extends BaseFragmentActivity {

    private FileBrowserFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment lazily on first request; later calls return the same instance, so
        // the base class never receives two different fragments.
        if (fragment == null) {
            fragment = new FileBrowserFragment();
        }
        return fragment;
    }

}

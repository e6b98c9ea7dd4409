/*
 * Hosts the EOL rewrite cache details screen on the detection base activity. It blocks the
 * hardware back key while the screen is shown.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.EolRewriteCacheDetailsFragment;

@RouterName("detection$eol_rewrite_cache_details")
public class EolRewriteCacheDetailsActivity extends BaseDetectionActivity {
    protected EolRewriteCacheDetailsFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new EolRewriteCacheDetailsFragment();
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true marks the back key as handled, so the base class never receives it and
        // the screen cannot be left with that key. All other keys pass through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

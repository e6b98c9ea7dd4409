/*
 * Hosts the play-back web page in a SihPlayBackFragment and turns the Back key into calls to the
 * page's own JavaScript navigation.
 */
package com.zendador.cloud.platform.syh.app.ui.activities;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evvania.router.annotation.RouterName;
import com.example.knowledgerepository.annotations.SIHSupportKnowledge;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.SupportFeedback;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihPlayBackFragment;
import com.privobex.core.app.tools.HtmlUrlHepler;

@RouterName("sih_play_back")
@SIHSupportKnowledge
@SupportFeedback
public class SihPlayBackActivity extends DefaultFragmentActivity {

    private SihPlayBackFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new SihPlayBackFragment();
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no WebView yet, the script calls are skipped, but Back is still left
            // unconsumed.
            if (fragment.webView != null) {

                // The page is first told to step back. If the WebView's current URL equals the
                // play-back path from HtmlUrlHepler, backHomePage is also called, so on that page
                // both functions run for one press.
                fragment.webView.loadUrl("javascript:backLastPage()");
                String url = fragment.webView.getUrl();
                if (!TextUtils.isEmpty(url)
                        && HtmlUrlHepler.getPlayBackPath().equals(url)) {
                    fragment.webView.loadUrl("javascript:backHomePage()");

                }
            }
            // Returning false leaves Back unconsumed, so default handling still runs. Every other
            // key is passed to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the expert user list through the shared list fragment and its default presenter. The
 * exception is a device that reports dual Wi-Fi: there a hint toast is shown instead of the list.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.fragment;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserListPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserListFragment;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultExpertUserListPresenterImpl.class)
public class SihExpertUserListFragment extends DefaultExpertUserListFragment {

    @Override
    public void onShowExpertList(List<ExpertUserEntity> expertUserList) {
        // This is checked on every delivery of results. When it is true, the list passed in is
        // never handed to the base class, so it is not displayed at all.
        if (WiFiConnectionUtil.isDualWiFi(getContext())) {
            getUiHelper().showToast(getResources().getString(R.string.dual_wifi_hint));
            return;
        }
        super.onShowExpertList(expertUserList);
    }
}

/*
 * Replaces the parent's remote request with a step that first asks the user to pick an ECU style
 * and config, saves the choice as target info, and only then runs the parent's request.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultExpertUserDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultExpertUserDetailFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.app.widget.RemoteEcuStyleSelectDialog;

@RequiresPresenter(DefaultExpertUserDetailPresenterImpl.class)
public class ExpertUserDetailFragment extends DefaultExpertUserDetailFragment {

    @Override
    protected void requestRemote() {
        RemoteEcuStyleSelectDialog.newBuilder(getContext()).setOnClickListener((ecuStyle, ecuConfig) -> {
            RemoteEcuSytleEntity entity = new RemoteEcuSytleEntity();
            entity.setEcuStyle(ecuStyle);
            entity.setEcuConfig(ecuConfig);
            // Saving comes before the call to super, so the new choice is already stored when the
            // parent's request runs.
            PreferenceSettings.getInstance().saveTargetInfo(entity);
            super.requestRemote();
        }).build().show();
    }
}

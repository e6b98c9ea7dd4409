package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * One fault code found by the one-key diagnosis, the one chosen on its fault code list: its code,
 * description and cause.
 */
@RequiresPresenter(DefaultOneKeyDiagnoseDtcDetailPresenterImpl.class)
public class DefaultVehicleDtcItemFragment
        extends BaseRemoteFragment<DefaultOneKeyDiagnoseDtcDetailPresenterImpl, OneKeyDiagnoseDataModel> {

    protected View contentView;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.mvp2_dtc_item_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_dtc_item;
    }

    /**
     * The layout of the fault code details, without its freeze frames and maintenance help.
     */
    @Override
    protected void onContentLayoutCreated(View contentView) {
        this.contentView = contentView;
        contentView.findViewById(R.id.dtc_item_frame_info_view).setVisibility(View.GONE);
        contentView.findViewById(R.id.ll02).setVisibility(View.GONE);
    }

    @Override
    protected void onDisplay() {
        DtcInfoEntity item = getPresenter().$model().initDataModel().getSelectedDtcItem();
        if (item != null) {
            ((TextView) contentView.findViewById(R.id.dtc_item_code_text_view)).setText(item.code);
            ((TextView) contentView.findViewById(R.id.dtc_item_content_text_view)).setText(item.content);
            ((TextView) contentView.findViewById(R.id.dtc_item_reason_text_view)).setText(item.reason);
        }
    }
}

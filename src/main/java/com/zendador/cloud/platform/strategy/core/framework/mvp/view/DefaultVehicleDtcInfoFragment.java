/*
 * Shows the diagnostic trouble codes for one vehicle entry from a one-key diagnosis, with a title
 * taken from that entry's assembly style. The entry id arrives as a router parameter injected in
 * onCreate and goes to the presenter in onDisplay; the presenter then fills the list through
 * onShowDtcItems. A tap or a remote message selects a code, either through the presenter or
 * straight into onSelectedDtcItem, which records a behaviour event and opens the code detail
 * route. Only the remote technician and expert meeting modes register a selection listener.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnoseDtcsPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseDtcsAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultOneKeyDiagnoseDtcsPresenterImpl.class)
public class DefaultVehicleDtcInfoFragment
        extends BaseRemoteFragment<DefaultOneKeyDiagnoseDtcsPresenterImpl, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcsFunction.View {

    private DefaultOneKeyDiagnoseDtcsAdapter mAdapter;

    /**
     * Filled by Router.inject from the hosting activity's router parameters and stays 0 if none is
     * supplied. Its value is compared against entity sid values.
     */
    @RouterParam("assemblyStyle")
    private int mAssemblyStyle = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // The one-key cells pass their vehicle entry (sid), by which the codes are filtered; the
        // title names that entry's assembly style.
        int assemblyStyle = mAssemblyStyle;
        // The scan never breaks, so if several entries share the sid, the last one's assembly
        // style wins. If none matches, the raw parameter value is used as the style.
        for (VehicleInfoEntity entity : getPresenter().$model().getDataModel().getVehicleInfoEntities()) {
            if (entity.sid == mAssemblyStyle) {
                assemblyStyle = entity.assemblyStyle;
            }
        }
        Domain.VehicleAssemblyConfigEntity assemblyConfigEntity = StrategyConfig.getInstance().vehicleAssemblyConfig(assemblyStyle);
        String itemText = getString(R.string.dtc_info_title_bar_title);
        // With a config entry, the title comes from the string resource it names; if that lookup
        // throws, the entry's plain value is used instead. Without an entry, the generic DTC title
        // stays.
        if (null != assemblyConfigEntity) {
            try {
                Resources resources = getResources();
                itemText = resources.getString(ResourceUtils.getStringId(getContext(), assemblyConfigEntity.getStringResId()));
            } catch (Exception e) {
                itemText = assemblyConfigEntity.getValue();
            }
        }

        titleBar.setTitle(itemText);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_one_key_dtcs;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        final ListView listView = (ListView) contentView.findViewById(R.id.one_key_dtcs_list_view);

        mAdapter = new DefaultOneKeyDiagnoseDtcsAdapter();
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to DtcInfoEntity and sent to
                // the presenter rather than opened here.
                DtcInfoEntity dtcInfoEntity = (DtcInfoEntity) parent.getItemAtPosition(position);
                getPresenter().selectDtcItem(dtcInfoEntity);
            }
        });
    }

    @Override
    protected void onDisplay() {
        // The style goes to the presenter before super.onDisplay runs, so it is already set for
        // the base class's display step.
        getPresenter().selectAssemblyStyle(mAssemblyStyle);
        super.onDisplay();
    }

    @Override
    public void onShowDtcItems(List<DtcInfoEntity> items) {
        mAdapter.setDtInfos(items);
    }

    @Override
    public void onSelectedDtcItem(DtcInfoEntity dtcInfoEntity) {

        // Records the selection as a behaviour event before starting the DTC item route.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(
                        IOneKeyDiagnoseBehaviorHandler.SelectDtcItem.create(dtcInfoEntity)
                )
                .exec();

        Router.startActivity(getContext(), "detection$one_key$dtc_item");
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // do nothing
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Remote selections go to the presenter, the same path as a local tap.
        OnOneKeyDiagnoseSelectItemListener selectItemListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {
                getPresenter().selectDtcItem(dtcInfoEntity);
            }
        };

        // The listener is registered with both the remote message bridge and the one-key
        // controller handler.
        getRemoteModeBridge().addRemoteMessageListener(selectItemListener);
        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(selectItemListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnOneKeyDiagnoseSelectItemListener selectItemListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {

                // In expert meeting mode, the selection is stored on the data model directly and
                // the detail page opened, bypassing the presenter's selectDtcItem.
                getPresenter().$model().getDataModel().setSelectedDtcItem(dtcInfoEntity);

                onSelectedDtcItem(dtcInfoEntity);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectItemListener);
        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(selectItemListener);
    }

    @Override
    public void onDisplayExpertPlayback() {
        // do nothing
    }

    @Override
    public void onDisplayExpertRemote() {
        // do nothing
    }
}

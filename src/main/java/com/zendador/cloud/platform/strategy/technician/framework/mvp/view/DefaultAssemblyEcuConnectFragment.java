/*
 * Adds ECU series, model and protocol pickers to the base ECU connect screen, and offers an OBD
 * info path for some ECU models. The presenter delivers each list through onShowSeriesList,
 * onShowModelList and onShowProtocolList. Each stores its list and posts the first entry as an
 * EcuSelectEvent, and the handlers registered in onCreate write that text and clear the fields
 * below it. onConnectEcu checks all three fields. For models that pass EcuUtil.is27145or15031 it
 * calls toOBDInfo instead of the base connect, and toOBDInfo may start an asynchronous connect
 * chain that onDestroy disposes.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.technician.framework.event.EcuSelectEvent.Type;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultAssemblyEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultAssemblyEcuConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@RequiresPresenter(DefaultAssemblyEcuConnectPresenterImpl.class)
public class DefaultAssemblyEcuConnectFragment extends DefaultEcuConnectFragment<DefaultAssemblyEcuConnectPresenterImpl> implements IDefaultEcuConnectFunction.View.Assembly {

    protected List<String> protocolList;
    protected List<String> seriesList;
    protected List<String> modelList;

    protected DefaultAssemblyEcuConnectViewHolder viewHolder;

    private Disposable obdConnectDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These handlers dereference viewHolder, which is only assigned in onContentLayoutCreated,
        // so they rely on the events being posted after the layout exists. Choosing a series
        // clears model and protocol because those depend on the series.
        EcuSelectEvent.create(Type.SELECT_ECU_SERIES).register(this, (series) -> {
            viewHolder.seriesSelectView.setText(series);

            viewHolder.modelSelectView.setText(null);
            viewHolder.protocolSelectView.setText(null);
        });

        // A new model invalidates the protocol, so only the protocol field is cleared; the series
        // is kept.
        EcuSelectEvent.create(Type.SELECT_ECU_MODEL).register(this, (model) -> {
            viewHolder.modelSelectView.setText(model);

            viewHolder.protocolSelectView.setText(null);
        });

        EcuSelectEvent.create(Type.SELECT_ECU_PROTOCOL).register(this, (protocol) -> {
            viewHolder.protocolSelectView.setText(protocol);

            // 展示连接OBD采配的控制类型

            final EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo(getPresenter().$model().getDataModel());

            // The ECU info is read from the presenter's data model rather than from the protocol
            // string, so it reflects whatever the data model currently holds for the selection.
            boolean is27145or15031 = EcuUtil.is27145or15031(ecuInfo.ecuModel);

            // The auto-connect checkbox is only meaningful for models that toOBDInfo handles, so
            // it is hidden for every other model.
            if (is27145or15031) {
                viewHolder.autoConnectCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.autoConnectCheckBox.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onContentLayoutCreated(View inflatedView) {
        // The super call must run first, because it assigns defaultViewHolder, which the next line
        // inflates into.
        super.onContentLayoutCreated(inflatedView);

        // The parameter is reassigned to the ECU section inflated inside the base layout, and this
        // fragment's holder binds to that section, not to the whole content view.
        inflatedView = defaultViewHolder.inflateEcuLayout(DefaultAssemblyEcuConnectViewHolder.LAYOUT_ID);

        viewHolder = new DefaultAssemblyEcuConnectViewHolder(inflatedView);

        viewHolder.seriesSelectView.setOnClickListener((v) -> {
            // A null or empty list shows the matching tip instead of opening an empty dialog. The
            // model and protocol listeners below follow the same rule.
            if (Check.isEmpty(seriesList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
                return;
            }

            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_series, seriesList, Type.SELECT_ECU_SERIES);
        });

        viewHolder.modelSelectView.setOnClickListener((v) -> {
            if (Check.isEmpty(modelList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
                return;
            }

            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_model, modelList, Type.SELECT_ECU_MODEL);
        });

        viewHolder.protocolSelectView.setOnClickListener((v) -> {
            if (Check.isEmpty(protocolList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
                return;
            }

            viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_protocol, protocolList, Type.SELECT_ECU_PROTOCOL);
        });
    }

    @Override
    protected void onDisplay() {
        // Progress is shown before super.onDisplay asks the presenter for its configuration.
        getUiHelper().showProgress();

        super.onDisplay();
    }

    @Override
    protected void onConnectEcu(DetectionType type) {

        // The fields are checked in order: series, then model, then protocol. The first empty one
        // shows its tip and stops, so nothing is connected with a partial selection.
        if (TextUtils.isEmpty(viewHolder.seriesSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
            return;
        }

        if (TextUtils.isEmpty(viewHolder.modelSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
            return;
        }

        if (TextUtils.isEmpty(viewHolder.protocolSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
            return;
        }

        // enableOBDInfo is a hook that returns true here. An override returning false sends every
        // selection to the base connect.
        if (enableOBDInfo()) {
            CarBoxDataModel dataModel = getPresenter().$model().getDataModel();
            EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo(dataModel);

            // Only models matching is27145or15031 take the OBD path, and they return without
            // calling super, so the base connect and its progress never start for them.
            if (EcuUtil.is27145or15031(ecuInfo.ecuModel)) {
                boolean isAutoConnect = viewHolder.autoConnectCheckBox.isChecked();
                toOBDInfo(dataModel, ecuInfo, isAutoConnect);

                return;
            }
        }

        super.onConnectEcu(type);
    }

    @Override
    public void onShowSeriesList(List<String> seriesList) {
        this.seriesList = seriesList;

        // A null or empty list still replaces the field, so a later click shows the invalid tip. A
        // non-empty list selects its first entry: for ["A","B"], "A" is posted, which sets the
        // series text and clears model and protocol.
        if (null != seriesList && seriesList.size() >= 1) {
            EcuSelectEvent.create(Type.SELECT_ECU_SERIES).post(seriesList.get(0));
        }
    }

    @Override
    public void onShowModelList(List<String> modelList) {
        this.modelList = modelList;

        if (null != modelList && modelList.size() >= 1) {
            EcuSelectEvent.create(Type.SELECT_ECU_MODEL).post(modelList.get(0));
        }
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        this.protocolList = protocolList;

        if (null != protocolList && protocolList.size() >= 1) {
            EcuSelectEvent.create(Type.SELECT_ECU_PROTOCOL).post(protocolList.get(0));
        }
    }

    @Override
    public void onCheckStatus(com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel carBoxData) {

    }

    /**
     * With autoConnect the OBD info route opens with no parameters. Otherwise, every ECU of the
     * same family as the selection is connected in turn, and the ECUs that connected are passed to
     * that route.
     */
    protected void toOBDInfo(CarBoxDataModel dataModel, EcuInfoEntity ecuInfo, boolean autoConnect) {

        if (autoConnect) {
            // 使用OBD采配功能
            RouterWrapper.startActivity(getContext(), "detection$obd_info");

        } else {
            // 跳转到采配列表界面
            getUiHelper().showProgress();

            Observable<EcuInfoEntity> observable;

            // The family follows the selected model: a 15031 selection keeps only 15031 entries,
            // and any other selection keeps only 27145 entries.
            if (EcuUtil.is15031(ecuInfo.ecuModel)) {
                observable = Observable
                        .fromIterable(dataModel.getEcuInfos())
                        .filter((ecuInfoEntity) -> {
                            return EcuUtil.is15031(ecuInfoEntity.ecuModel);
                        });

            } else {
                observable = Observable
                        .fromIterable(dataModel.getEcuInfos())
                        .filter((ecuInfoEntity) -> {
                            return EcuUtil.is27145(ecuInfoEntity.ecuModel);
                        });
            }

            obdConnectDisposable = observable
                    // 连接ECU
                    .concatMap((entity) -> {
                        return CarBoxManager.getInstance().getEcuAction()
                                .disconnectEcu()
                                .get()
                                .filter((result) -> {
                                    return result.enOK;
                                })
                                .flatMap((result) -> {
                                    // Each entity is connected with the id of its first protocol.
                                    return CarBoxManager.getInstance().getEcuAction()
                                            .connectEcu(entity.ecuModel, entity.protocols.get(0).id)
                                            .get()
                                            .filter((result2) -> {
                                                return result2.enOK;
                                            });
                                })
                                .map((result) -> {
                                    return entity;
                                });
                    })
                    .toSortedList((entity, entity2) -> {
                        return Integer.compare(entity.ecuType, entity2.ecuType);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess((list) -> {
                        Log.d("OBD_INFO", "Ecu list size = " + list.size());
                        // 跳转到ECU列表界面
                        getUiHelper().dismissProgress();
                        if (!list.isEmpty()) {
                            // Defaults to index 0 when no ecuCode matches. For example, with
                            // sorted codes [X, Y] and a selection whose code is "y", the
                            // case-insensitive match picks index 1.
                            int selected = 0;

                            for (int i = 0; i < list.size(); i++) {
                                EcuInfoEntity ecuInfoEntity = list.get(i);

                                if (ecuInfoEntity.ecuCode.equalsIgnoreCase(ecuInfo.ecuCode)) {
                                    selected = i;
                                    break;
                                }
                            }

                            Gson gson = new Gson();

                            RouterWrapper.newBuilder(this)
                                    .setRouterName("detection$obd_info")
                                    .setParams(RouterWrapper.ParameterBuilder.create()
                                            .addParam("selected", selected)
                                            .addParam("ecuModels", gson.toJson(list))
                                            .build())
                                    .build()
                                    .start();

                        } else {
                            getUiHelper().showTips(R.string.text_no_available_assembly_found);

                        }
                    })
                    .doOnError((throwable) -> {
                        throwable.printStackTrace();
                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(getString(R.string.text_obd_info_connect_error, throwable.getMessage()));
                    })
                    .subscribe((list) -> {}, (throwable) -> {});
        }
    }

    protected boolean enableOBDInfo() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The field stays null until the non-auto path of toOBDInfo has run. Disposing cancels a
        // pending chain so its callbacks do not touch the UI after destruction.
        if (null != obdConnectDisposable) {
            obdConnectDisposable.dispose();
        }
        super.onDestroy();
    }
}

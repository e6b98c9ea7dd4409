package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.PopupWindowTools;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.syh.aop.DtcInfoCollectAspect;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * DTC info page: the fault codes of the chosen DTC type. The title shows the type, and the title
 * bar offers Read, or a menu with Read and the clear operations of that type. Every shown result
 * is also handed to the DTC collection aspect.
 */
@RequiresPresenter(DefaultDtcInfoPresenterImpl.class)
public class DefaultDtcInfoFragment
        extends BaseRemoteFragment<DefaultDtcInfoPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.View {

    protected DefaultDtcInfoViewHolder viewHolder;
    /**
     * Rebuilt with the clear actions each time a type is shown; null while there are none.
     */
    protected ListPopupWindow dtcOperationsWindow;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultDtcInfoViewHolder(getContext(), contentView);
        getTitleBar().setCustomTitle(viewHolder.getCustomTitleView());
        viewHolder.setText(R.string.mvp2_dtc_info_title);
    }

    @Override
    protected void onDisplay() {
        getPresenter().initDtcTypes();
    }

    /**
     * Shows the type under the title and rebuilds the title bar actions for it.
     */
    protected void setupTitle(DtcType dtcType) {
        viewHolder.setTitle(ResourcesHelper.getDtcTypeDescription(gainActivity(), dtcType));
        List<DtcType> clearTypes = getPresenter().obtainClearOperations(dtcType);
        getTitleBar().removeAllActions();
        if (dtcOperationsWindow != null && dtcOperationsWindow.isShowing()) {
            dtcOperationsWindow.dismiss();
        }
        dtcOperationsWindow = null;
        if (Check.isEmpty(clearTypes)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, clearTypes);
        }
    }

    protected void setupReadDtcAction() {
        getTitleBar().addAction(new TitleBar.TextAction(getString(R.string.mvp2_dtc_info_read)) {
            @Override
            public void performAction(View view) {
                getPresenter().readDtc();
            }
        });
    }

    /**
     * The menu lists reading the shown type first, then clearing each of its clear types, e.g.
     * shown type A with clear types [B, C] gives [read A, clear B, clear C].
     */
    protected void setupClearActions(DtcType dtcType, List<DtcType> clearTypes) {
        List<DtcType> types = new ArrayList<>();
        types.add(dtcType);
        types.addAll(clearTypes);

        View anchor = getTitleBar().addAction(new TitleBar.ImageAction(R.drawable.kit_ic_more_vert) {
            @Override
            public void performAction(View view) {
                if (dtcOperationsWindow == null) {
                    return;
                }
                if (dtcOperationsWindow.isShowing()) {
                    dtcOperationsWindow.dismiss();
                } else {
                    dtcOperationsWindow.show();
                }
            }
        });
        dtcOperationsWindow = PopupWindowTools.generateDtcOperationPopupWindow(anchor,
                new DefaultDtcOperationListAdapter(gainActivity(), types));
    }

    @Override
    public void showDtcTypes(List<DtcType> dtcTypes) {
        viewHolder.setDtcTypes(getTitleBar(), dtcTypes);
        // The first type is read at once, except where the remote side drives the reads.
        if (!getRemoteModeBridge().isTechnicianRemote() && !getRemoteModeBridge().isRemoteMettingMode()
                && !Check.isEmpty(dtcTypes)) {
            DtcInfoEvent.readDtcInfo().post(dtcTypes.get(0));
        }
    }

    /**
     * Shows the items of the type; the result is then handed to the DTC collection aspect, also
     * when showing fails.
     */
    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcItems) {
        JoinPoint joinPoint = Factory.makeJP(showDtcInfoJoinPoint, this, this, dtcType, dtcItems);
        try {
            setupTitle(dtcType);
            viewHolder.setDtcInfos(dtcItems);
        } finally {
            DtcInfoCollectAspect.aspectOf().collectDtc(joinPoint);
        }
    }

    /**
     * Remote read, clear and freeze frame requests become local DtcInfoEvent posts; a selected
     * item opens its page.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnDtcReadListener onDtcReadListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                DtcInfoEvent.readDtcInfo().post(DtcType.valueOfTypeName(dataModel.getDtcStyle()));
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadListener);
        DtcControllerHandler.registerReadDtcListener(onDtcReadListener);

        OnDtcClearListener onDtcClearListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                DtcInfoEvent.clearDtcInfo().post(DtcType.valueOfTypeName(dataModel.getDtcStyle()));
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                openDtcItem(dataModel.getSelectedItemId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

        OnDtcReadFreezeFrameListener onDtcReadFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                DtcInfoEvent.readDtcInfo().post(DtcType.valueOfTypeName(dataModel.getDtcStyle()));
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(onDtcReadFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener onDtcReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel dataModel) {
                openDtcItem(dataModel.getSelectedItemId());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(onDtcReadSubFreezeFrameListener);
    }

    /**
     * The expert in a meeting shows the technician's results instead of reading locally.
     */
    @Override
    public void onDisplayExpertMeeting() {
        OnDtcReadListener onDtcReadListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);
                getPresenter().$model().getDataModel().setDtcItems(dataModel.getDtcItems());
                showDtcInfo(DtcType.valueOfTypeName(dataModel.getDtcStyle()), dataModel.getDtcItems());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadListener);
        DtcControllerHandler.registerReadDtcListener(onDtcReadListener);

        OnDtcClearListener onDtcClearListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);
                getPresenter().$model().getDataModel().setDtcItems(dataModel.getDtcItems());
                showDtcInfo(dataModel.getSelectedDtcType(), dataModel.getDtcItems());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                DtcInfoDataModel model = getPresenter().$model().getDataModel();
                model.setSelectedItemId(dataModel.getSelectedItemId());
                model.setSelectedItem(dataModel.getSelectedItem());
                model.setFreezeFrames(dataModel.getFreezeFrames());
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);
    }

    protected void openDtcItem(String dtcId) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$diagnosis$dtc_item")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", dtcId).build())
                .build()
                .start();
    }

    // AspectJ join point describing showDtcInfo
    private static JoinPoint.StaticPart showDtcInfoJoinPoint = null;

    static {
        Factory factory = new Factory("DefaultDtcInfoFragment.java", DefaultDtcInfoFragment.class);
        showDtcInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "showDtcInfo",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment",
                "com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType:java.util.List",
                "dtcType:dtcItems", "", "void"), 0);
    }
}

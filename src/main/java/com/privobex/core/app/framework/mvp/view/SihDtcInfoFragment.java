/*
 * Shows the diagnostic trouble codes of one selected code type and builds the title-bar actions
 * for reading or clearing them. The presenter supplies the type list through showDtcTypes and the
 * codes through showDtcInfo. showDtcInfo rebuilds the title and its actions through setupTitle
 * before handing the items to the view holder. In remote modes, listeners are registered with both
 * the remote bridge and DtcControllerHandler. On the technician side they turn incoming messages
 * into local DtcInfoEvent posts or item-page navigation; in an expert meeting they copy the
 * received data into the presenter's model and redraw directly.
 */
package com.privobex.core.app.framework.mvp.view;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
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
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.ui.adapter.SihDtcOperationListAdapter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultDtcInfoPresenterImpl.class)
public class SihDtcInfoFragment
        extends BaseRemoteFragment<DefaultDtcInfoPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.View {

    /**
     * Created anew in onContentLayoutCreated; every other method here reads it, so they all rely
     * on the content layout having been created first.
     */
    protected DefaultDtcInfoViewHolder viewHolder;
    /**
     * Stays null until the first setupClearActions call and is replaced on each later call; the
     * old popup is dismissed first if it is showing, so only the latest one can stay on screen.
     */
    protected ListPopupWindow dtcOperationsWindow;
    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is built each time the content layout is created, so it always binds to the
        // current view.
        viewHolder = new DefaultDtcInfoViewHolder(getContext(), contentView);
        getTitleBar().setCustomTitle(viewHolder.getCustomTitleView());
        viewHolder.setText(R.string.dtc_info_title_bar_title);
    }

    /**
     * Sets the heading to the type's description and replaces all title-bar actions. When the
     * presenter returns no clear operations for this type, only a read action is added; otherwise
     * the overflow action with its operations popup is added.
     */
    protected void setupTitle(DtcType dtcType) {
        viewHolder.setTitle(ResourcesHelper.getDtcTypeDescription(gainActivity(), dtcType));
        List<DtcType> dtcTypes = getPresenter().obtainClearOperations(dtcType);
        // Removing the existing actions first keeps one set of actions per call, since both
        // branches below add new ones.
        getTitleBar().removeAllActions();
        if (Check.isEmpty(dtcTypes)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, dtcTypes);
        }
    }
    /**
     * Adds a text action labelled with the read string; tapping it asks the presenter to read the
     * codes again.
     */
    protected void setupReadDtcAction() {
        getTitleBar().addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.dtc_info_read);
            }

            @Override
            public void performAction(View view) {
                getPresenter().readDtc();
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
    }

    /**
     * Builds the operation list with the current type first, then its clear operations: for type A
     * with operations [B, C] the adapter gets [A, B, C]. A new list is built, so the list passed
     * in is not changed.
     */
    protected void setupClearActions(DtcType dtcType, List<DtcType> dtcTypes) {
        List<DtcType> types = new ArrayList<>();
        types.add(dtcType);
        types.addAll(dtcTypes);

        SihDtcOperationListAdapter adapter = new SihDtcOperationListAdapter(gainActivity(), types);
        TitleBar.Action action = new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.nav_more_1;
            }

            @Override
            public void performAction(View view) {
                // The tap toggles the popup between shown and dismissed; the null check covers a
                // tap when no popup has been assigned to the field.
                if (dtcOperationsWindow != null) {
                    if(dtcOperationsWindow.isShowing()) {
                        dtcOperationsWindow.dismiss();
                    } else {
                        dtcOperationsWindow.show();
                    }
                }
            }
            @Override
            public String getText() {
                return null;
            }
        };

        // The previous popup is dismissed before the field is overwritten, otherwise it would stay
        // open with no reference left to close it.
        if (dtcOperationsWindow != null && dtcOperationsWindow.isShowing()) {
            dtcOperationsWindow.dismiss();
        }
        // The value that addAction returns for the new overflow action is passed with the adapter
        // to build the popup, and that popup becomes the one the action toggles.
        dtcOperationsWindow = PopupWindowTools
                .generateDtcOperationPopupWindow(getTitleBar()
                        .addAction(action), adapter);
    }
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    public void showDtcTypes(List<DtcType> dtcTypes) {
        viewHolder.setDtcTypes(getTitleBar(), dtcTypes);

        // A read is posted only outside technician-remote and remote-meeting modes, and only for a
        // non-empty list, so get(0) never runs on an empty list. In the remote modes, the
        // listeners registered in the onDisplay callbacks decide what is read.
        if (!getRemoteModeBridge().isTechnicianRemote() && !getRemoteModeBridge().isRemoteMettingMode() && !Check.isEmpty(dtcTypes)) {
            DtcType dtcType = dtcTypes.get(0);
            // 默认选中第一个故障类型
            DtcInfoEvent.readDtcInfo().post(dtcType);
        }
    }
    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcItems) {
        setupTitle(dtcType);
        // setupTitle has already built the actions. This block asks the presenter again and builds
        // them once more, removing the ones setupTitle added, so a single set remains.
        List<DtcType> dtcTypes = getPresenter().obtainClearOperations(dtcType);
        getTitleBar().removeAllActions();
        if (Check.isEmpty(dtcTypes)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, dtcTypes);
        }
        // The items reach the holder only after the title and actions are in place.
        viewHolder.setDtcInfos(dtcItems);
    }

    @Override
    protected void onDisplay() {
        // The type list is requested before the base class's own display handling runs.
        getPresenter().initDtcTypes();
        super.onDisplay();
    }

    /**
     * A local technician needs no listeners: the type list requested in onDisplay and the read
     * posted in showDtcTypes drive the screen.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Each listener is registered twice, with the remote bridge and with DtcControllerHandler.
     * Read, clear and freeze-frame messages are mapped from their dtcStyle name to a DtcType and
     * re-posted as local DtcInfoEvent events, so the normal local flow carries out the operation.
     * A freeze-frame read is posted as a plain read event.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnDtcReadListener onDtcReadListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadListener);
        DtcControllerHandler.registerReadDtcListener(onDtcReadListener);

        OnDtcClearListener onDtcClearListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.clearDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                // Selecting an item opens the code-item route, with the selected item id passed as
                // the id parameter.
                String dtcId = dataModel.getSelectedItemId();
                RouterWrapper
                        .newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", dtcId).build())
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

        OnDtcReadFreezeFrameListener onDtcReadFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(onDtcReadFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener onDtcReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel dataModel) {
                // Same navigation as item selection, with the id taken from the sub-freeze-frame
                // message.
                String dtcId = dataModel.getSelectedItemId();
                RouterWrapper
                        .newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", dtcId).build())
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(onDtcReadSubFreezeFrameListener);
    }

    @Override
    public void onDisplayExpertRemote() {

    }

    /**
     * On the expert side in a meeting, received data is applied instead of being re-executed. Read
     * and clear messages update the base model, copy the code items into the presenter's data
     * model and redraw through showDtcInfo.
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
                // A clear message takes its type from getSelectedDtcType, while a read resolves
                // the type from the dtcStyle name.
                showDtcInfo(dataModel.getSelectedDtcType(), dataModel.getDtcItems());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                dataModel.getSelectedItemId();
                // The selected id, item and freeze frames are copied into the presenter's model
                // before navigating, and the route is opened without an id parameter.
                getPresenter().$model().getDataModel().setSelectedItemId(dataModel.getSelectedItemId());
                getPresenter().$model().getDataModel().setSelectedItem(dataModel.getSelectedItem());
                getPresenter().$model().getDataModel().setFreezeFrames(dataModel.getFreezeFrames());
                RouterWrapper
                        .newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

        OnDtcReadFreezeFrameListener onDtcReadFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                // A freeze-frame read updates the models the same way as a read, but then posts a
                // local read event instead of calling showDtcInfo directly.
                onUpdateDataModel(dataModel);
                getPresenter().$model().getDataModel().setDtcItems(dataModel.getDtcItems());
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(onDtcReadFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener onDtcReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel dataModel) {
                String dtcId = dataModel.getSelectedItemId();
                // Only the selected item is copied into the model here; the id travels to the
                // route as its parameter.
                getPresenter().$model().getDataModel().setSelectedItem(dataModel.getSelectedItem());
                RouterWrapper
                        .newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", dtcId).build())
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(onDtcReadSubFreezeFrameListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }
}

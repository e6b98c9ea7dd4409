/*
 * Shows the detection function menu, titled by the configured detection type. Nothing loads in
 * onDisplay. Each onResume asks the presenter to check ECU info, onShowCarBoxData asks it to build
 * the menu, and onShowMenuInfos hands the list to the adapter created with the content layout. In
 * Diagnosis mode the title bar's more-menu gets an item that opens a file browser over stored data
 * files with deletion enabled. The generic presenter type lets subclasses supply a presenter
 * derived from the default one.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultSimpleDetectionPageMenuViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultSimpleDetectionMenuPagePresenterImpl.class)
public class DefaultSimpleDetectionPageMenuFragment<P extends DefaultSimpleDetectionMenuPagePresenterImpl>
              extends DefaultTitleBarFragment<P, MenuInfoDataModel>
           implements IDefaultSimpleDetectionMenuPageFunction.View {

    /**
     * Both this and the adapter are created in onContentLayoutCreated; onShowMenuInfos relies on
     * that having run.
     */
    protected DefaultSimpleDetectionPageMenuViewHolder viewHolder;
    protected DefaultDetectionMenuInfoAdapter adapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setNavigationText(R.string.label_action_exit);
        titleBar.setTitleGravity(Gravity.CENTER);
        DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();

        // Diagnosis and Rewrite get their own titles; any other value, null included, falls to the
        // remote label.
        if (type == DetectionType.Diagnosis) {
            titleBar.setTitle(R.string.detection_menu_label_diagnosis);
        } else if (type == DetectionType.Rewrite) {
            titleBar.setTitle(R.string.detection_menu_label_rewrite);
        } else {
            titleBar.setTitle(R.string.detection_menu_label_remote);
        }

        if (type == DetectionType.Diagnosis) {
            getTitleBarDelegate().enableMoreMenuAction();
            PopMenuItem<Object> menuItem = new PopMenuItem<>();
            menuItem.setContent(getString(R.string.collector_csv_title_action_detection_menu_page));
            menuItem.setAction((item) -> {
                // Builds the path array in the DAO's query order; an empty result opens the
                // browser with an empty array.
                List<DataFileEntity> fileList = DataFileTableDao.getInstance().queryByEcu();
                String[] pathArray = new String[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    DataFileEntity file = fileList.get(i);
                    pathArray[i] = file.getFilePath();
                }
                FileBrowser
                        .create()
                        .withV4SupportFragment(this)
                        .withDefaultFiles(pathArray)
                        .withDeleteMode(true)
                        .start();
            });
            getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
        }
    }

    @Override
    protected boolean isShowNetworkLatency() {
        // The latency indicator is shown only while RemoteAgency is in remote mode.
        return RemoteAgency.getInstance().isRemoteMode();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultSimpleDetectionPageMenuViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultSimpleDetectionPageMenuViewHolder(contentView);
        adapter = new DefaultDetectionMenuInfoAdapter();
        viewHolder.menuRecycleView.setAdapter(adapter);
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public P getPresenter() {
        return super.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen re-checks the ECU and can rebuild
        // the menu.
        getPresenter().checkEcuInfo();
    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel model) {
        getPresenter().initMenuInfos();
    }

    @Override
    public void onShowMenuInfos(List<MenuInfo> menuInfoList) {
        // Connected is true for any non-null list, even an empty one, and false only for null.
        adapter.setConnected(menuInfoList != null);
        // A non-empty list is laid out as a 3-column grid; an empty or null list uses a
        // single-column linear layout.
        if (!Check.isEmpty(menuInfoList)) {     // FunctionList
            viewHolder.menuRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {                                // list is empty
            viewHolder.menuRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // The list is passed as is, including null.
        adapter.set(menuInfoList);
    }
}

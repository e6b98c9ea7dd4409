/*
 * Adapts the platform's INI info screen to this app's view holder and title-bar menu. Read asks
 * the presenter to reload the values. Write and export first collect the edited entries from the
 * list view on an ObtainIniInfosThread, then pass them to the presenter on the UI thread. Import
 * and export are offered only when the stored target ECU info, or its model, is missing, or when
 * the model does not contain "XCJLY". After a data model update whose message matches the
 * write-success string, the values are read again.
 */
package com.privobex.core.app.framework.mvp.view;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.privobex.core.app.framework.mvp.holder.SihIniInfoViewHolder;
import com.privobex.core.app.tools.SihItemStyleVerifyTools;
import com.privobex.core.app.tools.SihListViewDataParserTools;

import java.util.List;

public class SihIniInfoFragment extends DefaultIniInfoFragment {
    protected SihIniInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return SihIniInfoViewHolder.LAYOUT_ID;
    }
    @Override
    public void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> iniInfoList) {
        viewHolder.setClassifyItems(iniInfoList);
    }
    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // showIniInfo and the menu actions use viewHolder, so they depend on this callback having
        // already built it from the content layout.
        viewHolder = new SihIniInfoViewHolder(contentLayout);
    }

    @Override
    protected void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            getPresenter().readIniInfo();
        }));
        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createWriteOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            // The list view is parsed off the UI thread, and the lambda receives the parsed
            // entries back on the UI thread. A parse failure never reaches it.
            new ObtainIniInfosThread(viewHolder.getClassifyListView(), iniInfoEntities -> {
                getPresenter().writeIniInfo(iniInfoEntities);
            }).start();
        }));

        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // A missing ECU info object or a null model counts as "not XCJLY", so both of those cases
        // still get import and export.
        if(diagnoseEcuInfo == null || diagnoseEcuInfo.getEcuModel() == null || !diagnoseEcuInfo.getEcuModel().contains("XCJLY")) {
            getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createImportOperationMenuItem(getContext(), item -> {
                FilePickerHelper.openIniFilePicker(this);
            }));
            getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createExportOperationMenuItem(getContext(), item -> {
                getUiHelper().showProgress();
                new ObtainIniInfosThread(viewHolder.getClassifyListView(), iniInfoEntities -> {
                    getPresenter().exportIniInfo(iniInfoEntities);
                }).start();
            }));
        }
    }

    @Override
    public void onUpdateDataModel(IniInfoDataModel iniInfoDataModel) {
        // Only an exact text match with the localized write-success message triggers the re-read.
        // The re-read is requested before the base class handles the same model.
        if (iniInfoDataModel.getMessage().equals(getContext().getString(R.string.dialog_message_info_write_success))){
            getPresenter().readIniInfo();
        }
        super.onUpdateDataModel(iniInfoDataModel);
    }

    /**
     * A non-static inner thread, so it uses the enclosing fragment's getContext and getUiHelper.
     * On success it does not dismiss the progress dialog itself; it leaves the UI to whatever
     * resultAction starts. On a VerifyException it dismisses the progress and shows the error in a
     * tip.
     */
    public class ObtainIniInfosThread extends Thread {

        ListView listView;
        ExecuteConsumer<List<IniInfoEntity>> resultAction;

        public ObtainIniInfosThread(ListView listView, ExecuteConsumer<List<IniInfoEntity>> resultAction) {
            this.listView = listView;
            this.resultAction = resultAction;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Builds IniInfoEntity objects from the list view's rows and throws
                // SihItemStyleVerifyTools.VerifyException when a row fails verification, which
                // sends control to the catch below.
                List<IniInfoEntity> iniInfoEntities = SihListViewDataParserTools.parseIniInfos(getContext(), listView);
                getUiHelper().runOnUiThread(() -> {
                    try {
                        // Any exception thrown by the consumer is printed and swallowed, so it
                        // does not escape the UI-thread runnable.
                        resultAction.accept(iniInfoEntities);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (SihItemStyleVerifyTools.VerifyException e) {
                e.printStackTrace();
                // These are two separate posts, so the progress dismissal is queued before the
                // error tip is shown.
                getUiHelper().runOnUiThread(()->{
                    getUiHelper().dismissProgress();
                });
                getUiHelper().runOnUiThread(()->{
                    getUiHelper().showTips(getContext().getResources().getString(R.string.ini_info_data_error),e.getError());

                });
            }
        }
    }
}

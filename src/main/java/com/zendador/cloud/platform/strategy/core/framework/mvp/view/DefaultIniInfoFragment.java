/*
 * Shows the vehicle's INI info entries, grouped into classify items, in a list and offers four
 * title bar actions on them: read, write, import and export. Read and import go straight to the
 * presenter. Write and export first parse the entries back out of the list on a worker thread,
 * then pass them to the presenter on the UI thread. In remote modes, listeners are registered with
 * both the remote bridge and IniInfoControllerHandler, so remote messages either trigger local
 * reads and writes or apply incoming results to this view. The view holder must exist, after the
 * content layout is created, before any menu action runs.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultIniInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultIniInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.tools.ListViewDataParserTools;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.List;

/**
 * The presenter type comes from the annotation, and the base fragment calls exactly one onDisplay
 * method for the current local, remote, meeting or playback mode.
 */
@RequiresPresenter(DefaultIniInfoPresenterImpl.class)
public class DefaultIniInfoFragment
        extends BaseRemoteFragment<DefaultIniInfoPresenterImpl, IniInfoDataModel>
        implements IDefaultIniInfoFunction.View {

    /**
     * Null until onContentLayoutCreated runs; the write and export actions read its ListView, so
     * they need the layout to be in place first.
     */
    protected DefaultIniInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultIniInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        viewHolder = new DefaultIniInfoViewHolder(contentLayoutView);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_title_bar_title);

        // Runs after the title is set, so the more menu is enabled and filled each time the base
        // class sets up the title bar.
        initMoreMenu();
    }

    /**
     * Items are added in this order: read, write, import, export; the menu shows them in that
     * order.
     */
    protected void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(getContext(), (vPopMenuItem)->{
                    // Progress is shown before the read starts; nothing in this class dismisses it
                    // on the success path.
                    getUiHelper().showProgress();
                    getPresenter().readIniInfo();
                }));
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(TitleBarActionMenuTools.createWriteOperationMenuItem(getContext(), (vPopMenuItem)->{
                    getUiHelper().showProgress();
                    // Parsing the rows can be slow or fail verification, so it runs off the UI
                    // thread; the lambda then runs on the UI thread with the parsed entries.
                    new ObtainIniInfosThread(viewHolder.getClassifyListView(), (iniInfos)-> getPresenter().writeIniInfo(iniInfos)).start();
                }));
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(TitleBarActionMenuTools.createImportOperationMenuItem(getContext(), (vPopMenuItem)->{
                    // No progress is shown here because the picker result comes back later through
                    // onActivityResult.
                    FilePickerHelper.openIniFilePicker(this);
                }));
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(TitleBarActionMenuTools.createExportOperationMenuItem(getContext(), (vPopMenuItem)->{
                    getUiHelper().showProgress();
                    new ObtainIniInfosThread(viewHolder.getClassifyListView(), (iniInfos)-> getPresenter().exportIniInfo(iniInfos)).start();
                }));
    }

    @Override
    public void showIniInfo(List<ClassifyItemEntity<IniInfoEntity>> infos) {
        // Replaces whatever the holder currently shows with the classified groups.
        viewHolder.setClassifyItems(infos);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().readIniInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // 远程查看
        OnIniInfoReadListener iniInfoRemoteReadListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel dataModel) {
                DefaultIniInfoFragment.this.onDisplayTechnicianLocal();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(iniInfoRemoteReadListener);
        IniInfoControllerHandler.registerReadIniInfoListener(iniInfoRemoteReadListener);

        OnIniInfoWriteListener iniInfoRemoteWriteListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel dataModel) {
                getUiHelper().showProgress();
                // Writes the values carried by the incoming model, not the rows currently shown in
                // the list.
                getPresenter().writeIniInfo(dataModel.getValues());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(iniInfoRemoteWriteListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(iniInfoRemoteWriteListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // In a meeting this side requests nothing itself; it applies each read result it receives
        // and reclassifies it for display.
        OnIniInfoReadListener iniInfoRemoteReadListener = new OnIniInfoReadListener() {
            @Override
            protected void onReadIniInfo(IniInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);

                List<IniInfoEntity> iniInfoList = dataModel.getInfos();
                getPresenter().$model().doClassify(iniInfoList, DefaultIniInfoFragment.this::showIniInfo);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(iniInfoRemoteReadListener);
        IniInfoControllerHandler.registerReadIniInfoListener(iniInfoRemoteReadListener);

        OnIniInfoWriteListener iniInfoRemoteWriteListener = new OnIniInfoWriteListener() {
            @Override
            protected void onWriteIniInfo(IniInfoDataModel dataModel) {
                // The model's own message is kept when present. An empty message gets the success
                // string when successful and the failure string otherwise.
                if (dataModel.isSuccessful()) {
                    if(Check.isEmpty(dataModel.getMessage())) {
                        dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_success));
                    }
                }
                else if(Check.isEmpty(dataModel.getMessage())){
                    dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_failure));
                }
                // The model update happens before reclassification, so the base fragment sees the
                // message before the list is rebuilt through showIniInfo.
                onUpdateDataModel(dataModel);

                List<IniInfoEntity> iniInfoList = dataModel.getInfos();
                getPresenter().$model().doClassify(iniInfoList, DefaultIniInfoFragment.this::showIniInfo);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(iniInfoRemoteWriteListener);
        IniInfoControllerHandler.registerWriteIniInfoListener(iniInfoRemoteWriteListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Same as local technician mode: shows progress and reads at once.
        getUiHelper().showProgress();
        getPresenter().readIniInfo();
    }

    @Override
    public void onDisplayExpertPlayback() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked path is used; a null or empty list is ignored with no toast. For
        // example, ["a.ini","b.ini"] imports only "a.ini", while an empty path or a missing file
        // shows the import failure toast.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, strings -> {
            if (strings != null && strings.size() > 0) {
                String filePath = strings.get(0);

                if(!Utils.isTextEmpty(filePath)) {
                    File iniFile = new File(filePath);
                    if(iniFile.exists()){
                        getPresenter().importIniInfo(iniFile);
                    }
                    else{
                        getUiHelper().showToast(getContext().getResources().getString(R.string.dialog_message_info_import_failure));
                    }
                }
                else{
                    getUiHelper().showToast(getContext().getResources().getString(R.string.dialog_message_info_import_failure));
                }
            }
        });
    }

    /**
     * One-shot worker; each write or export click creates and starts a new instance with its own
     * list and result action.
     */
    private class ObtainIniInfosThread extends Thread{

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
                // Reads the entries from the list's rows on this worker thread. A row that fails
                // style verification throws VerifyException instead.
                List<IniInfoEntity> iniInfos = ListViewDataParserTools.parseIniInfos(getContext(), listView);
                getUiHelper().runOnUiThread(()->{
                    try {
                        // An exception from the action is printed and not rethrown, so it does not
                        // crash the UI thread.
                        resultAction.accept(iniInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
            catch (ItemStyleVerifyTools.VerifyException e){
                // Only VerifyException is caught here; any other exception ends this thread
                // uncaught. Dismissing progress is posted before the tips, so the dialog closes
                // first.
                e.printStackTrace();
                getUiHelper().runOnUiThread(()->{
                    getUiHelper().dismissProgress();
                });
                getUiHelper().runOnUiThread(()->{
                    String title = getContext().getResources().getString(R.string.ini_info_data_error);
                    getUiHelper().showTips(title, e.getError());
                });
            }
        }
    }
}

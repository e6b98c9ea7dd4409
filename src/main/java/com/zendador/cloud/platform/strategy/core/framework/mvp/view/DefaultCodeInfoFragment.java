/*
 * Reads, writes, imports and exports code info entries shown as an editable form list, driving a
 * presenter from title-bar menu actions and from remote-mode messages. Write and export first
 * gather the form values on an ObtainCodeInfosThread, which parses and validates the list view off
 * the UI thread. It then hands the entities to a consumer on the UI thread, or dismisses progress
 * and shows tips if that fails. The display-mode hooks choose the flow: local technician and
 * remote expert read at once, remote technician registers listeners that run the local presenter
 * on request, and expert meeting registers listeners that only render incoming data models. Import
 * goes through a file picker whose result arrives in onActivityResult.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultQrIqaCodeInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCodeInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.tools.ListViewDataParserTools;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultCodeInfoPresenterImpl.class)
public class DefaultCodeInfoFragment
        extends BaseRemoteFragment<DefaultCodeInfoPresenterImpl, CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.View {

    protected DefaultQrIqaCodeInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultQrIqaCodeInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is created only once, so a repeated content-layout callback keeps the
        // existing holder and its list.
        if(viewHolder == null){
            viewHolder = new DefaultQrIqaCodeInfoViewHolder(getContext(), contentView);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.qr_qia_info_title_bar_title);
        // The more-menu items are added each time the title bar is initialised.
        initMoreMenu();
    }

    protected void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        // Read shows progress and then asks the presenter to read. None of the menu actions
        // dismisses progress itself.
        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            getPresenter().readCodeInfo();
        }));

        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createWriteOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            // Write collects the edited values off the UI thread, and the presenter is called only
            // when parsing and validation succeed.
            new ObtainCodeInfosThread(viewHolder.getListView(), codeInfoEntities -> {
                getPresenter().writeCodeInfo(codeInfoEntities);
            }).start();
        }));

        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createImportOperationMenuItem(getContext(), item -> {
            // Import shows no progress here; the picked file is handled in onActivityResult.
            FilePickerHelper.openCodeFilePicker(this);
        }));

        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createExportOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            // Export uses the same collection path as write but hands the entities to
            // exportCodeInfo instead.
            new ObtainCodeInfosThread(viewHolder.getListView(), codeInfoEntities -> {
                getPresenter().exportCodeInfo(codeInfoEntities);
            }).start();
        }));
    }

    @Override
    public void showCodeInfo(List<CodeInfoEntity> entities, List<CodeParameterInfoEntity> parameterInfos) {
        // Entries and their parameter infos are passed to the holder together.
        viewHolder.setList(entities, parameterInfos);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().readCodeInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Remote technician: a remote read request makes this device read through its own
        // presenter. Each listener is added both to the remote bridge and to the controller
        // handler.
        OnCodeInfoReadListener listener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel dataModel) {
                getUiHelper().showProgress();
                getPresenter().readCodeInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CodeInfoControllerHandler.registerReadListener(listener);

        OnCodeInfoWriteListener onCodeInfoWriteListener = new OnCodeInfoWriteListener() {
            @Override
            protected void onWriteCodeInfo(CodeInfoDataModel dataModel) {

                getUiHelper().showProgress();

                // A remote write request collects the local form values and then overrides them by
                // sid from the request's value map. Worked example: form entries sid 5 = "A" and
                // sid 7 = "B" with remote values {5: "X"} give sid 5 = "X" and sid 7 = "B". An
                // empty or null map sends the form values unchanged.
                new ObtainCodeInfosThread(viewHolder.getListView(), codeInfoEntities -> {
                    // remote values override the values entered locally, keyed by sid
                    List<CodeInfoEntity> entities = new ArrayList<>();
                    if(!Check.isEmpty(dataModel.getValues())){
                        for(CodeInfoEntity codeInfoEntity : codeInfoEntities){
                            Integer sid = codeInfoEntity.sid;
                            if(dataModel.getValues().containsKey(sid)){
                                codeInfoEntity.value = (String)dataModel.getValues().get(sid);
                            }
                            entities.add(codeInfoEntity);
                        }
                    } else{
                        entities.addAll(codeInfoEntities);
                    }
                    getPresenter().writeCodeInfo(entities);
                }).start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCodeInfoWriteListener);
        CodeInfoControllerHandler.registerWriteListener(onCodeInfoWriteListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Remote expert reads immediately, as local technician does.
        getUiHelper().showProgress();
        getPresenter().readCodeInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert meeting never calls the presenter; incoming read results are applied to the data
        // model and rendered as they are.
        OnCodeInfoReadListener readListener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);
                showCodeInfo(dataModel.getInfos(), dataModel.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        CodeInfoControllerHandler.registerReadListener(readListener);

        OnCodeInfoWriteListener writeListener = new OnCodeInfoWriteListener() {
            @Override
            protected void onWriteCodeInfo(CodeInfoDataModel dataModel) {
                // A default success or failure message is filled in only when the model carries
                // none. The model is then applied and rendered whatever the outcome.
                if(dataModel.isSuccessful()){

                    if(Check.isEmpty(dataModel.getMessage())){
                        dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_success));
                    }

                }else{
                    if(Check.isEmpty(dataModel.getMessage())){
                        dataModel.setMessage(getResources().getString(R.string.dialog_message_info_write_failure));
                    }

                }
                onUpdateDataModel(dataModel);
                showCodeInfo(dataModel.getInfos(), dataModel.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeListener);
        CodeInfoControllerHandler.registerWriteListener(writeListener);
    }

    /**
     * Playback mode does nothing here.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked path is used. A null or empty selection does nothing, while a
        // blank path or a missing file shows the import-failure toast.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, filePaths -> {
            if(filePaths != null && filePaths.size() > 0){
                String path = filePaths.get(0);
                if(!Utils.isTextEmpty(path)){
                    File file = new File(path);
                    if(file.exists()){
                        getPresenter().importCodeInfo(file);
                    }else{
                        getUiHelper().showToast(getContext().getResources().getString(R.string.dialog_message_info_import_failure));
                    }
                } else {
                    getUiHelper().showToast(getContext().getResources().getString(R.string.dialog_message_info_import_failure));
                }
            }
        });
    }

    /**
     * Parses the form list on its own thread so validation does not block the UI. Every UI effect,
     * including the consumer call, is posted back through runOnUiThread.
     */
    private class ObtainCodeInfosThread extends Thread{

        ListView listView;

        ExecuteConsumer<List<CodeInfoEntity>> consumer;

        public ObtainCodeInfosThread(ListView listView, ExecuteConsumer<List<CodeInfoEntity>> consumer){
            this.listView = listView;
            this.consumer = consumer;
        }

        @Override
        public void run() {
            super.run();

            try {

                // parseCodeInfos throws on a missing required field or a failed style check. For a
                // required field, the listener first moves focus to the offending view on the UI
                // thread.
                List<CodeInfoEntity> codeInfoEntities = ListViewDataParserTools.parseCodeInfos(listView, new FormInputItemView.OnInputListener<CodeInfoEntity>() {
                    @Override
                    public void onRequiredFields(View v) {
                        getUiHelper().runOnUiThread(() -> v.requestFocus());
                    }
                });

                // The consumer runs on the UI thread. If it throws, progress is dismissed and the
                // exception message is shown as tips.
                getUiHelper().runOnUiThread(() -> {

                    try {
                        consumer.accept(codeInfoEntities);
                    } catch (Exception exception) {
                        ThrowableExtension.printStackTrace(exception);
                        getUiHelper().runOnUiThread(() -> getUiHelper().dismissProgress());
                        getUiHelper().runOnUiThread(() -> getUiHelper().showTips(exception.getMessage()));
                    }
                });
            } catch (FormInputItemView.RequiredFieldsException exception) {
                // A missing required field ends the run without calling the consumer; progress is
                // dismissed and the exception message is shown.
                ThrowableExtension.printStackTrace(exception);
                getUiHelper().runOnUiThread(() -> getUiHelper().dismissProgress());
                getUiHelper().runOnUiThread(() -> getUiHelper().showTips(exception.getMessage()));
            } catch (ItemStyleVerifyTools.VerifyException exception) {
                // A style-check failure shows a generic data-error text together with the error
                // the exception carries.
                ThrowableExtension.printStackTrace(exception);
                getUiHelper().runOnUiThread(() -> getUiHelper().dismissProgress());
                getUiHelper().runOnUiThread(() -> getUiHelper().showTips(getContext().getResources().getString(R.string.qr_qia_data_error), exception.getError()));
            }
        }
    }
}

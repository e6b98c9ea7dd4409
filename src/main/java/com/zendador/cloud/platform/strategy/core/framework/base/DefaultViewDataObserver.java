/*
 * Observer that turns each model update into UI feedback for an IDefaultView. It dismisses
 * progress, shows the model's message in a form chosen by client type, remote state and message
 * type, passes the model to the view, and then clears the message fields. Because of that
 * clearing, a message is shown once, and a later notification with the same object shows nothing
 * unless new message fields are set.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

public class DefaultViewDataObserver<DM extends DataModel> implements Observer<DM> {

    private IDefaultView<DM> view;

    public DefaultViewDataObserver(@NonNull IDefaultView<DM> view) {
        this.view = view;
    }

    public static <DM extends DataModel> DefaultViewDataObserver<DM> create(@NonNull IDefaultView<DM> view) {
        return new DefaultViewDataObserver<>(view);
    }

    @Override
    public void onChanged(@Nullable DM dataModel) {
        // The model must be non-null here, since handleMessage and the reset steps below read and
        // write it.
        if(view != null) {
            view.getUiHelper().dismissProgress();
            handleMessage(dataModel);
            try {
                // A failing view callback is printed and swallowed, so the message fields are
                // still cleared.
                view.onChangedDataModel(dataModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataModel.setSuccessful(null);
            dataModel.setMessage(null);
            dataModel.setMessageType(DataModel.MessageType.Null);
        }
    }

    /**
     * 处理消息传递
     *
     * @param dataModel
     */
    protected void handleMessage(DM dataModel) {

        // Client types other than Expert and Technician fall through without showing anything.
        ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
        Boolean successful = dataModel.getSuccessful();

        // An empty or null message shows nothing, whatever the message type.
        if (!TextUtils.isEmpty(dataModel.getMessage())) {
            String message = dataModel.getMessage();
            DataModel.MessageType messageType = dataModel.obtainMessageType();

            if (clientType == ClientType.Expert) {
                // During a remote meeting an Expert gets every message as a toast, even Alert or
                // Null types, and the normal type rules are skipped.
                if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    showMessage(message, false, successful);
                    return;
                }

                // Outside that mode Alert goes to showTips, Toast becomes a toast, and Null shows
                // nothing.
                if (messageType == DataModel.MessageType.Alert) {
                    showMessage(message, true, successful);
                } else if (messageType == DataModel.MessageType.Toast) {
                    showMessage(message, false, successful);
                }

            } else if (clientType == ClientType.Technician) {
                // In remote mode a Technician gets a toast for any type except Null, and nothing
                // further.
                if (RemoteAgency.getInstance().isRemoteMode()) {
                    if (messageType != DataModel.MessageType.Null) {
                        showMessage(message, false, successful);
                    }
                    return;
                }

                if (messageType == DataModel.MessageType.Alert) {
                    showMessage(message, true, successful);
                } else if (messageType == DataModel.MessageType.Toast) {
                    showMessage(message, false, successful);
                }
            }
        }
    }

    /**
     * 展示Message
     *
     * @param message
     * @param alertMessage
     * @param successful
     */
    protected void showMessage(String message, boolean alertMessage, Boolean successful) {
        // Alerts go to showTips and ignore the success flag.
        if (alertMessage) {
            view.getUiHelper().showTips(message);
        } else {
            // For toasts the flag picks the style: TRUE gives a success toast, FALSE an error
            // toast, and null a plain toast.
            if(successful == Boolean.TRUE)
                view.getUiHelper().showToastSuccess(message);
            else if (successful == Boolean.FALSE)
                view.getUiHelper().showToastError(message);
            else
                view.getUiHelper().showToast(message);
        }
    }
}

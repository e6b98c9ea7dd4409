/*
 * Lists CAN messages and lets the user add, edit, delete, reorder and send them by wiring bus
 * events to presenter calls and view-holder state. When the view is created lazily, it registers a
 * handler on each CanMessageEvent channel, and each handler either calls the presenter or toggles
 * buttons on the view holder. The presenter reports back through onShowCanMessages and
 * onChangedDataModel. Sending progress lives in the view holder's counters, which handleTransmit
 * decrements as Tx frames arrive; when the send times run out, the fragment posts a stopped status
 * to its own status handler.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanMessageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanMessagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.dialog.CanMessageSubmitDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.List;

@RequiresPresenter(DefaultCanMessagePresenterImpl.class)
public class DefaultCanMessageFragment
        extends BaseRemoteLazyFragment<DefaultCanMessagePresenterImpl, CanMessageDataModel>
        implements IDefaultCanMessageFunction.View {

    protected DefaultCanMessageViewHolder   mViewHolder;
    /**
     * Dialog opened by the latest insert or update event, kept so onChangedDataModel can dismiss
     * it after a successful save and then reset it to null.
     */
    protected CanMessageSubmitDialog        mTempCanMessageSubmitDialog;

    @Override
    protected int onBindLayoutId() {
        return DefaultCanMessageViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        // Resolved before any handler is registered, because the selected, delete, send-status and
        // transmit handlers all dereference it.
        mViewHolder = ViewHolderProviders.of(getCreatedView()).get(DefaultCanMessageViewHolder.class);

        CanMessageEvent.insert()
                .register(this, model -> {
                    // New entry: the dialog opens empty and the submitted message is saved as
                    // given, with no entity id copied onto it.
                    mTempCanMessageSubmitDialog = CanMessageSubmitDialog.newBuilder(getActivity())
                            .setOnCanMessageSubmitListener(message -> getPresenter().save(message))
                            .build();
                    mTempCanMessageSubmitDialog.show();
                });

        CanMessageEvent.update()
                .register(this, model -> {
                    // Edit: the dialog is prefilled from the event's model, and that model's
                    // entity id is copied onto the submitted message, so the saved message carries
                    // the id of the entry being edited.
                    mTempCanMessageSubmitDialog = CanMessageSubmitDialog.newBuilder(getActivity())
                            .setOnCanMessageSubmitListener(message -> {
                                message.setEntityId(model.getEntityId());
                                getPresenter().save(message);
                            })
                            .build();
                    mTempCanMessageSubmitDialog.show(model);
                });

        CanMessageEvent.selected()
                .register(this, models -> {
                    // Moving only applies to exactly one selected row; a null, empty or multi-row
                    // selection (for example two rows) disables both move buttons.
                    if(Check.isEmpty(models) || models.size() != 1){
                        mViewHolder.moveUpButton.setEnabled(false);
                        mViewHolder.moveDownButton.setEnabled(false);
                    }else{
                        mViewHolder.moveUpButton.setEnabled(true);
                        mViewHolder.moveDownButton.setEnabled(true);
                    }
                });

        CanMessageEvent.delete()
                .register(this, models -> {
                    // The adapter's selection is cleared first, then the presenter deletes the
                    // posted models.
                    mViewHolder.getAdapter().resetSelectedArray();
                    getPresenter().delete(models);
                });

        CanMessageEvent.moveUp()
                .register(this, model -> getPresenter().moveUp(model));

        CanMessageEvent.moveDown()
                .register(this, model -> getPresenter().moveDown(model));

        CanMessageEvent.startSend()
                .register(this, model -> getPresenter().sendCanMessage(model));

        CanMessageEvent.stopSend()
                .register(this, aBoolean -> getPresenter().stopSendCanMessage(aBoolean));

        CanMessageEvent.handleSendMessageStatus()
                .register(this, sending -> {
                    // On true, only stop is enabled. On false, both counters are zeroed so the
                    // next run starts from nothing, and the buttons swap back. The false posted by
                    // handleTransmit also lands here.
                    if (sending) {
                        mViewHolder.sendButton.setEnabled(false);
                        mViewHolder.stopButton.setEnabled(true);
                    }else {
                        mViewHolder.totalCount = 0;
                        mViewHolder.messageCount = 0;
                        mViewHolder.sendButton.setEnabled(true);
                        mViewHolder.stopButton.setEnabled(false);
                    }
                });

        CanMessageEvent.handleTransmit()
                .register(this, canMonitorInfoEntities -> {
                    // Inside the lambda, this is the fragment, so concurrent transmit batches are
                    // serialised around the read-modify-write of the holder's counters.
                    synchronized (this) {
                        int times = mViewHolder.getSendTimes();
                        for (CanMonitorInfoEntity canMonitorInfoEntity : canMonitorInfoEntities) {
                            // Only frames typed "Tx" (case-insensitive) count, and each one lowers
                            // totalCount by one.
                            if ("Tx".equalsIgnoreCase(canMonitorInfoEntity.type)) {
                                mViewHolder.totalCount = mViewHolder.totalCount - 1;

                                int count = mViewHolder.totalCount;
                                int length = mViewHolder.messageCount;

                                // one full round of messages sent counts as one send time
                                if (count >= 0 && length > 0) {
                                    // Worked example: with messageCount 3 and totalCount 7, four
                                    // Tx frames give 6, 5, 4, 3; the counts 6 and 3 divide evenly,
                                    // so send times drop twice. A negative count is skipped, and a
                                    // length of 0 never reaches the modulo.
                                    if (count % length == 0) {
                                        times = times - 1;
                                        mViewHolder.setSendTimes(times);
                                    }
                                }
                            }
                        }

                        // Checked once per batch, after all frames are processed. It also fires
                        // when times was already zero or below on entry, even if the batch had no
                        // Tx frames.
                        if (times <= 0) {
                            CanMessageEvent.handleSendMessageStatus().post(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the shared bus instance after the superclass teardown.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDisplayLazy() {
        super.onDisplayLazy();
        // Every lazy display asks the presenter for a fresh list.
        getPresenter().list();
    }

    @Override
    public void onChangedDataModel(CanMessageDataModel dataModel) {
        // A failed result leaves the dialog open and untouched.
        if(dataModel.isSuccessful()){

            if(mTempCanMessageSubmitDialog != null && mTempCanMessageSubmitDialog.isShowing()){
                mTempCanMessageSubmitDialog.dismiss();
                mTempCanMessageSubmitDialog = null;
            }
        }
    }

    @Override
    public void onShowCanMessages(List<CanSendDataInfoEntity> entities) {
        // A list of zero or one entries is posted as the selection so the move buttons follow it:
        // disabled for none, enabled for one. Longer lists leave the buttons as they were.
        if(entities.size() <= 1){
            CanMessageEvent.selected().post(entities);
        }
        mViewHolder.getAdapter().set(entities);
    }

    /**
     * None of the four display-mode hooks does anything in this fragment.
     */
    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }
}

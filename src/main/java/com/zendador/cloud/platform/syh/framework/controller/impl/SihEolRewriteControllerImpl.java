/*
 * Turns each rewrite notification from the box's assistant action into a stream of
 * UpdateProgressInfoEntity for the UI. When the app is cached as being in remote mode, it also
 * mirrors every emitted entity to the remote side. updateProgress registers one notification
 * callback that decides, per result, whether to emit anything. A map stage then forwards each
 * emitted entity remotely and passes it on unchanged.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolRewriteControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * <pre>
 *      desc   : EOL重刷控制器
 * </pre>
 */
@RequiresDataModel(EolRewriteDataModel.class)
@Controller(name = "eolRewriteController")
public class SihEolRewriteControllerImpl extends DefaultEolRewriteControllerImpl{

    @Override
    public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
        // The callback can fire many times, and each call emits at most one entity. The shown code
        // never calls onComplete, so the stream stays open for later notifications.
        return MutableObservable.<UpdateProgressInfoEntity>create(emitter -> $carbox().getAssistantAction().getNotification().execute(result -> {
            if(result.enOK) {
                //重刷进度的逻辑：
                //重刷中间阶段会通过弹窗提示 client 做相应的操作，此时进度的值为空，
                //因此对进度的值进行非空判断，以免出现 UI 错乱的情况
                UpdateProgressInfoEntity progressInfoEntity = new UpdateProgressInfoEntity();
                // Real progress needs statusCode, position and total all nonzero. For example,
                // position 0 with total 100 falls through to the dialog branch. If its status is
                // not one of the three dialog statuses, the notification is dropped without any
                // emission.
                if(result.statusCode != 0 && result.position != 0 && result.total != 0) {
                    // Here statusCode is taken from getRewriteStatus(), whereas the dialog branch
                    // copies result.statusCode directly.
                    progressInfoEntity.statusCode = result.getRewriteStatus().getStatusCode();
                    progressInfoEntity.position = result.position;
                    progressInfoEntity.message = result.message;
                    progressInfoEntity.total = result.total;
                    emitter.onNext(progressInfoEntity);
                } else if(result.statusCode == RewriteStatus.DISMISS_DIALOG.getStatusCode() ||
                        result.statusCode == RewriteStatus.SHOW_CONFIRM_DIALOG.getStatusCode() ||
                        result.statusCode == RewriteStatus.SHOW_INTERCEPT_DIALOG.getStatusCode()){
                    //进度为空时，仅转发弹窗相关的状态值
                    progressInfoEntity.statusCode = result.statusCode;
                    progressInfoEntity.position = result.position;
                    progressInfoEntity.message = result.message;
                    progressInfoEntity.total = result.total;
                    emitter.onNext(progressInfoEntity);
                }
            } else {
                UpdateProgressInfoEntity progressInfoEntity = new UpdateProgressInfoEntity();
                // A failed notification is emitted as ERROR with position and total set to -1,
                // keeping the message text. Subscribers can tell it apart from progress by these
                // values.
                progressInfoEntity.statusCode = RewriteStatus.ERROR.getStatusCode();
                progressInfoEntity.position = -1;
                progressInfoEntity.total = -1;
                progressInfoEntity.message = result.message;
                emitter.onNext(progressInfoEntity);
            }
        })).transform(observable -> observable.map(model -> {
            //远程模式下将进度同步给远端
            if (RemoteAgency.getInstance().isRemoteModeCache()) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new EolRewriteControllerHandler.Methods.RecordingMethod(model))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
            return model;
        }));
    }
}

/*
 * Base for controllers that talk to the vehicle box: it exposes the CarBoxManager singleton, looks
 * up the assistant controller lazily, and offers a result consumer that maps a JsonResult onto the
 * controller's model. That consumer sets success, message and message type, lets subclasses add
 * fields through onExtendModel, then emits the model on the emitter it was built with.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

public abstract class AbstractDetectionController<M extends DefaultDataModel>
        extends DefaultController<M>
{
    private RmiAssistantController assistantController;

    /**
     * Final, so every subclass reaches the same singleton instance.
     */
    public final CarBoxManager $carbox() {
        return CarBoxManager.getInstance();
    }

    public RmiAssistantController getAssistantController() {
        if (this.assistantController == null) {
            this.assistantController =
                (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }

        return this.assistantController;
    }

    /**
     * Inner (non-static) class, so it reads and changes the enclosing controller's model through
     * $model().
     */
    public abstract class DefaultCarBoxResultConsumer<Result extends JsonResult> implements CarBoxResultConsumer<Result>{
        private ObservableEmitter<M> emitter;

        public DefaultCarBoxResultConsumer(ObservableEmitter<M> emitter){
            this.emitter = emitter;

        }
        @Override
        public void accept(Result result){
            // enOK alone picks success or failure.
            if(result.enOK){
                onSuccessful(result);
            }else {
                onFailure(result);
            }
            // Runs after either branch and before emission, so extra fields set there reach
            // subscribers.
            onExtendModel($model());
            emitter.onNext($model());
        }

        public void onSuccessful(Result result){
            $model().setSuccessful(true);
            // An empty device message falls back to a generic localized text, so the model always
            // carries a message.
            $model().setMessage(Check.isEmpty(result.message)
                    ? getContext().getString(R.string.result_tips_successful)
                    : result.message);
            $model().setMessageType(DataModel.MessageType.Null);
        }

        public void onFailure(Result result){
            $model().setSuccessful(false);
            $model().setMessage(Check.isEmpty(result.message)
                    ? getContext().getString(R.string.result_tips_failure)
                    : result.message);
            // Failures are shown as alerts, while successes set no message type.
            $model().setMessageType(DataModel.MessageType.Alert);
        }

        public void onExtendModel(M model){

        }
    }
}

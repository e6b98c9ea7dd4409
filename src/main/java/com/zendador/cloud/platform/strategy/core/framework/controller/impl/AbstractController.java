/*
 * Keeps one data model for the controller, creates it only when first needed, and exposes it
 * through DataModelObservable wrappers that create, reuse, replace, merge or clear it. The model
 * class and the controller name come from reflecting on the concrete subclass and are cached after
 * the first lookup. The router and login controllers are looked up by key and cached the same way.
 * The inner callback classes turn remote-message replies and service-API results into changes to
 * that same model: they set the success flag, message type and text, then push the model through
 * an RxJava emitter. Failures handled in these classes reach subscribers as an onNext model with
 * successful set to false, not as onError.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageDataException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.app.StrategyContextWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ControllerAnnotationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ReflectionModelFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.ControllerException;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

public abstract class AbstractController<M extends DataModel> implements RmiController<M> {

    /**
     * The single model this controller works on. It is null until createModel or setDataModel
     * assigns it, and every callback below reads and changes it through $model().
     */
    private M model;
    /**
     * Both factories are built on first use from getClass(), so they describe the concrete
     * subclass and not this abstract class. After that they are reused.
     */
    private ReflectionModelFactory<M> dataModelFactory;
    private ControllerAnnotationFactory controllerAnnotationFactory;
    /**
     * Looked up by key on first use and then reused; volatile so that a controller cached by one
     * thread is visible to other threads.
     */
    private volatile RmiRouterController routerController;
    private volatile RmiUserInfoController userInfoController;

    /**
     * Application context, used by the callbacks below to resolve the message resources of
     * ConversationCode.
     */
    protected Context getContext() {
        return StrategyContextWrapper.obtain().getApplicationContext();
    }

    public String getControllerName() {
        if (controllerAnnotationFactory == null) {
            controllerAnnotationFactory = ControllerAnnotationFactory.reflectController(getClass());
        }
        return controllerAnnotationFactory.getName();
    }

    public ReflectionModelFactory<M> getDataModelFactory() {
        if (dataModelFactory == null) {
            dataModelFactory = ReflectionModelFactory.reflectDataModelClass(getClass());
        }
        return dataModelFactory;
    }

    @Override
    public M $model() {
        // Returns the stored model. When there is none, it goes through initDataModel, whose
        // supplier calls createModel; createModel also stores the result in the field, so later
        // calls see the same instance.
        return model == null ? initDataModel().execute() : model;
    }

    protected Class<M> getModelClass() {
        return getDataModelFactory().getModelClass();
    }

    /**
     * Always builds a fresh model and overwrites the field, dropping any earlier state. The other
     * accessors call it only when the field is null.
     */
    protected M createModel() {
        model = getDataModelFactory().createModel();
        return model;
    }

    @Override
    public DataModelObservable<M> initDataModel() {
        // Unlike getDataModel, this replaces any existing model with a new one instead of reusing
        // it.
        return DataModelObservable.put(() -> createModel());
    }

    @Override
    public DataModelObservable<M> getDataModel() {
        return DataModelObservable.put(() -> model == null ? createModel() : model);
    }

    @Override
    public DataModelObservable<M> setDataModel(M model) {
        // Once the supplier runs, passing null empties the field, so the next $model() or
        // getDataModel() builds a new model.
        return DataModelObservable.put(() -> this.model = model);
    }

    @Override
    public DataModelObservable<M> putDataModel(M model) {
        // Hands the current model (created first if absent) and the given model to
        // DataModel.putModel. The given object itself is not stored in the field.
        return DataModelObservable.put(() -> DataModel.putModel(this.model == null ? createModel() : this.model, model));
    }

    @Override
    public DataModelObservable<M> clearDataModel() {
        // A model is created first if none exists yet, so the callers' next step gets a model (an
        // observable cannot emit null).
        return DataModelObservable.put(() -> DataModel.clearModel(model == null ? createModel() : model));
    }

    @Override
    public DataModelObservable<M> execute(String action, Map<String, Object> data) throws ControllerException {
        // The default ignores action and data and only emits the current model, which is created
        // first if it is absent.
        return DataModelObservable.put(() -> model == null ? createModel() : model);
    }

    public RmiRouterController getRouterController() {
        if (routerController == null) {
            // The cast throws ClassCastException if the object registered under "routerController"
            // is not an RmiRouterController.
            routerController = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
        }
        return routerController;
    }

    public RmiUserInfoController getUserInfoController() {
        if (userInfoController == null) {
            // Same lazy lookup as getRouterController, but keyed by "loginController" and cast to
            // RmiUserInfoController.
            userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        }
        return userInfoController;
    }

    protected IClientApiProvider getClientApiProvider() {
        return ServiceApiProvider.getInstance().clientApiProvider();
    }

    protected boolean isRemoteCall() {
        return RemoteAgency.getInstance().isRemoteCall();
    }

    protected boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    protected abstract class DefaultMessageCallback extends RemoteMessageCallback {

        protected ObservableEmitter<M> emitter;

        /**
         * Base for remote-message callbacks: onSuccess sends a non-null reply to onMessage and
         * treats a null reply as a data-format error.
         */
        public DefaultMessageCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(RemoteMessage message) {
            if (message != null) {
                onMessage(message);
            } else {
                onError(new RemoteMessageDataException());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Failure is reported by emitting the model with successful false and an Alert
            // message, not by calling onError, so this path does not terminate the stream and
            // subscribers must check the flag.
            $model().setSuccessful(false);
            $model().setMessageType(DataModel.MessageType.Alert);

            // 客户端异常流程，转化异常状态信息
            if (throwable instanceof MinaNotConnectedException) {
                ConversationCode code = ConversationCode.ERROR_NOT_CONNECTED;
                $model().setMessage(getContext().getString(code.getMessageResId()));
            } else if (throwable instanceof RemoteMessageTimeoutException) {
                ConversationCode code = ConversationCode.ERROR_TIME_OUT;
                $model().setMessage(getContext().getString(code.getMessageResId()));
            } else if (throwable instanceof RemoteMessageDataException) {
                ConversationCode code = ConversationCode.ERROR_DATA_FORMAT;
                $model().setMessage(getContext().getString(code.getMessageResId()));
            } else {
                // Any other throwable shows its own message unchanged, which may be null.
                $model().setMessage(throwable.getMessage());
            }
            emitter.onNext($model());
        }


        public abstract void onMessage(RemoteMessage message);

    }

    /**
     * 数据资源请求回调
     */
    protected abstract class ModelMessageCallback extends DefaultMessageCallback {

        public ModelMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
        }

        /**
         * Parses the JSON text into the controller's model class; subclasses can override this to
         * parse differently.
         */
        protected M fromJson(String response, Class<M> clazz) {
            return ObservableModelAssistant.fromJson(response, clazz);
        }

        @Override
        public void onMessage(RemoteMessage message) {
            // Only the first argument is read, as JSON text from toString(). A null args list, a
            // parse error, or any exception thrown by onResponse lands in the catch below and is
            // reported as a format failure after the whole message is logged.
            List<Object> args = message.getArgs();
            try {
                if (args.size() > 0) {
                    // The parsed object goes to onResponse and is not stored in the model field
                    // here, so onResponse decides what to copy into $model().
                    onResponse(fromJson(args.get(0).toString(), getModelClass()));
                } else {
                    onFailure(new Throwable("消息参数[args]异常"));
                }
            } catch (Exception exception) {
                Logger.json(GsonConvertFactory.getInstance().toJson(message));
                onFailure(new Throwable("消息格式异常"));
                exception.printStackTrace();
            }
        }

        /**
         * 资源响应后操作
         */
        protected abstract void onResponse(M datamodel);
    }

    /**
     * 通用平台请求回调
     */
    public abstract class ResponseMessageCallback extends DefaultMessageCallback {

        /**
         * Shadows the inherited emitter. The constructor sets both to the same object, so code in
         * either class emits to the same stream.
         */
        protected ObservableEmitter<M> emitter;

        public ResponseMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
            this.emitter = emitter;
        }

        @Override
        public void onMessage(RemoteMessage message) {
            // Success is decided by the platform response parsed from the message args, not by the
            // transport, which has already succeeded by the time this runs.
            ResponseMsg response = ResponseMsgFactory.parseResponse(message.getArgs());
            if (response.isSuccessful()) {
                onSuccessMessage(message);
            } else {
                onErrorMessage(message);
            }
        }

        public abstract void onSuccessMessage(RemoteMessage message);

        public void onErrorMessage(RemoteMessage message) {
            // Parses the args again so it also works when called directly. The error text comes
            // from the response and is resolved with the application context.
            ResponseMsg response = ResponseMsgFactory.parseResponse(message.getArgs());

            $model().setSuccessful(false);
            $model().setMessageType(DataModel.MessageType.Alert);
            $model().setMessage(response.getMessage(getContext()));
            emitter.onNext($model());
        }
    }

    /**
     * Adapter for service-API callbacks: each outcome updates the model and emits it once through
     * onNext.
     */
    public abstract class ResponseResultCallback<Result> implements Callback<Result> {

        protected ObservableEmitter<M> emitter;

        public ResponseResultCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(Result result) {
            // The flag is set before onSuccessResult, so the hook can fill model fields, or even
            // reset the flag, before the single emission.
            $model().setSuccessful(true);
            onSuccessResult(result);
            emitter.onNext($model());
        }

        protected abstract void onSuccessResult(Result result);

        @Override
        public void onFailure(ErrorResult error) {
            // Same order on failure: the flag first, then onErrorResult (by default the display
            // message and Alert type), then one emission.
            $model().setSuccessful(false);
            onErrorResult(error);
            emitter.onNext($model());
        }

        protected void onErrorResult(ErrorResult error) {
            // Override to change the failure text or type. The successful flag is already false
            // when this runs.
            $model().setMessage(error.getDisplayMessage());
            $model().setMessageType(DataModel.MessageType.Alert);
        }
    }
}

package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

/**
 * Presenter of an MVP screen. It creates its model once, from the context the presenter factory
 * gave it, and offers the model's data model to its tasks.
 *
 * @param <V>     the view
 * @param <Model> the model, which reaches the data through a controller
 * @param <M>     the data model shown by the view
 */
public abstract class DefaultPresenter<V extends IDefaultView, Model extends IDefaultModel, M extends DataModel>
        extends BasePresenter<V> {

    private Model model;

    /**
     * Builds the model of this screen. Called once, on first use of {@link #$model()}.
     */
    protected abstract Model onCreateModel(Context context);

    public Model $model() {
        if (model == null) {
            model = onCreateModel(getContext());
        }
        return model;
    }

    /**
     * The model's current data model, or null when there is no model.
     */
    @SuppressWarnings("unchecked")
    public M $dataModel() {
        Model current = $model();
        return current == null ? null : (M) current.getDataModel();
    }

    /**
     * Makes the data model the current one of this screen's model (and so of its controller).
     */
    @SuppressWarnings("unchecked")
    public void setDataModel(M dataModel) {
        $model().setDataModel(dataModel);
    }

    /**
     * The model is built and events registered before the tasks are created.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        $model();
        onRegisterEvent();
        super.onCreate(savedState);
    }

    @Override
    protected void onDestroy() {
        onUnregisterEvent();
        super.onDestroy();
    }

    /**
     * Hook for subscribing to bus events; runs in onCreate. Nothing by default.
     */
    protected void onRegisterEvent() {
    }

    /**
     * Hook for dropping the subscriptions of onRegisterEvent; runs in onDestroy. Nothing by
     * default.
     */
    protected void onUnregisterEvent() {
    }

    /**
     * A result callback that receives this screen's data model. A task whose callback is a lambda
     * without parameter types takes this form, so the lambda sees the data model type. A task of
     * another result type names it, as in {@code this.<Boolean>restartableFirst(...)}, which these
     * forms (whose emitted type is bounded by M) then do not accept.
     */
    public interface OnDataModel<V, M> extends BiConsumer<V, M> {
    }

    /**
     * Registers a task whose first result is delivered once to the view; an error goes to the
     * view's onError. The factory gets the arguments given to start.
     */
    public <T> void restartableFirst(int restartableId, Function<Object[], ObservableSource<T>> observableFactory,
                                     BiConsumer<? super V, ? super T> onNext) {
        restartableFirst(restartableId, toFactory(observableFactory), onNext, DefaultPresenter::deliverError);
    }

    /**
     * As {@link #restartableFirst(int, Function, BiConsumer)}, for a task that emits the data
     * model (or a subtype D of it).
     */
    public <D extends M> void restartableFirst(int restartableId, Function<Object[], ObservableSource<D>> observableFactory,
                                               OnDataModel<V, M> onNext) {
        restartableFirst(restartableId, toFactory(observableFactory), onNext, DefaultPresenter::deliverError);
    }

    /**
     * A task that emits the data model (or a subtype D of it), with its own error callback.
     */
    public <D extends M> void restartableFirst(int restartableId, Factory<Observable<D>> observableFactory,
                                               OnDataModel<V, M> onNext, BiConsumer<V, Throwable> onError) {
        super.<D>restartableFirst(restartableId, observableFactory, onNext, onError);
    }

    /**
     * A factory whose exception becomes the task's error.
     */
    private static <T> Factory<Observable<T>> toFactory(Function<Object[], ObservableSource<T>> function) {
        return params -> {
            try {
                return Observable.wrap(function.apply(params));
            } catch (Exception e) {
                return Observable.error(e);
            }
        };
    }

    private static <V extends IDefaultView> void deliverError(V view, Throwable throwable) {
        view.onError(throwable);
    }

    /**
     * Presenter of views that need no model of their own.
     */
    public static class Default extends DefaultPresenter<IDefaultView, IDefaultModel, DataModel> {

        @Override
        protected IDefaultModel onCreateModel(Context context) {
            return null;
        }
    }
}

package com.zendador.cloud.platform.strategy.core.modules.components.support.functions;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Observable step that hands every model passing through to accept, for data collection, and
 * passes the model on unchanged. Null models, and all models while isMatch() is false, are
 * skipped, and an exception thrown by accept is printed and never reaches the stream.
 */
public abstract class SupportDataModelFunc<M extends DataModel> implements Function<Observable<M>, Observable<M>> {

    @Override
    public Observable<M> apply(Observable<M> upstream) throws Exception {
        return upstream.doOnNext(model -> {
            if (model == null || !isMatch()) {
                return;
            }
            try {
                accept(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Whether the models passing now are collected; true by default.
     */
    protected boolean isMatch() {
        return true;
    }

    protected abstract void accept(M model);
}

package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Mirrors each emitted model to the remote side while a remote session runs. Outside remote mode
 * the stream passes unchanged. A failed send is only logged, so the local result still arrives.
 * <p>
 * Subclasses send the message in {@link #accept}. Overriding {@link #apply(Object)} lets them send
 * a reduced copy of the model instead of the model itself.
 */
public abstract class RemoteConversationFunc<M extends DataModel> implements Function<Observable<M>, Observable<M>> {

    @Override
    public Observable<M> apply(Observable<M> upstream) {
        return upstream.doOnNext(model -> {
            if (RemoteAgency.getInstance().isRemoteMode()) {
                try {
                    apply(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses what is sent for the emitted model; by default the model itself.
     */
    protected void apply(M model) {
        accept(model);
    }

    /**
     * Sends the model to the remote side.
     */
    protected abstract void accept(M model);
}

/*
 * Supplies feedback actions through the IFeedBackApiProvider interface and is registered as a
 * module under that same name. Each call to IFeedBackAction() builds a new FeedBackActionImpl, so
 * no action instance is kept or shared between calls.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IFeedBackApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FeedBackActionImpl;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IFeedBackApiProvider")
public class FeedBackApiProviderImpl implements IFeedBackApiProvider {

    @Override
    public IFeedBackAction IFeedBackAction() {
        return new FeedBackActionImpl();
    }
}

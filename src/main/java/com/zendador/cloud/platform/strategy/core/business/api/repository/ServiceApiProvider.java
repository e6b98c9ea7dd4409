/*
 * Hands out one shared instance of each of four API provider interfaces. A lazily created
 * singleton holds the providers. On its first call, each accessor asks ModuleSupportWrapper for a
 * module registered under the interface's simple name and casts it to that interface. When that
 * lookup gives null, the accessor falls back to the matching Default implementation. Once a
 * provider field is set, later calls return it.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository;

import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultPlatformApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

public class ServiceApiProvider {
    private static volatile ServiceApiProvider mInstance;
    /**
     * Each provider field starts null and is set only by its own accessor; volatile makes a
     * provider assigned on one thread visible to other threads.
     */
    private volatile  IClientApiProvider clientApiProvider;
    private volatile  IDataApiProvider dataApiProvider;
    private volatile  IHtmlPageProvider htmlPageProvider;
    private volatile IPlatformApiProvider platformApiProvider;

    private ServiceApiProvider() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ServiceApiProvider getInstance(){
        if (mInstance==null){
            synchronized (ServiceApiProvider.class){
                if (mInstance==null)
                    mInstance = new ServiceApiProvider();
            }
        }
        return mInstance;
    }

    public IClientApiProvider clientApiProvider(){
        // A registered module takes precedence over the default, and it must implement
        // IClientApiProvider or the cast throws ClassCastException. The other three accessors
        // follow the same lookup-then-default order.
        if (clientApiProvider==null)
            clientApiProvider = (IClientApiProvider) ModuleSupportWrapper.getModule("IClientApiProvider");
        if (clientApiProvider==null)
            clientApiProvider = new DefaultClientApiProvider();
        return clientApiProvider;
    }

    public IDataApiProvider dataApiProvider(){
        if (dataApiProvider==null)
            dataApiProvider = (IDataApiProvider) ModuleSupportWrapper.getModule("IDataApiProvider");
        if (dataApiProvider==null)
            dataApiProvider = new DefaultDataApiProvider();
        return dataApiProvider;
    }

    public IHtmlPageProvider htmlPageProvider(){
        if (htmlPageProvider==null)
            htmlPageProvider = (IHtmlPageProvider) ModuleSupportWrapper.getModule("IHtmlPageProvider");
        if (htmlPageProvider==null)
            htmlPageProvider = new DefaultHtmlPageProvider();
        return htmlPageProvider;
    }
    public IPlatformApiProvider platformApiProvider(){
        if (null==platformApiProvider) {
        	platformApiProvider = (IPlatformApiProvider) ModuleSupportWrapper.getModule("IPlatformApiProvider");
        }
        if (null==platformApiProvider) {
        	platformApiProvider = new DefaultPlatformApiProvider();
        }
        return platformApiProvider;
    }
}

package com.zendador.sdk.knife.base;

import com.zendador.sdk.knife.support.ISupport;

/**
 * A loader adds its supports to the options it is given. Implementations need a public
 * no-argument constructor, since the wrappers create them by reflection.
 */
public interface BaseKnifeLoader<Options extends BaseKnifeOptions<Support>, Support extends ISupport> {

    void loadInto(Options options);
}

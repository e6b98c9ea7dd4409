package com.zendador.nucleus.presenter;

/**
 * Builds the work of a restartable task. The arguments are the ones given to
 * {@link RxPresenter#start(int, Object...)}, so a task started without arguments gets an empty array.
 */
public interface Factory<T> {

    T create(Object... params);
}

/*
 * AspectJ around-closure for loadData: run ignores its argument and calls
 * SihHistoryDataPresenterImpl.loadDataAround with the presenter and join point held in state slots
 * 0 and 1.
 */
package com.privobex.core.app.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SihHistoryDataPresenterImpl$LoadDataClosure extends AroundClosure {
  public SihHistoryDataPresenterImpl$LoadDataClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SihHistoryDataPresenterImpl.loadDataAround((SihHistoryDataPresenterImpl) state[0], (JoinPoint) state[1]);
    return null;
  }
}

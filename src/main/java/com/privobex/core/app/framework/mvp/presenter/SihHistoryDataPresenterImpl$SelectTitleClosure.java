/*
 * AspectJ around-closure for selectTitle: run ignores its argument and forwards state slots 0, 1
 * and 2 (presenter, selected title, join point) to SihHistoryDataPresenterImpl.selectTitleAround.
 */
package com.privobex.core.app.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SihHistoryDataPresenterImpl$SelectTitleClosure extends AroundClosure {
  public SihHistoryDataPresenterImpl$SelectTitleClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SihHistoryDataPresenterImpl.selectTitleAround((SihHistoryDataPresenterImpl) state[0], (String) state[1], (JoinPoint) state[2]);
    return null;
  }
}

/*
 * Holds the presenter, the entity list and the join point as state, so the aspect around
 * writeIniInfo can run that method's body; run casts the state back in that order and calls
 * writeIniInfo_aroundBody0.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IniInfoRewriteCacheDetailsPresenterImpl$AjcClosure1 extends AroundClosure { 
  public IniInfoRewriteCacheDetailsPresenterImpl$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    IniInfoRewriteCacheDetailsPresenterImpl.writeIniInfo_aroundBody0((IniInfoRewriteCacheDetailsPresenterImpl) state[0], (List) state[1], (JoinPoint) state[2]);
    return null;
  }
}

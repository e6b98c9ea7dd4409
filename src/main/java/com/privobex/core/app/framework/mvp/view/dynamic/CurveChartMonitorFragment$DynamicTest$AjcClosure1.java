/*
 * Around-advice closure for the stop join point: the aspect calls run, which unpacks the fragment
 * and join point stored in state and calls stop_aroundBody0 to perform the real stop.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CurveChartMonitorFragment$DynamicTest$AjcClosure1 extends AroundClosure {
   public CurveChartMonitorFragment$DynamicTest$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      CurveChartMonitorFragment.DynamicTest.stop_aroundBody0((CurveChartMonitorFragment.DynamicTest)state[0], (JoinPoint)state[1]);
      return null;
   }
}

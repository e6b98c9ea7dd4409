/*
 * Closure that the Umeng behavior aspect runs to proceed into the stop-monitoring consumer's body,
 * passing along the consumer, its argument and the join point held in its state.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicCurveChartTestFragment$2$AjcClosure1 extends AroundClosure {
   public DynamicCurveChartTestFragment$2$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DynamicCurveChartTestFragment$2.accept_aroundBody0((DynamicCurveChartTestFragment$2)state[0], (Void)state[1], (JoinPoint)state[2]);
      return null;
   }
}

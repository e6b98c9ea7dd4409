/*
 * Closure that the Umeng behavior aspect runs to proceed into the start-monitoring consumer's
 * body, unpacking the consumer, its argument and the join point from its state array.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicCurveChartTestFragment$1$AjcClosure1 extends AroundClosure {
   public DynamicCurveChartTestFragment$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DynamicCurveChartTestFragment$1.accept_aroundBody0((DynamicCurveChartTestFragment$1)state[0], (Void)state[1], (JoinPoint)state[2]);
      return null;
   }
}

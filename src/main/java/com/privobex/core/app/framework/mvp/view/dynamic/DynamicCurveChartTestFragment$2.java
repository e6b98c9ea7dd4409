/*
 * Handles the stop event for the curve chart monitor in the same way as the start handler: accept
 * wraps itself as a join point, the Umeng behavior aspect runs its around advice, and the closure
 * calls the body. The body stops the presenter and then its recording, with no preference checks.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.util.Log;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DynamicCurveChartTestFragment$2 implements Consumer<Void> {
   /**
    * Built once in the static initializer, and every accept call reuses it for its join point.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   final DynamicCurveChartTestFragment fragment;

   static {
      ajc$preClinit();
   }

   DynamicCurveChartTestFragment$2(DynamicCurveChartTestFragment fragment) {
      this.fragment = fragment;
   }

   // Builds the join point metadata used by the Umeng behavior aspect
   private static void ajc$preClinit() {
      Factory factory = new Factory("DynamicCurveChartTestFragment.java", DynamicCurveChartTestFragment$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.privobex.core.app.framework.mvp.view.dynamic.DynamicCurveChartTestFragment$2", "java.lang.Void", "aVoid", "java.lang.Exception", "void"), 71);
   }

   /**
    * Runs unconditionally once the aspect proceeds; stop is called before stopRecord on the same
    * presenter.
    */
   static final void accept_aroundBody0(DynamicCurveChartTestFragment$2 consumer, Void aVoid, JoinPoint joinPoint) {
      consumer.fragment.getPresenter().stop();
      consumer.fragment.getPresenter().stopRecord();
      Log.d("test", "接收停止监测");
   }

   @Override
   @UmengBehaviorTrace(
      eventId = "detection.diagnosis.dynamic_test.action.startMonitor"
   )
   public void accept(Void aVoid) throws Exception {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, aVoid);
         // Any throwable from the aspect or the body, checked or not, leaves accept unchanged
         // through rethrow.
         UmengBehaviorAspect.aspectOf().aroundJoinPoint((new DynamicCurveChartTestFragment$2$AjcClosure1(new Object[]{this, aVoid, joinPoint}
          )).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable unchanged, bypassing checked-exception rules
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

/*
 * Handles the start event for the curve chart monitor. Each accept call is wrapped as a join point
 * and handed to the Umeng behavior aspect's around advice, which reaches the real body through
 * DynamicCurveChartTestFragment$1$AjcClosure1. The body reads two preference flags and starts the
 * fragment's presenter only when parameter testing is on. It also shows progress when the stop
 * check is on.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.util.Log;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DynamicCurveChartTestFragment$1 implements Consumer<Void> {
   /**
    * Static join point description, filled once by the static initializer before any accept call
    * builds a join point from it.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   final DynamicCurveChartTestFragment fragment;

   static {
      ajc$preClinit();
   }

   DynamicCurveChartTestFragment$1(DynamicCurveChartTestFragment fragment) {
      this.fragment = fragment;
   }

   // Builds the join point metadata used by the Umeng behavior aspect
   private static void ajc$preClinit() {
      Factory factory = new Factory("DynamicCurveChartTestFragment.java", DynamicCurveChartTestFragment$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.privobex.core.app.framework.mvp.view.dynamic.DynamicCurveChartTestFragment$1", "java.lang.Void", "aVoid", "java.lang.Exception", "void"), 56);
   }

   /**
    * Both flags are null-checked, so a missing preference counts as false. For example,
    * isNeedParameterTest true with checkStop null starts the presenter without showing progress.
    */
   static final void accept_aroundBody0(DynamicCurveChartTestFragment$1 consumer, Void aVoid, JoinPoint joinPoint) {
      Boolean isNeedParameterTest = PreferenceSettings.getInstance().obtainTargetInfo("isNeedParameterTest", Boolean.class);
      Boolean checkStop = PreferenceSettings.getInstance().obtainTargetInfo("checkStop", Boolean.class);
      if (isNeedParameterTest != null && isNeedParameterTest) {
         if (checkStop != null && checkStop) {
            consumer.fragment.getUiHelper().showProgress();
         }

         consumer.fragment.getPresenter().start();
         Log.d("test", "接收开始监测");
      }

   }

   @Override
   @UmengBehaviorTrace(
      eventId = "detection.diagnosis.dynamic_test.action.startMonitor"
   )
   public void accept(Void aVoid) throws Exception {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, aVoid);
         // The closure state order (consumer, argument, join point) must match the casts in the
         // closure's run method.
         UmengBehaviorAspect.aspectOf().aroundJoinPoint((new DynamicCurveChartTestFragment$1$AjcClosure1(new Object[]{this, aVoid, joinPoint}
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

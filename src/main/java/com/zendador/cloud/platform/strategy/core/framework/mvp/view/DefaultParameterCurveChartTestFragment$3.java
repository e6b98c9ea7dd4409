/*
 * Menu action that collects the parameter-test CSV data files and opens a file browser over their
 * paths with delete mode on. accept sends the call through the Umeng aspect.
 * DefaultParameterCurveChartTestFragment$3$AjcClosure1 then calls accept_aroundBody0 back with the
 * target, item and join point stored in its state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$3 implements ExecuteConsumer<PopMenuItem> {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$3", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 107);
    }

    DefaultParameterCurveChartTestFragment$3(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.previewCsvFileList")
    public void accept(PopMenuItem popMenuItem) throws Exception {
        // The body runs inside the Umeng tracing aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            // Keep the state order as target, item, join point, because the closure casts
            // state[0], state[1] and state[2] to exactly those types.
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultParameterCurveChartTestFragment$3$AjcClosure1(new Object[]{this, popMenuItem, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The browser takes path strings, not File objects, so each file is turned into its absolute
     * path at the same index. For example, three files give a three-element array in the same
     * order. If obtainFiles returns an empty array, the browser opens with no default files.
     */
    static final void accept_aroundBody0(DefaultParameterCurveChartTestFragment$3 target, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        File[] files = DefaultParameterTestCsvFileWriterImpl.createDataFileWriter().obtainFiles();
        String[] filePaths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filePaths[i] = files[i].getAbsolutePath();
        }
        // The browser is bound to the owning chart fragment, not to this consumer.
        FileBrowser.create().withV4SupportFragment(target.fragment).withDefaultFiles(filePaths).withDeleteMode(true).start();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

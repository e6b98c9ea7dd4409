/*
 * Handles the pop-menu action that previews the dynamic-test CSV files. When an item is selected,
 * accept wraps the call in a join point and hands a closure to UmengBehaviorAspect's around
 * advice. The advice runs accept_aroundBody0, which asks the dynamic-test data file writer for its
 * files and turns them into absolute paths. It then opens a FileBrowser on the owning fragment
 * with those paths and delete mode on. The static join-point description is built once at class
 * initialization.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultDynamicCurveChartTestFragment$3 implements ExecuteConsumer<PopMenuItem> {
    final DefaultDynamicCurveChartTestFragment fragment;
    /**
     * Static description of the accept execution, built by the static initializer before any call
     * and shared by all instances.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$3.class);
        // Signature of accept on this class: it takes a PopMenuItem named popMenuItem, declares
        // Exception and returns void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$3", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 109);
    }

    DefaultDynamicCurveChartTestFragment$3(DefaultDynamicCurveChartTestFragment fragment) {
        // The owning fragment; the body later uses it as the host of the file browser.
        this.fragment = fragment;
    }

    /**
     * The real action. popMenuItem and joinPoint are not read. The file list is fetched anew from
     * a newly created writer on each selection.
     */
    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$3 this_, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        File[] files = DefaultDynamicTestFileWriterImpl.createDataFileWriter().obtainFiles();
        // paths keeps the length and order of files. With no files it is empty, and the browser is
        // still started.
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // The browser is attached to the owning fragment as a support-library fragment. The
        // collected paths are its default files, and delete mode is on.
        FileBrowser.create().withV4SupportFragment(this_.fragment).withDefaultFiles(paths).withDeleteMode(true).start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.previewCsvFileList")
    @Override // com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            // The join point's this and target are this consumer, and the selected item is its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            // The closure depends on this exact slot order.
            Object[] arguments = {this, popMenuItem, joinPoint};
            aspect.aroundJoinPoint(new DefaultDynamicCurveChartTestFragment$3$AjcClosure1(arguments).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any throwable from the advice or the body is rethrown as is, without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

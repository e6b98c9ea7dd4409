/*
 * Keeps one process-wide registry mapping a mode code string to a ContentCreator, and builds a
 * DynamicTestContentView for a DynamicInfoEntity by looking up the entity's modeCode. A creator
 * must be registered before createContentView is called with its code; until then that call
 * returns null.
 */
package com.zendador.cloud.platform.strategy.core.business.design;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;

/**
 * <p>动态测试设计工厂类，用于设计不同的动态测试UI视图的生产</p>
 */

public class DynamicTestDesignFactory {
    /**
     * SimpleArrayMap is not synchronized, so registering and looking up from several threads needs
     * outside coordination.
     */
    private final SimpleArrayMap<String, ContentCreator> mContentCreatorMap = new SimpleArrayMap<>();

    private DynamicTestDesignFactory() { }

    public static DynamicTestDesignFactory getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Registering a code a second time replaces the earlier creator.
     */
    public void register(String modeCode, ContentCreator creator) {
        mContentCreatorMap.put(modeCode, creator);
    }

    /**
     * Returns null when no creator matches or when reading the entity or building the view throws,
     * e.g. for a null entity; the exception is only printed.
     */
    public DynamicTestContentView createContentView(DynamicInfoEntity entity) {
        try {
            String modeCode = entity.modeCode;
            ContentCreator creator = mContentCreatorMap.get(modeCode);
            if(null != creator) {
                return creator.onCreateView(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that happen exactly once.
     */
    private static class SingletonInstance {
        private static final DynamicTestDesignFactory INSTANCE = new DynamicTestDesignFactory();
    }

    /**
     * Keeps the Context given at construction for subclasses through getContext; the type
     * parameters only fix the generic types of the view that onCreateView returns.
     */
    public static abstract class ContentCreator<Params, Progress, Result extends DynamicTestContentView.ExecuteResult> {
        private Context mContext;

        public ContentCreator(Context context) {
            this.mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public abstract DynamicTestContentView<Params, Progress, Result> onCreateView(DynamicInfoEntity entity) ;
    }
}

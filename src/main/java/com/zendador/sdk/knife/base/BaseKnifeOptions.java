/*
 * Holds named support objects in a map and looks them up by name. The nested builder collects
 * supports from a class name, a class or an instance, and hands its map to a subclass's build().
 * The options object throws on an empty name or a null support. The builder drops such input
 * silently, so a class that cannot be found or instantiated adds nothing.
 */
package com.zendador.sdk.knife.base;

import android.text.TextUtils;

import com.zendador.sdk.knife.support.ISupport;

import java.util.HashMap;
import java.util.Map;

public class BaseKnifeOptions<Support extends ISupport> {

    /**
     * Stored as passed in, so the options object and whoever built the map share one instance.
     */
    private Map<String, Support> mSupportMap;

    public BaseKnifeOptions(Map<String, Support> supportMap) {
        mSupportMap = supportMap;
    }


    /**
     * Returns null when no support is registered under a non-empty name; only an empty or null
     * name throws.
     */
    public Support getSupport(String supporter) {
        if (TextUtils.isEmpty(supporter)) throw new IllegalArgumentException("The support name cannot be null!");

        return mSupportMap.get(supporter);
    }

    public <T extends Support> void addSupport(String supporter, T support) {
        if (TextUtils.isEmpty(supporter)) throw new IllegalArgumentException("The support name cannot be null!");
        if (support == null) throw new IllegalArgumentException("The support cannot be null!");

        // A second add under the same name replaces the earlier support.
        mSupportMap.put(supporter, support);
    }


    public static abstract class BaseKnifeBuilder<Options extends BaseKnifeOptions<Support>, Support extends ISupport> {
        private Map<String, Support> mSupportMap = new HashMap<String, Support>();
        public BaseKnifeBuilder() {
        }

        public BaseKnifeBuilder addSupport(String supporter, String supportClass) {
            if(TextUtils.isEmpty(supportClass)) return this;

            Class<? extends Support> clazz = null;
            try {
                // A missing class is printed and leaves clazz null, which the next overload turns
                // into a no-op.
                clazz = (Class<? extends Support>) Class.forName(supportClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return addSupport(supporter, clazz);
        }

        public BaseKnifeBuilder addSupport(String supporter, Class<? extends Support> supportClass) {
            if(supportClass == null) return this;

            Support support = null;
            try {
                // Needs an accessible no-arg constructor; on failure support stays null and is
                // skipped.
                support = supportClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return addSupport(supporter, support);
        }

        public BaseKnifeBuilder addSupport(String supporter, Support support) {
            if(TextUtils.isEmpty(supporter)) return this;
            if(support == null) return this;

            mSupportMap.put(supporter, support);

            return this;
        }

        /**
         * Returns the live map rather than a copy.
         */
        public Map<String, Support> map(){
            return mSupportMap;
        }

        public abstract Options build();

    }

}

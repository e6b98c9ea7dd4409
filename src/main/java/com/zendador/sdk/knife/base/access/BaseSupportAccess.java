/*
 * Fills an options object with supports by running generated loader classes, then injects those
 * supports into annotated fields. _init finds the loader class names for one annotation, either
 * from a cache or by scanning the loader package. It filters them by name pattern and calls
 * loadInto on each, while _register does the same for one known loader class. _inject walks every
 * field of the target and its superclasses, setting each annotated field to the support found by
 * name. Failures are printed and skipped, so one bad loader or field does not stop the rest.
 */
package com.zendador.sdk.knife.base.access;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.exception.UnknownSupportException;
import com.zendador.sdk.knife.support.ISupport;
import com.zendador.sdk.knife.utils.CacheUtils;
import com.zendador.sdk.knife.utils.ClassUtils;
import com.zendador.sdk.knife.utils.Constants;
import com.zendador.sdk.knife.utils.PackageUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSupportAccess<
        Loader extends BaseKnifeLoader<Options, Support>,
        Options extends BaseKnifeOptions<Support>,
        Support extends ISupport> implements Constants {
    /**
     * Shared target of every loader, filled by _init and _register and read by _get_support.
     */
    protected final Options                                     mOptions;
    /**
     * Null until first checked, then fixed for the life of the process.
     */
    private static Boolean                                      sIsNewVersion;

    protected BaseSupportAccess(Options options) {

        mOptions = options;

    }

    /**
     * Loads every generated loader for the given annotation into mOptions. A loader class name
     * must start with com.zendador.sdk.knife.loader.Knife$$ and end with $$ plus the annotation's
     * simple name plus Loader, e.g. Knife$$Main$$FooLoader for an annotation Foo.
     */
    protected synchronized void _init(Context context, @NonNull Class<? extends Annotation> annotationClass) {
        Set<String> loaderSet = null;
        // Reuse the cached loader list unless debugging, the app version changed or nothing is
        // cached for this annotation yet
        if(!Knife.debuggable() && !Knife.isAppInDebug(context) && !isNewVersion(context)){
            loaderSet = CacheUtils.getSupportLoaderSet(context, annotationClass);
        }
        // Reached when the cache was skipped or held nothing; if the scan throws, loaderSet stays
        // null, nothing is cached and the method returns at the check below.
        if (loaderSet == null) {
            try {
                loaderSet = filterVerifyLoaderSet(ClassUtils.getFileNameByPackageName(context, "com.zendador.sdk.knife.loader"), annotationClass);
                // Cache and version are written only after a scan that did not throw.
                CacheUtils.updateSupportLoaderSet(context,annotationClass, loaderSet);
                PackageUtils.updateVersion(context);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(loaderSet == null) return;

        String prefix = getPrefixOfLoader();
        String suffix = getSuffixOfLoader(annotationClass);
        for (String loader : loaderSet) {
            // The same name filter runs on whichever set was used, so a cached set is checked as
            // well.
            if(!loader.startsWith(prefix) || !loader.endsWith(suffix)) continue;

            try {
                Class<Loader> clazz=(Class<Loader>) Class.forName(loader);
                // Each loader needs a public no-arg constructor; a failure on one is printed and
                // the loop moves on to the next.
                BaseKnifeLoader<Options, Support> knifeLoader = clazz.getConstructor().newInstance();
                knifeLoader.loadInto(mOptions);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    protected synchronized void _register(Class<? extends Loader> clazz) {
        try {
            // Unlike _init this needs no scan or name pattern; any exception, including one thrown
            // by loadInto, is printed and swallowed.
            Loader loader = clazz.getConstructor().newInstance();
            loader.loadInto(mOptions);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected <T extends Annotation> void _inject(Object target, Class<T> annotationClass, InjectAction<T> action) {
        // Includes fields inherited from superclasses, so annotated fields declared in a base
        // class are injected too.
        List<Field> fields = getDeclaredFields(target.getClass());
        if(fields == null || fields.isEmpty()) return;

        for (Field field : fields) {
            T annotation = field.getAnnotation(annotationClass);
            if(annotation == null) continue;

            String genericType = field.getGenericType().toString();
            System.out.println("GenericType:" + genericType);

            field.setAccessible(true);
            String support = action.getValue(annotation);

            try {
                // Fall back to the field name when the annotation names no support
                if(support == null || support.isEmpty()) {
                    support = field.getName();
                }
                // An unknown name is printed and leaves the field at its current value.
                field.set(target, _get_support(support));
            } catch(UnknownSupportException e){
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Converts the null from getSupport into a checked exception naming the support.
     */
    protected Support _get_support(String support) throws UnknownSupportException{
        Support result = mOptions.getSupport(support);
        if(result == null) {
            throw new UnknownSupportException(support);
        }
        return result;
    }


    protected static List<Field> getDeclaredFields(Class cls) {
        List<Field> fieldList = new ArrayList<Field>();
        Class current = cls;
        // Subclass fields come before superclass fields; for class B extends A the list holds B's
        // fields, then A's, and a shadowed name appears once per class.
        while (current != Object.class) {
            Field[] declaredFields = current.getDeclaredFields();
            for (Field field : declaredFields) {
                fieldList.add(field);
            }
            current = current.getSuperclass();
        }
        return fieldList;
    }

    private static synchronized boolean isNewVersion(Context context) {
        // Checked once per process, so every annotation rescans after an upgrade
        if (sIsNewVersion == null) {
            sIsNewVersion = PackageUtils.isNewVersion(context);
        }
        return sIsNewVersion;
    }

    private static String getPrefixOfLoader() {
        return "com.zendador.sdk.knife.loader" + "." + "Knife" + "$$";
    }

    private static String getSuffixOfLoader(Class<? extends Annotation> annotationClass) {
        return "$$" + annotationClass.getSimpleName() + "Loader";
    }

    private static Set<String> filterVerifyLoaderSet(Set<String> classSet, Class<? extends Annotation> annotationClass) {
        Set<String> loaderSet = new HashSet<>();
        // Returns an empty set rather than null, so _init treats an empty scan as a finished scan
        // with nothing to load.
        if(classSet == null || classSet.isEmpty()) return loaderSet;

        String prefix = getPrefixOfLoader();
        String suffix = getSuffixOfLoader(annotationClass);
        for (String loader : classSet) {
            // Both ends must match; with annotation Foo, a class ending in $$Foo without Loader is
            // dropped.
            if(loader.startsWith(prefix) && loader.endsWith(suffix)) {
                loaderSet.add(loader);
            }
        }

        return loaderSet;
    }

    public interface InjectAction<Annotation extends java.lang.annotation.Annotation> {

        /**
         * Returns the support name stored in the annotation; null or empty makes _inject use the
         * field name.
         */
        public abstract String getValue(Annotation annotation);

    }

}

package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

/**
 * Lists the classes the app ships under a package.
 */
public class ClassUtils implements Constants {

    private static final String CLASS_SUFFIX = ".class";

    /**
     * Names of all classes in the package and its subpackages. On a device the app's base and
     * split APKs are read as dex files, each on its own thread. When the app's class loader is not
     * a dex loader (a plain JVM, as under Robolectric), the directories and jars it serves for the
     * package are read instead.
     *
     * @throws PackageManager.NameNotFoundException when the app's own package info is missing
     * @throws IOException when an APK, directory or jar cannot be read
     * @throws InterruptedException when interrupted while waiting for the dex scans
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        ClassLoader classLoader = context.getClassLoader();
        if (classLoader instanceof BaseDexClassLoader) {
            return scanDexFiles(getSourcePaths(context), packageName);
        }
        return scanClassPath(classLoader, packageName);
    }

    private static List<String> getSourcePaths(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> paths = new ArrayList<>();
        paths.add(info.sourceDir);
        if (info.splitSourceDirs != null) {
            Collections.addAll(paths, info.splitSourceDirs);
        }
        return paths;
    }

    private static Set<String> scanDexFiles(List<String> paths, String packageName)
            throws IOException, InterruptedException {
        final String prefix = packageName + ".";
        final Set<String> classNames = Collections.synchronizedSet(new HashSet<String>());
        final List<IOException> failures = Collections.synchronizedList(new ArrayList<IOException>());
        final CountDownLatch latch = new CountDownLatch(paths.size());

        for (final String path : paths) {
            new Thread(() -> {
                DexFile dexFile = null;
                try {
                    dexFile = new DexFile(path);
                    Enumeration<String> entries = dexFile.entries();
                    while (entries.hasMoreElements()) {
                        String className = entries.nextElement();
                        if (className.startsWith(prefix)) classNames.add(className);
                    }
                } catch (IOException e) {
                    failures.add(e);
                } finally {
                    if (dexFile != null) {
                        try { dexFile.close(); } catch (IOException ignored) { }
                    }
                    latch.countDown();
                }
            }, TAG + "-scan").start();
        }

        latch.await();
        if (!failures.isEmpty()) throw failures.get(0);

        Log.d(TAG, "Found " + classNames.size() + " classes under " + packageName + " in " + paths.size() + " APK(s)");
        return new HashSet<>(classNames);
    }

    private static Set<String> scanClassPath(ClassLoader classLoader, String packageName) throws IOException {
        String directory = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();

        Enumeration<URL> urls = classLoader.getResources(directory);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                try {
                    collectDirectory(new File(url.toURI()), packageName, classNames);
                } catch (URISyntaxException e) {
                    throw new IOException("Bad class path entry " + url, e);
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jarFile = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(directory + "/") && name.endsWith(CLASS_SUFFIX)) {
                            classNames.add(name.substring(0, name.length() - CLASS_SUFFIX.length()).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static void collectDirectory(File directory, String packageName, Set<String> classNames) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) throw new IOException("Cannot list " + directory);

        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collectDirectory(file, packageName + "." + name, classNames);
            } else if (name.endsWith(CLASS_SUFFIX)) {
                classNames.add(packageName + "." + name.substring(0, name.length() - CLASS_SUFFIX.length()));
            }
        }
    }
}

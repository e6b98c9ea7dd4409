package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * 获取srcPath目录下的文件列表（按指定过滤），并排序
     *
     * @param srcPath    指定路径
     * @param fileFilter 过滤
     * @return 文件列表
     */
    public static List<File> getFileListByDirPath(String srcPath, FileFilter fileFilter) {
        File srcDir = new File(srcPath);
        // listFiles returns null when the path is not a readable directory. In that case an empty,
        // modifiable list is returned.
        File[] files = srcDir.listFiles(fileFilter);
        if (files == null) {
            return new ArrayList<>();
        }
        // Arrays.asList gives a fixed-size list. Callers can sort it or set elements, but adding
        // or removing throws.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new FileComparator());
        return fileList;
    }

    /**
     * 裁剪地址最后一层目录
     *
     * @param path 路径
     * @return 裁剪后的路径
     */
    public static String cutLastSegmentOfPath(String path) {
        // Example: "/a/b/c" becomes "/a/b". A path ending in '/' only loses that slash. A path
        // with no '/' makes lastIndexOf return -1, and substring throws.
        int lastPosition = path.lastIndexOf("/");
        return path.substring(0, lastPosition);
    }

    /**
     * Convert File Size in Byte to formatted String. Ends up with B, KB, MB, GB or TB
     *
     * @param size File Size In Byte
     * @return Formatted Size String
     */
    public static String getReadableFileSize(long size) {
        // Zero and negative sizes both return "0" with no unit.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Counts whole powers of 1024. Example: 1536 gives 1, and 1.5 rounds half-even to "2 KB".
        // Only sizes below 1024^5 fit the units array.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * get file extension from fileName
     *
     * @param fileName File Name
     * @return extension String and return an empty string if the extension is not found
     */
    public static String getExtension(String fileName) {
        // Returns the text after the last dot. "a.tar.gz" gives "gz", ".bashrc" gives "bashrc",
        // and "a." gives "".
        return fileName.lastIndexOf(".") == -1 ? "" : fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }

    /**
     * If the file is an archive.
     *
     * @param file file
     * @return file type is archive or not
     */
    public static boolean isSupportedArchive(File file) {
        return getExtension(file.getName()).equalsIgnoreCase("zip");
    }

    /**
     * get file name from path.
     *
     * @param path ex. /foo/bar.txt -> /bar.txt, /foo/bar/ -> /bar
     * @return file name
     */
    public static String getFileName(String path) {
        // split drops trailing empty strings, so "/foo/bar/" gives "/bar". "/" on its own splits
        // into nothing and returns "/".
        String items[] = path.split("/");
        if (items.length == 0) {
            return "/";
        }
        return "/" + items[items.length - 1];
    }

    /**
     * concatenate the string array from index 0 to index toIndex to path to get most long path.
     *
     * @param pathSegments segments of path. ex. new String[]{"foo","bar","paths"}
     * @param toIndex      index of end element. ex. 0 for "foo"
     * @return long path.
     */
    public static String getPath(String[] pathSegments, int toIndex) {
        // Example: {"foo","bar","paths"} with toIndex 1 gives "/foo/bar". A negative toIndex gives
        // "".
        String path = "";
        for (int i = 0; i <= toIndex; i++) {
            path += "/" + pathSegments[i];
        }
        return path;
    }

    public static void openFile(Context context, File file) {
        String mimeType = MimeTypes.getMimeType(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0及以上通过FileProvider共享文件，需授予读取权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared in the manifest: the package name
            // plus ".fileProvider".
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            //设置intent的data和Type属性；
            intent.setDataAndType(apkUri, mimeType);
            if (null != mimeType) {
                intent.setDataAndType(apkUri, mimeType);
            } else {
                intent.setDataAndType(apkUri, "*/*");
            }
        } else {
            if (null != mimeType) {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }
        // 没有可处理该文件的应用时提示失败
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(context, R.string.file_browser_label_open_file_failed, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The MIME type is reused as the chooser title, and it may be null.
                context.startActivity(Intent.createChooser(intent, mimeType));
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.file_browser_label_open_file_failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareFile(Context context, String title, File... files) {
        List<Uri> uris = new ArrayList<>();
        // Null or empty input returns without any feedback. Input made up only of missing files
        // reaches the failure toast below.
        if (Check.isEmpty(files)) {
            return;
        }
        for (File file : files) {
            // Directories and files that do not exist are skipped.
            if (file.exists() && file.isFile()) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);// 传递路径
                }

                if (null != uri) {
                    uris.add(uri);
                }
            }
        }
        Intent intent = new Intent();
        // Several URIs need ACTION_SEND_MULTIPLE with an ArrayList extra. The cast holds because
        // uris was created as an ArrayList.
        if (uris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);
        } else if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            Toast.makeText(context, R.string.file_browser_label_share_file_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // On 7.0 and above, each app that can handle the intent is also granted access directly,
        // on top of the intent's flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (Uri uri : uris) {
                grantUriPermission(context, uri, intent);
            }
        }
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 为所有可处理该intent的应用授予uri读取权限
     *
     * @param context 上下文
     * @param uri     文件uri
     * @param intent  分享intent
     */
    private static void grantUriPermission(Context context, Uri uri, Intent intent) {
        // MATCH_DEFAULT_ONLY limits this to activities that accept implicit intents. Each of them
        // gets read access to the uri.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

}

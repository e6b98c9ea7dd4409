/*
 * Update options for car box firmware. On start, initFirmwarePackage copies the highest-versioned
 * firmware bundled in assets into a firmware folder under the cache, on a background thread. The
 * local version is the highest six-character numeric file name in that folder, or "-1" when there
 * is none. isNeedUpdate compares that name with a server version name; whether the comparison is
 * numeric or by string depends on the hardware version stored in the car box preferences.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.sdk.update.UpdateType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarBoxFirmwareUpdateOptions extends DefaultUpdateOptions {

    /**
     * Names both the assets subfolder that holds the bundled firmware and the cache subfolder it
     * is copied into.
     */
    private static final String DIR_FIRMWARE = "firmware";

    public CarBoxFirmwareUpdateOptions(@NonNull Context context) {
        super(context, UpdateType.CarBoxFirmware);
    }

    /**
     * 判断一个字符串是否以数字开头
     */
    public static boolean isStartWithNumber(String fileNameStr){
        Pattern pattern=Pattern.compile("[0-9]*");
        // Only the first character is tested, and an empty string makes charAt throw. For
        // "123456.zip" the check sees "1" and returns true.
        Matcher matcher = pattern.matcher(fileNameStr.charAt(0)+"");
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Copies an asset path into targetPathName, recursing into folders. AssetManager.list returns
     * an empty array for a plain file, which is how a file is told apart from a folder. A folder
     * is recreated under the target with its relative path, so firmware/a goes into
     * target/firmware/a. An IOException is printed and ends the copy of that path.
     */
    static void putAssetsToTarget(Context context,String SourceFilePathName,String targetPathName)
    {
        AssetManager assetManager =context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(SourceFilePathName);
            if (files.length==0){
                InputStream in = assetManager.open(SourceFilePathName);
                try {
                byte[] buffer = new byte[1024];
                int len = 0;
                // The substring keeps the last slash, so firmware/200000.zip gives
                // target//200000.zip, which File normalizes to target/200000.zip.
                File file = new File(targetPathName+File.separator+SourceFilePathName.substring(SourceFilePathName.lastIndexOf('/')));

                // An existing file is left as it is and never overwritten.
                if (!file.exists()){
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    } finally {
                    fos.close();
                    }
                }
                } finally {
                    in.close();
                }
            }else {
                String targetPath = targetPathName+File.separator+SourceFilePathName;
                File targetDir = new File(targetPath);
                if (!targetDir.exists()){
                    targetDir.mkdirs();
                }
                for (String tmpFile :
                        files) {
                    putAssetsToTarget(context,SourceFilePathName+File.separator+tmpFile,targetPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the highest-versioned asset from assets/firmware into the cache folder on a new
     * thread, and skips the copy when a file of that name is already there. If no asset name
     * matches, fileName is null, File's constructor throws NullPointerException, and the inner
     * catch prints it.
     */
    public void initFirmwarePackage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String firmwareTargetDir = getFileDirectory();
                    try {
                        AssetManager assets = getContext().getAssets();
                        String [] files = assets.list(DIR_FIRMWARE);
                        String fileName = obtainLatestFile(files);
                        File newFile = new File(firmwareTargetDir, fileName);
                        if (newFile.exists() && newFile.isFile()) {
                            return;
                        }
                        // putAssetsToTarget writes only the file name into the target folder, not
                        // the firmware/ prefix.
                        putAssetsToTarget(getContext(),"firmware/"+fileName,firmwareTargetDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Returns the absolute path of the highest-versioned file in the cache folder. It returns null
     * when the folder is missing, empty, or has no matching name.
     */
    public String obtainLatestFile(){
        File[] files = getDownLoadFiles();
        if (files != null) {
            String[] fs = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                fs[i] = files[i].getAbsolutePath();
            }
            return obtainLatestFile(fs);
        }
        return null;
    }

    /**
     * The result is the matching name with the highest version, whatever its position in the
     * array. For example, {"200000.zip","100000.zip"} gives "200000.zip". Names
     * with a leading zero such as "099999.zip" never match.
     */
    private String obtainLatestFile(String... files){
        String fileName = null;
        int latestVersion = 0;
        if (files == null || files.length <= 0) {
            return null;
        }
        if (files != null && files.length > 0){
            for (String file: files
                 ) {
                try {
                    // find() searches anywhere in the string. So an absolute path such as
                    // /cache/firmware/123456.zip matches on 123456.zip, and dropping the last four
                    // characters leaves version 123456.
                    Pattern p = Pattern.compile("[1-9]\\d{5}.zip");
                    Matcher m = p.matcher(file);
                    if(m.find()){
                        String fileVersion = m.group();
                        String version = fileVersion.substring(0, fileVersion.length() - 4);
                        // The test is strictly greater, so among equal versions the first one seen
                        // is kept. latestVersion starts at 0, and any match is at least 100000.
                        if (Integer.valueOf(version) > latestVersion){
                            fileName = file;
                            latestVersion = Integer.valueOf(version);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
        return fileName;
    }

    @Override
    public int getLocalVersionCode() {
        // The code is the hash of the name, so codes carry no order; "-1" gives 1444.
        return getLocalVersionName().hashCode();
    }

    @Override
    public String getLocalVersionName() {
        return initLocalVersion();
    }

    @Override
    public boolean isNeedUpdate(int versionCode, String versionName) {
        String localVersion = getLocalVersionName();
        // "-1" means no qualifying firmware file is in the cache, so any non-empty server version
        // counts as newer.
        if (localVersion.equals("-1")
                && !TextUtils.isEmpty(versionName)) {
            return true;
        }

        //获取BOX硬件版本
        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        // The hardware version is split on underscores. A second part of BL, or a first part
        // starting with B, compares the versions as integers, so local 099999 against 100000
        // returns true. Without an underscore, reading index 1 throws and the catch returns false;
        // a non-numeric version in those branches also ends in false.
        if (hardwareVersion != null){
            String[] hardwareVersions = hardwareVersion.split("_");
            try {
                if (hardwareVersions[1].equals("BL") && !TextUtils.isEmpty(versionName)
                        && Integer.valueOf(localVersion) < Integer.valueOf(versionName)) {
                    return true;
                }
                if (hardwareVersions[0].startsWith("B") && !TextUtils.isEmpty(versionName) && Integer.valueOf(localVersion) < Integer.valueOf(versionName)){
                    return true;
                }
                // Other hardware falls back to character-by-character string order; for example,
                // "100000" against "200000" is negative and returns true.
                int compareResult = localVersion.compareTo(versionName);
                return compareResult < 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // With no stored hardware version, the string comparison alone decides.
        int compareResult = localVersion.compareTo(versionName);
        return compareResult < 0;
    }

    /**
     * 获取最新升级文件的版本号
     */
    private String initLocalVersion(){
        // Keeps files whose name starts with a digit and has six characters before the last dot.
        // It sorts them by the first six characters as integers, highest first, and returns the
        // top name without its extension. For example, 100000.zip and 200000.bin give "200000";
        // with no such file, or an empty or missing folder, the result is "-1".
        File[] uploadFiles = getDownLoadFiles();
        List<File> files = new ArrayList<File>(); //创建集合
        if (uploadFiles != null &&uploadFiles.length > 0){
            for (int i = 0; i < uploadFiles.length; i++) {
                if (uploadFiles[i].isFile()){
                    String fileName = uploadFiles[i].getName().substring(0, uploadFiles[i].getName().lastIndexOf("."));
                    if(isStartWithNumber(uploadFiles[i].getName()) && fileName.length() == 6){
                        files.add(uploadFiles[i]);
                    }
                }
            }
            if(files.size()==0){
                return "-1";
            }
            // Descending comparator: it returns 1 when the first file's number is smaller, so the
            // highest number ends up at index 0.
            Collections.sort(files, (file, file1) -> {
                if(Integer.valueOf(file.getName().substring(0,6)) < Integer.valueOf(file1.getName().substring(0,6)))
                    return 1;
                if(Integer.valueOf(file.getName().substring(0,6)) > Integer.valueOf(file1.getName().substring(0,6)))
                    return -1;
                return 0;
            });
            return files.get(0).getName().substring(0, files.get(0).getName().lastIndexOf("."));
        }
        return "-1";
    }

    /**
     * 获取缓存目录
     */
    @Override
    public String getFileDirectory(){
        // The folder is created on demand, so callers normally get a path that already exists.
        File cacheDir = getContext().getCacheDir();
        File fileDir=new File(cacheDir, DIR_FIRMWARE);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();
    }

    /**
     * 获取下载文件列表
     */
    private File[] getDownLoadFiles(){
        File[] list = null;
        String filePath = getFileDirectory();
        if (!TextUtils.isEmpty(filePath)){
            File fileDir = new File(filePath);
            if (fileDir == null || !fileDir.exists()) {
                return null;
            }
            // An empty folder returns null just like a missing one, so callers only ever check for
            // null and never see a zero-length array.
            if(fileDir.listFiles().length > 0){
                list = fileDir.listFiles();
                return list;
            }
        }
        return null;
    }

    /**
     * 查看是否存在正确的下载文件
     */
    private boolean judgeIsExistRightDownloadFile(File[] files){
        // Uses the same filter as initLocalVersion. Returns true at the first qualifying file, and
        // false for null or empty input.
        if (files != null && files.length > 0){
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()){
                    String fileName = files[i].getName().substring(0, files[i].getName().lastIndexOf("."));
                    if(isStartWithNumber(files[i].getName()) && fileName.length() == 6){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

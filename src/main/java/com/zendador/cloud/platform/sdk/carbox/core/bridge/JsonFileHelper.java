/*
 * Finds and reads the JSON files kept in the CarBoxManager box directory and turns them into
 * JsonResult subclasses through CarBoxGsonAssistant. A result class is tied to a JsonFileType by
 * its JsonFile annotation, and that type supplies the file name inside the directory. The read
 * methods swallow exceptions instead of throwing. The string reader then gives "", the
 * two-argument class reader gives null, and the one-argument class reader builds a result of the
 * requested type from a JsonResult marked unsuccessful.
 */
package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JsonFileHelper {
    private static final String TAG = "JsonFileHelper";

    private JsonFileHelper() {

    }

    public static <Result extends JsonResult> JsonFileType obtainJsonFileType(Class<Result> clazz) {
        if (clazz == null) {
            return JsonFileType.NONE;
        }
        JsonFile jsonFile = clazz.getAnnotation(JsonFile.class);
        if (jsonFile == null) {
            return JsonFileType.NONE;
        }
        String name = jsonFile.value().name();
        Log.d(TAG, "obtain json file name: " + name);

        return jsonFile.value();
    }

    /**
     * Only builds the path and does not check that the file exists. It returns null if the manager
     * or the directory lookup throws.
     */
    public static File obtainJsonFile(JsonFileType jsonFileType) {
        try {
            File boxDirectory = CarBoxManager.getInstance().getCarboxDirectory();
            return new File(boxDirectory, jsonFileType.getFileName());
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return null;
    }

    /**
     * A missing or unreadable file ends as an empty string, either from this catch or from
     * readTxtFile's own. Callers test isEmpty rather than catching.
     */
    public static String readJsonFile(JsonFileType jsonFileType) {
        try {
            File boxDirectory = CarBoxManager.getInstance().getCarboxDirectory();
            File jsonFile = new File(boxDirectory, jsonFileType.getFileName());
            return readTxtFile(jsonFile, "UTF-8");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return "";
    }

    public static <Result extends JsonResult> Result readJsonFile(Class<Result> clazz) {
        Result result = null;
        try {
            JsonFileType jsonFileType = obtainJsonFileType(clazz);
            // Even with no file, the caller gets an object of the requested class. It is parsed
            // from a bare JsonResult whose successful flag is false.
            if (jsonFileType == null || jsonFileType == JsonFileType.NONE) {
                JsonResult jsonResult = new JsonResult();
                jsonResult.setSuccessful(false);
                return CarBoxGsonAssistant.getInstance().fromJson(jsonResult.toJson(), clazz);
            }
            // This can still be null, because the two-argument overload returns null when parsing
            // throws.
            result = readJsonFile(jsonFileType, clazz);
        } catch (Exception e) {
            e.printStackTrace();

            // On an exception, the exception's localized message is carried in the failure result
            // instead.
            JsonResult jsonResult = new JsonResult();
            jsonResult.setSuccessful(false);
            jsonResult.setMessage(e.getLocalizedMessage());

            return CarBoxGsonAssistant.getInstance().fromJson(jsonResult.toJson(), clazz);
        }
        return result;
    }

    public static <Result extends JsonResult> Result readJsonFile(JsonFileType jsonFileType, Class<Result> clazz) {
        Result result = null;
        try {
            String fileJson = readJsonFile(jsonFileType);
            result = CarBoxGsonAssistant.getInstance().fromJson(fileJson, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * readLine strips line terminators and the lines are joined with no separator. For example, a
     * file holding "{\"a\":1," and "\"b\":2}" on two lines yields "{\"a\":1,\"b\":2}". The
     * try-with-resources closes all three readers, even on failure.
     */
    public static String readTxtFile(File file, String code) {
        String result = "";
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(fis, code);
             BufferedReader br = new BufferedReader(isr)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                result += line;
            }
            result = new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}

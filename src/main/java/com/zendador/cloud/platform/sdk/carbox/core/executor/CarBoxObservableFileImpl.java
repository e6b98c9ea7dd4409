/*
 * Produces the JsonResult stream for box calls that return an integer status code, where the data
 * is left in a JSON file. On each subscription the supplier runs and its code is mapped to an
 * ErrorCode. A successful code gives a result parsed from the class's file, with fallbacks for a
 * missing, empty or unparseable file. Any other code gives a result read through JsonFileHelper.
 * Each subscription emits one result and completes, or errors if building the result throws.
 */
package com.zendador.cloud.platform.sdk.carbox.core.executor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.JsonFileHelper;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class CarBoxObservableFileImpl<Result extends JsonResult> extends CarBoxObservable<Result> {

    protected CarBoxObservableFileImpl(Class<Result> resultClass, OnExecutor<Integer> onExecutor) {
        // Observable.create defers the work, so each subscriber triggers a new status call and a
        // new file read. An exception thrown inside subscribe reaches the subscriber as onError.
        super(Observable.create(new ObservableOnSubscribe<Result>() {

            @Override
            public void subscribe(ObservableEmitter<Result> emitter) throws Exception {

                Result result = CarBoxObservableFileImpl.call(resultClass, onExecutor);
                emitter.onNext(result);

                emitter.onComplete();
            }
        }));
    }

    protected static <Result extends JsonResult> Result call(Class<Result> resultClass, OnExecutor<Integer> onExecutor) {

        // The supplier must not return null, since intValue would throw and the stream would
        // error.
        ErrorCode errorCode = ErrorCode.parseCode(onExecutor.execute().intValue());
        if (errorCode.isSuccessful()) {

            Result result = buildSuccessfulResult(errorCode, resultClass);
            // enOK is set after the result is built, so it follows the status code. A file that
            // parsed with enOK false still comes back true on this branch.
            result.enOK = true;

            return result;
        }

        Result result = buildFailureResult(errorCode, resultClass);
        result.enOK = false;

        return result;
    }

    protected static <Result extends JsonResult> Result buildSuccessfulResult(ErrorCode errorCode, Class<Result> resultClass) {
        // This preset object becomes the returned result whenever the file cannot supply one.
        Result result = CarBoxGsonAssistant.getInstance().fromJson(new JsonResult(true).toJson(), resultClass);

        JsonFileType jsonFileType = JsonFileHelper.obtainJsonFileType(resultClass);

        if (jsonFileType == null || jsonFileType == JsonFileType.NONE) {
            result.setErrorCode(errorCode);
            return result;
        }

        String jsonResult = JsonFileHelper.readJsonFile(jsonFileType);
        // JsonFileHelper returns "" for a missing or unreadable file, so this branch catches both,
        // marked JSON_FILE_IS_NULL.
        if (jsonResult == null || jsonResult.isEmpty()) {
            ErrorCode failureError = ErrorCode.JSON_FILE_IS_NULL;

            log(jsonFileType, failureError.name());
            result.setSuccessful(false);
            result.setErrorCode(failureError);
            return result;
        }
        
        log(jsonFileType, jsonResult);
        
        // The box-info file is a flat object, so it is rewrapped. For example,
        // {"enOk":false,"sn":"X"} becomes {"enOK":false,"info":{"enOk":false,"sn":"X"}}. A missing
        // enOk defaults enOK to true. If parsing fails, the original text is passed on unchanged.
        if (jsonFileType == JsonFileType.BoxInfo) {//读取盒子信息做的特殊处理

            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject source = jsonParser.parse(jsonResult).getAsJsonObject();

                JsonObject newObject = new JsonObject();
                if (source.has("enOk")) {
                    newObject.addProperty("enOK", source.get("enOk").getAsBoolean());
                } else {
                    newObject.addProperty("enOK", true);
                }
                if (source.has("message")) {
                    newObject.addProperty("message", source.get("message").getAsString());
                }
                // The whole source object, including its enOk and message keys, goes under info.
                newObject.add("info", source);

                jsonResult = newObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A parsed result carries the successful status code. A null parse falls back to the
        // preset result, marked JSON_FORMAT_ERROR.
        Result parsed = CarBoxGsonAssistant.getInstance().fromJson(jsonResult, resultClass);
        if (parsed != null) {
            parsed.setErrorCode(errorCode);
            return parsed;
        }
        ErrorCode failureError = ErrorCode.JSON_FORMAT_ERROR;

        log(jsonFileType, failureError.name());
        result.setSuccessful(false);
        result.setErrorCode(failureError);
        
        return result;
    }

    /**
     * Failure results still carry whatever the file holds. If the file cannot be parsed,
     * readJsonFile returns null and setErrorCode throws. That exception is rethrown wrapped in a
     * RuntimeException, so the stream ends in an error.
     */
    protected static <Result extends JsonResult> Result buildFailureResult(ErrorCode errorCode, Class<Result> resultClass) {
        try {
            Result result = JsonFileHelper.readJsonFile(resultClass);
            result.setErrorCode(errorCode);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.fillInStackTrace());
        }
    }
}

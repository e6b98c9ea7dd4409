/*
 * A base result model holding a message, a loading flag, a message type, a success flag, a
 * completed flag and a message file path, all nullable and starting null. Static helpers reset or
 * copy the instance fields of any subclass by reflection. They walk the class and every
 * superclass, and skip static, transient and final fields, serialVersionUID and fields marked
 * ClearIgnore. The message type is stored as the ordinal of MessageType.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataModel implements Serializable{
    private String message = null;
    @GsonIgnore
    private Boolean showLoading = null;
    @GsonIgnore
    private Integer messageType = null;
    /**
     * Gson reads and writes successful under the JSON key enOK.
     */
    @SerializedName(value="enOK")
    private Boolean successful = null;
    private Boolean completed = null;
    private String msgFilePath = null;


    public static <Model extends DataModel> Model clearModel(Model model){
        if (model == null)
            return model;
        Class<?> modelClass = model.getClass();
        List<Field> allFields=new ArrayList<>();
        // getDeclaredFields returns only one class's own fields, so the loop climbs up to Object
        // to gather inherited fields too.
        while (modelClass!=null){
            allFields.addAll(Arrays.asList(modelClass.getDeclaredFields()));
            modelClass = modelClass.getSuperclass();
        }
        if (allFields!=null){
            for(Field field : allFields) {
                if(Modifier.isStatic(field.getModifiers())||Modifier.isTransient(field.getModifiers())||Modifier.isFinal(field.getModifiers()))
                    continue;
                if(isSkipField(field.getName()))
                    continue;
                if(field.getAnnotation(ClearIgnore.class) != null)
                    continue;
                // Needed because the fields are private, including those DataModel declares
                // itself.
                field.setAccessible(true);

                try{
                    Object value=field.get(model);
                    // Only non-null values are reset. A primitive field makes set(null) throw,
                    // which is caught and printed, and the field keeps its value.
                    if (value!=null)
                        field.set(model, null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return model;
    }


    public static <Model extends DataModel> Model putModel(Model model, Model res){
        if (model == null)
            return model;
        // A null source clears the target, so putModel(m, null) acts like clearModel(m).
        if (res == null)
            return clearModel(model);
        Class<?> modelClass = model.getClass();
        List<Field> allFields=new ArrayList<>();
        while (modelClass!=null){
            allFields.addAll(Arrays.asList(modelClass.getDeclaredFields()));
            modelClass = modelClass.getSuperclass();
        }
        if (allFields!=null) {
            for (Field field : allFields) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    continue;
                if (isSkipField(field.getName()))
                    continue;
                if (field.getAnnotation(ClearIgnore.class) != null)
                    continue;
                field.setAccessible(true);
                try {
                    // Every eligible field is copied, nulls included, so a null in res overwrites
                    // a value already set in model.
                    field.set(model, field.get(res));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }


    private static boolean isSkipField(String key){
        switch (key) {
            case "serialVersionUID":
                return true;
            default:
                return false;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getShowLoading() {
        return showLoading;
    }

    public boolean isShowLoading() {
        return showLoading != null ? showLoading : false;
    }

    public void setShowLoading(Boolean showLoading) {
        this.showLoading = showLoading;
    }

    public Integer getMessageType() {
        return messageType;
    }

    /**
     * MessageType.Null is stored as null rather than ordinal 0, while Toast becomes 1 and Alert
     * becomes 2.
     */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType == MessageType.Null ? null : messageType.ordinal();
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setMessageAlert(boolean alert) {
        setMessageType(alert ? MessageType.Alert : MessageType.Null);
    }


    /**
     * Maps the stored ordinal back to its constant: 2 gives Alert, while null or 5 gives
     * MessageType.Null.
     */
    public MessageType obtainMessageType() {
        for (MessageType msgType : MessageType.values()) {
            if (messageType != null && msgType.ordinal() == messageType) {
                return msgType;
            }
        }
        return MessageType.Null;
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public boolean isSuccessful() {
        return successful != null ? successful : false;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public boolean isCompleted() {
        return completed != null ? completed : false;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getMsgFilePath() {
        return msgFilePath;
    }

    public void setMsgFilePath(String msgFilePath) {
        this.msgFilePath = msgFilePath;
    }

    /**
     * Copies only the result part (success, message and message type). The Integer overload of
     * setMessageType is chosen here, so the ordinal passes through unchanged. A null model resets
     * these three fields.
     */
    public void setResult(DataModel dataModel) {
        if (dataModel != null) {
            setSuccessful(dataModel.successful);
            setMessage(dataModel.message);
            setMessageType(dataModel.messageType);
        } else {
            clearResult();
        }
    }
    public void clearResult() {
        setSuccessful(null);
        setMessage(null);
        setMessageType(MessageType.Null);
    }

    /**
     * Values are stored by ordinal, so reordering or inserting constants changes the meaning of
     * stored numbers.
     */
    public enum MessageType {
        Null,
        Toast,
        Alert
    }
}

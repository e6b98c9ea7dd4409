/*
 * Keeps one SharedPreferences file, opened in private mode with the context held by
 * PreferenceSettingsManager, and stores every value in it as a string. On a write, boxed
 * primitives and strings become text directly, and any other object is passed to the manager's
 * preference parser. On a read, the text is turned back into the requested class, and failures
 * fall back to a default, a fresh instance or null.
 */
package com.zendador.sdk.knife.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbstractPreferencesFactory {

    private final SharedPreferences mPreferences;

    /**
     * A single editor is made per instance and shared by every save and by clear, so values staged
     * by separate saveTargetInfo calls are all written by the next apply or commit on it.
     */
    private final SharedPreferences.Editor mEdit;

    /**
     * The context is read from PreferenceSettingsManager at once, so it has to be available before
     * any subclass is constructed.
     */
    protected AbstractPreferencesFactory(String recordName){
        this.mPreferences = PreferenceSettingsManager
                .getContext().getSharedPreferences(recordName,Context.MODE_PRIVATE);
        this.mEdit = this.mPreferences.edit();
    }

    /**
     * Global names come back unchanged; others get "@" and the manager's user info appended, so
     * "token" becomes "token@" plus that value and each user gets a separate key.
     */
    protected final static String getRealName(String userName, boolean isGlobal) {
        return isGlobal ? userName : String.format("%s@%s", userName,PreferenceSettingsManager.getUserInfo());
    }

    protected final SharedPreferences preferences() {
        return mPreferences;
    }

    protected final SharedPreferences.Editor editor() {
        return this.mEdit;
    }

    /**
     * apply writes asynchronously and reports nothing, while commitTargetInfo below uses commit,
     * which writes synchronously and returns whether it succeeded.
     */
    protected<E> void applyTargetInfo(String key, E source){
        this.saveTargetInfo(key, source).apply();
    }

    protected<E> boolean commitTargetInfo(String key, E source) {
        return this.saveTargetInfo(key, source).commit();
    }

    /**
     * Type matching is by exact class, so Byte and Character are not listed and go to the parser
     * like any other object. A null or empty key stages nothing and returns the editor as it is.
     */
    protected<E> SharedPreferences.Editor saveTargetInfo(String key, E source){
        if(key == null || key.isEmpty()) return editor();
        String result = null;
        Class<?> sourceClass = source.getClass();
        try {
            if(sourceClass == Boolean.class)        result = Boolean.toString((Boolean) source);
            else if(sourceClass == Double.class)    result = Double.toString((Double) source);
            else if(sourceClass == Float.class)     result = Float.toString((Float) source);
            else if(sourceClass == Long.class)      result = Long.toString((Long) source);
            else if(sourceClass == Integer.class)   result = Integer.toString((Integer) source);
            else if(sourceClass == Short.class)     result = Short.toString((Short) source);
            else if(sourceClass == String.class)    result = (String) source;

            else    result = PreferenceSettingsManager.getPreferenceParser().serialize(source);

        } catch (Exception e) { e.printStackTrace(); return editor();
        }
        // If serialization throws, nothing is written and the stored value is kept.
        return editor().putString( key,result);
    }

    protected<T> T obtainTargetInfo(String key, Class<T> clazz) {
        return this.obtainTargetInfo(key,null,clazz);
    }

    /**
     * If getString throws, for example because the key holds a non-string value, the default is
     * ignored and a no-argument instance of clazz is returned, or null if one cannot be made.
     */
    protected<T> T obtainTargetInfo(String key, T def, Class<T> clazz){
        String stored;
        try { stored = this.preferences().getString( key, null);
        }catch (Exception e){
            try { return clazz.newInstance(); } catch (Exception e2) { return null; }
        }
        // unparsable primitive wrapper values fall back to the default
        try {
            // Boolean.valueOf(null) returns false without throwing, so a missing Boolean key
            // is checked first and yields def. Number parsing of null or bad text throws and yields def.
            if(clazz == Boolean.class)        return stored == null ? def : (T) Boolean.valueOf(stored);
            else if(clazz == Double.class)    return (T) Double.valueOf(stored);
            else if(clazz == Float.class)     return (T) Float.valueOf(stored);
            else if(clazz == Long.class)      return (T) Long.valueOf(stored);
            else if(clazz == Integer.class)   return (T) Integer.valueOf(stored);
            else if(clazz == Short.class)     return (T) Short.valueOf(stored);
        }catch (Exception e){
            return def;
        }
        // A stored empty string is returned as is; the default is used only when the key is
        // absent.
        if(clazz == String.class)    return stored == null ? def : (T) stored;
        try {
            // For other classes a missing key passes null text to the parser, and a parser failure
            // gives a fresh instance rather than def.
            return PreferenceSettingsManager.getPreferenceParser().deserialize(clazz,stored);
        }catch (Exception e){
            try { return clazz.newInstance(); } catch (Exception e2) { return null; }
        }
    }

    /**
     * Android applies clear before any puts staged on the same editor, so values staged earlier
     * but not yet applied are still written by this commit.
     */
    public final void clear(){
        mEdit.clear().commit();
    }

}

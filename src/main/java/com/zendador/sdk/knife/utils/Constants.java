package com.zendador.sdk.knife.utils;

/**
 * Names shared by the knife classes.
 */
public interface Constants {

    /** Log tag; also the tag whose DEBUG level makes Knife.debuggable() true. */
    String TAG = "Knife";

    /** Private preference file holding the loader cache and the last seen app version. */
    String KNIFE_SP_CACHE_NAME = "SP_KNIFE_CACHE";

    /** Prefix of the key holding the loader names found for one annotation. */
    String KNIFE_SP_KEY_LOADER_SET = "LOADER_SET_";

    String LAST_VERSION_NAME = "LAST_VERSION_NAME";

    String LAST_VERSION_CODE = "LAST_VERSION_CODE";
}

/*
 * Uses a ContentProvider only for its start-up callback: onCreate initializes StrategyCoreSDK with
 * the Application. The data methods serve nothing.
 */
package com.zendador.cloud.platform.strategy.core.app;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.sdk.StrategyCoreSDK;

/**
 * @describe  框架初始化提供对象
 */
public class StrategyInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Android creates content providers before calling Application.onCreate, so the SDK is
        // initialized before the app's own start code. The cast needs the application context to
        // be an Application.
        initConfiguration((Application) getContext().getApplicationContext());
        return true;
    }

    /**
     * @describe 初始化配置信息
     *
     * @param application
     */
    protected void initConfiguration(Application application) {
        // Subclasses can override this to change or extend the start-up initialization.
        StrategyCoreSDK.init(application);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Every data operation is a no-op: delete and update report 0 rows, while getType, insert
        // and query return null.
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}

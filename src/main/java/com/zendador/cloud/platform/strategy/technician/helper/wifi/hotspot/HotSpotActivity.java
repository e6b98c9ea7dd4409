/*
 * Acts as a short-lived launch screen that makes sure coarse-location permission is held before
 * handing its own launching Intent to HotSpotIntentService. On Android 6.0 and later it checks the
 * permission and, if it is missing, asks for it. The answer arrives in onRequestPermissionsResult,
 * which either starts the service or closes the screen. Below 6.0, or when the permission is
 * already granted, onCreate starts the service directly. Every path that starts the service also
 * finishes the activity.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 过渡页面
 */
@SuppressWarnings("deprecation")
public class HotSpotActivity extends Activity{
    /**
     * Request code that links the prompt started in onCreate to the matching branch in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1024;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //android 6.0添加定位权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否已经赋予权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    //请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                } else {
                    //请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                }
            }else {
                startHotSpotHandleService();
            }
        }else {
            startHotSpotHandleService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // An empty grantResults array counts as a denial, the same as a refusal, and
                // simply closes the screen without starting the service.
                if (grantResults.length>0
                        && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    //申请成功，进行相应操作
                    startHotSpotHandleService();
                } else {
                    //申请失败
                    finish();
                }
                return;
            }
        }

    }

    /**
     * Passes on the Intent this activity was started with, so the caller's extras reach the
     * service, then finishes.
     */
    private void startHotSpotHandleService(){
        HotSpotIntentService.start(this,getIntent());
        finish();
    }
}

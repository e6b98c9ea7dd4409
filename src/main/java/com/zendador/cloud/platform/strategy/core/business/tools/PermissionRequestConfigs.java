package com.zendador.cloud.platform.strategy.core.business.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * The runtime permissions the strategy asks for, and the checks of what Wi-Fi scanning and the
 * hotspot need.
 */
public final class PermissionRequestConfigs {

    /**
     * Asked for at start: storage, phone state and camera.
     */
    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    /**
     * Asked for after the basic ones: the location, without which no Wi-Fi or Bluetooth scan
     * finds anything.
     */
    public static final String[] SECURE_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] WIFI_SCAN_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private PermissionRequestConfigs() {
    }

    /**
     * Whether Wi-Fi scans can find networks: before Android 6 always; from Android 6 on the
     * location permission must be granted and the location service switched on.
     */
    public static boolean checkWiFiScanPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && isLocationEnabled(context);
    }

    /**
     * Whether the app may switch the Wi-Fi hotspot, which needs the "modify system settings"
     * right from Android 6 on.
     */
    public static boolean checkWiFiOpenHotspotPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * When scans cannot find networks, asks the user in a dialog to open the location settings
     * and returns false; listener is told when that dialog is dismissed. Returns true, showing
     * nothing, when scanning works.
     */
    public static boolean checkWiFiScanResultsPermission(Activity activity, DialogInterface.OnDismissListener listener) {
        if (checkWiFiScanPermission(activity)) {
            return true;
        }
        AlertDialog dialog = createLocationDialog(activity);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return false;
    }

    /**
     * Like the dismiss variant; listener is told when the user cancels the dialog or declines.
     */
    public static boolean checkWiFiScanResultsPermission(Activity activity, DialogInterface.OnCancelListener listener) {
        if (checkWiFiScanPermission(activity)) {
            return true;
        }
        AlertDialog dialog = createLocationDialog(activity);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return false;
    }

    /**
     * Opens the system's location settings.
     */
    public static void startLocationSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private static AlertDialog createLocationDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.business_location_dialog_title)
                .setMessage(R.string.business_location_dialog_message)
                .setPositiveButton(R.string.business_location_dialog_settings, (dialog, which) -> startLocationSettings(activity))
                .setNegativeButton(R.string.business_location_dialog_cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}

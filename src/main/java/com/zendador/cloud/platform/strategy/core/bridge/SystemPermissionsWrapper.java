/*
 * Wraps Android runtime permission checks and requests for an Activity, a support Fragment or a
 * framework Fragment held as a plain Object, and each helper dispatches on its type with
 * instanceof. A caller builds one instance per screen, calls requestPermissions, and then forwards
 * the platform's permission result to handleRequestPermissionsResult. Those two calls share
 * mPermissionList and mListener, so the listener fires on the instance that started the request.
 * If every permission is already granted, onGranted is called at once. If any permission needs a
 * rationale, a confirm dialog appears before the system prompt.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc  权限操作助手类
 */
public class SystemPermissionsWrapper {
    /** 申请权限请求码 */
    private static final int REQUEST_PERMISSION_CODE = 0x1024;

    /**
     * Holds the permissions of the latest requestPermissions call; onGranted receives this whole
     * list.
     */
    private List<String> mPermissionList;
    /**
     * Kept across calls: a null listener argument leaves the previous listener in place.
     */
    private OnPermissionListener mListener;
    /**
     * The Activity or Fragment checked by the constructor; every instance helper resolves its
     * Activity through getActivity.
     */
    private Object mContext;

    /**
     * 传入activity、fragment
     */
    public SystemPermissionsWrapper(@NonNull Object context) {
        // Throws before the assignment, so a constructed wrapper never holds null or an
        // unsupported caller type.
        checkCallingObjectSuitability(context);
        this.mContext = context;
    }

    /**
     * 检测activity权限
     *
     * @param activity activity
     * @param permissions 权限
     */
    public static void checkPermission(Activity activity, String[] permissions) {
        if (!Check.isEmpty(permissions)) {
            return;
        }
    }

    /**
     * 判断权限是否已申请
     *
     * @param permission 权限
     * @return true：已申请，false：没有申请
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isAppliedPermission(@NonNull Object activity, String permission) {
        // Calls the framework method directly, hence the API 23 requirement, unlike
        // isGrantedPermissions which goes through ContextCompat.
        int result = getActivity(activity).checkSelfPermission(permission);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断权限集合中的权限是否都申请了
     *
     * @param permissions 要申请的权限列表
     * @return true：都已经申请，false：只要有一个没申请
     */
    public static boolean isGrantedPermissions(@NonNull Object caller, @NonNull String... permissions) {
        // Below API 23 permissions are granted at install time, so everything counts as held; an
        // empty permissions array also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (!(ContextCompat.checkSelfPermission(getActivity(caller), permission) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否提示请求权限的解释
     *
     * @return false, if never ask again is selected, or device policy prohibits the app from having that permission.
     * else, true.
     */
    @TargetApi(23)
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object caller, @NonNull String permission) {
        if (caller instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, permission);

        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(permission);

        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(permission);
        }

        // Any other caller type never shows a rationale.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(@NonNull Object caller) {
        if (caller instanceof Activity) {
            return (Activity) caller;

        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity();

        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).getActivity();
        }

        // Unsupported caller types give null.
        return null;
    }

    /**
     * 是否是6.0以上
     *
     * @return true，是
     */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检测权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String checkPermissions(String... permissions) {
        boolean appliedPermission;
        StringBuffer result = new StringBuffer();

        result.delete(0, result.length());
        for (String permission : permissions) {
            appliedPermission = isAppliedPermission(mContext, permission);

            // Each entry is the permission name and " is applied?", then true or false on an
            // indented next line, then a blank line, so the result is a readable report rather
            // than a flag.
            result.append(permission).append(" is applied? \n     ").append(appliedPermission).append("\n\n");
        }

        return result.toString();
    }

    /**
     * 申请权限
     */
    public void requestPermissions(@NonNull CharSequence message, @Nullable OnPermissionListener listener, @NonNull final String... permissions) {
        if (listener != null) {
            this.mListener = listener;
        }

        // Replaced on every call, so a later request overwrites the list that an outstanding
        // result will report.
        this.mPermissionList = Arrays.asList(permissions);

        if (!isGrantedPermissions(mContext, permissions)) {
            boolean showRequestPermissionRationale = false;

            for (String permission : permissions) {
                // Becomes true as soon as any one permission needs a rationale; once it is set,
                // the || skips further lookups.
                showRequestPermissionRationale = showRequestPermissionRationale ||
                        shouldShowRequestPermissionRationale(mContext, permission);
            }

            if (showRequestPermissionRationale) {
                // The system prompt opens only after the user taps the confirm button in the
                // dialog.
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                executePermissionsRequest(mContext, permissions, REQUEST_PERMISSION_CODE);
                            }
                        });

            } else {
                // No rationale is needed, so the system prompt opens directly.
                this.executePermissionsRequest(this.mContext, permissions, REQUEST_PERMISSION_CODE);
            }
        } else if (this.mListener != null) {
            // All permissions are already granted, so the listener fires synchronously with no
            // system prompt and no later result callback.
            this.mListener.onGranted(this.mPermissionList);
        }
    }

    /**
     * 处理权限申请回调
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying any other request code are ignored, so a caller can forward every
        // result here.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean granted = true;
            List<String> deniedPermissions = new ArrayList<>();

            if (grantResults != null) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;

                        try {
                            // If permissions is shorter than grantResults, the index error is
                            // caught and logged, and granted still stays false.
                            deniedPermissions.add(permissions[i]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                deniedPermissions = this.mPermissionList;
            }

            // A single result that is not granted sends only the denied names to onDenied;
            // otherwise onGranted receives the full requested list. Nothing fires when no listener
            // is set.
            if (granted && mListener != null) {
                this.mListener.onGranted(this.mPermissionList);

            } else if (!granted && mListener != null) {
                this.mListener.onDenied(deniedPermissions);
            }
        }
    }

    /**
     * 请求权限
     *
     * @param caller 调用端
     * @param permissions 权限数组
     * @param code 参考的处理权限请求码
     */
    @TargetApi(23)
    private void executePermissionsRequest(@NonNull Object caller, @NonNull String[] permissions, int code) {
        // The platform delivers the outcome to this caller's onRequestPermissionsResult, which
        // must pass it on to handleRequestPermissionsResult for the listener to run.
        if (caller instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) caller, permissions, code);

        } else if (caller instanceof Fragment) {
            ((Fragment) caller).requestPermissions(permissions, code);

        } else if (caller instanceof android.app.Fragment) {
            ((android.app.Fragment) caller).requestPermissions(permissions, code);
        }
    }

    private void checkCallingObjectSuitability(@Nullable Object caller) {
        if (caller == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean isActivity = caller instanceof Activity;
        boolean isSupportFragment = caller instanceof Fragment;
        boolean isAppFragment = caller instanceof android.app.Fragment;

        // Accepts any Activity or support Fragment, and a framework Fragment only when the device
        // runs API 23 or higher, since that Fragment's requestPermissions needs that level.
        if (isSupportFragment || isActivity || (isAppFragment && isMarshmallow())) {
            return;
        }

        if (isAppFragment) {
            throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
        }

        throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
    }

    /**
     * Display a non-cancelable {@link AlertDialog} with an OK button.
     * Useful for requesting a permission that has been rejected before,
     * and when you want to give a rationale to your user.
     *
     * @param message  Message to display in the dialog.
     * @param okListener Called when user presses OK button.
     */
    protected void showMessageOKCancel(CharSequence message, DialogInterface.OnClickListener okListener) {
        // The dialog is non-cancelable and has only a confirm button, so it closes only through
        // okListener. It is built on the resolved Activity, which must not be null.
        new AlertDialog.Builder(getActivity(mContext))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_confirm, okListener)
                .create()
                .show();
    }

    /**
     * onGranted gets the full requested list; onDenied gets the permissions whose result was not
     * granted.
     */
    public interface OnPermissionListener {
        /**
         * 允许授权
         *
         * @param permissions 允许授权的权限
         */
        void onGranted(List<String> permissions);

        /**
         * 拒绝授权
         *
         * @param permissions 拒绝授权的权限
         */
        void onDenied(List<String> permissions);
    }

}

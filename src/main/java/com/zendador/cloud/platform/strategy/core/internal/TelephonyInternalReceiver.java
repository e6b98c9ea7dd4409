package com.zendador.cloud.platform.strategy.core.internal;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Listens for phone-state broadcasts and, while init is true, hangs up a call as soon as it starts
 * ringing.
 */
@Deprecated
public class TelephonyInternalReceiver extends BroadcastReceiver {

    private static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    private static boolean init;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both the action and the init flag must match, or the broadcast is ignored. getAction()
        // must not be null, since equals is called on it.
        if (action.equals(ACTION_PHONE_STATE) && init) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Only the ringing state triggers the hang-up. Off-hook and idle pass through. The
            // comparison ignores case.
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (init) {
                    endCall(context);
                }
            }
        }
    }

    /**
     * True only if a running process named like this package has foreground importance. False for
     * a null context.
     */
    private boolean isForeground(Context context) {
        boolean isForeground = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : processInfos) {
                if (appProcessInfo.processName.equals(context.getPackageName()) && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    /**
     * Silences the ringer, ends the call through ITelephony, then restores the ringer. Failures in
     * the reflective call are printed and swallowed.
     */
    private void endCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        try {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Java reflection to gain access to TelephonyManager's
            // ITelephony getter
            try {
                // getITelephony is not public, so it is looked up by reflection and made
                // accessible before invoking.
                Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                // 获取ITelephony对象
                ITelephony telephony = (ITelephony) method.invoke(telephonyManager);
                // When the getter returns null, no call is ended.
                if (null != telephony) {
                    telephony.endCall();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Always reached, because both exception paths are caught above. The earlier ringer mode
        // is not saved, so this always leaves the ringer in normal mode.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

}

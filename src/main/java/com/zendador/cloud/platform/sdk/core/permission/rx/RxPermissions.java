package com.zendador.cloud.platform.sdk.core.permission.rx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions from a fragment and reports the answer as an Observable. The
 * request goes through a hidden child fragment, which receives the system's result. Use it on the
 * main thread.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = RxPermissions.class.getName();

    private final Fragment mFragment;

    public RxPermissions(@NonNull Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * On subscription, asks for the permissions not yet granted and emits once: true when all of
     * them are granted, false when any is refused. Below Android 6.0, or when all are granted
     * already, it emits true without asking.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context context = mFragment.getContext();
            if (context == null) {
                return Observable.error(new IllegalStateException("The fragment is not attached"));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(context, permissions)) {
                return Observable.just(true);
            }
            return permissionsFragment().request(permissions);
        });
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager manager = mFragment.getChildFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /**
     * The hidden fragment that makes the requests and receives their results.
     */
    public static class PermissionsFragment extends Fragment {

        /**
         * Fragment request codes must fit in the lower 16 bits.
         */
        private static final int MAX_REQUEST_CODE = 0xFFFF;

        private final SparseArray<PublishSubject<Boolean>> mPending = new SparseArray<>();

        private int mNextRequestCode = 1;

        Observable<Boolean> request(String[] permissions) {
            int requestCode = mNextRequestCode;
            mNextRequestCode = mNextRequestCode % MAX_REQUEST_CODE + 1;
            PublishSubject<Boolean> result = PublishSubject.create();
            mPending.put(requestCode, result);
            requestPermissions(permissions, requestCode);
            return result;
        }

        /**
         * An empty result means the request was interrupted; it counts as refused.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            PublishSubject<Boolean> result = mPending.get(requestCode);
            if (result == null) {
                return;
            }
            mPending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            result.onNext(granted);
            result.onComplete();
        }
    }
}

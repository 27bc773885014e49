/*
 * Answers come through a fragment without a view, whose request codes are positions in its list of
 * waiting emitters; each entry is cleared once it has been answered.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for RxPermissions (served by no registry), over Android's own runtime permission
 * request: permissions already held are answered at once; the others are asked for through a
 * fragment without a view added to the activity, and answered when the user replies.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /** One Permission per requested permission, in order, then completion. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                for (String permission : permissions) {
                    emitter.onNext(new Permission(permission, true, false));
                }
                emitter.onComplete();
                return;
            }
            // Once any permission is missing, this stub asks the user for every listed permission,
            // held ones included, whereas RxPermissions emits held ones at once and requests only
            // the rest.
            FragmentManager manager = activity.getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.ask(permissions, emitter);
        });
    }

    public static class RequestFragment extends Fragment {
        private final List<ObservableEmitter<Permission>> waiting = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            waiting.add(emitter);
            requestPermissions(permissions, waiting.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode < 1 || requestCode > waiting.size() || waiting.get(requestCode - 1) == null) {
                return;
            }
            ObservableEmitter<Permission> emitter = waiting.set(requestCode - 1, null);
            for (int n = 0; n < permissions.length; n++) {
                emitter.onNext(new Permission(permissions[n], grantResults[n] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[n])));
            }
            emitter.onComplete();
        }
    }
}

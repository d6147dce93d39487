/*
 * Builder-style runtime permission requests: with, permissions and result fill an instance, and
 * request checks what is missing, then either reports at once or asks the system under a fresh
 * request code. The code and its callback go into a static map shared by all instances. The static
 * onRequestPermissionsResult removes the entry before reporting, so each callback fires at most
 * once.
 */
package com.dalvora.utils.app_permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: PermissionReq.with(activity).permissions(...).result(...).request().
 * The activity must forward its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult(int, String[], int[])}.
 */
public class PermissionReq {
    /**
     * Request codes start above 0 (0 is used by screens that ask on their own) and stay in the
     * lower 16 bits required by FragmentActivity.
     */
    private static final int FIRST_REQUEST_CODE = 0x100;
    /**
     * Next code to hand out; it is read and advanced only under the results lock.
     */
    private static int nextRequestCode = FIRST_REQUEST_CODE;
    /**
     * Pending callbacks keyed by request code; an entry stays until its answer is forwarded.
     */
    private static final SparseArray<PermissionResult> results = new SparseArray<>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionResult result;

    private PermissionReq(Activity activity) {
        this.activity = activity;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity);
    }

    public PermissionReq permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionReq result(PermissionResult result) {
        this.result = result;
        return this;
    }

    /**
     * Calls onGranted at once when everything is already granted (always below Android 6.0);
     * otherwise asks for the missing permissions and reports when the answer arrives.
     */
    public void request() {
        List<String> missing = new ArrayList<>();
        // Before Android 6.0 permissions are granted at install, so nothing is checked and missing
        // stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (result != null) {
                result.onGranted();
            }
            return;
        }
        int requestCode;
        synchronized (results) {
            requestCode = nextRequestCode;
            // After 0xFFFF the next code is 0x100 again, keeping every code within 16 bits.
            nextRequestCode = nextRequestCode >= 0xFFFF ? FIRST_REQUEST_CODE : nextRequestCode + 1;
            // A null result is stored too, so its answer is still consumed and then dropped.
            results.put(requestCode, result);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Reports a pending request: onGranted when every asked permission was granted, onDenied
     * otherwise (also for an interrupted request with empty results). Other codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResult result;
        synchronized (results) {
            // indexOfKey tells an unknown code apart from a stored null callback.
            if (results.indexOfKey(requestCode) < 0) {
                return;
            }
            result = results.get(requestCode);
            results.remove(requestCode);
        }
        if (result == null) {
            return;
        }
        // Empty grantResults count as denied; otherwise a single entry that is not granted is
        // enough to deny.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }
}

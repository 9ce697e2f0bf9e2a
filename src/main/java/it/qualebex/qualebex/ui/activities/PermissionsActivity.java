/*
 * Base activity for permission requests and for GPS and storage prompts. A caller builds a
 * PermissionRequest and passes it to requestPermissions. If everything is already granted, or the
 * platform version is below M, the request gets its result at once. Otherwise the request waits in
 * pendingRequests under its code until onRequestPermissionsResult removes it and reports whether
 * all its permissions were granted. The dialog helpers wrap DialogActivity.showDialog with fixed
 * icons and strings.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

import java.util.HashMap;

public class PermissionsActivity extends DialogActivity implements PermissionRequestListener {

    /**
     * Maps each request code to its waiting request, so a platform result can reach the right
     * callback.
     */
    public final HashMap<Integer, PermissionRequest> pendingRequests = new HashMap<>();

    /**
     * A request passes only if every listed permission is granted already; a request with an empty
     * list passes at once and never reaches the system prompt.
     */
    public void requestPermissions(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissions = true;
            for (String permission : request.permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }

            if (hasPermissions) {
                request.onPermissionsResult(true);
            } else {
                // Asks the platform first, then stores the request under its code; the result
                // callback looks it up by that code.
                requestPermissions(request.permissions, request.requestCode);
                pendingRequests.put(request.requestCode, request);
            }
        } else {
            request.onPermissionsResult(true);
        }
    }

    @Override
    public boolean isGpsEnabled(){
        return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes not in the map are ignored, and removing the entry means each stored request gets
        // at most one result.
        if (!pendingRequests.containsKey(requestCode)) return;
        PermissionRequest request = pendingRequests.remove(requestCode);
        if (request != null) {
            boolean granted = true;
            // Every permission in the request must appear in the returned arrays as granted; if
            // one is missing, as with empty arrays from a cancelled prompt, the result is false.
            for (String p : request.permissions) {
                int permissionIndex = -1;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(p)) {
                        permissionIndex = i;
                        break;
                    }
                }
                if (permissionIndex == -1 || grantResults[permissionIndex] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            request.onPermissionsResult(granted);
        }
    }

    @Override
    public void requestPermissionCallback(@NonNull PermissionRequest request) {
        requestPermissions(request);
    }

    @Override
    public void showGpsDialog(final DialogEventListener dismissEvent) {
        // Confirm opens the system location settings, and dismiss is forwarded to the caller's
        // listener only when one was given.
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.marker),
                String.format("%s %s %s", getString(R.string.gps_dialog_title_1), "MetroDaily", getString(R.string.gps_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                new DialogEventListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }

                    @Override
                    public void onDismiss() {
                        if (dismissEvent != null) dismissEvent.onDismiss();
                    }
                });
    }

    @Override
    public void showGpsPermissionDialog(final DialogEventListener listener) {
        // Uses the same description and buttons as the GPS dialog with the permission title, and
        // passes the caller's listener through unchanged.
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.marker),
                String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "MetroDaily", getString(R.string.permission_dialog_title_2)),
                getString(R.string.gps_dialog_desc),
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    @Override
    public void showStoragePermissionDialog(final DialogEventListener listener) {
        // Uses the camera icon and an empty description.
        super.showDialog(
                ContextCompat.getDrawable(getContext(), R.drawable.camera_black),
                String.format("%s %s %s", getString(R.string.permission_dialog_title_1), "MetroDaily", getString(R.string.permission_data_dialog_title_2)),
                "",
                getString(R.string.gps_dialog_confirm_btn),
                getString(R.string.gps_dialog_skip_btn),
                listener);
    }

    public static abstract class PermissionRequest {

        /**
         * Shared by all requests and incremented before each use, so the first request gets code
         * 11 and each later one the next integer.
         */
        public static int requestCodeCounter = 10;
        public String[] permissions;
        public final int requestCode;

        public PermissionRequest(String[] permissions) {
            this.permissions = permissions;
            requestCode = ++requestCodeCounter;
        }

        /**
         * Called once per request with true only when every listed permission is granted, or at
         * once when no prompt is needed.
         */
        public abstract void onPermissionsResult(boolean granted);
    }
}

/*
 * Checks and requests Android runtime permissions for external storage, the camera and phone
 * calls. The check methods query the Context given to the constructor and return true only when
 * the permission is granted. The set methods ask the given Activity to show the request dialog,
 * all with request code 1, so the activity's result callback cannot tell these requests apart by
 * code.
 */
package com.dalvitro.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper23 {
    /**
     * Used for every check; requests need an Activity passed in separately.
     */
    private Context context;

    public PermissionHelper23(Context context) {
        this.context = context;
    }

    public boolean checkWriteExternalStorage() {

        // Context.checkSelfPermission exists only from API 23, which is why these checks call it
        // directly.
        if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkReadExternalStorage() {

        if (context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void setReadExternalStorage(Activity activity) {
        // The request is asynchronous: the answer arrives in the activity's
        // onRequestPermissionsResult, so a check right after this call still sees the old state.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    public boolean checkCamera() {

        if (context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void setCamera(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
    }

    public boolean checkCall() {

        if (context.checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void setCall(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

}

/*
 * Reports whether write access to external storage is held, requesting it when it is not. Below
 * Android 6.0, permissions are granted at install, so the answer is true. From 6.0 on, a missing
 * grant starts a runtime request with request code 1 and returns false at once. The user's
 * decision reaches the activity later, through its permission-result callback.
 */
package com.Pelrozo.dosAires.Aires.Helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Permissions {

    fun isStoragePermissionGranted(context: Context, activity:Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
            val permission = Array(5) {Manifest.permission.WRITE_EXTERNAL_STORAGE }
                ActivityCompat.requestPermissions(
                    activity,
                    permission,
                    1
                )
                false
            }
        } else {
            true
        }
    }
}

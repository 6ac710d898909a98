/*
 * Maps app features to the Android runtime permissions they need and classifies each feature's
 * current status. A flag kept in preferences tells a permission that was never requested apart
 * from one the user has blocked. getPermissionState can only report DISABLED after
 * setPermissionHasBeenAsked has recorded a request for that feature.
 */
package com.sylavan.app.worker

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.support.v7.app.AppCompatActivity
import com.sylavan.app.tools.Injector
import com.sylavan.app.worker.store.local.LocalPrefModule

object PermissionWorker {

    enum class Permission(val refs: Array<String>) {
        LOCATION(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        ),
        CAMERA(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ),
        CALENDAR(
                arrayOf(Manifest.permission.WRITE_CALENDAR)
        )
    }

    enum class PermissionState {
        FIRST_TIME,
        GRANTED,
        DENIED,
        DISABLED
    }

    private val prefModule: LocalPrefModule by lazy {
        Injector.localStore.prefModule
    }

    fun getPermissionState(activity: AppCompatActivity, permission: Permission): PermissionState {
        // Below API 23, permissions are granted at install time, so every feature is reported as
        // GRANTED.
        return if (Build.VERSION.SDK_INT < 23)
            PermissionState.GRANTED
        else when {
            // A feature counts as granted only if every permission in it is granted, so CAMERA
            // needs both camera and storage access.
            permission.refs.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED } -> PermissionState.GRANTED
            permission.refs.any { activity.shouldShowRequestPermissionRationale(it) } -> PermissionState.DENIED
            // This check is reached only when the feature is not fully granted and no rationale is
            // due. If a request was recorded before, the state is DISABLED; otherwise it is
            // FIRST_TIME.
            prefModule.hasPermissionAlreadyBeenAsked(permission) -> PermissionState.DISABLED
            else -> PermissionState.FIRST_TIME
        }
    }

    fun setPermissionHasBeenAsked(permission: Permission) {
        prefModule.setPermissionHasBeenAsked(permission)
    }
}

/*
 * Chooses the runtime permission names to request for the running device's API level and returns
 * them in a new array on every call.
 */
package app.capture3

import android.Manifest
import android.os.Build

abstract class RuntimePermissions {
    companion object {
        // Runtime permissions to request, depending on the device's API level
        fun getRequiredPermissions(): Array<String> = when {
            // Branches are tested top to bottom, so API 34 and later stop here with only Bluetooth
            // connect and camera, without any storage or media permission.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.CAMERA
                )
            // This matches API 33 exactly, adding image read access; API 35 never gets here
            // because the first branch already matched it.
            Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU ->
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            // API 31 and 32 keep the external storage pair; anything lower, such as API 30, falls
            // to the last branch, which has no Bluetooth connect.
            Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2 ->
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            else ->
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
        }
    }
}

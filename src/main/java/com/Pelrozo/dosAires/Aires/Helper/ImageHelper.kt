/*
 * Lets a screen get a photo from the gallery or the camera, and turns a bitmap into a content Uri.
 * startDialogPhoto first checks storage permission through Permissions. Only when it is held does
 * a dialog offer the two sources. Each choice starts an activity for result with the caller's
 * request code, so the calling activity can tell the sources apart when results return.
 */
package com.Pelrozo.dosAires.Aires.Helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat

object ImageHelper {

    /**
     * Inserts the bitmap into the device's image library under the title "Title" and parses the
     * returned string as a Uri. Every call adds another image.
     */
    fun getImageUri(
        inImage: Bitmap,
        activity: Activity
    ): Uri {
        val path =
            MediaStore.Images.Media.insertImage(activity.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    fun startDialogPhoto(
        context: Context,
        activity: Activity,
        galleryRequest: Int,
        cameraRequest: Int
    ) {
        var picIntent: Intent? = null
        // When permission is missing, Permissions requests it and no dialog appears. The caller
        // must start the dialog again after the grant.
        if (Permissions.isStoragePermissionGranted(context, activity)) {
            val builder = AlertDialog.Builder(context).apply {
                setTitle("Fonte")
                // The gallery choice opens a picker limited to image MIME types, and its result
                // comes back with galleryRequest.
                setPositiveButton(
                    "Galeria"
                ) { _, _ ->
                    picIntent =
                        Intent(Intent.ACTION_PICK)
                    picIntent!!.type = "image/*"
                    picIntent!!.putExtra("return_data", true)
                    ActivityCompat.startActivityForResult(
                        activity,
                        picIntent!!,
                        galleryRequest,
                        null
                    )
                }

                // The camera choice launches image capture, and its result comes back with
                // cameraRequest.
                setNegativeButton(
                    "Câmera"
                ) { _: DialogInterface?, _: Int ->
                    picIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    ActivityCompat.startActivityForResult(
                        activity,
                        picIntent!!,
                        cameraRequest,
                        null
                    )
                }
            }
            builder.show()
        }
    }
}

package com.Pelrozo.dosAires.Aires.Util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.ManjardosAires.R

object Dialogs {

    /**
     * Shows a one-button dialog titled with the app name; Ok only dismisses it.
     */
    fun infoDialogEmpty(text: String, context: Context) {
        val builder = AlertDialog.Builder(context)
//set title for alert dialog
        builder.setTitle(context.resources.getString(R.string.app_name))
//set message for alert dialog
        builder.setMessage(text)

//performing positive action
        builder.setPositiveButton("Ok"){ di : DialogInterface, which ->
            di.dismiss()
        }
//show the alert dialog
        builder.show()
    }


}

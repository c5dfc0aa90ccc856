/*
 * Robolectric tests of several helpers: the push service that turns message extras into
 * notifications, the photo source dialog with its permission check, the Room store behind DB_Local
 * with its save dialogs, the diff callback and the password hash. Setup resets the app and clears
 * DB_Local's cached instance, so each test opens the database file afresh.
 */
package com.Pelrozo.dosAires.Aires

import android.Manifest
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.provider.MediaStore

import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.Pelrozo.dosAires.Aires.DB.Cesto
import com.Pelrozo.dosAires.Aires.DB.DB_Local
import com.Pelrozo.dosAires.Aires.DB.Favoritos
import com.Pelrozo.dosAires.Aires.DB.isSavedInFavorites
import com.Pelrozo.dosAires.Aires.DB.saveToCestDialog
import com.Pelrozo.dosAires.Aires.DB.saveToFavoriteDialog
import com.Pelrozo.dosAires.Aires.Helper.ImageHelper
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Util.Criptografia
import com.Pelrozo.dosAires.Aires.Util.MyDiffUtilCallback
import com.Pelrozo.dosAires.Aires.services.NotifcationInstanceService

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    /**
     * A getter over the Robolectric application, read anew at each use.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetApp()
        forgetLocalDb()
    }

    /** The next DB_Local(context) opens the database file again. */
    private fun forgetLocalDb() = DB_Local::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /**
     * Starts the service with the given pairs as intent extras, checks that the "Aires-client"
     * channel exists and returns the last posted notification.
     */
    private fun push(vararg extras: Pair<String, String>): Notification {
        val intent = Intent(context, NotifcationInstanceService::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(NotifcationInstanceService::class.java, intent).create().startCommand(0, 1)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("Aires-client"))
        return shadowOf(manager).allNotifications.last()
    }

    @Test
    fun pushesShowNotificationsFromDataOrNotificationPart() {
        // The same title and body are sent once as plain keys and once with a "notification."
        // prefix, and both must give the same notification on that channel.
        for (message in listOf(arrayOf("title" to "Encomenda", "body" to "A caminho"),
                arrayOf("notification.title" to "Encomenda", "notification.body" to "A caminho"))) {
            val notification = push(*message)
            assertEquals("Aires-client", notification.channelId)
            assertEquals("Encomenda", notification.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("A caminho", notification.extras.getString(Notification.EXTRA_TEXT))
        }
    }

    @Test
    fun photoDialogAsksForStorageFirstThenStartsGalleryOrCamera() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The codes are 1 for the gallery and 2 for the camera. Without the storage permission the
        // helper only asks for it and shows no dialog.
        ImageHelper.startDialogPhoto(activity, activity, 1, 2)
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        for ((button, code) in listOf(DialogInterface.BUTTON_POSITIVE to 1, DialogInterface.BUTTON_NEGATIVE to 2)) {
            ImageHelper.startDialogPhoto(activity, activity, 1, 2)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Fonte", shadowOf(dialog).title)
            dialog.getButton(button).performClick()
            idle()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(code, started.requestCode)
            if (code == 1) {
                assertEquals(Intent.ACTION_PICK to "image/*", started.intent.action to started.intent.type)
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
            }
        }
    }

    /**
     * Calls a save function with a callback that records it ran, taps the first item of the dialog
     * it shows, and returns whether the callback was called.
     */
    private fun tapOption(save: (Context, Any, (() -> Unit)?) -> Unit, item: Any): Boolean {
        var called = false
        save(context, item) { called = true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        return called
    }

    @Test
    fun roomStoreSavesFromItsDialogs() {
        // Tapping the first option of each dialog must store its item, and the saved Favoritos
        // must load back equal.
        assertTrue(tapOption(::saveToCestDialog, Cesto(null, "Pizza", "", "2", "2500.0", "", "r1")))
        assertEquals(listOf("Pizza"), DB_Local(context).cesDao().loadCesto().map { it.produtoNome })

        val sumo = Favoritos(7, "Sumo", "", "1", "500.0", "", "r1")
        assertTrue(tapOption(::saveToFavoriteDialog, sumo))
        assertEquals(listOf(sumo), DB_Local(context).favDao().loadFavorites())

        // A Carrinho is looked up by its name.
        assertTrue(Carrinho("p2", "Sumo", "", "1", "500.0", "").isSavedInFavorites(context))
        // Pizza was saved only as a Cesto, so it is not found among the favourites.
        assertFalse(Carrinho("p1", "Pizza", "", "2", "2500.0", "").isSavedInFavorites(context))

        // A database already at the declared version keeps its rows when it is opened again.
        DB_Local(context).close()
        // Writes user_version 4 straight into the file with plain SQLite, after the Room instance
        // is closed.
        SQLiteDatabase.openDatabase(context.getDatabasePath("Pelrozo.db").path, null, 0).use { it.version = 4 }
        // The next DB_Local(context) reopens the file, and the Pizza row must still be there.
        forgetLocalDb()
        assertEquals(listOf("Pizza"), DB_Local(context).cesDao().loadCesto().map { it.produtoNome })
    }

    @Test
    fun diffCallbackAndPasswordHash() {
        val old = listOf(Carrinho("p1", "Pizza", "", "2", "2500.0", ""))
        // The new list puts another product before the old Pizza row. Comparing old 0 with new 0
        // (p1 against p9) fails on both item and contents, while old 0 against new 1 is the same,
        // equal row.
        val callback = MyDiffUtilCallback(old, listOf(Carrinho("p9", "Sumo", "", "2", "500.0", ""), old[0]))
        assertEquals(1 to 2, callback.oldListSize to callback.newListSize)
        assertFalse(callback.areItemsTheSame(0, 0))
        assertTrue(callback.areItemsTheSame(0, 1))
        assertFalse(callback.areContentsTheSame(0, 0))
        assertTrue(callback.areContentsTheSame(0, 1))
        // criptografar returns uppercase hex, and this is the value the register test expects
        // stored for the password 123456.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Criptografia.criptografar("123456"))
    }
}

package com.Pelrozo.dosAires.Aires

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.Pelrozo.dosAires.Aires.Model.Utilizador
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Each test starts with no account, no document, a new token and no screen left by another. */
fun resetApp() {
    for (type in listOf(FirebaseAuth::class.java, FirebaseFirestore::class.java, FirebaseInstanceId::class.java)) {
        // Clears each stub's cached singleton, so the next getInstance() builds an empty one. The
        // field name must match the companion property in the stubs.
        type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/**
 * Runs only what is already queued on the main looper. Work posted later from another thread is
 * not waited for.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** The texts of every visible view below [root], in layout order. */
fun texts(root: View): List<String> = when {
    // A hidden group hides its children, so none of them are read.
    root.visibility != View.VISIBLE -> emptyList()
    root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    // An empty field gives its hint instead.
    root is TextView -> listOfNotNull((root.text.takeIf { it.isNotEmpty() } ?: root.hint)?.toString())
    else -> listOfNotNull(root.contentDescription?.toString())
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun Activity.type(id: Int, text: String) = view<TextView>(id).setText(text)

fun Activity.click(id: Int) {
    view<View>(id).performClick()
    idle()
}

/** A registered account with its Utilizador document, signed out. */
fun account(email: String = "ana@mail.ao", senha: String = "segredo", nome: String = "Ana", token: String = "") {
    // The task is ignored, so a repeated e-mail keeps its first password, while the document is
    // still replaced.
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, senha)
    FirebaseFirestore.getInstance().collection("Utilizador").document(email).set(Utilizador(nome, email, token, senha))
    FirebaseAuth.getInstance().signOut()
}

/** Lays [list] out tall enough for every row and gives the rows. */
fun rows(list: RecyclerView, height: Int = 4000): List<View> {
    // The width is always 4000. A smaller height lays out fewer rows, so rows below it are not
    // returned.
    list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 4000, height)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The first text of each row: the name of each product or category listed. */
fun names(list: RecyclerView) = rows(list).map { texts(it).first() }

/**
 * .result is read at once, which works only because the stub's tasks are already complete.
 */
fun <T> stored(collection: String, id: String, type: Class<T>): T? =
    FirebaseFirestore.getInstance().collection(collection).document(id).get().result.toObject(type)

/** The message of the last alert shown since the last call. */
fun latestDialogMessage(): String? =
    ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }.also { ShadowAlertDialog.reset() }

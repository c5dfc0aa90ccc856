/*
 * Handles Firebase Authentication and Firestore for sign-up, sign-in, sign-out and session checks,
 * with each user's record kept in the "Utilizador" collection under their email. Sign-up and
 * sign-in are asynchronous. Each shows the given progress bar, runs the auth call, then writes to
 * the user's document in its callback. On success it opens MainActivity with CLEAR_TASK and
 * NEW_TASK, so Back cannot return to the auth screens. Failures appear as a Toast or dialog and
 * hide the progress bar. The email is both the auth identity and the document id, which is why
 * getUserId and the document lookups match.
 */
package com.Pelrozo.dosAires.Aires.Helper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.Pelrozo.dosAires.Aires.Util.Criptografia
import com.Pelrozo.dosAires.Aires.Util.Dialogs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId

object FirebaseUtils {

    /**
     * Returns the default Firestore instance that every collection access in this object goes
     * through.
     */
    fun getFirebase(): FirebaseFirestore {
        return FirebaseFirestore.getInstance()
    }

    /**
     * The auth account is created first, and the Firestore document is written only inside its
     * completion callback. If sign-up fails, no document exists.
     */
    fun registarUtilizador(
        utilizador: Utilizador,
        context: Context,
        progressBar: ProgressBar
    ) {
        progressBar.visibility = View.VISIBLE
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(
            utilizador.email,
            utilizador.senha
        ).addOnCompleteListener(OnCompleteListener {
            // When the account could not be made, no document is written and the error is shown
            if (!it.isSuccessful) {
                Toast.makeText(context, "Erro " + it.exception?.message, Toast.LENGTH_SHORT).show()
                progressBar.visibility = View.GONE
                return@OnCompleteListener
            }
            // The password is stored encrypted in the user document
            utilizador.senha = Criptografia.criptografar(utilizador.senha)!!
            // The messaging token is copied into the object only when it is already available. A
            // null leaves the object's token field as it was.
            FirebaseInstanceId.getInstance().token?.let {
                utilizador.token = it
            }
            // Firestore set replaces the whole document at this email, so registering the same
            // email again overwrites its earlier fields.
            getFirebase().collection("Utilizador").document(utilizador.email)
                .set(utilizador)
                .addOnSuccessListener {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }.addOnFailureListener { e ->
                    Toast.makeText(context, "Erro " + e.message, Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                }
            progressBar.visibility = View.GONE
        })
    }

    /**
     * Session check used by getUserId and getUtilizador. It is true while Firebase Auth holds a
     * signed-in user.
     */
    fun isLogin(): Boolean {
        return FirebaseAuth.getInstance().currentUser != null
    }

    /**
     * Returns the signed-in user's email, which is also their document id in "Utilizador", or null
     * when no one is signed in.
     */
    fun getUserId(): String? {
        if (isLogin()) {
            return FirebaseAuth.getInstance().currentUser?.email.toString()
        }
        return null

    }

    fun login(utilizador: Utilizador, context: Context, progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
        // After a successful sign-in, only the token field is changed, through update. Firestore
        // update fails when the document does not exist. When it fails, the user stays on this
        // screen with a Toast even though auth succeeded.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(
            utilizador.email,
            utilizador.senha
        ).addOnCompleteListener {
            if (it.isSuccessful) {
                FirebaseInstanceId.getInstance().token.let { token ->
                    // A token not made yet leaves the stored one as it is.
                    val data = if (token == null) hashMapOf<String, Any>() else hashMapOf<String, Any>("token" to token)
                    getFirebase().collection("Utilizador").document(utilizador.email)
                        .update(data)
                        .addOnSuccessListener {
                            progressBar.visibility = View.GONE
                            val intent = Intent(context, MainActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        }.addOnFailureListener { e ->
                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "Erro " + e.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                }
            } else {
                // Every failed sign-in, whatever its cause, shows this same message.
                Dialogs.infoDialogEmpty("Credenciais inválidas", context)
                progressBar.visibility = View.GONE

            }
        }
    }

    /**
     * Signs out, then restarts at HomeActivity with the task cleared, so earlier screens leave the
     * back stack.
     */
    fun logOff(context: Context) {
        FirebaseAuth.getInstance().signOut()
        val intent = Intent(context, HomeActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Returns null when no one is signed in.
     */
    fun getUtilizador(): Utilizador? {
        var utilizador: Utilizador? = null
        if (isLogin()) {
            getFirebase().collection("Utilizador").document(
                FirebaseAuth.getInstance().currentUser?.email.toString()
            ).get()
                .addOnSuccessListener {
                    if (it.exists()) {
                        utilizador = it.toObject(Utilizador::class.java)
                    }
                }
        }
        return utilizador

    }
}

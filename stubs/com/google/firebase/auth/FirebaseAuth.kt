/*
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here: e-mail and
 * password accounts kept in memory for the life of the process.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser(val email: String?)

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {

    private val accounts = HashMap<String, String>()

    var currentUser: FirebaseUser? = null
        private set

    /** Fails for an e-mail that is already registered; success signs the new user in. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.containsKey(email)) {
            return Tasks.forException(Exception("The email address is already in use by another account."))
        }
        // No length check here, unlike Firebase, which rejects passwords under six characters.
        accounts[email] = password
        return signIn(email)
    }

    /** Succeeds only for a registered e-mail with its own password. */
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts[email] != password) {
            return Tasks.forException(Exception("The email address or the password is invalid."))
        }
        return signIn(email)
    }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(email: String): Task<AuthResult> {
        currentUser = FirebaseUser(email)
        return Tasks.forResult(AuthResult(currentUser))
    }

    companion object {
        private var instance: FirebaseAuth? = null

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance ?: FirebaseAuth().also { instance = it }
    }
}

/*
 * Stand-in for Firebase instance IDs, part of a messaging service that can't be had here: one
 * token is made for this install when it is first asked for.
 */
package com.google.firebase.iid

import java.util.UUID

class FirebaseInstanceId private constructor() {

    /**
     * Never null here, unlike Firebase.
     */
    val token: String? = UUID.randomUUID().toString()

    companion object {
        private var instance: FirebaseInstanceId? = null

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance ?: FirebaseInstanceId().also { instance = it }
    }
}

/*
 * Holds a user's name, email, mutable token and password, plus staff and delivery flags; every
 * field has a default.
 */
package com.Pelrozo.dosAires.Aires.Model

import java.io.Serializable

data class Utilizador(
    val nome: String = "",
    val email : String = "",
    var token : String = "",
    var senha: String = "",
    val isStaff: Boolean = false,
    val isEntregador: Boolean = false
): Serializable

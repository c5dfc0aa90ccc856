/*
 * An order with customer details, total and estado kept as strings, plus its cart lines as
 * Carrinho items.
 */
package com.Pelrozo.dosAires.Aires.Model

import java.io.Serializable
import java.util.ArrayList

data class Encomenda(
    val nome: String="",
    val email: String="",
    val token: String="",
    val endereco: String="",
    val total: String="",
    val estado: String="",
    val carrinho: List<Carrinho> = ArrayList()

):Serializable

/*
 * A product with a Double price, three Boolean flags, and category and restaurant strings; every
 * field defaults to empty, zero or false.
 */
package com.Pelrozo.dosAires.Aires.Model

import java.io.Serializable

data class Produto(
    val uid:String = "",
    val categoriaUID:String = "",
    val descricao:String = "",
    val nome:String = "",
    val preco:Double = 0.0,
    val foto:String = "",
    val estado:Boolean = false,
    val destaque:Boolean = false,
    val recomendado:Boolean = false,
    val restaurante : String = "",
    val categoria : String = ""

):Serializable{
    /**
     * Gives the name alone when printed.
     */
    override fun toString(): String {
        return nome
    }
}

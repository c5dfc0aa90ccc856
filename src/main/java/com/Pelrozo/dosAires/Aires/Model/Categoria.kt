/*
 * A serializable category with a name and a photo, each defaulting to empty.
 */
package com.Pelrozo.dosAires.Aires.Model

import java.io.Serializable

data class Categoria(
    val uid:String="",
    val nome:String="",
    val foto:String=""

):Serializable{
    /**
     * Gives the name alone when the category is turned into text.
     */
    override fun toString(): String {
        return nome
    }
}

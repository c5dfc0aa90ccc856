/*
 * Holds one favourite product record with a nullable numeric id and restaurant UID.
 */
package com.Pelrozo.dosAires.Aires.DB

data class Favoritos(

    var produtoId:Long?,
    var produtoNome: String,
    var produtoImg: String,
    var produtoQtd: String,
    var produtoPreco: String,
    var produtoDesconto: String,
    var restauranteUID: String)

/*
 * One cart line; quantity, price and discount are all strings, and restauranteUID defaults to
 * empty.
 */
package com.Pelrozo.dosAires.Aires.Model

import java.io.Serializable

data class Carrinho(
    var produtoId:String,
    var produtoNome:String,
    var produtoImg:String,
    var produtoQtd:String,
    var produtoPreco:String,
    var produtoDesconto:String,
    var restauranteUID:String = ""
):Serializable {
}

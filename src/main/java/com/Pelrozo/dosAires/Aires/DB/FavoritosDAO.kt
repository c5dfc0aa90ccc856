/*
 * Declares loading, adding and removing Favoritos, plus an existence check by string.
 */
package com.Pelrozo.dosAires.Aires.DB

interface FavoritosDAO {

    fun loadFavorites():List<Favoritos>

    fun add(favoritos: Favoritos)

    fun remove(favoritos: Favoritos)

    fun checkIfExist(mProdutoNome:String): Boolean

}

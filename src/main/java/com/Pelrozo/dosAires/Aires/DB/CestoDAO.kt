/*
 * Room access to basket rows. add overwrites a row with the same produtoId. checkIfExist matches
 * by product name, not by id. remove deletes by primary key.
 */
package com.Pelrozo.dosAires.Aires.DB

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CestoDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(carrinho: Cesto)

    @Query("SELECT EXISTS(SELECT * from cesto where produtoNome = :mProdutoNome)")
    fun checkIfExist(mProdutoNome: String): Boolean

    @Query("SELECT * FROM cesto")
    fun loadCesto(): List<Cesto>

    @Delete
    fun remove(carrinho: Cesto)


}

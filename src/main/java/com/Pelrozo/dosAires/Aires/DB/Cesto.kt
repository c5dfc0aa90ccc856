/*
 * Room entity for the cesto table, where each row is one basket item, with quantity, price and
 * discount stored as text and linked to a restaurant through restauranteUID.
 */
package com.Pelrozo.dosAires.Aires.DB

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cesto")
class Cesto(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "produtoId") var produtoId: Long?,
        @ColumnInfo(name = "produtoNome") var produtoNome: String,
        @ColumnInfo(name = "produtoImg") var produtoImg: String,
        @ColumnInfo(name = "produtoQtd") var produtoQtd: String,
        @ColumnInfo(name = "produtoPreco") var produtoPreco: String,
        @ColumnInfo(name = "produtoDesconto") var produtoDesconto: String,
        @ColumnInfo(name = "restauranteUID") var restauranteUID: String)

/*
 * Tells DiffUtil how an old and a new list of Carrinho items differ, so that only changed rows
 * need updating.
 */
package com.Pelrozo.dosAires.Aires.Util

import androidx.recyclerview.widget.DiffUtil

import com.Pelrozo.dosAires.Aires.Model.Carrinho

class MyDiffUtilCallback(private val oldList: List<Carrinho> , private val newList: List<Carrinho>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items match by produtoId alone, so the same product with other fields altered is one
        // moved or changed row, not a removal plus an insertion.
        return oldList[oldItemPosition].produtoId == newList[newItemPosition].produtoId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on Carrinho's equals, which decides whether a matched row needs rebinding.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}

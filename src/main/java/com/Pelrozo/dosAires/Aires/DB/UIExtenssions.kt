/*
 * Helpers that take a product title from cart or basket items, check whether a cart item is stored
 * as a favourite, and show single-option dialogs that write an item into the local database from
 * DB_Local. Both dialogs insert through the matching DAO when the option is tapped, then run the
 * optional callback and show a toast.
 */
package com.Pelrozo.dosAires.Aires.DB

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Toast

import com.Pelrozo.dosAires.Aires.Model.Carrinho

/**
 * Cesto and Carrinho yield their product name; any other type gets an empty string.
 */
fun getItemTitle(item:Any) : String {
    // Checked in order, so an item of neither type gets an empty dialog title instead of an error.
    return when(item){
       is Cesto -> item.produtoNome
       is Carrinho -> item.produtoNome
        else-> ""
    }

}

fun Any.isSavedInFavorites(context: Context):Boolean {
    assert(this is Carrinho){
        "Class type not supported for this operation"
    }
    // The DAO lookup is keyed by the product name, not an id, so two cart items sharing a name
    // give the same answer.
    val dao = DB_Local.invoke(context).favDao()
    val itemTitle = getItemTitle(this)
    // Only a Carrinho reaches the DAO; any other receiver ends in IllegalArgumentException.
    return when (this) {
       is Carrinho -> dao.checkIfExist(itemTitle)

      else -> throw IllegalArgumentException("Error")
    }
}


fun saveToFavoriteDialog(context: Context, item: Any, callbacks: (() -> Unit)? = null){

    val title = getItemTitle(item)
    val options = arrayOf("Adicionar aos favoritos")

    val alert = AlertDialog.Builder(context)
    alert.setCancelable(true)
            .setTitle(title)
            .setAdapter(
                    ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, options)
            ) { dialog, which ->
                val local = DB_Local.invoke(context)
                // Only a Favoritos item is inserted; for any other type nothing is written, but
                // the callback and toast below still run.
                when(item){
                    is Favoritos -> local.favDao().add(item)
                }

                // CALLBACK FUNCTION AFTER ITEM ADDED FROM LOCAL DATABASE
                callbacks?.invoke()

                Toast.makeText(context, "Adicionado aos Favoritos!", Toast.LENGTH_LONG).show()

            }
            .create().show()

}

fun saveToCestDialog(context: Context, item: Any, callbacks: (() -> Unit)? = null){

    val title = getItemTitle(item)
    val options = arrayOf("Adicionar ao Cesto")

    val alert = AlertDialog.Builder(context)
    alert.setCancelable(true)
            .setTitle(title)
            .setAdapter(
                    ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, options)
            ) { dialog, which ->
                val local = DB_Local.invoke(context)
                // Same pattern as the favourites dialog: only a Cesto is written, through cesDao.
                when(item){
                   is Cesto -> local.cesDao().add(item)
                }

                // CALLBACK FUNCTION AFTER ITEM ADDED FROM LOCAL DATABASE
                callbacks?.invoke()

                Toast.makeText(context, "Adicionado ao cesto!", Toast.LENGTH_LONG).show()

            }
            .create().show()

}

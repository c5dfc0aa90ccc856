/*
 * Shows the cart's items in a RecyclerView and lets each row change its quantity or delete its
 * item. onCreateViewHolder inflates cart_item, and the ViewHolder looks up its views once.
 * onBindViewHolder fills those views from the Carrinho at that position and sets the button
 * listeners. A quantity change writes to both the Carrinho object and Database.updateItemCarrinho,
 * then asks for that row to be bound again. Removing an item deletes it through
 * Database.apagarItemCarrinho and loads a new CarrinhoFragment through MainActivity.mainActivity,
 * without changing mCarrinhos here.
 */
package com.Pelrozo.dosAires.Aires.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Fragments.CarrinhoFragment
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.ManjardosAires.R
import com.bumptech.glide.Glide

class CarrinhoAdapter(
    private var mCarrinhos: List<Carrinho>,
    val mContext: Context
) : RecyclerView.Adapter<CarrinhoAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tituloTv: TextView = itemView.findViewById<TextView>(R.id.titulo_cart_tv)
        var precoTv: TextView = itemView.findViewById<TextView>(R.id.preco_cart_tv)
        var qtdTv: TextView = itemView.findViewById<TextView>(R.id.qtd_cart_tv)
        var cover: ImageView  = itemView.findViewById<ImageView>(R.id.cart_img)
        val btnAdd: ImageButton = itemView.findViewById<ImageButton>(R.id.btn_plus)
        val btnRemove: ImageButton = itemView.findViewById<ImageButton>(R.id.btn_remove)
        val btnDecrease: ImageButton = itemView.findViewById<ImageButton>(R.id.btn_increase)



    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cart_item,parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val cart = mCarrinhos[position]
        // Each row's click listeners keep their own copy of qtd and write it back to
        // cart.produtoQtd, where a new bind starts again.
        var qtd = cart.produtoQtd.toInt()
        // For example, a row showing 2 goes to 3, and the string "3" is saved in both the object
        // and the database. The label is also set directly, so it changes before the row is bound
        // again.
        viewHolder.btnAdd.setOnClickListener {
            qtd++
            cart.produtoQtd = qtd.toString()
            Database(mContext).updateItemCarrinho(cart, qtd.toString())
            notifyItemChanged(position, cart)
            viewHolder.qtdTv.text = "Quantidade: $qtd"
        }

        // For example, starting from 1, qtd drops to 0 and is pushed back to 1, so the row still
        // writes 1 to the database and is bound again.
        viewHolder.btnDecrease.setOnClickListener {
            qtd--
            //impedindo que quantidade desça abaixo de 1
            if (qtd < 1){
                qtd = 1
            }

            cart.produtoQtd = qtd.toString()
            Database(mContext).updateItemCarrinho(cart,qtd.toString())
            notifyItemChanged(position, cart)
            viewHolder.qtdTv.text = "Quantidade: $qtd"
        }


        // Removal neither edits mCarrinhos nor notifies this adapter, so the shown list changes
        // only when the fragment is reloaded. Because of the ?. call, nothing reloads if
        // MainActivity.mainActivity is null.
        viewHolder.btnRemove.setOnClickListener {
            Toast.makeText(mContext,"${cart.produtoNome} Removido",Toast.LENGTH_SHORT).show()
            Database(mContext).apagarItemCarrinho(cart)
            MainActivity.mainActivity?.loadFragment(CarrinhoFragment())

        }



        // qtd comes from the stored string, so a bind after notifyItemChanged shows the saved
        // quantity. toInt throws if produtoQtd is not a whole number.
        viewHolder.qtdTv.text = "Quantidade: ${qtd}"
        viewHolder.tituloTv.text = cart.produtoNome
        viewHolder.precoTv.text = "Preço: ${cart.produtoPreco}"
        // The same placeholder drawable is shown while loading and when the load fails.
        Glide.with(mContext)
            .load(cart.produtoImg)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(viewHolder.cover)
    }

    override fun getItemCount(): Int {
        return mCarrinhos.size
    }
}

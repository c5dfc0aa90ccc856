/*
 * Lists Produto items in a RecyclerView using the produto_item layout, showing each product's
 * name, its price in Akz and a Glide-loaded image. Binding reads mProdutos by position. Tapping a
 * row opens DetalheProdutoctivity with that row's Produto as an extra. updateList swaps the whole
 * list and redraws all rows.
 */
package com.Pelrozo.dosAires.Aires.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.DetalheProdutoctivity
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.bumptech.glide.Glide

class ProdutoSimpleAdapter (var mProdutos: List<Produto>, val mContext: Context)
    : RecyclerView.Adapter<ProdutoSimpleAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.produto_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mProdutos.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val produto = mProdutos[position]
        viewHolder.txtNome.text = produto.nome
        viewHolder.txtPreco.text = "${produto.preco} Akz"

        val foto = produto.foto

        // The same placeholder drawable is shown while the image loads and when the load fails.
        Glide.with(mContext).load(foto).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(viewHolder.coverImg)
    }

    fun updateList(novaLista: ArrayList<Produto>){
        mProdutos = novaLista
        // Every visible row is rebound, since no finer change notification is sent.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var txtNome:TextView = itemView.findViewById(R.id.txt_nome)
        var txtPreco:TextView = itemView.findViewById(R.id.txt_preco)
        var coverImg: ImageView = itemView.findViewById(R.id.img_cover)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val intent = Intent(mContext, DetalheProdutoctivity::class.java)
            // Needed for startActivity when mContext is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // adapterPosition is read at click time, so the extra matches the row's current item.
            // putExtra accepts Produto only if it is Serializable or Parcelable.
            intent.putExtra(mContext.getString(R.string.produto), mProdutos[adapterPosition])
            mContext.startActivity(intent)
        }



    }
}

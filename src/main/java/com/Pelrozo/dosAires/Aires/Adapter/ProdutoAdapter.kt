/*
 * Shows a list of Produto items in a RecyclerView. Each row has the name, the price in Akz, a
 * Glide-loaded image and a floating button that saves the product as a favorite through Database.
 * onCreateViewHolder inflates produto_principal_item, and onBindViewHolder fills a row from
 * mProdutos at its position. Tapping a row runs the ViewHolder's own listener, which opens
 * DetalheProdutoctivity with that Produto. Binding, counting and click handling all read the
 * shared mProdutos, which updateList replaces.
 */
package com.Pelrozo.dosAires.Aires.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.DetalheProdutoctivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ProdutoAdapter (var mProdutos: List<Produto>, val mContext: Context)
    : RecyclerView.Adapter<ProdutoAdapter.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.produto_principal_item,parent,false)
        return ViewHolder(view)
    }

    /**
     * The count follows whatever list mProdutos holds at the moment, so it changes when updateList
     * swaps the list.
     */
    override fun getItemCount() = mProdutos.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val produto = mProdutos[position]
        viewHolder.txtNome.text = produto.nome
        viewHolder.txtPreco.text = "${produto.preco} Akz"


        val foto = produto.foto

        if (produto.categoria == "Bebidas")
        {
            Glide.with(mContext).load(foto).override(100,10).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(viewHolder.coverImg)
        }
        Glide.with(mContext).load(foto).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(viewHolder.coverImg)

        // A new listener is set on every bind and captures this bind's produto, so a recycled
        // row's button acts on the product it currently shows.
        viewHolder.fab.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The favorite is stored as a Carrinho built from the uid, name, photo and price
                // as text, with the remaining fields as empty strings.
                val carrinho = Carrinho(produto.uid ,produto.nome,produto.foto,"",produto.preco.toString(),"","")
                // A fresh Database is made for each call. When the lookup of produto.uid in the
                // produtoId column of Favorito returns true, only a toast is shown and nothing is
                // added.
                if(Database(mContext).CheckIsDataAlreadyInDBorNot("Favorito", "produtoId", produto.uid))
                {
                    Toast.makeText(mContext, produto.nome+ " já está adicionado aos favoritos", Toast.LENGTH_SHORT).show()
                }else{
                    Database(mContext).adiconarFavorito(carrinho)
                    Toast.makeText(mContext, produto.nome+ " adicionado aos favoritos", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * Replaces the list reference without copying it, and notifyDataSetChanged rebinds every
     * visible row.
     */
    fun updateList(novaLista: ArrayList<Produto>){
        mProdutos = novaLista
        notifyDataSetChanged()
    }

    /**
     * Inner so it can read mProdutos and mContext. Its views are found once per holder and reused
     * on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var txtNome: TextView = itemView.findViewById(R.id.txt_nome)
        var txtPreco: TextView = itemView.findViewById(R.id.txt_preco)
        var coverImg: ImageView = itemView.findViewById(R.id.img_cover)
        var fab: FloatingActionButton = itemView.findViewById(R.id.floatingActionButton)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val intent = Intent(mContext, DetalheProdutoctivity::class.java)
            // NEW_TASK lets startActivity succeed when mContext is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // adapterPosition is read at click time so the product matches the row after list
            // changes.
            intent.putExtra(mContext.getString(R.string.produto), mProdutos[adapterPosition])
            mContext.startActivity(intent)
        }



    }
}

/*
 * Shows favourite products, which are stored as Carrinho records, and lets the user open one or
 * remove it from favourites. Tapping a row builds a Produto from the record and passes it to
 * DetalheProdutoctivity under the "Produto" key. Tapping the star deletes the record through
 * Database.apagarItemFavorito. The adapter's list is then replaced with a fresh read from
 * Database.getFavoritos(). mFavoritos is declared var so that updateList can swap it, and
 * notifyDataSetChanged then binds every row again.
 */
package com.Pelrozo.dosAires.Aires.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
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

import java.util.ArrayList
import java.util.Locale

class FavoritoAdapter (
     private var mFavoritos: List<Carrinho>,
     private val mContext: Context
) : RecyclerView.Adapter<FavoritoAdapter.ViewHolder>(){

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        var tituloTv: TextView = itemView.findViewById<TextView>(R.id.txt_nome_produto)
        var btnStar: ImageButton = itemView.findViewById(R.id.start_remove)
        var cover: ImageView = itemView.findViewById(R.id.cover_favorito)
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is read at click time, so this is the favourite currently bound to
            // this holder.
            val fav = mFavoritos[adapterPosition]

            val id = fav.produtoId
            val nome = fav.produtoNome
            val preco = fav.produtoPreco.toDouble()
            val foto = fav.produtoImg

            // Only id, name, price and image come from the favourite. The two empty strings and
            // the three flags are fixed values. The image path is lowercased with the
            // device locale, so for example "Bolo.JPG" becomes "bolo.jpg".
            val produto = Produto(
                id,"", "", nome, preco,foto.lowercase(Locale.getDefault()),
                estado = false, destaque = false,
                recomendado = false
            )

            // No FLAG_ACTIVITY_NEW_TASK is set here, unlike in CategoriaAdapter, so mContext has
            // to be one that can start an activity directly.
            val intent = Intent(mContext,DetalheProdutoctivity::class.java)
            intent.run {
                this.putExtra("Produto", produto)

            }
            mContext.startActivity(intent)

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.favorito_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mFavoritos.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // The star listener captures this favorito object rather than the position, so it deletes
        // whichever record was bound when the listener was set.
        val favorito = mFavoritos[position]
        viewHolder.tituloTv.text = favorito.produtoNome
        val foto = favorito.produtoImg
        Glide.with(mContext)
            .load(foto)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(viewHolder.cover)

        // This deletes from the database, then shows the favourites that remain.
        viewHolder.btnStar.setOnClickListener {
            Database(mContext).apagarItemFavorito(favorito)
            Toast.makeText(mContext,"${favorito.produtoNome} Removido",Toast.LENGTH_SHORT).show()
            // ArrayList(...) copies the returned favourites into the type that updateList takes.
            updateList(ArrayList(Database(mContext).getFavoritos()))
        }


    }

    //atualizando lista
    fun updateList(novaLista:ArrayList<Carrinho>){
        // Each call replaces the whole list. notifyDataSetChanged marks every row as changed, so
        // rows are not updated one by one.
        mFavoritos = novaLista
        notifyDataSetChanged()
    }


}

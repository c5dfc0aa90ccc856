/*
 * Lists categories as rows with a name and a picture, and opens PorCategoriaActivity for the row
 * that is tapped. Each ViewHolder sets itself as its row's click listener once, when it is
 * created. It reads the tapped item through adapterPosition at click time, so the listener follows
 * whichever category is bound to that holder at that moment. onBindViewHolder only fills in the
 * name and loads the photo with Glide.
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

import com.Pelrozo.dosAires.Aires.Controller.PorCategoriaActivity
import com.Pelrozo.dosAires.Aires.Model.Categoria
import com.ManjardosAires.R
import com.bumptech.glide.Glide

class CategoriaAdapter (
     val mCategorias: List<Categoria>,
     val mContext: Context
) : RecyclerView.Adapter<CategoriaAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        var txtNome: TextView = itemView.findViewById<TextView>(R.id.txt_nome)
        var coverImg: ImageView = itemView.findViewById<ImageView>(R.id.cover_img)
        init {
            //setando evento de clique capturando através da posição do iten clicado
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            var intent = Intent(mContext,PorCategoriaActivity::class.java)
            intent.run {
                // Assigning flags replaces any flags already set. Starting an activity from a
                // context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The extra key comes from the R.string.categoria resource, so the reader must use
                // the same string.
                this.putExtra(mContext.getString(R.string.categoria),
                    mCategorias.get(adapterPosition)
                )


            }
            mContext.startActivity(intent)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.categoria_principal_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mCategorias.size
    }

    /**
     * Glide shows the placeholder while the photo loads and also if the load fails.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val categoria = mCategorias.get(position)
        viewHolder.txtNome.text = categoria.nome
        Glide.with(mContext)
            .load(categoria.foto)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(viewHolder.coverImg)

    }

}

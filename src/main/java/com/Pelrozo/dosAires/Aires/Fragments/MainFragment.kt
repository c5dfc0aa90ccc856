/*
 * Builds the home screen by starting two independent Firestore reads once the layout is inflated.
 * One read fills the vertical highlighted list and the recommended list from the Produto
 * collection, and the other fills the horizontal category row from Categoria. Each callback
 * creates its adapter only after it has walked every returned document, so a list stays without an
 * adapter until its data arrives, and for good if the collection is empty. Scrolling the
 * highlighted list hides or shows the add button held by MainActivity.
 */
package com.Pelrozo.dosAires.Aires.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.CategoriaAdapter
import com.Pelrozo.dosAires.Aires.Adapter.ProdutoAdapter
import com.Pelrozo.dosAires.Aires.Adapter.ProdutoSimpleAdapter
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.Controller.TodosProdutosActivity
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Categoria
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R

/**
 * Home screen: loads highlighted and recommended products and all categories from Firestore into
 * three lists.
 */
class MainFragment : Fragment() {
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRecyclerViewCategoria: RecyclerView
    lateinit var mRecyclerViewProdutoRecomendado: RecyclerView
    lateinit var mProgressBar: ProgressBar
    lateinit var mTextVerTodos: TextView
    /**
     * Holds only products whose destaque flag is set; recommended products go into a local list
     * inside getProdutos.
     */
    lateinit var mProdutos: ArrayList<Produto>
    lateinit var mCategorias: ArrayList<Categoria>
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        mRecyclerView = view.findViewById(R.id.rv_produto_principal)
        mRecyclerViewCategoria = view.findViewById(R.id.rv_categorias)
        mRecyclerViewProdutoRecomendado = view.findViewById(R.id.rv_recomedado)
        mTextVerTodos = view.findViewById(R.id.txt_ver_todos)
        // Both lists are created here because the Firestore callbacks started just below append to
        // them when they complete.
        mProdutos = arrayListOf()
        mCategorias = arrayListOf()
        getProdutos();
        getCategorias()

        mTextVerTodos.setOnClickListener {
            val intent = Intent(view.context, TodosProdutosActivity::class.java)
            startActivity(intent)
        }

        return view
    }

    private fun getProdutos() {
        // The whole collection is fetched and filtered here into the products with destaque set and
        // those with recomendado set.
        val recomendados = arrayListOf<Produto>()
        FirebaseUtils.getFirebase().collection("Produto").get().addOnSuccessListener { result ->
            if (!result.isEmpty) {
                for (document in result.documents) {
                    val produto = document.toObject(Produto::class.java)
                    // A product with both destaque and recomendado set lands in both lists, and a
                    // null mapping result is skipped by both checks.
                    if (produto != null && produto.destaque) {
                        mProdutos.add(produto)
                    }
                    if (produto != null && produto.recomendado) {
                        recomendados.add(produto)
                    }
                }

                // Runs in an async callback, perhaps after the fragment has detached, so the
                // context comes from the list's own view.
                val adapter =
                    ProdutoAdapter(mProdutos, mRecyclerView.context.applicationContext)
                mRecyclerView.hasFixedSize()
                mRecyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                mRecyclerView.adapter = adapter

                val adapterRecomendados =
                    ProdutoSimpleAdapter(recomendados, mRecyclerViewProdutoRecomendado.context.applicationContext)
                mRecyclerViewProdutoRecomendado.hasFixedSize()
                mRecyclerViewProdutoRecomendado.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                mRecyclerViewProdutoRecomendado.adapter = adapterRecomendados

                // The listener is added each time this read succeeds. dy is the vertical scroll
                // delta, so dy = 12 (scrolling down) hides the button, dy = -5 shows it, and dy =
                // 0 leaves it as it is. Nothing happens when MainActivity.mainActivity or its
                // fabAdd is null.
                mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Verifica se está a rolar para baixo
                        if (dy > 0) {
                            // Esconde o FloatingActionButton
                            MainActivity.mainActivity?.fabAdd?.hide()
                        } else if (dy < 0) {
                            // Mostra o FloatingActionButton quando está a rolar para cima
                            MainActivity.mainActivity?.fabAdd?.show()
                        }
                    }
                })

            }
        }
    }

    private fun getCategorias() {
        FirebaseUtils.getFirebase().collection("Categoria").get().addOnSuccessListener { result ->
            if (!result.isEmpty) {
                for (document in result.documents) {
                    val categoria = document.toObject(Categoria::class.java)
                    if (categoria != null) {
                        mCategorias.add(categoria)
                    }
                }

                val adapter =
                    CategoriaAdapter(mCategorias, mRecyclerViewCategoria.context.applicationContext)
                // Unlike the two vertical product lists, categories are laid out in one row that
                // scrolls sideways.
                mRecyclerViewCategoria.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mRecyclerViewCategoria.adapter = adapter
            }

        }
    }
}

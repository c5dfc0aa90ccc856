/*
 * Shows the products of one category. It reads the Categoria from the launching intent and titles
 * the toolbar with its name. It then loads the whole product collection from Firestore and keeps
 * the items whose categoriaUID equals the category's uid. Those items collect in mProdutos and go
 * to a ProdutoAdapter once the query returns.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.ProdutoAdapter
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Categoria
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R

class PorCategoriaActivity : AppCompatActivity() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mProdutos: ArrayList<Produto>
    lateinit var categoria: Categoria

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todos_produtos)
        // The intent must carry a Categoria under the key held in the categoria string resource;
        // the cast throws if it is absent.
        categoria = intent.getSerializableExtra(getString(R.string.categoria)) as Categoria

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = categoria.nome
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Both the toolbar's up arrow and the back key end in finish().
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        mRecyclerView = findViewById(R.id.rv_produtos)
        mProdutos = ArrayList()

        getProdutos()
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * The filtering happens on the client over every product document; a document that maps to
     * null is skipped.
     */
    private fun getProdutos() {
        FirebaseUtils.getFirebase().collection(getString(R.string.produto))
                .get()
                .addOnSuccessListener { documentSnapshots ->
                    for (d in documentSnapshots.documents) {
                        val produto = d.toObject(Produto::class.java)
                        // Example: with categoria.uid "c1" and products in c1 and c2, only the c1
                        // products are added.
                        if (produto != null && produto.categoriaUID == categoria.uid) {
                            mProdutos.add(produto)
                        }
                    }
                    // The layout manager and adapter are attached only here, so the list shows
                    // nothing until the query succeeds.
                    mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    mRecyclerView.adapter = ProdutoAdapter(mProdutos, this)
                }
    }
}

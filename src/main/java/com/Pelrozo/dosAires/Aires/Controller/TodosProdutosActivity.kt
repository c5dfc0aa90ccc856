/*
 * Shows a searchable list of the products read from a Firebase collection whose name comes from a
 * string resource. onCreate sets up the toolbar and RecyclerView, then starts the fetch. The
 * success callback fills mProdutos and only then creates and attaches the ProdutoAdapter. Each
 * change to the search text builds a new filtered list from mProdutos and hands it to the adapter,
 * so mProdutos always keeps the full set.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.os.Bundle
import android.view.Menu
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.ProdutoAdapter
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R

class TodosProdutosActivity : AppCompatActivity() {

    lateinit var mRecyclerView: RecyclerView
    /**
     * Holds every loaded product; filtering only reads it, so clearing the search can restore the
     * whole list.
     */
    lateinit var mProdutos: ArrayList<Produto>
    lateinit var mProgressBar: ProgressBar
    lateinit var adapter: ProdutoAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todos_produtos)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.produtos)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow goes through onBackPressed, which here just finishes the activity.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        mRecyclerView = findViewById(R.id.rv_produtos)
        // Must exist before getProdutos runs, because the success callback appends to it.
        mProdutos = ArrayList()

        getProdutos()
    }

    override fun onBackPressed() {
        finish()
    }

    // Asynchronous; until success arrives, or when there are no products, the adapter is unset and
    // searching filters nothing.
    private fun getProdutos() {
        FirebaseUtils.getFirebase().collection(getString(R.string.produto))
                .get()
                .addOnSuccessListener { documentSnapshots ->
                    if (!documentSnapshots.isEmpty) {
                        val list = documentSnapshots.documents
                        for (d in list) {
                            val produto = d.toObject(Produto::class.java)
                            if (produto != null) {
                                mProdutos.add(produto)
                            }
                        }
                        adapter = ProdutoAdapter(mProdutos, this)
                        mRecyclerView.hasFixedSize()
                        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                        mRecyclerView.adapter = adapter
                    }
                }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.searching_main, menu)
        val itemSearch = menu!!.findItem(R.id.search_home)
        val searchView = itemSearch.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to the default handling; the filtering itself runs
                // on every text change.
                return false
            }

            // Filters the loaded products by name, ignoring case
            override fun onQueryTextChange(newText: String?): Boolean {
                // For example, "bol" matches "Bolo de Milho", while an empty query matches every
                // product and so shows the full list again.
                val query = newText!!.toLowerCase()
                val produtosFiltrados = ArrayList<Produto>()
                for (p in mProdutos) {
                    val name = p.nome!!.toLowerCase()
                    if (name.contains(query)) {
                        produtosFiltrados.add(p)
                    }
                }
                // Typing before the fetch completes would otherwise touch an uninitialized
                // lateinit property and throw.
                if (this@TodosProdutosActivity::adapter.isInitialized) adapter.updateList(produtosFiltrados)
                return true
            }
        })
        // Returning true makes the inflated search menu show.
        return true
    }

}

/*
 * Shows one product passed in through the starting Intent and lists other products of the same
 * category. onCreate reads the product first, then fills the name, price, description and image,
 * and starts a Firestore query that later fills a horizontal list. The floating button and the
 * favourite menu item each build a Carrinho from the product and write it to the local Database,
 * unless the matching isCarrinho or isFavorito check reports it is already stored. Every handler
 * reads produto, so it must be assigned in onCreate before any of them runs.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.ProdutoSimpleAdapter
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.bumptech.glide.Glide
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DetalheProdutoctivity : AppCompatActivity() {

    /**
     * Assigned from the Intent extra in onCreate. The cart button, the category filter in
     * getProdutos and adicionarFavoritos all read it.
     */
    lateinit var produto: Produto

    lateinit var mRecyclerView: RecyclerView
    lateinit var mNome: TextView
    lateinit var mPreco: TextView
    lateinit var produto_descri: TextView
    lateinit var mImg: ImageView

    lateinit var qtd: ElegantNumberButton

    lateinit var mProgressBar: ProgressBar


    /**
     * Created empty in onCreate before getProdutos runs, so the success listener has a list to
     * append the related products to.
     */
    lateinit var mProdutos: ArrayList<Produto>
    lateinit var adapter: ProdutoSimpleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detalhe_produtoctivity)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The extra key is the same string resource that names the Firestore collection in
        // getProdutos. The cast throws if the extra is absent or is not a Produto.
        produto = intent.getSerializableExtra(getString(R.string.produto)) as Produto
        qtd = findViewById(R.id.btn_number)
        toolbar.title = produto.nome
        setSupportActionBar(toolbar)
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener{
            // The quantity is read from the number button when the button is tapped, not when the
            // screen opens. The price is stored as text and the last field is left empty.
            val carrinho = Carrinho(
                produto.uid,
                produto.nome,
                produto.foto,
                qtd.number,
                produto.preco.toString(),
                "",

                )


            // On a duplicate, only a message is shown and nothing is written, so adding again
            // never changes the stored quantity.
            if (Database(this).isCarrinho(carrinho)){
                Toast.makeText(this, "${produto.nome} já está adicionado aos carrinho", Toast.LENGTH_SHORT).show()
            }else{
                Database(this).adiconarAoCarrinho(carrinho)
                Toast.makeText(this, "${produto.nome} adicionado ao carrinho", Toast.LENGTH_SHORT).show()

            }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener{onBackPressed()}



        mRecyclerView = findViewById<RecyclerView>(R.id.rv_produtos)
        mNome = findViewById(R.id.produto_nome)
        mPreco = findViewById(R.id.produto_preco)
        produto_descri = findViewById(R.id.product_description)
        mImg = findViewById(R.id.produto_img)

        mProdutos= ArrayList()


        mNome.text = produto.nome
        mPreco.text = produto.preco.toString()
        produto_descri.text = produto.descricao

        Glide.with(this)
            .load(produto.foto)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(mImg)

        // The call returns at once; the list appears only when the query's success listener runs.
        getProdutos(produto)

    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Fetches the whole collection and filters on the client. For example, with the current
     * product uid A in category 1 and documents {A,1}, {B,1} and {C,2}, only B is kept. Documents
     * that do not map to Produto are skipped. An empty result leaves the list without an adapter.
     */
    private fun getProdutos(produtoAtual: Produto) {
        FirebaseUtils.getFirebase().collection( getString(R.string.produto) )
            .get()
            .addOnSuccessListener { snapshots ->
                if (!snapshots.isEmpty) {
                    for (document in snapshots.documents) {
                        val produto = document.toObject(Produto::class.java)
                        if (produto != null
                            && produto.categoriaUID == produtoAtual.categoriaUID
                            && produto.uid != produtoAtual.uid
                            ) mProdutos.add(produto)
                    }
                    // The adapter is attached only after the loop, so every match appears in one
                    // step.
                    adapter = ProdutoSimpleAdapter(mProdutos,this)

                    mRecyclerView.run {
                        hasFixedSize()
                        layoutManager = LinearLayoutManager(
                            this@DetalheProdutoctivity,
                            RecyclerView.HORIZONTAL, false)
                        // Qualified so that it reads the activity's adapter field rather than the
                        // RecyclerView's own adapter property in scope inside run.
                        adapter = this@DetalheProdutoctivity.adapter
                    }
                }
            }
    }

    // favoritos

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    // on item menu select

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // The favourite item is handled here, and the event is still passed on to super.
        if (id == R.id.bar_favorito) {
            adicionarFavoritos()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses an empty quantity and the favourites store, which is separate from the cart checked in
     * the cart button's handler.
     */
    private fun adicionarFavoritos() {
        val carrinho = Carrinho(
            produto.uid,
            produto.nome,
            produto.foto,
            "",
            produto.preco.toString(),
            "",

            )


        if (Database(this).isFavorito(carrinho)){
            Toast.makeText(this, "${produto.nome} já está adicionado aos favoritos", Toast.LENGTH_SHORT).show()
        }else{
            Database(this).adiconarFavorito(carrinho)
            Toast.makeText(this, "${produto.nome} adicionado aos favoritos", Toast.LENGTH_SHORT).show()

        }
    }



}

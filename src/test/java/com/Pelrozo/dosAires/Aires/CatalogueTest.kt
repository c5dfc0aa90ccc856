/*
 * Robolectric tests of browsing the catalogue: the home lists, the category screen, the
 * all-products search and the product page. Setup writes four products and two categories to
 * Firestore. Each screen is built and idled so its query callbacks have run before the asserts.
 * After a tap, a test reads the started intent with nextStarted() and builds that activity itself.
 */
package com.Pelrozo.dosAires.Aires

import android.os.Looper
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.DetalheProdutoctivity
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.Controller.PorCategoriaActivity
import com.Pelrozo.dosAires.Aires.Controller.TodosProdutosActivity
import com.Pelrozo.dosAires.Aires.Fragments.MainFragment
import com.Pelrozo.dosAires.Aires.Model.Categoria
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.google.firebase.firestore.FirebaseFirestore

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    @Before
    fun setUp() {
        resetApp()
        val db = FirebaseFirestore.getInstance()
        // The flags give each list a known content: destaque marks p1 and p3, recomendado marks p2
        // and p3, category c1 holds p1 and p3, and p4 carries neither flag.
        for (produto in listOf(
            Produto("p1", "c1", "Com queijo", "Pizza", 2500.0, destaque = true),
            Produto("p2", "c2", "Natural", "Sumo de Manga", 500.0, recomendado = true),
            Produto("p3", "c1", "Duplo", "Hambúrguer", 1500.0, destaque = true, recomendado = true),
            Produto("p4", "c2", "Fresca", "Água", 200.0)
        )) db.collection("Produto").document(produto.uid).set(produto)
        for (categoria in listOf(Categoria("c1", "Comida"), Categoria("c2", "Bebidas"))) {
            db.collection("Categoria").document(categoria.uid).set(categoria)
        }
    }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Taps the row [index] of [list] and opens the activity that the tap starts. */
    private fun <T : android.app.Activity> open(list: RecyclerView, index: Int, type: Class<T>): T {
        rows(list)[index].performClick()
        // Robolectric records a started intent without launching it, so the target activity is
        // built here from that intent.
        return Robolectric.buildActivity(type, nextStarted()).setup().get().also { idle() }
    }

    @Test
    fun homeListsHighlightedRecommendedAndCategories() {
        val main = main()
        // Expected rows follow the setup flags in write order: highlighted p1 then p3, recommended
        // p2 then p3.
        assertEquals(listOf("Pizza", "Hambúrguer"), names(main.view(R.id.rv_produto_principal)))
        assertEquals(listOf("Sumo de Manga", "Hambúrguer"), names(main.view(R.id.rv_recomedado)))
        assertEquals(listOf("Comida", "Bebidas"), names(main.view(R.id.rv_categorias)))
        main.click(R.id.txt_ver_todos)
        assertEquals(TodosProdutosActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun homeLeftBeforeItsListsArriveStillFillsThem() {
        val main = main()
        val home = MainFragment()
        // The fragment is added and removed with commitNow before any idle, so its queries are
        // still pending when it leaves; the asserts require the callbacks to fill its lists
        // anyway.
        main.supportFragmentManager.beginTransaction().replace(R.id.content_main, home).commitNow()
        main.supportFragmentManager.beginTransaction().remove(home).commitNow()
        idle()
        assertEquals(listOf("Pizza", "Hambúrguer"), names(home.mRecyclerView))
        assertEquals(listOf("Comida", "Bebidas"), names(home.mRecyclerViewCategoria))
    }

    @Test
    fun scrollingTheMainListHidesAndShowsTheCartButton() {
        val main = main()
        val list = main.view<RecyclerView>(R.id.rv_produto_principal)
        rows(list, 100)
        // Scrolling down 50 pixels must hide MainActivity's fab, and scrolling back must show it.
        // idleFor lets one second of posted work run before each check.
        list.scrollBy(0, 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, main.fabAdd.visibility)
        list.scrollBy(0, -50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, main.fabAdd.visibility)
    }

    @Test
    fun categoryOpensItsOwnProducts() {
        // Row 0 of the categories list is Comida (c1). Its screen must hold exactly the two c1
        // products and take the category name as toolbar title, as PorCategoriaActivity sets it.
        val categoria = open(main().view(R.id.rv_categorias), 0, PorCategoriaActivity::class.java)
        assertEquals("Comida", categoria.view<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Pizza", "Hambúrguer"), names(categoria.view(R.id.rv_produtos)))
    }

    /**
     * The search box is the action view of the toolbar's search_home menu item.
     */
    private fun TodosProdutosActivity.search() = view<Toolbar>(R.id.toolbar).menu.findItem(R.id.search_home).actionView as SearchView

    @Test
    fun allProductsFilterByNameIgnoringCase() {
        val todos = Robolectric.buildActivity(TodosProdutosActivity::class.java).setup().get()
        idle()
        val list = todos.view<RecyclerView>(R.id.rv_produtos)
        assertEquals(listOf("Pizza", "Sumo de Manga", "Hambúrguer", "Água"), names(list))
        val search = todos.search()
        // Matching ignores case: "PIZ" keeps only Pizza, "ma" keeps only Sumo de Manga, and an
        // empty query brings back all four.
        search.setQuery("PIZ", false)
        assertEquals(listOf("Pizza"), names(list))
        search.setQuery("ma", false)
        assertEquals(listOf("Sumo de Manga"), names(list))
        search.setQuery("", false)
        assertEquals(4, names(list).size)

        // The second screen is built after resetApp, and searching it must give no rows.
        resetApp()
        val empty = Robolectric.buildActivity(TodosProdutosActivity::class.java).setup().get()
        idle()
        empty.search().setQuery("PIZ", false)
        assertEquals(emptyList<String>(), names(empty.view(R.id.rv_produtos)))
    }

    @Test
    fun productPageShowsTheProductAndOthersOfItsCategory() {
        // Row 0 of the highlighted list is Pizza. Its page shows name, price and description, and
        // its related list holds the other c1 product but not Pizza itself.
        val detalhe = open(main().view(R.id.rv_produto_principal), 0, DetalheProdutoctivity::class.java)
        assertEquals(listOf("Pizza", "2500.0", "Com queijo"),
            listOf(R.id.produto_nome, R.id.produto_preco, R.id.product_description).map { texts(detalhe.view(it)).single() })
        assertEquals(listOf("Hambúrguer"), names(detalhe.view(R.id.rv_produtos)))
    }
}

/*
 * Robolectric tests of favourites: adding one from the product page menu or a home row button, the
 * count and entry on the profile tab, and the favourites screen with its grid, per-item removal
 * and reset. Favourites are written straight into the local Database as Carrinho rows, and each
 * screen reads them when it is built.
 */
package com.Pelrozo.dosAires.Aires

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.DetalheProdutoctivity
import com.Pelrozo.dosAires.Aires.Controller.FavoritosActivity
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * A getter, so every use builds a new Database over the application context.
     */
    private val database get() = Database(RuntimeEnvironment.getApplication())

    /**
     * destaque = true puts this product in the home highlighted list, whose row button one test
     * taps.
     */
    private val pizza = Produto("p1", "c1", "Com queijo", "Pizza", 2500.0, destaque = true)

    @Before
    fun setUp() = resetApp()

    /**
     * Stores ids "f0", "f1"… with price 100.0 × (i + 1) as text; favoritos("Pizza", "Sumo") gives
     * Pizza "100.0" and Sumo "200.0".
     */
    private fun favoritos(vararg nomes: String) = nomes.forEachIndexed { i, nome ->
        database.adiconarFavorito(Carrinho("f$i", nome, "", "", "${100.0 * (i + 1)}", ""))
    }

    /**
     * Taps once per expected message and checks the latest toast after each tap, so the messages
     * must come in the given order.
     */
    private fun assertToasts(vararg expected: String, tap: () -> Unit) = expected.forEach {
        tap()
        assertEquals(it, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun productPageMenuAddsTheFavouriteOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetalheProdutoctivity::class.java).putExtra("Produto", pizza)
        val detalhe = Robolectric.buildActivity(DetalheProdutoctivity::class.java, intent).setup().get()
        // The first tap adds Pizza and the second is refused, so only the one row p1 is stored.
        assertToasts("Pizza adicionado aos favoritos", "Pizza já está adicionado aos favoritos") {
            shadowOf(detalhe).clickMenuItem(R.id.bar_favorito)
        }
        assertEquals(listOf("p1"), database.getFavoritos().map { it.produtoId })
    }

    @Test
    fun productRowButtonAddsTheFavouriteOnce() {
        FirebaseFirestore.getInstance().collection("Produto").document("p1").set(pizza)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val row = rows(main.view(R.id.rv_produto_principal)).single()
        assertToasts("Pizza adicionado aos favoritos", "Pizza já está adicionado aos favoritos") {
            // The row's floatingActionButton keeps the same rule as the menu: it adds once and
            // refuses a repeat.
            row.findViewById<android.view.View>(R.id.floatingActionButton).performClick()
        }
        assertEquals(listOf("Pizza"), database.getFavoritos().map { it.produtoNome })
    }

    @Test
    fun profileCountsFavouritesAndOpensThem() {
        account()
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@mail.ao", "segredo")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = main.view<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = R.id.nav_perfil
        idle()
        // With no favourites the count reads 0, and tapping the entry shows a dialog instead of
        // opening a screen.
        assertEquals("0", main.view<TextView>(R.id.txt_meus_favoritos).text)
        main.click(R.id.ll_favoritos)
        assertEquals("Adicione um produto aos favoritos.", latestDialogMessage())

        favoritos("Pizza", "Sumo")
        // Switching tabs away and back makes MainActivity build a new profile fragment, which
        // reads the new count of 2.
        navigation.selectedItemId = R.id.nav_inicio
        navigation.selectedItemId = R.id.nav_perfil
        idle()
        assertEquals("2", main.view<TextView>(R.id.txt_meus_favoritos).text)
        main.click(R.id.ll_favoritos)
        assertEquals(FavoritosActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    private fun screen() = Robolectric.buildActivity(FavoritosActivity::class.java).setup().get()

    @Test
    fun favouritesShowInAGridAndOpenTheProductPage() {
        favoritos("Pizza", "Sumo")
        val list = screen().view<RecyclerView>(R.id.rv_favoritos)
        // Two columns. Tapping row 1 opens the product page for Sumo with the "200.0" price that
        // favoritos gave it.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Pizza", "Sumo"), names(list))
        rows(list)[1].performClick()
        val detalhe = Robolectric.buildActivity(DetalheProdutoctivity::class.java, nextStarted()).setup().get()
        assertEquals(listOf("Sumo", "200.0"), listOf(R.id.produto_nome, R.id.produto_preco).map { detalhe.view<TextView>(it).text.toString() })
    }

    @Test
    fun starRemovesOneAndResetClearsAll() {
        favoritos("Pizza", "Sumo", "Água")
        val screen = screen()
        val list = screen.view<RecyclerView>(R.id.rv_favoritos)
        // The star on row 0 removes Pizza from both the list and the database and toasts "<name>
        // Removido"; btnReset then empties both.
        rows(list)[0].findViewById<android.view.View>(R.id.start_remove).performClick()
        assertEquals("Pizza Removido", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Sumo", "Água"), names(list))
        assertEquals(listOf("Sumo", "Água"), database.getFavoritos().map { it.produtoNome })
        screen.click(R.id.btnReset)
        assertEquals(emptyList<String>(), names(list))
        assertEquals(emptyList<Carrinho>(), database.getFavoritos())
    }
}

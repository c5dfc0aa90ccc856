package com.Pelrozo.dosAires.Aires

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Controller.DetalheProdutoctivity
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Model.Encomenda
import com.Pelrozo.dosAires.Aires.Model.Produto
import com.ManjardosAires.R
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CartTest {

    /**
     * A getter, so every use builds a new Database over the application context and reads whatever
     * the code under test has stored.
     */
    private val database get() = Database(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // The reset comes first, so the account and the sign-in apply to a fresh state.
        resetApp()
        account(token = "token-da-ana")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@mail.ao", "segredo")
    }

    /**
     * Items are stored before the activity is built, so the cart fragment that fab_add loads reads
     * them when it opens.
     */
    private fun cart(vararg items: Carrinho): MainActivity {
        items.forEach { database.adiconarAoCarrinho(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.fab_add)
        return main
    }

    private fun MainActivity.list() = view<RecyclerView>(R.id.rv_cart)

    /**
     * Clicks the given button in row [row] of the cart list, then idles before returning so the
     * caller asserts on the state after the click.
     */
    private fun MainActivity.tap(row: Int, button: Int) {
        rows(list())[row].findViewById<android.view.View>(button).performClick()
        idle()
    }

    private fun MainActivity.total() = view<TextView>(R.id.total_cart_price).text.toString()

    @Test
    fun productPageAddsItsQuantityOnce() {
        val produto = Produto("p1", "c1", "Com queijo", "Pizza", 2500.0)
        val intent = Intent(RuntimeEnvironment.getApplication(), DetalheProdutoctivity::class.java).putExtra("Produto", produto)
        val detalhe = Robolectric.buildActivity(DetalheProdutoctivity::class.java, intent).setup().get()
        val number = detalhe.view<ElegantNumberButton>(R.id.btn_number)
        // Two clicks on the number button's third child take the count to 3, the quantity the
        // stored row must hold.
        repeat(2) { number.getChildAt(2).performClick() }
        detalhe.click(R.id.fab)
        assertEquals("Pizza adicionado ao carrinho", ShadowToast.getTextOfLatestToast())
        // A second tap on fab is refused with a toast and adds no second row.
        detalhe.click(R.id.fab)
        assertEquals("Pizza já está adicionado aos carrinho", ShadowToast.getTextOfLatestToast())
        // The price is stored as the Double's text "2500.0" and the quantity as "3".
        assertEquals(listOf(Carrinho("p1", "Pizza", "", "3", "2500.0", "")), database.getCarrinho())
    }

    @Test
    fun cartShowsItemsAndTotalAndChangesQuantities() {
        val main = cart(Carrinho("p1", "Pizza", "", "2", "2500.0", ""), Carrinho("p2", "Sumo", "", "1", "500.0", ""))
        assertEquals(listOf("Pizza", "Preço: 2500.0", "Quantidade: 2"), texts(rows(main.list())[0]).take(3))
        // Total is 2 × 2500.0 + 1 × 500.0 = 5500.0.
        assertEquals("5500.0 Akz", main.total())
        // Row 0 goes 2 → 4 after two btn_plus taps and back to 3 after one btn_increase tap. Row 1
        // stays at 1 after two btn_increase taps. The asserts thus expect btn_increase to lower a
        // count but never below 1, and the database to follow the screen.
        repeat(2) { main.tap(0, R.id.btn_plus) }
        main.tap(0, R.id.btn_increase)
        repeat(2) { main.tap(1, R.id.btn_increase) }
        assertEquals(listOf("Quantidade: 3", "Quantidade: 1"), rows(main.list()).map { texts(it)[2] })
        assertEquals(listOf("3", "1"), database.getCarrinho().map { it.produtoQtd })
        // Total is 3 × 2500.0 + 1 × 500.0 = 8000.0.
        assertEquals("8000.0 Akz", main.total())
    }

    @Test
    fun removeDeletesTheItem() {
        val main = cart(Carrinho("p1", "Pizza", "", "2", "2500.0", ""), Carrinho("p2", "Sumo", "", "1", "500.0", ""))
        // Removing row 0 must drop Pizza from both the list and the database, leaving only p2.
        main.tap(0, R.id.btn_remove)
        assertEquals(listOf("Sumo"), names(main.list()))
        assertEquals(listOf("p2"), database.getCarrinho().map { it.produtoId })
    }

    @Test
    fun orderIsWrittenTheCartClearedAndTheKitchenNotified() {
        val pushes = LinkedBlockingQueue<Pair<String, String>>()
        // Port 0 lets the system pick a free port. The handler records the Authorization header
        // and body of each request and answers 200 with the two-byte body "{}".
        val kitchen = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        kitchen.createContext("/") { exchange ->
            pushes.add(exchange.requestHeaders.getFirst("Authorization") to exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        kitchen.start()
        // Points the push URL property at the local server, so the push the order sends lands in
        // pushes.
        System.setProperty("fcm.androidtoandroid.url", "http://127.0.0.1:${kitchen.address.port}/fcm/send")
        try {
            val main = cart(Carrinho("p1", "Pizza", "", "2", "2500.0", ""))
            // Raising Pizza from 2 to 3 gives the 3 × 2500.0 = 7500.0 total that both the dialog
            // and the stored order must show.
            main.tap(0, R.id.btn_plus)
            main.view<android.view.View>(R.id.btn_buy).performClick()
            val dialog = ShadowDialog.getLatestDialog() as Dialog
            dialog.findViewById<EditText>(R.id.txt_confirm_order_address).setText("Rua do Sol, 1")
            // Confirming before the user's document arrives sends nothing.
            val confirm = dialog.findViewById<android.view.View>(R.id.btn_confirm)
            confirm.performClick()
            idle()
            assertTrue(FirebaseFirestore.getInstance().collection("Encomendas").get().result.isEmpty)
            // After idling, the dialog shows the total, name and email, and the second confirm
            // then goes through.
            assertEquals(listOf("7500.0 Akz", "Ana", "ana@mail.ao"), texts(dialog.window!!.decorView).take(3))
            confirm.performClick()
            idle()

            val encomenda = FirebaseFirestore.getInstance().collection("Encomendas").get().result.documents.single()
                .toObject(Encomenda::class.java)
            // The order carries the user's name, email and token, the typed address, the total as
            // text, the status "Enviado" and the cart rows.
            assertEquals(Encomenda("Ana", "ana@mail.ao", "token-da-ana", "Rua do Sol, 1", "7500.0", "Enviado",
                listOf(Carrinho("p1", "Pizza", "", "3", "2500.0", ""))), encomenda)
            assertTrue(database.getCarrinho().isEmpty())
            assertEquals("Encomenda feita com sucesso!", ShadowToast.getTextOfLatestToast())
            assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

            // The push arrives asynchronously, so the test waits up to 10 seconds; a null poll
            // fails on the !!.
            val (key, body) = pushes.poll(10, TimeUnit.SECONDS)!!
            assertEquals("key=YOUR_FCM_SERVER_KEY", key)
            val push = JSONObject(body)
            assertEquals("/topics/Cozinha", push.getString("to"))
            assertEquals("Ana", push.getJSONObject("notification").getString("title"))
            assertEquals("Solicitação de Encomenda", push.getJSONObject("notification").getString("body"))
        } finally {
            // Runs even when an assert fails, so the server is stopped and the property is not
            // left set for later tests.
            kitchen.stop(0)
            System.clearProperty("fcm.androidtoandroid.url")
        }
    }
}

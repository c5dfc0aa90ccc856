/*
 * Shows the cart loaded from the local Database, keeps its total price current and turns it into
 * an order. onCreateView loads the products and shows the total, then sums it again whenever the
 * adapter reports changed items. The buy button opens a dialog that fetches the logged-in user's
 * profile from Firestore. Confirming writes an Encomenda to the Encomendas collection, and only
 * after that write succeeds are the local cart cleared, the kitchen topic notified and
 * MainActivity started.
 */
package com.Pelrozo.dosAires.Aires.Fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.CarrinhoAdapter
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.Pelrozo.dosAires.Aires.Model.Encomenda
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.ManjardosAires.R
import com.google.firebase.auth.FirebaseAuth

import fcm.androidtoandroid.FirebasePush
import fcm.androidtoandroid.connection.PushNotificationTask
import fcm.androidtoandroid.model.Notification

class CarrinhoFragment : Fragment() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var total_cart_price: TextView
    lateinit var mBtnSubmit: Button
    lateinit var carrinho: Carrinho
    /**
     * Loaded once in onCreateView; the total and the order sent from showDialog both read this
     * list, and the adapter gets the same reference.
     */
    lateinit var mProdutos: List<Carrinho>
    lateinit var mUtilizador: Utilizador
    /**
     * Summed again after each change of quantity, so the screen and the dialog show the current
     * total.
     */
    var total = 0.0


    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = inflater.inflate(R.layout.fragment_carrinho, container, false)

        mBtnSubmit = mView.findViewById(R.id.btn_buy)
        total_cart_price = mView.findViewById(R.id.total_cart_price)
        mRecyclerView = mView.findViewById(R.id.rv_cart)

        /* Pedido dos Produtos no Carrinho*/
        mProdutos = Database(mView.context).getCarrinho()
        // Must come after total_cart_price is bound above, since mostrarTotal writes to it.
        mostrarTotal()

        /* Passagem dos Produtos no Carrinho para o Adapter*/
        val adapter = CarrinhoAdapter(mProdutos, mView.context)
        // Only item-range change notifications trigger a new total; inserts or removals reported
        // by the adapter do not.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = mostrarTotal()
        })
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(mView.context)

        /* Botão para pedir a Encomenda*/
        mBtnSubmit.setOnClickListener {

            showDialog()

        }

        return mView
    }


    @SuppressLint("SetTextI18n")
    private fun mostrarTotal() {
        total = 0.0
        for (produto in mProdutos) {

            total += produto.produtoPreco.toDouble() * produto.produtoQtd.toInt()

        }
        total_cart_price.text = "$total Akz"
    }

    @SuppressLint("SetTextI18n")
    private fun showDialog() {
        // context!! throws if the fragment is no longer attached when the button is tapped.
        val dialog = Dialog(context!!)
        dialog.setContentView(R.layout.dialog_request)
        val mTxtPrice = dialog.findViewById<TextView>(R.id.confirm_cart_price)
        mTxtPrice.text = "$total Akz"

        val mTxtName = dialog.findViewById<TextView>(R.id.txt_confirm_order_name)
        val mTxtPhone = dialog.findViewById<TextView>(R.id.txt_confirm_order_phone)


        // mUtilizador is filled only by this asynchronous fetch, so confirming before it succeeds,
        // or when logged out or the document is missing, sends nothing.
        if (FirebaseUtils.isLogin()) {
            // The profile document id is the signed-in user's email, and the phone field is filled
            // with that email as well.
            FirebaseUtils.getFirebase().collection("Utilizador").document(FirebaseAuth.getInstance().currentUser?.email.toString())
                    .get().addOnSuccessListener { result ->
                        if (result.exists()) {
                            mUtilizador = result.toObject(Utilizador::class.java)!!

                            mTxtPhone.text = mUtilizador.email
                            mTxtName.text = mUtilizador.nome


                        }
                    }

        }

        val mEtAddress = dialog.findViewById<EditText>(R.id.txt_confirm_order_address)

        val mBtnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        mBtnCancel.setOnClickListener {
            dialog.cancel()
        }

        val mBtnConfirm = dialog.findViewById<Button>(R.id.btn_confirm)
        mBtnConfirm.setOnClickListener {
            // Until the profile fetch has succeeded, a tap does nothing and leaves the dialog
            // open.
            if (!this::mUtilizador.isInitialized) return@setOnClickListener
            val encomenda = Encomenda(
                mUtilizador.nome,
                mUtilizador.email,
                mUtilizador.token,
                mEtAddress.text.toString(),
                total.toString(),
                "Enviado",
                mProdutos
            )

            // The millisecond timestamp becomes the order's document id.
            val timestamp = System.currentTimeMillis()

            FirebaseUtils.getFirebase().collection("Encomendas").document(timestamp.toString())
                .set(encomenda).addOnSuccessListener { result ->
                    Database(context!!).limparCarrinho()
                    Toast.makeText(
                        context,
                        "Encomenda feita com sucesso!",
                        Toast.LENGTH_SHORT
                    ).show()

                    /*Notificar a cozinha*/
                    sendNotify(mUtilizador.nome)

                    startActivity(Intent(context, MainActivity::class.java))

                    dialog.dismiss()

                }


        }

        dialog.show()
    }

    /**
     * Sends a push to every subscriber of the Cozinha topic, titled with the customer's name; the
     * outcome is only logged.
     */
    fun sendNotify(nome: String) {
        val firebasePush =
            FirebasePush("YOUR_FCM_SERVER_KEY")
        firebasePush.asyncResponse = object : PushNotificationTask.AsyncResponse {
            override fun onFinishPush(ouput: String) {
                Log.e(
                    "OUTPUT",
                    ouput
                )
            }
        }

        firebasePush.setNotification(Notification(nome, "Solicitação de Encomenda"))
        firebasePush.sendToTopic("Cozinha")


    }

}

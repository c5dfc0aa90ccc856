/*
 * Shows the signed-in user's profile and links to their favourites. onCreateView inflates the
 * layout, binds the views into the lateinit fields, sets the favourites count from the local
 * Database and wires the logout button and favourites row. It then calls loadUtilizador, which
 * must run after the views are bound. That method reads the user's record from Firestore, and its
 * callback writes the name and e-mail into those views.
 */
package com.Pelrozo.dosAires.Aires.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.Pelrozo.dosAires.Aires.Controller.FavoritosActivity
import com.Pelrozo.dosAires.Aires.DB.Database
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.Pelrozo.dosAires.Aires.Util.Dialogs
import com.ManjardosAires.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference

class PerfilFragment : Fragment() {

    lateinit var mEmail: TextView
    lateinit var mNome: TextView
    lateinit var mFavoritos: LinearLayout
    lateinit var mHistoricos: LinearLayout
    lateinit var mBtnSair: Button
    lateinit var mQtdFavorito: TextView
    lateinit var mQtHistorico: TextView

    lateinit var utilizador: Utilizador

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_perfil, container, false)

        mNome = view.findViewById(R.id.txt_nome)
        mEmail = view.findViewById(R.id.txt_email)
        mBtnSair = view.findViewById(R.id.btn_sair)
        mQtHistorico = view.findViewById(R.id.txt_minhas_compras)
        mQtdFavorito = view.findViewById(R.id.txt_meus_favoritos)
        mFavoritos = view.findViewById(R.id.ll_favoritos)
        mHistoricos = view.findViewById(R.id.ll_historico)
        // The text is the size of the favourites list, so an empty list shows "0" and three
        // favourites show "3". It is set once here and does not update while the view stays open.
        mQtdFavorito.text =
                if (Database(view.context).getFavoritos().isEmpty()) "0" else Database(view.context).getFavoritos().size.toString()

        loadUtilizador()

        mBtnSair.setOnClickListener {
            FirebaseUtils.logOff(view.context)
        }

        mFavoritos.setOnClickListener {
            // The favourites list is read again on each tap, so an item added later still opens
            // FavoritosActivity. With no favourites, a dialog is shown instead.
            if (Database(view.context).getFavoritos().isEmpty()) {
                Dialogs.infoDialogEmpty("Adicione um produto aos favoritos.", view.context)
            } else {
                startActivity(Intent(view.context, FavoritosActivity::class.java))
            }
        }


        return view
    }

    // The user's document is keyed by the e-mail of the signed-in account
    private fun loadUtilizador() {
        if (FirebaseUtils.isLogin()) {
            val documentReference: DocumentReference = FirebaseUtils.getFirebase()
                .collection("Utilizador")
                .document(FirebaseAuth.getInstance().currentUser?.email.toString())

            // The listener runs asynchronously once the read succeeds. If no document exists for
            // that e-mail, the name and e-mail views keep their layout text.
            documentReference.get().addOnSuccessListener {
                if (it.exists()) {
                    // This is the only place utilizador is assigned, so reading it before a
                    // document loads throws UninitializedPropertyAccessException.
                    utilizador = it.toObject(Utilizador::class.java)!!
                    mEmail.text = utilizador.email
                    mNome.text = utilizador.nome
                }
            }
        }
    }

}

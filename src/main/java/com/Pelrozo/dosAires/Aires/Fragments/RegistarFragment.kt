/*
 * Collects a name, e-mail and password for a new account and passes them to
 * FirebaseUtils.registarUtilizador along with the progress bar. onCreateView binds the views. The
 * register button builds a Utilizador with both role flags false, then runs its checks in order:
 * first that no field is empty, through isValid, and then that the password has at least 6
 * characters. The first check that fails shows a dialog and stops the registration. The login link
 * swaps in LoginFragment through the shared HomeActivity.homeActivity reference and does nothing
 * while that reference is null.
 */
package com.Pelrozo.dosAires.Aires.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.Pelrozo.dosAires.Aires.Util.Dialogs
import com.ManjardosAires.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.common.base.Strings

class RegistarFragment : Fragment() {
    lateinit var btnLogin: TextView
    lateinit var btnRegistar: FloatingActionButton
    lateinit var txtNome: TextInputEditText
    lateinit var txtEmail: TextInputEditText
    lateinit var txtSenha: TextInputEditText
    lateinit var mProgressBar: ProgressBar

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_registar, container, false)

        btnLogin = view.findViewById(R.id.et_registar_login)
        btnRegistar = view.findViewById(R.id.btn_registar)
        txtNome = view.findViewById(R.id.et_registar_name)
        txtEmail = view.findViewById(R.id.et_registar_email)
        txtSenha = view.findViewById(R.id.et_registar_password)
        mProgressBar = view.findViewById(R.id.progressBarRegistar)

        btnLogin.setOnClickListener {
            HomeActivity.homeActivity?.loadFragmentDireita(LoginFragment())
        }

        btnRegistar.setOnClickListener {
            // The third constructor parameter keeps its default value
            val utilizador = Utilizador(
                nome = txtNome.text.toString(),
                email = txtEmail.text.toString(),
                senha = txtSenha.text.toString(),
                isStaff = false,
                isEntregador = false
            )

            // Example: a name, an e-mail and the password "abc12" pass isValid but fail the length
            // rule because 5 < 6, so only the dialog appears and nothing is sent.
            if(isValid()){
                if(utilizador.senha.length < 6){
                    Dialogs.infoDialogEmpty("A senha deve ter pelo menos 6 caracteres", view.context)
                }else{
                    // This line is reached only when all three fields are non-empty and the
                    // password is at least 6 characters long.
                    FirebaseUtils.registarUtilizador(utilizador, view.context, mProgressBar)
                }
            }else{
                Dialogs.infoDialogEmpty("Campos em branco não permitidos.", view.context)
            }
        }

        return view
    }

    /**
     * Checks the fields in the order name, e-mail, password and returns false at the first empty
     * one. A field holding only spaces counts as filled.
     */
    fun isValid(): Boolean {
        if (txtNome.text.toString().isEmpty()){
            if(Strings.isNullOrEmpty(txtNome.text.toString()))
                return false
        }
        if (txtEmail.text.toString().isEmpty()){
            if(Strings.isNullOrEmpty(txtEmail.text.toString()))
                return false
        }
        if (txtSenha.text.toString().isEmpty()){
            if(Strings.isNullOrEmpty(txtSenha.text.toString()))
                return false
        }
        return true
    }
}

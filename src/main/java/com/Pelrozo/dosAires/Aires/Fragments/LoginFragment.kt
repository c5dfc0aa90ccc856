/*
 * Shows a login form that checks that the email and password fields are filled, then wraps both
 * values in a Utilizador and passes it to FirebaseUtils.login with the progress bar. A second view
 * switches to the registration screen through the shared HomeActivity.homeActivity reference.
 */
package com.Pelrozo.dosAires.Aires.Fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.ManjardosAires.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText

class LoginFragment : Fragment() {
    lateinit var mEmail : TextInputEditText
    lateinit var mSenha : TextInputEditText
    lateinit var mBtnLogin : FloatingActionButton
    lateinit var mProgressBar: ProgressBar
    lateinit var btnRegistar : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view=inflater.inflate(R.layout.fragment_login, container,false)


        btnRegistar = view.findViewById(R.id.et_login_registar)
        mEmail = view.findViewById(R.id.et_login_email)
        mSenha = view.findViewById(R.id.et_login_password)
        mBtnLogin = view.findViewById(R.id.btn_login)
        mProgressBar = view.findViewById(R.id.progressBarLogin)

        btnRegistar.setOnClickListener {
            // If homeActivity is null, the safe call skips the switch and the tap does nothing.
            HomeActivity.homeActivity?.loadFragmentDireita(RegistarFragment())
        }

        mBtnLogin.setOnClickListener {
           // The checks run in order and stop at the first empty field, so with both fields empty
           // only the email gets an error. TextUtils.isEmpty tests only for zero length, so a
           // field holding just spaces counts as filled.
           if (TextUtils.isEmpty(mEmail.text.toString())){
               mEmail.error="Preencha o Email"
           }else if (TextUtils.isEmpty(mSenha.text.toString())){
               mSenha.error="Preencha a Senha"
           }else{
                //Iniciar Sessao
               val utilizador=Utilizador("",mEmail.text.toString(),"",mSenha.text.toString(),false,false)
                // Only the second and fourth Utilizador slots come from the form, and the rest get
                // empty strings and false.
                FirebaseUtils.login(utilizador,view.context,mProgressBar)

           }
        }
        return view
    }
    }

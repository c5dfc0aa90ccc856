/*
 * Acts as the entry screen. A signed-in user is forwarded to MainActivity; otherwise the login
 * fragment is placed in container_app. The two loadFragment methods swap the fragment in that
 * container. Each adds the change to the back stack, so back returns to the previous fragment. The
 * companion field exposes the current logged-out instance.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.Pelrozo.dosAires.Aires.Fragments.LoginFragment
import com.Pelrozo.dosAires.Aires.Helper.FirebaseUtils
import com.ManjardosAires.R

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A logged-in user goes straight to MainActivity; this activity then sets no layout and
        // finishes, so back does not return to it.
        if (FirebaseUtils.isLogin()){
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }else {
            setContentView(R.layout.activity_home)
            // Set only on the logged-out path, so a signed-in start leaves the companion field
            // unchanged.
            homeActivity = this
            init()
        }
    }

    fun loadFragmentEsquerda( fragment: Fragment ){
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.container_app, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            .addToBackStack(null).commit()
    }

    /**
     * Same as loadFragmentEsquerda, except the enter and exit fades are swapped.
     */
    fun loadFragmentDireita( fragment: Fragment ){
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_out, R.anim.fade_in)
            .replace(R.id.container_app, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            .addToBackStack(null).commit()
    }

    private fun init() {
        val fragment = LoginFragment()
        // Uses add without a back stack entry. Back from the login fragment therefore leaves the
        // activity rather than showing an empty container.
        supportFragmentManager.beginTransaction()
            .add( R.id.container_app, fragment).commit()
    }

    companion object {
        /**
         * Null until a logged-out onCreate has run.
         */
        var homeActivity: HomeActivity? = null
    }

}

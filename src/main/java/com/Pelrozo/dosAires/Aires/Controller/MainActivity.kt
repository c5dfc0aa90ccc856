/*
 * Hosts the main screen by swapping fragments inside content_main. The home fragment loads on a
 * fresh start. The nav_perfil tab opens the profile fragment, and any other tab opens the home
 * fragment. The floating button opens the cart fragment. Every switch goes through loadFragment,
 * which replaces whatever fragment is shown.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.Pelrozo.dosAires.Aires.Fragments.CarrinhoFragment
import com.Pelrozo.dosAires.Aires.Fragments.MainFragment
import com.Pelrozo.dosAires.Aires.Fragments.PerfilFragment
import com.ManjardosAires.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MainActivity : AppCompatActivity() {

    lateinit var fabAdd: FloatingActionButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Stores this instance in the companion field, where any code can reach it statically;
        // each onCreate overwrites it.
        mainActivity = this

        fabAdd = findViewById(R.id.fab_add)
        fabAdd.setOnClickListener {
            loadFragment(CarrinhoFragment())
        }

        // Each selection builds a new fragment, so returning to a tab recreates its screen;
        // returning true lets the item show as selected.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnNavigationItemSelectedListener { item ->
            loadFragment(if (item.itemId == R.id.nav_perfil) PerfilFragment() else MainFragment())
            true
        }

        // On recreation the fragment manager restores the shown fragment itself, so the home
        // fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            loadFragment(MainFragment())
        }
    }

    /**
     * commit is asynchronous, so the new fragment is attached after this call returns.
     */
    fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_main, fragment)
            .commit()
    }

    companion object {
        var mainActivity: MainActivity? = null
    }
}

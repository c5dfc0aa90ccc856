/*
 * Shows the favourites saved in the local Database in a grid and lets the reset button erase them.
 * The adapter is given the list read once in onCreate. Reset therefore clears both the stored
 * favourites and the adapter's list, so the screen matches storage.
 */
package com.Pelrozo.dosAires.Aires.Controller

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Pelrozo.dosAires.Aires.Adapter.FavoritoAdapter
import com.Pelrozo.dosAires.Aires.DB.Database
import com.ManjardosAires.R

class FavoritosActivity : AppCompatActivity() {
    lateinit var mRecyclerView: RecyclerView
    lateinit var btnReset: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favoritos)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        toolbar.title = "Favoritos"
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).setNavigationOnClickListener{onBackPressed()}

        // Favourites are read at creation; the star and the reset below refresh the grid.
        val favoritos = Database(this).getFavoritos()
        val adapter = FavoritoAdapter(favoritos,this)

        mRecyclerView = findViewById(R.id.rv_favoritos)
        mRecyclerView.adapter = adapter
        // Two items per row.
        mRecyclerView.layoutManager = GridLayoutManager(this,2)


        btnReset = findViewById(R.id.btnReset)
        btnReset.setOnClickListener {
            // Clearing the stored favourites empties the grid too.
            Database(this).limparFavorito()
            // A new empty list is passed, so the list handed over in onCreate is not modified.
            adapter.updateList(ArrayList())
        }
    }

    override fun onBackPressed() {
        finish()
    }
}

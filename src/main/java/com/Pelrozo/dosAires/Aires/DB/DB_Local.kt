/*
 * Room database holding the basket and favourites tables, reached as one process-wide instance
 * through DB_Local(context).
 */
package com.Pelrozo.dosAires.Aires.DB

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [(Cesto::class), (Favoritos::class)], version = 4)
abstract class DB_Local : RoomDatabase() {

    abstract fun cesDao(): CestoDAO

    abstract fun favDao(): FavoritosDAO

    companion object {
        @Volatile
        private var instance: DB_Local? = null
        private val LOCK = Any()

        /**
         * The volatile read skips the lock once the instance is built. The second check inside the
         * lock stops two threads from each building a database.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(LOCK){
            instance ?: buildDatabase(context).also { instance = it }
        }

        /**
         * Uses the application context so the singleton holds no activity. A version change drops
         * and recreates the tables, losing their rows, and queries may run on the main thread.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(context.applicationContext,
                DB_Local::class.java, "Pelrozo.db").fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }
}

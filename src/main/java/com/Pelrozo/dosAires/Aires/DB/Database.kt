/*
 * Keeps a shopping cart and a favourites list as two SQLite tables, OrderDetail and Favorito, with
 * the same product columns, in a database opened through SQLiteAssetHelper. Every column is read
 * and written as text through Carrinho objects, including quantity, price and discount. Reads run
 * a query, copy each row into a Carrinho, and close the cursor before returning. Writes run
 * parameterised SQL directly on the writable database. Cart presence is checked by product name,
 * while favourite presence, single-item deletes and the quantity update go by product id.
 */
package com.Pelrozo.dosAires.Aires.DB

import android.content.Context
import android.database.sqlite.SQLiteQueryBuilder

import com.Pelrozo.dosAires.Aires.Model.Carrinho
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

/**
 * Passes a null cursor factory, so SQLite's default cursors are used, with the name and version
 * taken from the companion object.
 */
class Database(context: Context) : SQLiteAssetHelper(context, DB_NAME, null, DB_VERSION) {
    companion object {
        private var DB_NAME = "TakeoutDB.db"
        private var DB_VERSION = 1
    }

    fun getCarrinho(): List<Carrinho> {
        val db = readableDatabase
        val qb = SQLiteQueryBuilder()
        val sqlSelect = arrayOf("produtoId", "produtoNome", "produtoPreco", "produtoDesconto", "produtoQtd", "produtoImg")
        qb.tables = "OrderDetail"

        // With no selection, grouping or ordering, every cart row is returned, in whatever order
        // SQLite yields.
        val c = qb.query(db, sqlSelect, null, null, null, null, null)

        val result = ArrayList<Carrinho>()
        // On an empty table moveToFirst returns false, so an empty list is returned without
        // reading any row.
        if (c.moveToFirst()) {
            do {
                val Id = c.getString(c.getColumnIndex("produtoId"))
                val Nome = c.getString(c.getColumnIndex("produtoNome"))
                val Img = c.getString(c.getColumnIndex("produtoImg"))
                val Qtd = c.getString(c.getColumnIndex("produtoQtd"))
                val Preco = c.getString(c.getColumnIndex("produtoPreco"))
                val Desconto = c.getString(c.getColumnIndex("produtoDesconto"))
                // Columns are looked up by name, so the select order is irrelevant, but the
                // constructor takes image and quantity before price and discount.
                result.add(Carrinho(Id, Nome, Img, Qtd, Preco, Desconto))


            } while (c.moveToNext())
        }
        c.close()
        return result
    }

    fun adiconarAoCarrinho(carrinho: Carrinho) {
        val db = writableDatabase
        val query = "INSERT INTO OrderDetail(produtoId, produtoNome,produtoPreco,produtoDesconto,produtoQtd,produtoImg)" +
                "VALUES(?,?,?,?,?,?);"
        // Values are bound rather than concatenated, so a name containing quotes is stored as
        // typed. Nothing here prevents a second row with the same id.
        db.execSQL(query, arrayOf(carrinho.produtoId, carrinho.produtoNome, carrinho.produtoPreco, carrinho.produtoDesconto, carrinho.produtoQtd, carrinho.produtoImg))
    }

    fun isCarrinho(carrinho: Carrinho): Boolean {
        val db = readableDatabase
        val qb = SQLiteQueryBuilder()
        val sqlSelect = arrayOf("produtoNome")
        qb.tables = "OrderDetail"
        // The match is on product name, so two products that share a name count as already in the
        // cart.
        val mCarrinho: Carrinho?
        val c = qb.query(db, sqlSelect, "produtoNome = ? ", arrayOf(carrinho.produtoNome), null, null, null)


        // Only whether a first row exists matters. The Carrinho built from it serves only as a
        // flag for the return value.
        if (c.moveToFirst()) {
            val mName = c.getString(c.getColumnIndex("produtoNome"))
            mCarrinho = Carrinho("", mName, "", "", "", "")
        } else {
            mCarrinho = null
        }
        c.close()

        return !(mCarrinho == null)
    }


    fun apagarItemCarrinho(carrinho: Carrinho) {
        val db = writableDatabase
        // Removes every row carrying this id, so repeated inserts of one product all disappear
        // together.
        val query = "DELETE FROM OrderDetail WHERE produtoId = ?"
        db.execSQL(query, arrayOf(carrinho.produtoId))

    }

    fun updateItemCarrinho(carrinho: Carrinho, qtd: String) {
        val db = writableDatabase
        // The new text quantity replaces the old one rather than adding to it, on every row with
        // that id.
        val query = "UPDATE OrderDetail SET produtoQtd = ? WHERE produtoId = ?"
        db.execSQL(query, arrayOf(qtd, carrinho.produtoId))

    }

    fun limparCarrinho() {
        val db = writableDatabase
        val query = "DELETE FROM OrderDetail"
        db.execSQL(query)
    }

    /**
     * Mirrors getCarrinho, reading the Favorito table instead.
     */
    fun getFavoritos(): List<Carrinho> {
        val db = readableDatabase
        val qb = SQLiteQueryBuilder()
        val sqlSelect = arrayOf("produtoId", "produtoNome", "produtoPreco", "produtoDesconto", "produtoQtd", "produtoImg")
        qb.tables = "Favorito"

        val c = qb.query(db, sqlSelect, null, null, null, null, null)

        val result = ArrayList<Carrinho>()
        if (c.moveToFirst()) {
            do {
                val Id = c.getString(c.getColumnIndex("produtoId"))
                val Nome = c.getString(c.getColumnIndex("produtoNome"))
                val Img = c.getString(c.getColumnIndex("produtoImg"))
                val Qtd = c.getString(c.getColumnIndex("produtoQtd"))
                val Preco = c.getString(c.getColumnIndex("produtoPreco"))
                val Desconto = c.getString(c.getColumnIndex("produtoDesconto"))
                result.add(Carrinho(Id, Nome, Img, Qtd, Preco, Desconto))


            } while (c.moveToNext())
        }
        c.close()
        return result
    }


    fun limparFavorito() {
        val db = writableDatabase
        val query = "DELETE FROM Favorito"
        db.execSQL(query)
    }

    fun apagarItemFavorito(carrinho: Carrinho) {
        val db = writableDatabase
        val query = "DELETE FROM Favorito WHERE produtoId = ?"
        db.execSQL(query, arrayOf(carrinho.produtoId))

    }


    fun isFavorito(carrinho: Carrinho): Boolean {
        val db = readableDatabase
        val qb = SQLiteQueryBuilder()
        val sqlSelect = arrayOf("produtoId")
        qb.tables = "Favorito"
        // Unlike isCarrinho, favourites are matched by product id.
        val mCarrinho: Carrinho?
        val c = qb.query(db, sqlSelect, "produtoId = ? ", arrayOf(carrinho.produtoId), null, null, null)


        if (c.moveToFirst()) {
            val mId = c.getString(c.getColumnIndex("produtoId"))
            mCarrinho = Carrinho(mId, "", "", "", "", "")
        } else {
            mCarrinho = null
        }
        c.close()

        return !(mCarrinho == null)
    }

    fun exists(tableName: String, someColumn: String, someValue: String): Boolean {
        val db = readableDatabase
        // Table and column names are spliced into the SQL text and must be valid identifiers; only
        // the value is bound. EXISTS yields a single row holding 1 or 0.
        val cursor = db.rawQuery("SELECT EXISTS (SELECT * FROM $tableName WHERE $someColumn = ? LIMIT 1)", arrayOf(someValue))
        cursor?.moveToFirst()

        // getInt(0) reads the EXISTS flag; the cursor is closed on both branches.
        return if (cursor != null && cursor.getInt(0) == 1) {
            cursor.close()
            true
        } else {
            cursor?.close()
            false
        }
    }

    fun ifExists(tableName: String, columnName: String, id: String): Boolean {
        // Uses the writable database for a read; cursor.count counts all matches, so three
        // matching rows give 3 and true.
        val db = writableDatabase

        val query = "SELECT * FROM $tableName WHERE $columnName = ? "

        val cursor = db.rawQuery(query, arrayOf(id))


        val exists = cursor.count > 0
        cursor.close()

        return exists
    }

fun CheckIsDataAlreadyInDBorNot(tableName: String,
                                dbfield: String, fieldValue: String): Boolean {
    val sqldb = readableDatabase
    val Query= "Select * from $tableName where $dbfield = ?"
    val cursor = sqldb.rawQuery(Query, arrayOf(fieldValue))
    // Same test as ifExists on the readable database: a count of 0 gives false, and any positive
    // count gives true.
    return if (cursor.count <= 0) {
        cursor.close()
        false
    } else {
        cursor.close()
        true
    }
}

     fun adiconarFavorito(carrinho: Carrinho){
        val db = writableDatabase
        // Same bound insert as adiconarAoCarrinho but into Favorito, again without a duplicate
        // check.
        val query = "INSERT INTO Favorito(produtoId, produtoNome,produtoPreco,produtoDesconto,produtoQtd,produtoImg)" +
                "VALUES(?,?,?,?,?,?);"
        db.execSQL(query, arrayOf(carrinho.produtoId, carrinho.produtoNome, carrinho.produtoPreco, carrinho.produtoDesconto, carrinho.produtoQtd, carrinho.produtoImg))
    }

}

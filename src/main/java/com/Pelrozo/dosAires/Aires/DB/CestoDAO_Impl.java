/*
 * Stores and reads rows of the Cesto table for the CestoDAO interface through the RoomDatabase
 * handed to the constructor. The constructor builds two adapters once. Each holds its insert or
 * delete SQL and binds a Cesto's getters to the statement placeholders. add and remove each run
 * one adapter call inside their own transaction. loadCesto and checkIfExist instead take a pooled
 * RoomSQLiteQuery, run it through DBUtil and map the Cursor by hand, closing the cursor and
 * releasing the query in finally.
 */
package com.Pelrozo.dosAires.Aires.DB;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CestoDAO_Impl implements CestoDAO {
  /**
   * The database that all four operations run against; both adapters are bound to it as well.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Cesto> __insertionAdapterOfCesto;

  private final EntityDeletionOrUpdateAdapter<Cesto> __deletionAdapterOfCesto;

  public CestoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row whose produtoId already exists is overwritten instead of
    // raising a conflict, while a null id binds NULL so SQLite assigns a new AUTOINCREMENT key.
    this.__insertionAdapterOfCesto = new EntityInsertionAdapter<Cesto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Cesto` (`produtoId`,`produtoNome`,`produtoImg`,`produtoQtd`,`produtoPreco`,`produtoDesconto`,`restauranteUID`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cesto value) {
        // Placeholders are 1-based and follow the column order in createQuery; each nullable
        // getter binds NULL rather than passing null to bindLong or bindString.
        if (value.getProdutoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProdutoId());
        }
        if (value.getProdutoNome() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProdutoNome());
        }
        if (value.getProdutoImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProdutoImg());
        }
        if (value.getProdutoQtd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProdutoQtd());
        }
        if (value.getProdutoPreco() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProdutoPreco());
        }
        if (value.getProdutoDesconto() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProdutoDesconto());
        }
        if (value.getRestauranteUID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRestauranteUID());
        }
      }
    };
    // The delete matches on produtoId alone, so the other fields of the passed Cesto are ignored;
    // a null id binds NULL, which `=` never matches, so no row is removed.
    this.__deletionAdapterOfCesto = new EntityDeletionOrUpdateAdapter<Cesto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Cesto` WHERE `produtoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cesto value) {
        if (value.getProdutoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProdutoId());
        }
      }
    };
  }

  @Override
  public void add(final Cesto produto) {
    // Rejects a call to this blocking method from inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCesto.insert(produto);
      // Only reached if the insert did not throw; endTransaction then commits, otherwise the
      // change is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final Cesto produto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is discarded, so removing a product that
      // is not stored does nothing and reports nothing.
      __deletionAdapterOfCesto.handle(produto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Cesto> loadCesto() {
    final String _sql = "SELECT `Cesto`.`produtoId` AS `produtoId`, `Cesto`.`produtoNome` AS `produtoNome`, `Cesto`.`produtoImg` AS `produtoImg`, `Cesto`.`produtoQtd` AS `produtoQtd`, `Cesto`.`produtoPreco` AS `produtoPreco`, `Cesto`.`produtoDesconto` AS `produtoDesconto`, `Cesto`.`restauranteUID` AS `restauranteUID`FROM cesto";
    // Takes a statement from the shared pool with zero arguments; release in finally hands it
    // back, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop, and getColumnIndexOrThrow fails at once
      // if an aliased column is absent from the result.
      final int _cursorIndexOfProdutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoId");
      final int _cursorIndexOfProdutoNome = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoNome");
      final int _cursorIndexOfProdutoImg = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoImg");
      final int _cursorIndexOfProdutoQtd = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoQtd");
      final int _cursorIndexOfProdutoPreco = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoPreco");
      final int _cursorIndexOfProdutoDesconto = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoDesconto");
      final int _cursorIndexOfRestauranteUID = CursorUtil.getColumnIndexOrThrow(_cursor, "restauranteUID");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<Cesto> _result = new ArrayList<Cesto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Cesto _item;
        final Long _tmpProdutoId;
        // getLong cannot report NULL, so this check keeps a missing id as null instead of a
        // number, while getString already returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfProdutoId)) {
          _tmpProdutoId = null;
        } else {
          _tmpProdutoId = _cursor.getLong(_cursorIndexOfProdutoId);
        }
        final String _tmpProdutoNome;
        _tmpProdutoNome = _cursor.getString(_cursorIndexOfProdutoNome);
        final String _tmpProdutoImg;
        _tmpProdutoImg = _cursor.getString(_cursorIndexOfProdutoImg);
        final String _tmpProdutoQtd;
        _tmpProdutoQtd = _cursor.getString(_cursorIndexOfProdutoQtd);
        final String _tmpProdutoPreco;
        _tmpProdutoPreco = _cursor.getString(_cursorIndexOfProdutoPreco);
        final String _tmpProdutoDesconto;
        _tmpProdutoDesconto = _cursor.getString(_cursorIndexOfProdutoDesconto);
        final String _tmpRestauranteUID;
        _tmpRestauranteUID = _cursor.getString(_cursorIndexOfRestauranteUID);
        // Arguments follow the Cesto constructor's parameter order, which must match the seven
        // columns read above.
        _item = new Cesto(_tmpProdutoId,_tmpProdutoNome,_tmpProdutoImg,_tmpProdutoQtd,_tmpProdutoPreco,_tmpProdutoDesconto,_tmpRestauranteUID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkIfExist(final String produtoNome) {
    // COUNT(1) always yields exactly one row, so the answer depends only on whether the count is
    // non-zero: two rows named "X" give 2, so the result is true.
    final String _sql = "SELECT COUNT(1) FROM cesto WHERE produtoNome = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, and `produtoNome = NULL` is never true in SQL, so the count is 0 and
    // the method returns false.
    if (produtoNome == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, produtoNome);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Implements the favorites data-access interface over a Room table named Favorito. add writes a
 * product row with insert-or-replace, remove deletes by product id, loadFavorites reads every row
 * into Favoritos objects with the highest id first, and checkIfExist counts rows matching a
 * product name. Each write runs in its own transaction, while the two reads run a one-off query
 * through the shared RoomDatabase. Every method first calls assertNotSuspendingTransaction, so
 * none may be called from inside a coroutine-suspending transaction.
 */
package com.Pelrozo.dosAires.Aires.DB;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritosDAO_Impl implements FavoritosDAO {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by add; it binds all seven Favoritos fields in the
  // order of the INSERT placeholders.
  private final EntityInsertionAdapter<Favoritos> __insertionAdapterOfFavoritos;

  // Used only by remove; it matches on produtoId alone, so the other fields of the passed object
  // do not affect which row is deleted.
  private final EntityDeletionOrUpdateAdapter<Favoritos> __deletionAdapterOfFavoritos;

  public FavoritosDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritos = new EntityInsertionAdapter<Favoritos>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes add an upsert: a row that conflicts on a key or unique constraint is
        // replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `Favorito` (`produtoId`,`produtoNome`,`produtoImg`,`produtoQtd`,`produtoPreco`,`produtoDesconto`,`restauranteUID`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final Favoritos value) {
        // Bind indexes are 1-based and must follow the column order in createQuery; a null field
        // binds SQL NULL instead of throwing.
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
    this.__deletionAdapterOfFavoritos = new EntityDeletionOrUpdateAdapter<Favoritos>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `Favorito` WHERE `produtoId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final Favoritos value) {
        // A null id binds NULL, and since = NULL is never true in SQL, no row is deleted.
        if (value.getProdutoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProdutoId());
        }
      }
    };
  }

  @Override
  public void add(final Favoritos fav) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if the insert returns; if it throws, endTransaction in
    // the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoritos.insert(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final Favoritos fav) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes whatever row matches the id bound by the adapter; finding no matching row is not
      // an SQL error.
      __deletionAdapterOfFavoritos.handle(fav);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Favoritos> loadFavorites() {
    final String _sql = "SELECT `Favorito`.`produtoId` AS `produtoId`, `Favorito`.`produtoNome` AS `produtoNome`, `Favorito`.`produtoImg` AS `produtoImg`, `Favorito`.`produtoQtd` AS `produtoQtd`, `Favorito`.`produtoPreco` AS `produtoPreco`, `Favorito`.`produtoDesconto` AS `produtoDesconto`, `Favorito`.`restauranteUID` AS `restauranteUID`"
            + "FROM favorito ORDER BY produtoId DESC";
    // Takes zero arguments because the query has no placeholders; the pooled statement must be
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by alias once, before the loop, so a missing column throws here
      // rather than on each row.
      final int _cursorIndexOfProdutoId = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoId");
      final int _cursorIndexOfProdutoNome = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoNome");
      final int _cursorIndexOfProdutoImg = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoImg");
      final int _cursorIndexOfProdutoQtd = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoQtd");
      final int _cursorIndexOfProdutoPreco = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoPreco");
      final int _cursorIndexOfProdutoDesconto = CursorUtil.getColumnIndexOrThrow(_cursor, "produtoDesconto");
      final int _cursorIndexOfRestauranteUID = CursorUtil.getColumnIndexOrThrow(_cursor, "restauranteUID");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Favoritos> _result = new ArrayList<Favoritos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favoritos _item;
        final Long _tmpProdutoId;
        // produtoId is read as a nullable Long, so a NULL column becomes null rather than whatever
        // getLong returns for NULL.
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
        _item = new Favoritos(_tmpProdutoId,_tmpProdutoNome,_tmpProdutoImg,_tmpProdutoQtd,_tmpProdutoPreco,_tmpProdutoDesconto,_tmpRestauranteUID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkIfExist(final String produtoName) {
    // COUNT(1) returns one row, so the answer depends only on whether the count is nonzero; for
    // example, two rows with the same name give 2, which maps to true.
    final String _sql = "SELECT COUNT(1) FROM favorito WHERE produtoNome = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL; because produtoNome = NULL matches nothing, the count is 0 and the
    // method returns false.
    if (produtoName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, produtoName);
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
        // Defensive fallback for an empty cursor, treated the same as a zero count.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Opens the SQLite database behind DB_Local and hands out its two DAOs. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the Favorito and Cesto tables on a fresh database and drops
 * them on a destructive migration. It also checks that the live tables match the expected columns
 * and, on open, stores the database and starts invalidation tracking before user callbacks run.
 * The hash written into room_master_table is also passed to RoomOpenHelper, which compares the
 * stored value with it when the file is opened. favDao and cesDao each create their DAO lazily,
 * passing this instance as its RoomDatabase.
 */
package com.Pelrozo.dosAires.Aires.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DB_Local_Impl extends DB_Local {
  /**
   * volatile lets the unsynchronized first read in favDao and cesDao see a fully built DAO stored
   * by another thread.
   */
  private volatile FavoritosDAO _favoritosDAO;

  private volatile CestoDAO _cestoDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(4) is the schema version that DB_Local declares. Changing a table needs a higher
    // version together with the matching migration or destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables have the same seven columns; every type and NOT NULL flag here must agree
        // with the TableInfo built in onValidateSchema, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorito` (`produtoId` INTEGER PRIMARY KEY AUTOINCREMENT, `produtoNome` TEXT NOT NULL, `produtoImg` TEXT NOT NULL, `produtoQtd` TEXT NOT NULL, `produtoPreco` TEXT NOT NULL, `produtoDesconto` TEXT NOT NULL, `restauranteUID` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cesto` (`produtoId` INTEGER PRIMARY KEY AUTOINCREMENT, `produtoNome` TEXT NOT NULL, `produtoImg` TEXT NOT NULL, `produtoQtd` TEXT NOT NULL, `produtoPreco` TEXT NOT NULL, `produtoDesconto` TEXT NOT NULL, `restauranteUID` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row however often the tables are
        // created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21b2951d8000de76f5368b2e1409404a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Favorito`");
        _db.execSQL("DROP TABLE IF EXISTS `Cesto`");
        // mCallbacks holds the callbacks registered when the database was built and is null when
        // there are none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before tracker setup and user callbacks so that both work on the database that
        // has just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS content sync triggers before migration steps change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavorito = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, type, notNull, primary key position and default value: produtoId is
        // the only key column (position 1) and is not declared NOT NULL, while every other column
        // is NOT NULL with no default.
        _columnsFavorito.put("produtoId", new TableInfo.Column("produtoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("produtoNome", new TableInfo.Column("produtoNome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("produtoImg", new TableInfo.Column("produtoImg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("produtoQtd", new TableInfo.Column("produtoQtd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("produtoPreco", new TableInfo.Column("produtoPreco", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("produtoDesconto", new TableInfo.Column("produtoDesconto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorito.put("restauranteUID", new TableInfo.Column("restauranteUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorito = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorito = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorito = new TableInfo("Favorito", _columnsFavorito, _foreignKeysFavorito, _indicesFavorito);
        // Reads the table's actual layout from the open file so it can be compared by value with
        // the expected one.
        final TableInfo _existingFavorito = TableInfo.read(_db, "Favorito");
        // The first mismatch returns a failed result listing expected and found layouts, so Cesto
        // is not checked when Favorito already differs.
        if (! _infoFavorito.equals(_existingFavorito)) {
          return new RoomOpenHelper.ValidationResult(false, "Favorito(com.Pelrozo.dosAires.Aires.DB.Favoritos).\n"
                  + " Expected:\n" + _infoFavorito + "\n"
                  + " Found:\n" + _existingFavorito);
        }
        final HashMap<String, TableInfo.Column> _columnsCesto = new HashMap<String, TableInfo.Column>(7);
        _columnsCesto.put("produtoId", new TableInfo.Column("produtoId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("produtoNome", new TableInfo.Column("produtoNome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("produtoImg", new TableInfo.Column("produtoImg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("produtoQtd", new TableInfo.Column("produtoQtd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("produtoPreco", new TableInfo.Column("produtoPreco", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("produtoDesconto", new TableInfo.Column("produtoDesconto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCesto.put("restauranteUID", new TableInfo.Column("restauranteUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCesto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCesto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCesto = new TableInfo("Cesto", _columnsCesto, _foreignKeysCesto, _indicesCesto);
        final TableInfo _existingCesto = TableInfo.read(_db, "Cesto");
        if (! _infoCesto.equals(_existingCesto)) {
          return new RoomOpenHelper.ValidationResult(false, "Cesto(com.Pelrozo.dosAires.Aires.DB.Cesto).\n"
                  + " Expected:\n" + _infoCesto + "\n"
                  + " Found:\n" + _existingCesto);
        }
        // Only reached when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "21b2951d8000de76f5368b2e1409404a", "03abe5b62d883a7ccd976a9fdf029148");
    // The file name comes from the configuration; with SupportSQLiteOpenHelper a null name opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory is the one chosen when the database was built, so the helper type is not
    // fixed here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views; only Favorito and Cesto
    // are tracked, so observers of either table are told after writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Favorito","Cesto");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Favorito`");
      _db.execSQL("DELETE FROM `Cesto`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves write-ahead log content into the main file before VACUUM
      // rebuilds it; VACUUM cannot run inside a transaction, so it is skipped while an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoritosDAO favDao() {
    // Double-checked locking: the volatile read avoids locking once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_favoritosDAO != null) {
      return _favoritosDAO;
    } else {
      synchronized(this) {
        if(_favoritosDAO == null) {
          _favoritosDAO = new FavoritosDAO_Impl(this);
        }
        return _favoritosDAO;
      }
    }
  }

  @Override
  public CestoDAO cesDao() {
    // Same lazy single-instance pattern as favDao, locking on this same instance.
    if (_cestoDAO != null) {
      return _cestoDAO;
    } else {
      synchronized(this) {
        if(_cestoDAO == null) {
          _cestoDAO = new CestoDAO_Impl(this);
        }
        return _cestoDAO;
      }
    }
  }
}

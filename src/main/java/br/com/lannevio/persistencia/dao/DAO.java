package br.com.lannevio.persistencia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.po.PersistentObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores and reads one kind of persistent object in its table, through the shared database of
 * DatabaseManager. Conditions take their values as parameters ("cd_contrato = ?"); as in SQL, a
 * null value equals nothing, so a condition on null finds, counts and deletes no rows.
 */
public abstract class DAO<PO extends PersistentObject> {

    protected final Context context;
    private final Class<PO> clazz;
    private final String tabela;

    public DAO(Context context, Class<PO> clazz) {
        this.context = context;
        this.clazz = clazz;
        // Renaming the PO class moves it to another table, and DatabaseHelper must list the same
        // name.
        this.tabela = clazz.getSimpleName();
    }

    /** The first object (in the order stored) that meets the condition; any when it is null. Null when none does. */
    public PO findFirst(String where, String... args) {
        // With limit "1", SQLite stops at the first row by _id.
        List<PO> lista = find(where, args, "1");
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<PO> findAll() {
        // Rows come in _id order. An object replaced by create moves to the end, because its row
        // is new.
        return find(null, null, null);
    }

    protected List<PO> find(String where, String[] args, String limit) {
        List<PO> lista = new ArrayList<>();
        // Android throws on a null bind argument. This returns the empty result SQL would give
        // instead, without opening the database.
        if (temNulo(args)) {
            return lista;
        }
        // Every openDatabase is matched by closeDatabase in finally, even when the query or novo
        // throws.
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        // Only dados is read back. The search columns serve the WHERE, and objects are rebuilt
        // from the JSON alone.
        try (Cursor c = db.query(tabela, new String[]{"dados"}, where, args, null, null, "_id", limit)) {
            while (c.moveToNext()) {
                lista.add(novo(c.getString(0)));
            }
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return lista;
    }

    protected int count(String where, String... args) {
        if (temNulo(args)) {
            return 0;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        // COUNT(*) always yields one row; the 0 is only a fallback for an empty cursor.
        try (Cursor c = db.query(tabela, new String[]{"COUNT(*)"}, where, args, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /** Stores the object, replacing the one of the same key. */
    public void create(PO po) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        try {
            // REPLACE deletes the row with the same chave and inserts a new one with a new _id. A
            // null chave never conflicts, so each such create adds a row.
            db.insertWithOnConflict(tabela, null, valores(po), SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /** Writes the object over the stored one of the same key; nothing when there is none. */
    public void update(PO po) {
        // A null key would make the bind throw, and it could not match a stored object anyway.
        if (po.getChave() == null) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        try {
            // An unknown key changes no row; update never inserts.
            db.update(tabela, valores(po), "chave = ?", new String[]{po.getChave()});
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /** Removes the stored object of the same key. */
    public void remove(PO po) {
        // A null key deletes nothing.
        delete("chave = ?", po.getChave());
    }

    public void removeAll() {
        // A null condition deletes every row, but of this table only.
        delete(null);
    }

    protected void delete(String where, String... args) {
        if (temNulo(args)) {
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        try {
            db.delete(tabela, where, args);
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * True for any null element. A null array means no parameters and passes.
     */
    private static boolean temNulo(String[] args) {
        if (args != null) {
            for (String arg : args) {
                if (arg == null) {
                    return true;
                }
            }
        }
        return false;
    }

    private ContentValues valores(PO po) {
        ContentValues valores = new ContentValues();
        valores.put("chave", po.getChave());
        valores.put("dados", po.getDados());
        // The PO fills its own search columns here, and they must exist in its table.
        po.putColunas(valores);
        return valores;
    }

    private PO novo(String dados) {
        try {
            // setAccessible lets a private constructor without arguments serve too.
            Constructor<PO> construtor = clazz.getDeclaredConstructor();
            construtor.setAccessible(true);
            PO po = construtor.newInstance();
            po.setDados(dados);
            return po;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a constructor without arguments", e);
        }
    }
}

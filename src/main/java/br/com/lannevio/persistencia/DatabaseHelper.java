/*
 * Creates the app's SQLite database from TABELAS: each table gets an autoincrement _id, which
 * gives the stored order, a unique "chave" and a "dados" text column, plus the column definitions
 * that follow the table name. An upgrade drops every listed table and creates them again, so all
 * stored data is lost whenever VERSAO grows.
 */
package br.com.lannevio.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of those versions. Each persistent object has its table: its key ("chave", one row
 * a key), its data as JSON ("dados") and the columns that its DAO searches by.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NOME_BANCO = "br.com.lannevio.guia.sqlite3";
    /**
     * Raising this makes onUpgrade run, which discards all stored data.
     */
    private static final int VERSAO = 1;

    /** Table and its search columns. */
    private static final String[][] TABELAS = {
            {"UsuarioPO"},
            {"GrupoFamiliaPO", "cd_contrato TEXT", "fg_logado INTEGER", "ativo INTEGER", "nickname TEXT"},
            {"ContratoPO"},
            {"CarteirinhaLayoutPO", "cd_contrato TEXT"},
            {"SincronizacaoPO"},
            {"ConfiguracaoPO"},
            {"OperadoraPO"},
            {"UsuarioAcessoPO", "funcionalidade INTEGER", "cd_contrato TEXT"},
            {"ContatoPO"},
            {"ContatoItensPO"},
            {"InboxPO", "tipo_envio INTEGER"},
            {"NotificacaoInboxPO", "id_funcionalidade TEXT"},
            {"PesquisaPO"},
            {"SelectOpcaoPO", "campo_origem TEXT"},
    };

    public DatabaseHelper(Context context) {
        // The application context is used so the helper holds no activity.
        super(context.getApplicationContext(), NOME_BANCO, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] tabela : TABELAS) {
            // For GrupoFamiliaPO this yields "CREATE TABLE GrupoFamiliaPO (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, chave TEXT UNIQUE, dados TEXT, cd_contrato TEXT, fg_logado INTEGER,
            // ativo INTEGER, nickname TEXT)".
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tabela[0])
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, chave TEXT UNIQUE, dados TEXT");
            for (int i = 1; i < tabela.length; i++) {
                sql.append(", ").append(tabela[i]);
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String[] tabela : TABELAS) {
            db.execSQL("DROP TABLE IF EXISTS " + tabela[0]);
        }
        onCreate(db);
    }
}

package br.com.lannevio.common;

import android.content.Context;
import android.content.Intent;

import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.ReflectionClass;

/**
 * The features (services) of those versions, by the code the server gives them. A feature opens
 * either its screen (getFuncionalidadeClazz) or, when the screen depends on the operator, its
 * starter (getInicializadorFuncionalidade). Both are looked up by name, as the screens of each
 * operator's version may be absent from a build; absent ones give null.
 */
public enum FuncionalidadeTP {
    INBOX(1, "Mensagens", "br.com.lannevio.inbox.InboxActivity", null),
    CONTATOS(2, "Contatos", "br.com.lannevio.contato.ContatoActivity", null),
    COMPONENTE_CADASTRAL(3, "Componente cadastral", "br.com.lannevio.cadastro.ComponenteCadastralActivity", null),
    REEMBOLSOCMS(4, "Reembolso", "br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity", null),
    EXTRATOREEMBOLSO(5, "Extrato de reembolso", "br.com.lannevio.reembolsoextrato.lista.ReembolsoExtratoActivity", null),
    FUNCIONALIDADE_ESPECIFICA_3(103, "Funcionalidade específica 3", null, null),
    FUNCIONALIDADE_ESPECIFICA_5(105, "Funcionalidade específica 5", null, "br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica5Starter"),
    FUNCIONALIDADE_ESPECIFICA_6(106, "Funcionalidade específica 6", null, "br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica6Starter"),
    FUNCIONALIDADE_ESPECIFICA_7(107, "Funcionalidade específica 7", null, "br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica7Starter"),
    FUNCIONALIDADE_ESPECIFICA_8(108, "Funcionalidade específica 8", null, "br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica8Starter"),
    FUNCIONALIDADE_ESPECIFICA_9(109, "Funcionalidade específica 9", null, "br.com.lannevio.funcionalidesespecificas.FuncionalidadeEspecifica9Starter");

    /** Chooses, at the time of opening, the screen of a feature whose screen depends on the operator. */
    public interface FuncionalidadeStarter {
        Class<?> escolheActivityInicial(Context context);

        /** Opens the chosen screen. */
        default void inicializaFuncionalidade(Context context) {
            Intent intent = new Intent(context, escolheActivityInicial(context));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private final int codigo;
    private final String descricao;
    private final String activity;
    private final String starter;

    FuncionalidadeTP(int codigo, String descricao, String activity, String starter) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.activity = activity;
        this.starter = starter;
    }

    public int getCodigo() {
        return codigo;
    }

    /** The name shown when the configuration gives none. */
    public String getDescricao() {
        return descricao;
    }

    /** The feature's screen; null when it opens through a starter or its screen is absent. */
    public Class<?> getFuncionalidadeClazz(Context context) {
        return carrega(activity);
    }

    /** The feature's starter; null when it has none or it is absent. */
    public FuncionalidadeStarter getInicializadorFuncionalidade() {
        Class<?> clazz = carrega(starter);
        if (clazz == null) {
            return null;
        }
        try {
            return (FuncionalidadeStarter) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LogHelper.log(e);
            return null;
        }
    }

    private static Class<?> carrega(String nome) {
        if (nome == null) {
            return null;
        }
        try {
            return new ReflectionClass(nome).getClazz();
        } catch (Exception e) {
            // ClassNotFoundException: this build has no such screen.
            return null;
        }
    }
}

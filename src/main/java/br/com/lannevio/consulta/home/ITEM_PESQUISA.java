package br.com.lannevio.consulta.home;

/**
 * The rows of the appointment search form; each row's ordinal is the request code of the screen
 * that fills it.
 */
public enum ITEM_PESQUISA {
    /**
     * The ordinal is the request code, so reordering changes the codes; add new rows at the end.
     */
    DATA, PACIENTE, ESPECIALIDADE, LOCAL, NOME
}

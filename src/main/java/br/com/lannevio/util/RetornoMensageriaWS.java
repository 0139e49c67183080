package br.com.lannevio.util;

/** A reply of the messaging service: status, a list in data, and the criticisms. */
public class RetornoMensageriaWS<T, C> extends RetornoListaComCriticaGenericWS<T, C> {
}

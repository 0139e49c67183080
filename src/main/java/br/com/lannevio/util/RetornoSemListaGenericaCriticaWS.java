package br.com.lannevio.util;

/** A service reply: status, one object in data, and the criticisms. */
public class RetornoSemListaGenericaCriticaWS<T, C> extends RetornoSemListaGenericWS<T, C> {
}

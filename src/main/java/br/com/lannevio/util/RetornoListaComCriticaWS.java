package br.com.lannevio.util;

import br.com.lannevio.to.CriticaTO;

/** A service reply: status, a list in data, and the criticisms. */
public class RetornoListaComCriticaWS<T> extends RetornoListaComCriticaGenericWS<T, CriticaTO> {
}

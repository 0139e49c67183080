package br.com.lannevio.to;

import java.io.Serializable;

/**
 * The criteria of the provider guide's search that the session keeps (CriterioPesquisaAdapter);
 * a new instance holds none, which is what logging out sets.
 */
public class CriterioPesquisaTO implements Serializable {
}

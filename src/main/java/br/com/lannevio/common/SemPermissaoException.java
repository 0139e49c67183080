package br.com.lannevio.common;

/**
 * Thrown when the logged member may not use a functionality; the message is the block message
 * that the access rule carries, if any.
 */
public class SemPermissaoException extends Exception {

	/**
	 * The message may be null or blank; the carousel then shows acesso_negado.
	 */
	public SemPermissaoException(String message) {
		super(message);
	}
}

/*
 * Null-tolerant contains: returns false when either argument is null instead of throwing.
 */
package br.com.mivalin.biblioteca.util;

public class StringUtils {

	public static boolean contains(String texto, String procurado) {
		return texto != null && procurado != null && texto.contains(procurado);
	}
}

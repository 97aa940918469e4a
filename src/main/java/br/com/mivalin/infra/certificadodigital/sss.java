/*
 * Declares an empty public class whose only constructor calls Object's.
 */
package br.com.mivalin.infra.certificadodigital;

public class sss {

	public sss() {
		super();
	}

}

/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkix.tsp;

public class TokenAttribute {

	public static void register() {
	}
}

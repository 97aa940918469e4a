/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.ades.cades;

public class SignMarkAttribute {

	public static void register() {
	}
}

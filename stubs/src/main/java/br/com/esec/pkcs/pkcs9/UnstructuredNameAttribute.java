/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkcs.pkcs9;

public class UnstructuredNameAttribute {

	public static void register() {
	}
}

/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkcs.pkcs11.sc;

public class OpencardProperties {
	private static OpencardProperties instance = new OpencardProperties();

	public static OpencardProperties getInstance() {
		return instance;
	}
}

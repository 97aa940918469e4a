/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkix.ess;

public class ESSSigningCertificatev2Attribute {

	public static void register() {
	}
}

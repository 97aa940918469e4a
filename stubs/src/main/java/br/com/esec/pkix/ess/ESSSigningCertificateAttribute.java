/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkix.ess;

public class ESSSigningCertificateAttribute {

	public static void register() {
	}
}

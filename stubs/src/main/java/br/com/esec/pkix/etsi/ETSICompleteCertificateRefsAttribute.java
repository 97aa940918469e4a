/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.pkix.etsi;

public class ETSICompleteCertificateRefsAttribute {

	public static void register() {
	}
}

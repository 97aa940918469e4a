/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.certificate;

public class ICPBrasilInformation {

	public static void registerOtherNames() {
	}
}

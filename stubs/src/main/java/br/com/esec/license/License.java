/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.license;

public class License {

	/** Recusa toda licença: o substituto não valida nenhuma. */
	public static void addLicense(String organizacao, String licenca) throws Exception {
		throw new Exception("licença recusada pelo substituto do SDK e-Sec");
	}
}

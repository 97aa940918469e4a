/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.manager;

public interface CertificateManager {

	void load(char[] senha) throws Exception;
}

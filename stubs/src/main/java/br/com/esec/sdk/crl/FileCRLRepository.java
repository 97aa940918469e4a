/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.crl;

public class FileCRLRepository {
	private String diretorio;

	public FileCRLRepository(String diretorio) {
		this.diretorio = diretorio;
	}
}

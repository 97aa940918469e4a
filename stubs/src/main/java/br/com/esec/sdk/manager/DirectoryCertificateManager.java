/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

/** Lê os certificados X.509 (DER ou PEM) de todos os arquivos da pasta. */
public class DirectoryCertificateManager implements CertificateManager {
	private File diretorio;
	private List<Certificate> certificados = new ArrayList<Certificate>();

	public DirectoryCertificateManager(String diretorio) {
		this.diretorio = new File(diretorio);
	}

	@Override
	public void load(char[] senha) throws Exception {
		CertificateFactory fabrica = CertificateFactory.getInstance("X.509");
		List<Certificate> lidos = new ArrayList<Certificate>();
		for (File arquivo : diretorio.listFiles()) {
			if (arquivo.isFile()) {
				InputStream entrada = new FileInputStream(arquivo);
				try {
					lidos.addAll(fabrica.generateCertificates(entrada));
				} finally {
					entrada.close();
				}
			}
		}
		certificados = lidos;
	}
}

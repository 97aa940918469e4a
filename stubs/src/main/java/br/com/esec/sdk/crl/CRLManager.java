/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.crl;

import br.com.esec.sdk.certificate.cache.ScheduleInfo;

public class CRLManager {
	private FileCRLRepository repositorio;
	private ScheduleInfo agenda;

	public CRLManager(FileCRLRepository repositorio) {
		this.repositorio = repositorio;
	}

	public void setScheduleInfo(ScheduleInfo agenda) {
		this.agenda = agenda;
	}

	public void closeAllThreads() {
		agenda = null;
	}
}

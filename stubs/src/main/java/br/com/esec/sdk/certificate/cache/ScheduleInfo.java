/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.sdk.certificate.cache;

import java.util.Date;

public class ScheduleInfo {
	private int intervalo;
	private Date inicio;

	public ScheduleInfo(int intervalo, Date inicio) {
		this.intervalo = intervalo;
		this.inicio = inicio;
	}
}

/*
 * Read-only view of data taken from a digital certificate: identity fields as Strings plus the
 * X509Certificate itself, with no setters.
 */
package br.com.mivalin.infra.negocio;

import java.security.cert.X509Certificate;

public interface ICertificado {

	public String getOAB();

	public String getNomeResp();

	public String getCnpj();

	public String getCpf();

	public String getDataNascimento();

	public String getPisPasep();

	public String getNumeroRg();

	public String getUfRg();

	public String getOrgaoExp();

	public String getAlias();

	/**
	 * The standard java.security certificate object the other values belong to.
	 */
	public X509Certificate getCertificado();

	public String getCn();

	public String getEmail();

}

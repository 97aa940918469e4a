/*
 * Serializable bean implementing ICertificado with holder data from an ICP-Brasil certificate: OAB
 * registration, responsible name, CNPJ, CPF, birth date, PIS/PASEP, RG number with state and
 * issuer, plus alias, the X509Certificate, its CN and email. Nothing here parses or validates the
 * values; they are kept as given.
 */
package br.com.mivalin.infra.certificadodigital;

import br.com.mivalin.infra.negocio.ICertificado;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * Dados do titular lidos de um certificado digital ICP-Brasil.
 */
public class CertificadoForm implements Serializable, ICertificado {

	private static final long serialVersionUID = 1L;

	private String oab;

	private String nomeResp;

	private String cnpj;

	/**
	 * CPF and CNPJ are text, so leading zeros survive, as in a number starting with 0.
	 */
	private String cpf;

	/**
	 * Kept as the text extracted from the certificate; no date parsing happens here.
	 */
	private String dataNascimento;

	private String pisPasep;

	private String numeroRg;

	private String ufRg;

	private String orgaoExp;

	private String alias;

	private X509Certificate certificado;

	private String cn;

	private String email;

	@Override
	public String getOAB() {
		return oab;
	}

	public void setOAB(String oab) {
		this.oab = oab;
	}

	@Override
	public String getNomeResp() {
		return nomeResp;
	}

	public void setNomeResp(String nomeResp) {
		this.nomeResp = nomeResp;
	}

	@Override
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@Override
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@Override
	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	@Override
	public String getPisPasep() {
		return pisPasep;
	}

	public void setPisPasep(String pisPasep) {
		this.pisPasep = pisPasep;
	}

	@Override
	public String getNumeroRg() {
		return numeroRg;
	}

	public void setNumeroRg(String numeroRg) {
		this.numeroRg = numeroRg;
	}

	@Override
	public String getUfRg() {
		return ufRg;
	}

	public void setUfRg(String ufRg) {
		this.ufRg = ufRg;
	}

	@Override
	public String getOrgaoExp() {
		return orgaoExp;
	}

	public void setOrgaoExp(String orgaoExp) {
		this.orgaoExp = orgaoExp;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public X509Certificate getCertificado() {
		return certificado;
	}

	@Override
	public String getCn() {
		return cn;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}

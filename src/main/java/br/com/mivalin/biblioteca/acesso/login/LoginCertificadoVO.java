/*
 * Immutable data of a certificate login. The short constructor sets only ip, municipality, login,
 * name and email; the full one sets all ten fields. AcessoUnico sends it as JSON through
 * org.json's bean getters, and toString renders it the same way.
 */
package br.com.mivalin.biblioteca.acesso.login;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Dados de um login por certificado digital; tempoSessao em minutos.
 */
public class LoginCertificadoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;

	private String ip;

	private String enderecoMac;

	private String codigoSistema;

	private String codigoMunicipio;

	private String login;

	private String nomeUsuario;

	private String email;

	private String dataUltimoAcesso;

	private String tempoSessao;

	public LoginCertificadoVO(String ip, String codigoMunicipio, String login, String nomeUsuario, String email) {
		// Token, MAC address, system code, last access date and session time stay null, so
		// getIntervaloMaximoSessaoSegundos cannot be used on such an instance.
		this(null, ip, null, null, codigoMunicipio, login, nomeUsuario, email, null, null);
	}

	public LoginCertificadoVO(String token, String ip, String enderecoMac, String codigoSistema, String codigoMunicipio,
			String login, String nomeUsuario, String email, String dataUltimoAcesso, String tempoSessao) {
		this.token = token;
		this.ip = ip;
		this.enderecoMac = enderecoMac;
		this.codigoSistema = codigoSistema;
		this.codigoMunicipio = codigoMunicipio;
		this.login = login;
		this.nomeUsuario = nomeUsuario;
		this.email = email;
		this.dataUltimoAcesso = dataUltimoAcesso;
		this.tempoSessao = tempoSessao;
	}

	/**
	 * tempoSessao is text holding minutes; surrounding spaces are trimmed, so " 20 " gives 1200
	 * seconds. Non-numeric or empty text throws NumberFormatException, and null throws
	 * NullPointerException.
	 */
	public int getIntervaloMaximoSessaoSegundos() {
		return Integer.parseInt(tempoSessao.trim()) * 60;
	}

	public String getToken() {
		return token;
	}

	public String getIp() {
		return ip;
	}

	public String getEnderecoMac() {
		return enderecoMac;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public String getLogin() {
		return login;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public String getEmail() {
		return email;
	}

	public String getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	public String getTempoSessao() {
		return tempoSessao;
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}

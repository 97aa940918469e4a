/*
 * Mutable bean with the username, password, municipality code and client IP of a password login.
 * AcessoUnico builds the request JSON from its getters, so a getter's name is the field name sent
 * to the service.
 */
package br.com.mivalin.biblioteca.acesso.login;

import java.io.Serializable;

public class LoginVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usuario;

	private String senha;

	private String codigoMunicipio;

	private String ip;

	/**
	 * Leaves all four fields null for the setters to fill; Login2VO adds a system code on top.
	 */
	public LoginVO() {
	}

	public LoginVO(String usuario, String senha, String codigoMunicipio, String ip) {
		this.usuario = usuario;
		this.senha = senha;
		this.codigoMunicipio = codigoMunicipio;
		this.ip = ip;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}

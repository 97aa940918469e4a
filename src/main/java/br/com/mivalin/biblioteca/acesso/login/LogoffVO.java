/*
 * Immutable login and session token pair that AcessoUnico.logoff sends as the JSON body, keyed by
 * the getter names.
 */
package br.com.mivalin.biblioteca.acesso.login;

import java.io.Serializable;

public class LogoffVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String login;

	private String token;

	public LogoffVO(String login, String token) {
		this.login = login;
		this.token = token;
	}

	public String getLogin() {
		return login;
	}

	public String getToken() {
		return token;
	}
}

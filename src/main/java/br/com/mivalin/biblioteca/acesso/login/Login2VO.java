package br.com.mivalin.biblioteca.acesso.login;

/**
 * Login restrito a um sistema, identificado pela sigla.
 */
public class Login2VO extends LoginVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent as "sistema" next to the LoginVO fields in the login2 JSON.
	 */
	private String sistema;

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}
}

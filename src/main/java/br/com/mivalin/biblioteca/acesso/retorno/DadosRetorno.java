/*
 * Two slots for access-control replies, one for password or certificate login and one for
 * menuAcessos; AcessoUnico replaces the whole object before each authentication and reads the menu
 * slot first.
 */
package br.com.mivalin.biblioteca.acesso.retorno;

import java.io.Serializable;

public class DadosRetorno implements Serializable {

	private static final long serialVersionUID = 1L;

	private Retorno retornoLogin;

	private Retorno retornoMenu;

	public Retorno getRetornoLogin() {
		return retornoLogin;
	}

	public void setRetornoLogin(Retorno retornoLogin) {
		this.retornoLogin = retornoLogin;
	}

	public Retorno getRetornoMenu() {
		return retornoMenu;
	}

	public void setRetornoMenu(Retorno retornoMenu) {
		this.retornoMenu = retornoMenu;
	}
}

package br.com.mivalin.biblioteca.interfaces;

import br.com.mivalin.biblioteca.acesso.login.AcessoUnico;

/**
 * Implementada pela aplicação que usa o infra: recebe os dados do login e o contexto da aplicação
 * aberta pelo menu.
 */
public interface IDadosSistema {

	/**
	 * Receives the client that holds the answer of the login just made.
	 */
	public void carrega(AcessoUnico acesso);

	public void configuraContextoCta(String token, String codigoAplicacao);
}

/*
 * Immutable session data of an authentication reply, built by AcessoUnico only when the reply
 * carries tokenSessao.
 */
package br.com.mivalin.biblioteca.acesso.retorno;

import java.io.Serializable;

/**
 * Dados do usuário autenticado; tempoSessao em minutos.
 */
public class InformacoesLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idUsuario;

	private String tokenSessao;

	private String nomeUsuario;

	private String dataUltimoAcesso;

	/**
	 * Minutes as sent by the service, 0 when absent; AcessoUnico multiplies it by 60 to get
	 * seconds, so 30 gives 1800.
	 */
	private int tempoSessao;

	public InformacoesLogin(String idUsuario, String tokenSessao, String nomeUsuario, String dataUltimoAcesso, int tempoSessao) {
		this.idUsuario = idUsuario;
		this.tokenSessao = tokenSessao;
		this.nomeUsuario = nomeUsuario;
		this.dataUltimoAcesso = dataUltimoAcesso;
		this.tempoSessao = tempoSessao;
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	public String getTokenSessao() {
		return tokenSessao;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public String getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	public int getTempoSessao() {
		return tempoSessao;
	}
}

/*
 * Request for AcessoUnico.validaAcesso. Login, session token and application code are fixed at
 * construction, acao is optional, and descricaoErro is filled by the call with the service's
 * description when the reply code is not "1".
 */
package br.com.mivalin.biblioteca.acesso.login;

public class ValidacaoVO {

	private String login;

	private String token;

	private String codigoAplicacao;

	private String acao;

	private String descricaoErro;

	public ValidacaoVO(String login, String token, String codigoAplicacao) {
		this.login = login;
		this.token = token;
		this.codigoAplicacao = codigoAplicacao;
	}

	public String getLogin() {
		return login;
	}

	public String getToken() {
		return token;
	}

	public String getCodigoAplicacao() {
		return codigoAplicacao;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getDescricaoErro() {
		return descricaoErro;
	}

	public void setDescricaoErro(String descricaoErro) {
		this.descricaoErro = descricaoErro;
	}
}

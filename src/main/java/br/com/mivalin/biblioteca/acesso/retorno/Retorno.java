package br.com.mivalin.biblioteca.acesso.retorno;

import java.io.Serializable;

/**
 * Resposta do controle de acesso: "1" autenticado, "2" usuário ou senha inválidos, "3" senha
 * expirada, "4" certificado não cadastrado.
 */
public class Retorno implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	private String descricao;

	/**
	 * Null when the answer carried no tokenSessao, as after a failed login.
	 */
	private InformacoesLogin informacoesLogin;

	public Retorno(String codigo, String descricao, InformacoesLogin informacoesLogin) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.informacoesLogin = informacoesLogin;
	}

	/**
	 * Compared as text; AcessoUnico treats only "1" as authenticated.
	 */
	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public InformacoesLogin getInformacoesLogin() {
		return informacoesLogin;
	}
}

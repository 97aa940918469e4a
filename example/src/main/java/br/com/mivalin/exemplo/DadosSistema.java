/*
 * Session-scoped JSF bean that implements IDadosSistema by holding what it is handed: carrega
 * keeps the AcessoUnico client and configuraContextoCta keeps a token and an application code,
 * which the getters expose to pages. Nothing is checked, and each value stays null until its call
 * runs.
 */
package br.com.mivalin.exemplo;

import br.com.mivalin.biblioteca.acesso.login.AcessoUnico;
import br.com.mivalin.biblioteca.interfaces.IDadosSistema;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * Guarda o que o AcessoBean entrega ao sistema: o login feito e a aplicação aberta pelo menu.
 */
@ManagedBean(name = "dadosSistema")
@SessionScoped
public class DadosSistema implements IDadosSistema, Serializable {

	private static final long serialVersionUID = 1L;

	private AcessoUnico acesso;

	private String token;

	private String codigoAplicacao;

	@Override
	public void carrega(AcessoUnico acesso) {
		this.acesso = acesso;
	}

	@Override
	public void configuraContextoCta(String token, String codigoAplicacao) {
		// Both values are replaced together, so each call overwrites the previous token and
		// application code.
		this.token = token;
		this.codigoAplicacao = codigoAplicacao;
	}

	public AcessoUnico getAcesso() {
		return acesso;
	}

	public String getToken() {
		return token;
	}

	public String getCodigoAplicacao() {
		return codigoAplicacao;
	}
}

/*
 * Contract of paired getters and setters for a user's session data, implemented by LoginForm.
 * IGravacaoDados.gravaSessao takes this type, so any implementation can be passed in for the
 * session to be saved. Each property is a matching get (or is) and set pair, and every one carries
 * a String except the empresaUnica flag and the two lists.
 */
package br.com.mivalin.infra.negocio;

import br.com.mivalin.biblioteca.acesso.login.MenuBase;

import java.util.Collection;
import java.util.List;

public interface ILogin {

	public String getCodigoTipoUnidade();

	public void setCodigoTipoUnidade(String codigoTipoUnidade);

	public String getDescricaoTipoUnidade();

	public void setDescricaoTipoUnidade(String descricaoTipoUnidade);

	public String getTokenSessao();

	public void setTokenSessao(String tokenSessao);

	public String getUsuario();

	public void setUsuario(String usuario);

	public String getSenha();

	public void setSenha(String senha);

	public String getNomeUsuario();

	public void setNomeUsuario(String nomeUsuario);

	public String getCodigoUnidade();

	public void setCodigoUnidade(String codigoUnidade);

	public String getNomeUnidade();

	public void setNomeUnidade(String nomeUnidade);

	public String getIp();

	public void setIp(String ip);

	/**
	 * The boolean flag uses the is- prefix instead of get-.
	 */
	public boolean isEmpresaUnica();

	public void setEmpresaUnica(boolean empresaUnica);

	public String getCnpj();

	public void setCnpj(String cnpj);

	public String getRazao();

	public void setRazao(String razao);

	/**
	 * A raw Collection: elements have no declared type, so callers cast what they read.
	 */
	public Collection getListaEmpresas();

	public void setListaEmpresas(Collection listaEmpresas);

	public String getDataUltimoAcesso();

	public void setDataUltimoAcesso(String dataUltimoAcesso);

	public String getTipoUsuario();

	public void setTipoUsuario(String tipoUsuario);

	public String getCodigoExecucaoLogin();

	public void setCodigoExecucaoLogin(String codigoExecucaoLogin);

	public String getCertificadoDigital();

	public void setCertificadoDigital(String certificadoDigital);

	public void setEmail(String email);

	/**
	 * Declared without public, but interface methods are implicitly public, so it is the same as
	 * the others.
	 */
	String getEmail();

	/**
	 * The only typed list in the contract, holding MenuBase items.
	 */
	public List<MenuBase> getListaMenu();

	public void setListaMenu(List<MenuBase> listaMenu);
}

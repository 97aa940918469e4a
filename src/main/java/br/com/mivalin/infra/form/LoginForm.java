/*
 * Holds one user's login and session data (credentials, selected unit and company, session token,
 * certificate data, last access, email and menu) as plain fields and exposes them through the
 * ILogin get/set contract. Every accessor reads or writes its field directly, with no validation,
 * conversion or copying, so the object carries whatever the last caller stored. It implements
 * Serializable, so an instance can be serialized only if the objects held in its two lists can be
 * too.
 */
package br.com.mivalin.infra.form;

import br.com.mivalin.biblioteca.acesso.login.MenuBase;
import br.com.mivalin.infra.negocio.ILogin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginForm implements Serializable, ILogin {

	/**
	 * Kept exactly as set and returned unchanged by getSenha; nothing here clears it after use.
	 */
	private String senha;
	private String nomeUsuario;
	private String codigoUnidade;
	private String nomeUnidade;
	/**
	 * Defaults to false until setEmpresaUnica is called.
	 */
	private boolean empresaUnica;
	private String cnpj;
	private String razao;
	/**
	 * Starts as an empty list so getListaEmpresas returns non-null on a fresh form;
	 * setListaEmpresas can still replace it with null. The raw type means elements are untyped and
	 * callers must cast.
	 */
	private Collection listaEmpresas = new ArrayList();
	private String ip;
	/**
	 * A String, not a date: it is stored and returned exactly as given, with no parsing or format
	 * check.
	 */
	private String dataUltimoAcesso;
	private String tipoUsuario;
	private String codigoExecucaoLogin;
	private String certificadoDigital;
	private String tokenSessao;
	private String codigoTipoUnidade;
	private String descricaoTipoUnidade;
	/**
	 * Separate from nomeUsuario; each has its own accessor pair and neither is derived from the
	 * other.
	 */
	private String usuario;
	private String email;

	/**
	 * Also starts empty, for the same non-null default as listaEmpresas.
	 */
	private List<MenuBase> listaMenu = new ArrayList<MenuBase>();

	@Override
	public String getUsuario() {
		return usuario;
	}

	@Override
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Override
	public String getSenha() {
		return senha;
	}

	@Override
	public void setSenha(String senha) {
		this.senha = senha;
	}

	@Override
	public String getNomeUsuario() {
		return nomeUsuario;
	}

	@Override
	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	@Override
	public String getCodigoUnidade() {
		return codigoUnidade;
	}

	@Override
	public void setCodigoUnidade(String codigoUnidade) {
		this.codigoUnidade = codigoUnidade;
	}

	@Override
	public String getNomeUnidade() {
		return nomeUnidade;
	}

	@Override
	public void setNomeUnidade(String nomeUnidade) {
		this.nomeUnidade = nomeUnidade;
	}

	@Override
	public String getCodigoTipoUnidade() {
		return codigoTipoUnidade;
	}

	@Override
	public void setCodigoTipoUnidade(String codigoTipoUnidade) {
		this.codigoTipoUnidade = codigoTipoUnidade;
	}

	@Override
	public String getDescricaoTipoUnidade() {
		return descricaoTipoUnidade;
	}

	@Override
	public void setDescricaoTipoUnidade(String descricaoTipoUnidade) {
		this.descricaoTipoUnidade = descricaoTipoUnidade;
	}

	@Override
	public String getTokenSessao() {
		return tokenSessao;
	}

	@Override
	public void setTokenSessao(String tokenSessao) {
		this.tokenSessao = tokenSessao;
	}

	@Override
	public String getCodigoExecucaoLogin() {
		return codigoExecucaoLogin;
	}

	@Override
	public void setCodigoExecucaoLogin(String codigoExecucaoLogin) {
		this.codigoExecucaoLogin = codigoExecucaoLogin;
	}

	@Override
	public String getTipoUsuario() {
		return tipoUsuario;
	}

	@Override
	public void setTipoUsuario(String tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}

	@Override
	public String getIp() {
		return ip;
	}

	@Override
	public void setIp(String ip) {
		this.ip = ip;
	}

	@Override
	public boolean isEmpresaUnica() {
		return empresaUnica;
	}

	@Override
	public void setEmpresaUnica(boolean empresaUnica) {
		this.empresaUnica = empresaUnica;
	}

	@Override
	public String getCnpj() {
		return cnpj;
	}

	@Override
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	@Override
	public String getRazao() {
		return razao;
	}

	@Override
	public void setRazao(String razao) {
		this.razao = razao;
	}

	@Override
	public Collection getListaEmpresas() {
		// Returns the live list rather than a copy, so a caller that adds or removes items changes
		// this form's state.
		return listaEmpresas;
	}

	@Override
	public void setListaEmpresas(Collection listaEmpresas) {
		// Stores the caller's reference, so later changes the caller makes to that collection show
		// up here.
		this.listaEmpresas = listaEmpresas;
	}

	@Override
	public String getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	@Override
	public void setDataUltimoAcesso(String dataUltimoAcesso) {
		this.dataUltimoAcesso = dataUltimoAcesso;
	}

	@Override
	public String getCertificadoDigital() {
		return certificadoDigital;
	}

	@Override
	public void setCertificadoDigital(String certificadoDigital) {
		this.certificadoDigital = certificadoDigital;
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public List<MenuBase> getListaMenu() {
		// Returns the live menu list; changes made through it change this form.
		return listaMenu;
	}

	@Override
	public void setListaMenu(List<MenuBase> listaMenu) {
		this.listaMenu = listaMenu;
	}

}

/*
 * Node of the application menu tree that AcessoUnico builds from the service reply: code,
 * description, help text, path and child nodes.
 */
package br.com.mivalin.biblioteca.acesso.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Item do menu de aplicações; dois itens são iguais quando têm o mesmo código.
 */
public class MenuBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	private String descricao;

	private String textoAjuda;

	private String caminho;

	/**
	 * Never null; children are added straight into the returned list, as AcessoUnico does.
	 */
	private List<MenuBase> listaMenu = new ArrayList<MenuBase>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTextoAjuda() {
		return textoAjuda;
	}

	public void setTextoAjuda(String textoAjuda) {
		this.textoAjuda = textoAjuda;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}

	public List<MenuBase> getListaMenu() {
		return listaMenu;
	}

	@Override
	public boolean equals(Object outro) {
		// Only codigo counts: two items with the same non-null code are equal whatever their other
		// fields, so items repeating a code collapse in a set.
		return outro instanceof MenuBase && codigo != null && codigo.equals(((MenuBase) outro).codigo);
	}

	@Override
	public int hashCode() {
		return codigo == null ? 0 : codigo.hashCode();
	}
}

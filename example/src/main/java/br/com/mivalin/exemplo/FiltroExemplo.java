package br.com.mivalin.exemplo;

import br.com.mivalin.infra.filtro.DsfFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Filtro de páginas do exemplo: as páginas de aviso abaixo abrem sem usuário logado.
 */
public class FiltroExemplo extends DsfFilter {

	/**
	 * Exact, case-sensitive match on the page name received; any other name returns false.
	 */
	private static final List<String> PAGINAS_SEM_USUARIO = Arrays.asList("paginaNaoEncontrada.jsf", "paginaErro.jsf");

	@Override
	public boolean isAcessoSemUsuario(String pagina) {
		return PAGINAS_SEM_USUARIO.contains(pagina);
	}
}

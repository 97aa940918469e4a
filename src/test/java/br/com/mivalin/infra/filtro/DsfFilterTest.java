/*
 * Drives DsfFilter with a mocked request, response, session and chain to check where each request
 * goes. A blocked request must redirect under the context's paginas/util folder and never reach
 * the chain, while a logged-in user or a JSF resource passes through. The setup registers one
 * domain with a city code and requests a protected page on it, and each test changes one of these
 * inputs. The anonymous subclass lets only the not-found page through without a user, so every
 * other page needs a session user.
 */
package br.com.mivalin.infra.filtro;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.com.mivalin.infra.util.constante.Constantes;
import br.com.mivalin.infra.util.rotinas.GerenciadorConfiguracao;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

public class DsfFilterTest {

	private DsfFilter filtro = new DsfFilter() {
		@Override
		public boolean isAcessoSemUsuario(String pagina) {
			return pagina.equals("paginaNaoEncontrada.jsf");
		}
	};
	private HttpServletRequest request = mock(HttpServletRequest.class);
	private HttpServletResponse response = mock(HttpServletResponse.class);
	private HttpSession session = mock(HttpSession.class);
	private FilterChain chain = mock(FilterChain.class);

	@Before
	public void inicia() {
		// Registers the host name with city code 001 so the filter recognizes the domain; the
		// not-found test switches to a host that is not registered.
		GerenciadorConfiguracao.adicionaMunicipio("municipio.example", "001");
		when(request.getServerName()).thenReturn("municipio.example");
		when(request.getServerPort()).thenReturn(8080);
		when(request.getContextPath()).thenReturn("/exemplo");
		when(request.getRequestURI()).thenReturn("/exemplo/paginas/login/bemVindo.jsf");
		when(request.getSession()).thenReturn(session);
	}

	/**
	 * Shared check for a blocked request: exactly one redirect to the given page under
	 * /exemplo/paginas/util/, and the chain never called.
	 */
	private void bloqueia(String destino) throws Exception {
		filtro.doFilter(request, response, chain);
		verify(response).sendRedirect("/exemplo/paginas/util/" + destino);
		verify(chain, never()).doFilter(request, response);
	}

	@Test
	public void paginaSemUsuarioLogadoVaiParaUsuarioNaoLogado() throws Exception {
		bloqueia("usuarioNaoLogado.jsf");
		// Before redirecting, the filter is expected to store a relative path back to the login
		// page in the session.
		verify(session).setAttribute("caminhoVoltar", "../login/login.jsf");
	}

	@Test
	public void parametroNoCaminhoNaoDispensaOLogin() throws Exception {
		// A ;sessao=1 suffix after the page name must not turn the URI into one that skips the
		// login check.
		when(request.getRequestURI()).thenReturn("/exemplo/paginas/login/bemVindo.jsf;sessao=1");
		bloqueia("usuarioNaoLogado.jsf");
	}

	@Test
	public void sessaoExpiradaVaiParaSessaoExpirada() throws Exception {
		// A requested session id with no session user is treated as an expired session rather than
		// as a visitor who never logged in.
		when(request.getRequestedSessionId()).thenReturn("sessao-antiga");
		bloqueia("sessaoExpirada.jsf");
	}

	@Test
	public void dominioNaoRegistradoVaiParaPaginaNaoEncontrada() throws Exception {
		// An unknown host goes to the not-found page, even though there is also no user in the
		// session.
		when(request.getServerName()).thenReturn("desconhecido.example");
		bloqueia("paginaNaoEncontrada.jsf");
	}

	@Test
	public void usuarioLogadoSegueComOsAtributosDoDominio() throws Exception {
		when(session.getAttribute("usuarioSistema")).thenReturn("maria");
		filtro.doFilter(request, response, chain);
		verify(chain).doFilter(request, response);
		// The city code is set on the request and host:port on the session, both built from the
		// mocked server name and port 8080.
		verify(request).setAttribute(Constantes.MUNICIPIO_SISTEMA, "001");
		verify(session).setAttribute(Constantes.URLAPLICACAO, "municipio.example:8080");
	}

	@Test
	public void recursoDoJsfPassaSemVerificacao() throws Exception {
		when(request.getRequestURI()).thenReturn("/exemplo/javax.faces.resource/jsf.js.jsf");
		filtro.doFilter(request, response, chain);
		verify(chain).doFilter(request, response);
		// The resource URI passes through without the session ever being fetched.
		verify(request, never()).getSession();
	}
}

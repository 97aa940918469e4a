/*
 * Servlet filter that, for page requests ending in ".jsf", looks up per-host municipality settings
 * from the server name and publishes them as request attributes and, when the session may be used,
 * as session attributes. It then gates the request in order: a redirect to the not-found page for
 * an unknown host on a non-listed page, to the session-expired page for a stale session id, and to
 * the not-logged-in page when no user is stored in the session. Subclasses decide, through
 * isAcessoSemUsuario, which pages skip these checks. Non-HTTP requests and non-page resources go
 * straight down the chain.
 */
package br.com.mivalin.infra.filtro;

import br.com.mivalin.biblioteca.util.StringUtils;
import br.com.mivalin.infra.util.constante.Constantes;
import br.com.mivalin.infra.util.rotinas.GerenciadorConfiguracao;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class DsfFilter implements Filter
{
	/**
	 * Each array holds the ".jsf" and ".xhtml" names of one page that isPaginasValidas accepts;
	 * names are matched as substrings of the full URI, not as whole path segments.
	 */
	private String[] paginaPermitida = new String[]
	{ "login.jsf", "login.xhtml" };

	private String[] paginaSessaoExpirada = new String[]
	{ "sessaoExpirada.jsf", "sessaoExpirada.xhtml" };

	private String[] paginaErro = new String[]
	{ "paginaErro.jsf", "paginaErro.xhtml" };

	private String[] paginaSucesso = new String[]
	{ "paginaSucesso.jsf", "paginaSucesso.xhtml" };

	private String[] paginaSenhaExpirada = new String[]
	{ "gerarNovaSenha.jsf", "gerarNovaSenha.xhtml" };

	private String[] paginaTemplate = new String[]
	{ "templateMunicipioNaoEncontrado.jsf", "templateMunicipioNaoEncontrado.xhtml" };

	private String[] paginaNaoEncontrada = new String[]
	{ "paginaNaoEncontrada.jsf", "paginaNaoEncontrada.xhtml" };

	private String[] paginaRecuperarSenha = new String[]
	{ "recuperarSenha.jsf", "recuperarSenha.xhtml" };

	private String[] usuarioNaoLogado = new String[]
	{ "usuarioNaoLogado.jsf", "usuarioNaoLogado.xhtml" };
	
	private String[] carregaConfiguracao = new String[]
	{ "carregaConfiguracao.jsf", "carregaConfiguracao.xhtml" };
	
	private String[] loginCertificado = new String[]
	{ "loginCertificado.jsf", "loginCertificado.xhtml" };
	
	private String[] certificadoDigitalAp = new String[]
	{ "certificadoDigitalAp.jsf", "certificadoDigitalAp.xhtml" };
	
	private String[] perguntasReposta = new String[]
	{ "perguntas.jsf", "perguntas.xhtml" };
	
	public DsfFilter()
	{
		super();
	}

	@Override
	public void destroy()
	{
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		// Anything that is not an HTTP request/response pair skips every check and goes straight
		// to the chain.
		if (request instanceof HttpServletRequest && response instanceof HttpServletResponse)
		{
			HttpServletRequest httpServletRequest = (HttpServletRequest) request;
			HttpServletResponse httpServletResponse = (HttpServletResponse) response;
			// Set before any redirect, so every HTTP response passing through carries this header.
			httpServletResponse.setHeader("X-UA-Compatible", "IE=EmulateIE9");
			String pagina = httpServletRequest.getRequestURI();
			String paginaAcessada = httpServletRequest.getRequestURI();
			int posicao;
			// keeps only the last segment of the URI
			while (pagina.indexOf("/") != -1)
			{
				// Example: "/app/paginas/login/login.jsf;jsessionid=AB" becomes
				// "login.jsf;jsessionid=AB" after the loop, and "login.jsf" after the cut below.
				posicao = pagina.indexOf("/");
				pagina = pagina.substring(posicao + 1);
			}
			// drops path parameters such as ";jsessionid=..."
			if (pagina.indexOf(";") != -1)
			{
				pagina = pagina.substring(0, pagina.indexOf(";"));
			}

			// Only page requests get the settings and checks; faces resources, the skinning
			// script, names with "_" or "!", and anything not ending in ".jsf" (such as direct
			// ".xhtml" or images) fall through to the chain untouched.
			if (!paginaAcessada.contains("javax.faces.resource") && pagina.endsWith(".jsf")
					& pagina.indexOf("_") == -1 & pagina.indexOf("!") == -1 & pagina.indexOf("skinning.js.jsf") == -1)
			{

				String url = httpServletRequest.getServerName();
				// Lookups are keyed by the host name alone; a null municipio marks an unconfigured
				// host and drives the not-found redirect below.
				String municipio = GerenciadorConfiguracao.retornaMunicipio(url);
				String municipioIbge = GerenciadorConfiguracao.retornaMunicipioIBGE(url);
				String template = "../template/templatePrincipal.xhtml";
				String templateSite = "";
				String estado = "";
				String skin = "";
				String descricaoMunicipio = GerenciadorConfiguracao.retornaNomePrefeitura(url);
				String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);
				String siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);

				httpServletRequest.setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
				httpServletRequest.setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIbge);
				httpServletRequest.setAttribute(Constantes.TEMPLATE_SISTEMA, template);
				httpServletRequest.setAttribute(Constantes.TEMPLATE_SITE, templateSite);
				httpServletRequest.setAttribute(Constantes.ESTADO_SISTEMA, estado);
				httpServletRequest.setAttribute(Constantes.SKIN_SISTEMA, skin);
				httpServletRequest.setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
				httpServletRequest.setAttribute(Constantes.URL_ACESSO, urlAcesso);
				httpServletRequest.setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
				// On port 80 the request gets no URLAPLICACAO attribute, while the session branch
				// below stores the bare host; on port 8080 with host "a" both get "a:8080".
				if (httpServletRequest.getServerPort() != 80)
				{
					httpServletRequest.setAttribute(Constantes.URLAPLICACAO, url + ":" + httpServletRequest.getServerPort());
				}

				// Skipped for a stale session id because getSession() would create a fresh session
				// here; isSessionInvalid still reports the stale id afterwards. Pages the subclass
				// exempts also leave the session untouched.
				if (!isSessionInvalid(httpServletRequest) && !isAcessoSemUsuario(pagina))
				{
					HttpSession session = httpServletRequest.getSession();
					session.setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
					session.setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIbge);
					session.setAttribute(Constantes.TEMPLATE_SISTEMA, template);
					session.setAttribute(Constantes.TEMPLATE_SITE, templateSite);
					session.setAttribute(Constantes.ESTADO_SISTEMA, estado);
					session.setAttribute(Constantes.SKIN_SISTEMA, skin);
					session.setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
					session.setAttribute(Constantes.URL_ACESSO, urlAcesso);
					session.setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
					if (httpServletRequest.getServerPort() != 80)
					{
						session.setAttribute(Constantes.URLAPLICACAO, url + ":" + httpServletRequest.getServerPort());
					}
					else
					{
						session.setAttribute(Constantes.URLAPLICACAO, url);
					}
				}

				// The not-found redirect needs all three conditions: no listed page in the URI, no
				// subclass exemption, and a host with no configured municipality.
				if (!isPaginasValidas(httpServletRequest) && !isAcessoSemUsuario(pagina) && municipio == null)
				{
					String timeoutUrl = httpServletRequest.getContextPath() + "/paginas/util/paginaNaoEncontrada.jsf";
					httpServletResponse.sendRedirect(timeoutUrl);
					return;
				}

				// Listed pages are those that can be shown with a stale session id; without
				// excluding sessaoExpirada.jsf the redirect would target itself and loop.
				if (isSessionInvalid(httpServletRequest) && !pagina.equals("sessaoExpirada.jsf") && !pagina.equals("login.jsf") && !pagina.equals("certificadoDigitalAp.jsf") && !pagina.equals("perguntas.jsf")&& !pagina.equals("cidadeNaoDefinida.jsf"))
				{
					String timeoutUrl = httpServletRequest.getContextPath() + "/paginas/util/sessaoExpirada.jsf";
					System.out.println("Sessão é inválida! Redirecionando para: " + timeoutUrl);
					httpServletResponse.sendRedirect(timeoutUrl);
					return;
				}
				
				// One target serves both the login check and the authorization check below.
				String caminhoErro = httpServletRequest.getContextPath()
										+ "/paginas/util/usuarioNaoLogado.jsf";
				if(!pagina.equals("usuarioNaoLogado.jsf") 	&& 
		    	   !pagina.equals("login.jsf")				&&
		    	   !pagina.equals("jsf")					&&
		    	   !pagina.equals("paginaErroCert.jsf")		&&
		    	   !pagina.equals("sessaoExpirada.jsf") 	&&
		    	   !pagina.equals("cidadeNaoDefinida.jsf") 	&&
		    	   !pagina.equals("loginCertificado.jsf") 	&&
		    	   !pagina.equals("certificadoDigitalAp.jsf") 	&&
		    	   !pagina.equals("perguntas.jsf") 			&&
		    	   !isAcessoSemUsuario(pagina))
		       {
		    	   // The page it redirects to reads the message, back link and button label that
		    	   // isUsuarioLogado stores in the session on failure.
		    	   if(!isUsuarioLogado(httpServletRequest))
		    	   {
		    		   httpServletResponse.sendRedirect(caminhoErro);
		    		   return;
		    	   }
		       }
				if (!pagina.equals("usuarioNaoLogado.jsf") 	&& 
			        !pagina.equals("login.jsf")	   			&&
					!pagina.equals("paginaErroCert.jsf")	&&
					!pagina.equals("certificadoDigitalAp.jsf")	&&
					!pagina.equals("sessaoExpirada.jsf") 	&&
					!pagina.equals("perguntas.jsf")			&&
					!isAcessoSemUsuario(pagina))
				{
					if (!isAcessoAutorizado(httpServletRequest))
					{
						httpServletResponse.sendRedirect(caminhoErro);
						return;
					}
				}
			}
		}

		// Reached only by requests that were not redirected above.
		chain.doFilter(request, response);
	}

	/**
	 * Receives the bare page name, such as "login.jsf"; returning true exempts the page from
	 * session storage, the not-found redirect and the login check.
	 */
	public abstract boolean isAcessoSemUsuario(String pagina);

	private boolean isAcessoAutorizado(HttpServletRequest req)
	{
	    int posicao=0;
		String pagina = req.getRequestURI();

		while (pagina.indexOf("/") != -1)
		{
			posicao = pagina.indexOf("/");
			pagina = pagina.substring(posicao + 1);
		}
		

		return true;

	}

	/**
	 * getSession() creates a session if none exists, so the failure attributes are always stored
	 * somewhere; either the regular or the certificate user attribute counts as logged in.
	 */
	private boolean isUsuarioLogado(HttpServletRequest req)
	{
		HttpSession session = req.getSession();

		if(session.getAttribute("usuarioSistema") == null && session.getAttribute("usuarioCertificadoSistema") == null)
		{
			session.setAttribute("mensagem", "O usuário não está logado!");
			session.setAttribute("caminhoVoltar", "../login/login.jsf");
			session.setAttribute("nomeBotao", "Logar Novamente");
			return false;
		}
		return true;
	}

	/**
	 * Returns true at the first entry found anywhere inside the URI, so "login.jsf" also matches
	 * "/x/relogin.jsf"; an empty array yields false.
	 */
	private boolean verificaArrayContemPagina(String paginaSendoAcessada, String[] paginas)
	{
		boolean podeAcessar = false;
		for (String paginaPermitida : paginas)
		{
			podeAcessar = StringUtils.contains(paginaSendoAcessada, paginaPermitida);
			if (podeAcessar)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the page groups in a fixed order and stops at the first match; the permitted list is
	 * read through its getter, so a replacement set with setPaginaPermitida takes part.
	 */
	private boolean isPaginasValidas(HttpServletRequest httpServletRequest)
	{
		String requestPath = httpServletRequest.getRequestURI();
		boolean controlRequired = false;

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, getPaginaPermitida());
		}

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaTemplate);
		}

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaSessaoExpirada);
		}

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaSenhaExpirada);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, usuarioNaoLogado);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaSucesso);
		}

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaErro);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaNaoEncontrada);
		}

		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, paginaRecuperarSenha);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, loginCertificado);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, certificadoDigitalAp);
		}
		
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, carregaConfiguracao);
		}
	
		if (!controlRequired)
		{
			controlRequired = verificaArrayContemPagina(requestPath, perguntasReposta);
		}

		return controlRequired;
	}

	/**
	 * True only when the client sent a session id that the container no longer accepts; a first
	 * visit with no id, or a live id, gives false.
	 */
	private boolean isSessionInvalid(HttpServletRequest httpServletRequest)
	{
		boolean sessionInValid = (httpServletRequest.getRequestedSessionId() != null) && !httpServletRequest.isRequestedSessionIdValid();

		return sessionInValid;
	}

	@Override
	public void init(FilterConfig fConfig) throws ServletException
	{
	}

	public String[] getPaginaPermitida()
	{
		return paginaPermitida;
	}

	/**
	 * Replaces the array reference consulted by isPaginasValidas; the filter keeps the given array
	 * rather than copying it.
	 */
	public void setPaginaPermitida(String[] paginaPermitida)
	{
		this.paginaPermitida = paginaPermitida;
	}
}

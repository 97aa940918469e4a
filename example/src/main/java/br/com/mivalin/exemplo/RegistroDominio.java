/*
 * Servlet context listener that, at web application start, reads the dominio init parameter and
 * six more from the servlet context and registers each under that domain in
 * GerenciadorConfiguracao; shutdown does nothing.
 */
package br.com.mivalin.exemplo;

import br.com.mivalin.infra.util.rotinas.GerenciadorConfiguracao;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Registra no GerenciadorConfiguracao o domínio do exemplo, com os parâmetros do web.xml.
 */
public class RegistroDominio implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent evento) {
		ServletContext contexto = evento.getServletContext();
		// Every registration below is keyed by this value. A missing init parameter comes back as
		// null from getInitParameter and is passed on as null.
		String dominio = contexto.getInitParameter("dominio");
		GerenciadorConfiguracao.adicionaMunicipio(dominio, contexto.getInitParameter("municipio"));
		GerenciadorConfiguracao.adicionaMunicipioIBGE(dominio, contexto.getInitParameter("municipioIBGE"));
		GerenciadorConfiguracao.adicionaNomePrefeitura(dominio, contexto.getInitParameter("nomePrefeitura"));
		GerenciadorConfiguracao.adicionaUrlAcesso(dominio, contexto.getInitParameter("urlAcesso"));
		GerenciadorConfiguracao.adicionaSiglaAcesso(dominio, contexto.getInitParameter("siglaAcesso"));
		GerenciadorConfiguracao.adicionaUrlPortal(dominio, contexto.getInitParameter("urlPortal"));
	}

	@Override
	public void contextDestroyed(ServletContextEvent evento) {
	}
}

/*
 * Test harness that fakes the JSF context for AcessoBean. The first inicia starts the
 * ServidorControleAcesso test server on a free port and registers localhost configuration pointing
 * at it; every call then builds fresh Mockito mocks of FacesContext, ExternalContext, request and
 * session backed by the static map and lists, and installs them as the current FacesContext. Tests
 * read those public static fields directly, so inicia must run before each test and again whenever
 * a clean session is needed.
 */
package br.com.mivalin.infra.bean;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.mivalin.infra.util.rotinas.GerenciadorConfiguracao;
import br.com.mivalin.stubs.ServidorControleAcesso;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Pedido JSF de teste no domínio localhost, ligado ao substituto do controle de acesso: sessão em
 * mapa, redirecionamentos e mensagens anotados.
 */
public abstract class ContextoJsf extends FacesContext {

	/**
	 * Static, so the server and the configuration are set up once and shared by all tests in the
	 * JVM.
	 */
	private static ServidorControleAcesso servidor;

	public static Map<String, Object> sessao;
	public static List<String> redirecionamentos;
	public static List<String> mensagens;
	public static HttpServletRequest request;
	public static HttpSession session;

	public static void inicia() throws Exception {
		if (servidor == null) {
			servidor = new ServidorControleAcesso("stubs/controle-acesso.json");
			// Port 0 lets the server choose a free port; the returned port goes into the access
			// URL registered below.
			int porta = servidor.inicia(0);
			GerenciadorConfiguracao.adicionaMunicipio("localhost", "001");
			GerenciadorConfiguracao.adicionaMunicipioIBGE("localhost", "3550308");
			GerenciadorConfiguracao.adicionaNomePrefeitura("localhost", "Prefeitura de Exemplo");
			GerenciadorConfiguracao.adicionaUrlAcesso("localhost", "localhost:" + porta);
			GerenciadorConfiguracao.adicionaSiglaAcesso("localhost", "ISS");
			GerenciadorConfiguracao.adicionaUrlPortal("localhost", "http://portal.example/");
		}
		// New collections discard whatever the previous test recorded.
		sessao = new HashMap<String, Object>();
		redirecionamentos = new ArrayList<String>();
		mensagens = new ArrayList<String>();
		FacesContext faces = mock(FacesContext.class);
		ExternalContext externo = mock(ExternalContext.class);
		request = mock(HttpServletRequest.class);
		session = mock(HttpSession.class);
		when(faces.getExternalContext()).thenReturn(externo);
		when(externo.getRequest()).thenReturn(request);
		when(request.getSession()).thenReturn(session);
		when(request.getSession(anyBoolean())).thenReturn(session);
		when(request.getServerName()).thenReturn("localhost");
		when(request.getRemoteAddr()).thenReturn("127.0.0.1");
		when(request.getContextPath()).thenReturn("/exemplo");
		// Session reads and writes go to the sessao map, and invalidate clears it, so tests can
		// inspect the session as a plain map.
		when(session.getAttribute(anyString())).thenAnswer(i -> sessao.get(i.getArgument(0)));
		doAnswer(i -> sessao.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
		doAnswer(i -> { sessao.clear(); return null; }).when(session).invalidate();
		// Redirect targets and message details are appended in call order, which tests compare
		// through the lists' toString.
		doAnswer(i -> redirecionamentos.add(i.getArgument(0))).when(externo).redirect(anyString());
		doAnswer(i -> mensagens.add(((FacesMessage) i.getArgument(1)).getDetail())).when(faces).addMessage(any(), any());
		// Extending FacesContext is what gives access to its protected static setCurrentInstance.
		setCurrentInstance(faces);
	}

	public static X509Certificate certificado(String nome) throws Exception {
		// Loads /certificados/<nome>.pem from the test classpath as an X.509 certificate.
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(ContextoJsf.class.getResourceAsStream("/certificados/" + nome + ".pem"));
	}
}

/*
 * JUnit tests that drive AcessoBean through ContextoJsf, a mocked JSF request on domain localhost
 * whose access URL points at the ServidorControleAcesso test server. Each test starts with a fresh
 * session map and empty redirect and message lists, calls one or more bean actions, and checks
 * redirects, faces messages, session attributes and calls on the mocked IDadosSistema or
 * HttpSession. Users, codes and texts come from that server's JSON data, so changing the data
 * changes what these assertions must expect.
 */
package br.com.mivalin.infra.bean;

import static br.com.mivalin.infra.bean.ContextoJsf.mensagens;
import static br.com.mivalin.infra.bean.ContextoJsf.redirecionamentos;
import static br.com.mivalin.infra.bean.ContextoJsf.request;
import static br.com.mivalin.infra.bean.ContextoJsf.sessao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.com.mivalin.biblioteca.acesso.login.LoginCertificadoVO;
import br.com.mivalin.biblioteca.acesso.retorno.InformacoesLogin;
import br.com.mivalin.biblioteca.interfaces.IDadosSistema;
import br.com.mivalin.infra.util.constante.Constantes;

import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Test;

public class AcessoBeanTest {

	private AcessoBean bean;
	/**
	 * Not stubbed: carrega and configuraContextoCta are void, so the tests only verify that they
	 * were called.
	 */
	private IDadosSistema dadosSistema = mock(IDadosSistema.class);

	@Before
	public void inicia() throws Exception {
		ContextoJsf.inicia();
		bean = new AcessoBean();
	}

	/**
	 * Clears the redirects produced by the login so later assertions see only their own; the
	 * session keeps the login's attributes.
	 */
	private AcessoBean logado(String usuario, String senha) throws Exception {
		bean.setUsuario(usuario);
		bean.setSenha(senha);
		bean.efetuaLogin(dadosSistema);
		redirecionamentos.clear();
		return bean;
	}

	@Test
	public void loginPorSenhaLevaMenusParaSessaoEPaginaPrincipal() {
		bean.setUsuario("maria");
		bean.setSenha("maria123");
		bean.efetuaLogin(dadosSistema);
		assertEquals("[/exemplo/paginas/login/bemVindo.jsf]", redirecionamentos.toString());
		assertEquals("maria", ((InformacoesLogin) sessao.get("usuarioSistema")).getIdUsuario());
		assertEquals("Maria da Silva", bean.getNomeUsuario());
		assertEquals("ISS", bean.getMenus().get(0).getCodigo());
		assertEquals("ISS0101", bean.getMenus().get(0).getListaMenu().get(0).getListaMenu().get(0).getCodigo());
		verify(ContextoJsf.session).setMaxInactiveInterval(1800);
		verify(dadosSistema).carrega(any());
	}

	@Test
	public void senhaErradaAvisaSemLogar() {
		bean.setUsuario("maria");
		bean.setSenha("errada");
		bean.efetuaLogin(dadosSistema);
		// A rejected password gives one faces message, no redirect and no usuarioSistema in the
		// session.
		assertEquals("[Usuário ou senha inválidos.]", mensagens.toString());
		assertTrue(redirecionamentos.isEmpty());
		assertNull(sessao.get("usuarioSistema"));
	}

	@Test
	public void senhaExpiradaMarcaExpiraEOferecePaginaDeAlteracao() {
		bean.setUsuario("joao");
		bean.setSenha("joao123");
		bean.efetuaLogin(dadosSistema);
		assertTrue(bean.isExpira());
		assertTrue(mensagens.isEmpty());
		// The change-password page comes back with the login appended, and the expira flag is
		// cleared.
		assertEquals(Constantes.PAGINA_ALTERACAO_SENHA + "joao", bean.alterarMinhaSenha());
		assertFalse(bean.isExpira());
	}

	@Test
	public void usuarioVazioAvisa() {
		bean.setUsuario("  ");
		// setUsuario validates on its own: blank input adds the required-field message and is
		// stored trimmed to an empty string.
		assertEquals("[Campo Usuário é obrigatório.]", mensagens.toString());
		assertEquals("", bean.getUsuario());
	}

	@Test
	public void login2DoSistemaDoDominio() {
		bean.setUsuario("empresa");
		bean.setSenha("empresa123");
		bean.efetuaLogin2(dadosSistema);
		// login2 redirects to a relative page, while the password login redirects under the
		// context path.
		assertEquals("[bemVindo.jsf]", redirecionamentos.toString());
		assertEquals("empresa", ((InformacoesLogin) sessao.get("usuarioSistema")).getIdUsuario());
	}

	@Test
	public void loginCertificadoPeloCodigoDoSiteDeCertificado() throws Exception {
		// The code's token must be one the server issued at login, since the same code with a fake
		// token is rejected below; inicia then gives the certificate bean an empty session.
		String token = (String) logado("maria", "maria123").getAtributoSessao("tokenSessao");
		ContextoJsf.inicia();
		String codigo = "{\"token\":\"" + token + "\",\"ip\":\"127.0.0.1\",\"enderecoMac\":\"\",\"codigoSistema\":\"ISS\","
				+ "\"codigoMunicipio\":\"001\",\"login\":\"maria\",\"nomeUsuario\":\"Maria da Silva\","
				+ "\"email\":\"maria@prefeitura.example\",\"dataUltimoAcesso\":\"01/12/2026\",\"tempoSessao\":\"20\"}";
		AcessoBean certificado = new AcessoBean();
		certificado.loginCertificado(codigo, dadosSistema);
		assertEquals("[bemVindo.jsf]", redirecionamentos.toString());
		assertEquals("maria", ((LoginCertificadoVO) sessao.get("usuarioCertificadoSistema")).getLogin());
		// tempoSessao "20" in the code gives 20 × 60 = 1200 seconds.
		verify(ContextoJsf.session).setMaxInactiveInterval(1200);

		ContextoJsf.inicia();
		// An unissued token sends the user back to the login page with the invalid-session text in
		// mensagemErro.
		new AcessoBean().loginCertificado(codigo.replace(token, "token-falso"), dadosSistema);
		assertEquals("[../login/login.xhtml]", redirecionamentos.toString());
		assertTrue(sessao.get("mensagemErro").toString().contains("Sessão inválida."));
	}

	@Test
	public void esqueciMinhaSenhaMostraARespostaDoControleDeAcesso() {
		bean.setUsuario("maria");
		// The service's description is shown as a message for both users: first the confirmation,
		// then the not-found text.
		bean.esqueciMinhaSenha();
		bean.setUsuario("ninguem");
		bean.esqueciMinhaSenha();
		assertEquals("[Uma nova senha foi enviada para maria@prefeitura.example., Usuário não encontrado neste município.]",
				mensagens.toString());
	}

	/**
	 * Later when calls replace earlier ones on the same mock, so abre can be called several times
	 * in one test.
	 */
	private void abre(String codigoAplicacao, String caminho) {
		when(request.getParameter("codigoAplicacao")).thenReturn(codigoAplicacao);
		when(request.getParameter("caminho")).thenReturn(caminho);
		bean.menuAction(dadosSistema);
	}

	@Test
	public void menuAbreAplicacaoPermitidaComTextoDeAjuda() throws Exception {
		logado("maria", "maria123");
		abre("ISS0101", "../aplicacao/aplicacao.jsf");
		assertEquals("[../aplicacao/aplicacao.jsf]", redirecionamentos.toString());
		assertEquals("Informe os serviços prestados no mês.", bean.getTextoAjuda());
		assertEquals("Declaração mensal", sessao.get(Constantes.SISTEMA_SESSION_MENU_MAP));
		// The application context gets the token stored in the session at login.
		verify(dadosSistema).configuraContextoCta((String) sessao.get("tokenSessao"), "ISS0101");
	}

	@Test
	public void menuRecusaCaminhoDeOutroHostEAplicacaoForaDoMenu() throws Exception {
		logado("maria", "maria123");
		// An absolute path on another host is refused even with a menu code, and an unknown code
		// is refused even with a valid path; each failure stores its message and redirects to the
		// error page.
		abre("ISS0102", "http://outro-host.example/iss/index.jsf");
		assertEquals("Caminho da aplicação inválido", sessao.get(Constantes.NOME_MENSAGEM_ERRO));
		abre("XYZ", "../aplicacao/aplicacao.jsf");
		assertEquals("Acesso à aplicação não autorizado.", sessao.get(Constantes.NOME_MENSAGEM_ERRO));
		assertEquals("[../util/paginaErro.jsf, ../util/paginaErro.jsf]", redirecionamentos.toString());
	}

	@Test
	public void logoffEncerraASessaoNoControleDeAcesso() throws Exception {
		logado("maria", "maria123");
		bean.efetuaLogoff();
		assertEquals("[../login/login.jsf]", redirecionamentos.toString());
		// Logoff invalidates the session, which the mock turns into clearing the map, so the next
		// menu action finds no login.
		assertTrue(sessao.isEmpty());
		abre("ISS0101", "../aplicacao/aplicacao.jsf");
		assertEquals("Sessão inválida.", sessao.get(Constantes.NOME_MENSAGEM_ERRO));
	}

	private void certificado(String nome) throws Exception {
		// null simulates a request with no client certificate chain; otherwise the chain holds one
		// certificate from the test resources.
		X509Certificate[] cadeia = nome == null ? null : new X509Certificate[] { ContextoJsf.certificado(nome) };
		when(request.getAttribute("javax.servlet.request.X509Certificate")).thenReturn(cadeia);
		bean.efetuaLoginCertificado(dadosSistema);
	}

	@Test
	public void loginPorCertificadoDoTitularCadastrado() throws Exception {
		certificado("cnpj");
		assertEquals("[/exemplo/paginas/login/bemVindo.jsf]", redirecionamentos.toString());
		// The CNPJ from the certificate becomes the user id.
		assertEquals("11222333000181", ((InformacoesLogin) sessao.get("usuarioSistema")).getIdUsuario());
		assertEquals("Empresa Exemplo Ltda", bean.getNomeUsuario());
	}

	@Test
	public void certificadoNaoCadastradoOuAusenteVaiParaPaginaErroCert() throws Exception {
		certificado("cpf");
		// A CPF holder unknown to the server and a missing certificate both store a message and go
		// to the certificate error page.
		assertEquals("Titular do certificado não cadastrado: 12345678909.", sessao.get(Constantes.NOME_MENSAGEM_ERRO));
		certificado(null);
		assertEquals("O certificado para verificação da resposta não foi fornecido", sessao.get(Constantes.NOME_MENSAGEM_ERRO));
		assertEquals("[../paginas/util/paginaErroCert.jsf, ../paginas/util/paginaErroCert.jsf]", redirecionamentos.toString());
	}

	@Test
	public void enderecosMontadosPeloDominio() {
		// Municipality 001 and sigla ISS registered for localhost become query parameters and the
		// argument 1 becomes controleAcesso; the logo URL carries the registered IBGE code.
		assertEquals("https://localhost:8443/exemplo/certificado/certificadoDigitalAp.jsf?municipio=001&sistema=ISS&controleAcesso=1",
				bean.urlCertificadoDigital(1));
		assertEquals("http://localhost/desif-web/LogoTipo?municipio=3550308", bean.getUrlImagem());
		bean.acessaPortal();
		bean.acessaSiac();
		assertEquals("[http://portal.example/, http://siac.example/]", redirecionamentos.toString());
	}

	@Test
	public void mensagemDeErroDaSessao() {
		// With no mensagemErro in the session the script text is empty; once set, it is
		// mensagem.show(), and limparMensagemErro resets both.
		assertEquals("", bean.getMostrarMensagemErro());
		bean.setAtributo("mensagemErro", "Falhou");
		assertEquals("Falhou", bean.getMensagem());
		assertEquals("mensagem.show()", bean.getMostrarMensagemErro());
		bean.limparMensagemErro();
		assertEquals("", bean.getMensagem());
		assertEquals("", bean.getMostrarMensagemErro());
	}
}

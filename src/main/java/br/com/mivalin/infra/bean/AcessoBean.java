/*
 * Session-scoped JSF bean that signs a user in through an AcessoUnico client and keeps the outcome
 * in the HTTP session. The login methods are efetuaLogin, efetuaLogin2, the two
 * efetuaLoginCertificado overloads and loginCertificado. Each resolves municipality, URLs and
 * system acronym from the request's server name through GerenciadorConfiguracao and stores them as
 * session attributes. Each then calls the remote service and, on success, fills menus, the token
 * and the session timeout before redirecting. getAtivarPapel and efetuaLogoff read the token and
 * login data left in acesso, so a login must run first. efetuaLogoff invalidates the session.
 */
package br.com.mivalin.infra.bean;

import br.com.mivalin.biblioteca.acesso.login.AcessoUnico;
import br.com.mivalin.biblioteca.acesso.login.Login2VO;
import br.com.mivalin.biblioteca.acesso.login.LoginCertificadoVO;
import br.com.mivalin.biblioteca.acesso.login.LoginVO;
import br.com.mivalin.biblioteca.acesso.login.LogoffVO;
import br.com.mivalin.biblioteca.acesso.login.MenuBase;
import br.com.mivalin.biblioteca.acesso.login.ValidacaoVO;
import br.com.mivalin.biblioteca.interfaces.IDadosSistema;
import br.com.mivalin.biblioteca.util.Util;
import br.com.mivalin.infra.certificadodigital.LeituraDadosCertificado;
import br.com.mivalin.infra.negocio.ILogin;
import br.com.mivalin.infra.util.constante.Constantes;
import br.com.mivalin.infra.util.rotinas.Formatador;
import br.com.mivalin.infra.util.rotinas.GerenciadorConfiguracao;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Because the bean is session scoped, acesso, menus and map stay alive between the login request
 * and later menu or logoff requests of the same user.
 */
@SuppressWarnings("serial")
@ManagedBean
@SessionScoped
public class AcessoBean extends ActionComum implements Serializable {


	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null; setUsuario only replaces it with non-blank input, and
	 * efetuaLogoff resets it to "".
	 */
	private String usuario = "";

	/**
	 * Stays null until setSenha receives a non-blank value; efetuaLogin and efetuaLogin2 pass it
	 * as is.
	 */
	private String senha;

	private String dataUltimoAcesso = "";

	/**
	 * Menu tree returned by the last successful login call; buscaMenuAtual searches it at any
	 * depth.
	 */
	private List<MenuBase> menus;
	
	/**
	 * Flattened lookup from menu code to description, filled only by efetuaLogin and
	 * efetuaLoginCertificado(ILogin, ...). This class only adds to it, and a repeated code keeps
	 * the description written last.
	 */
	Map<String,String> map = new HashMap<String,String>();
	
	/**
	 * Holds the authentication state (token, login data, return codes) that every flow and the
	 * logoff read afterwards.
	 */
	private AcessoUnico acesso;
	
	private String nomeUsuario;
	
	/**
	 * Starts as an empty MenuBase, then holds the menu item found by getAtivarPapel.
	 */
	private MenuBase itemMenuAtual;

	/**
	 * Set to true when the service answers with return code "3"; alterarMinhaSenha clears it.
	 */
	private boolean expira = false;

	private String resposta;
	
	private String cert;
	
	private String siglaAcesso;
	
	private String municipio;
	
	/**
	 * Filled from the current menu item in getAtivarPapel and cleared by limpaTextoAjuda on views
	 * whose id contains "bemVindo".
	 */
	private String textoAjuda = "";
	
	public AcessoBean() {
		super();
		// The client is built once per bean, so its authentication state persists for the whole
		// session.
		this.acesso = new AcessoUnico(Constantes.getMapaDeConstantes());
		this.itemMenuAtual = new MenuBase();
	}

	/**
	 * Username and password login: resolves host settings, calls acesso.login, then on success
	 * stores login data and timeout, redirects to the main page and flattens the menus into map.
	 */
	public void efetuaLogin(IDadosSistema dadosSistema){
		try {
			// The server name used by the request is the key for every configuration lookup, so
			// municipality and service URL depend on the host the user typed.
			String url  = getRequest().getServerName();
			System.out.println("*************URL DE ACESSO************" + url );
			this.municipio = GerenciadorConfiguracao.retornaMunicipio(url); 
			String descricaoMunicipio = GerenciadorConfiguracao.retornaNomePrefeitura(url);
			
			String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);
			this.siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);
			String municipioIBGE = GerenciadorConfiguracao.retornaMunicipioIBGE(url);
			// These attributes are written before authentication, so they remain in the session
			// even when the login fails.
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIBGE);
			
			getSession().setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
			getSession().setAttribute(Constantes.URL_ACESSO, urlAcesso);
			getSession().setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
			getSession().setAttribute(Constantes.USUARIO_IP, getRequest().getRemoteAddr());
			
			// The LoginVO needs the municipio resolved above, so this must come after the lookup.
			LoginVO dadosLogin = new LoginVO(this.usuario, this.senha, this.municipio, getRequest().getRemoteAddr());
			// The scheme is prefixed only when the constant equals "S"; otherwise the configured
			// address is passed without one.
			if (Constantes.HTTPS_UTILIZA != null && Constantes.HTTPS_UTILIZA.equals("S"))
				urlAcesso = "https://" + urlAcesso;
			
			this.menus = this.acesso.login(urlAcesso, dadosLogin);

			// The token and user name are copied whenever the service returned a token,
			// independently of whether authentication succeeded.
			if(this.acesso.hasSessionToken()){
				getSession().setAttribute(Constantes.SISTEMA_SESSION_TOKEN,  this.acesso.getSessionToken());
				this.setNomeUsuario(this.acesso.getNomeUsuario());
			}

			if (this.acesso.isUsuarioAutenticado()) {
				getSession().setAttribute(Constantes.USUARIO_CONTROLE_ACESSO_UNICO, this.acesso.getInformacoesLogin());
				// The session timeout comes from the service response, in seconds.
				getSession().setMaxInactiveInterval(this.acesso.getTempoMaximoSessaoEmSegundos());

				this.setDataUltimoAcesso(this.acesso.getDataUltimoAcesso());
				// carrega receives the already populated client, so the caller's system data is
				// built from the same login result stored in the session.
				dadosSistema.carrega(acesso);
				super.redirecionar(getRequest().getContextPath() + "/paginas/login/" + Constantes.PAGINA_PRINCIPAL_ARQUIVO);
				
			    //Aqui eu crio um map com todos os menus disponíveis na session, colocando como chave o codigo do menu e sua respectiva descrição.
				for(MenuBase menuPai : this.menus){
					// Three levels are flattened: a parent "10" with child "11" and grandchild
					// "12" yields keys "10", "11" and "12". Levels below the grandchildren are not
					// added.
					map.put(menuPai.getCodigo(), menuPai.getDescricao());
					List<MenuBase> filhosMenu = menuPai.getListaMenu();
					for (MenuBase menuFilho: filhosMenu) {
						map.put(menuFilho.getCodigo(), menuFilho.getDescricao());
						List<MenuBase> netosMenu = menuFilho.getListaMenu();
						for (MenuBase menuNeto: netosMenu) {
							map.put(menuNeto.getCodigo(), menuNeto.getDescricao());
						}
					}
					
				}
				
			} else {
				// On failure, return code "3" only raises the expira flag with no message; any
				// other code shows the service's description as a warning.
				if (acesso.getDadosRetorno().getRetornoLogin().getCodigo().equals("3")) {
					this.expira = true;
				} else
					insertWarnMessage(this.acesso.getDadosRetorno().getRetornoLogin().getDescricao());
			}
		}catch(Exception e) {
			// Any exception, including one from the service call, ends as a warning holding its
			// message.
			e.printStackTrace();
			insertWarnMessage(e.getMessage());
		}
	}
	
	// Método que traz os dados do certificado digital do usuário que está logando.
		public void efetuaLoginCertificado(IDadosSistema dadosSistema) {
			ILogin login = null;
			try {
				// Reads the client certificate data from the current request.
				login = new LeituraDadosCertificado().getDadosLoginCertificado(getRequest());

			// Without certificate data, an error text is put in the session and the user goes to
			// the certificate error page; the overload below is not called.
			if(login == null)
			{
				getSession().setAttribute(Constantes.NOME_MENSAGEM_ERRO,  "O certificado para verificação da resposta não foi fornecido");
				redirecionar("../paginas/util/paginaErroCert.jsf");
				return;
			}
				
			} catch (Exception e) {
				// A failure while reading the certificate yields only a warning, with no redirect.
				insertWarnMessage("Ocorreu um erro na tentativa de autenticação : (" + e.getMessage() + " )");
				return;
			}
			
			// Continues the login with the data taken from the certificate.
			efetuaLoginCertificado(login, dadosSistema);
			
		}
	
	// Esse método efetua a autenticação do usuário quando ele seleciona um
	// certificado digital para logar no portal.
	public void efetuaLoginCertificado(ILogin login, IDadosSistema dadosSistema) {
		
		// O CNPJ sem formatação é usado como login, com senha fixa.
		login.setCnpj(Formatador.retiraCaracteresEspeciais(login.getCnpj()));
		login.setSenha("1");
		
		try {
			String url = getRequest().getServerName();
			System.out.println("*************URL DE ACESSO************" + url );
			this.municipio = GerenciadorConfiguracao.retornaMunicipio(url);
			String descricaoMunicipio = GerenciadorConfiguracao.retornaNomePrefeitura(url);
			String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);
			this.siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);
			String municipioIBGE = GerenciadorConfiguracao.retornaMunicipioIBGE(url);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIBGE);
			getSession().setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
			getSession().setAttribute(Constantes.URL_ACESSO, urlAcesso);
			getSession().setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
			getSession().setAttribute(Constantes.USUARIO_IP, getRequest().getRemoteAddr());
			
			// The stripped CNPJ acts as the username in both value objects; the holder's name is
			// also stripped before it is sent.
			LoginVO dadosLogin = new LoginVO(login.getCnpj(), login.getSenha(), this.municipio, getRequest().getRemoteAddr());

			LoginCertificadoVO dadosLoginCertificado = new LoginCertificadoVO(getRequest().getRemoteAddr(), this.municipio, login.getCnpj(), 
											Formatador.retiraCaracteresEspeciais(login.getNomeUsuario()), login.getEmail());
			if (Constantes.HTTPS_UTILIZA != null && Constantes.HTTPS_UTILIZA.equals("S"))
				urlAcesso = "https://" + urlAcesso;
			// loginCertificado receives both the plain login data and the certificate data.
			this.menus = this.acesso.loginCertificado(urlAcesso, dadosLogin, dadosLoginCertificado);
			
			if (this.acesso.hasSessionToken()) {
				getSession().setAttribute(Constantes.SISTEMA_SESSION_TOKEN, this.acesso.getSessionToken());
				this.setNomeUsuario(this.acesso.getNomeUsuario());
			}
			
			if (this.acesso.isUsuarioAutenticado()) {
				getSession().setAttribute(Constantes.USUARIO_CONTROLE_ACESSO_UNICO, this.acesso.getInformacoesLogin());
				getSession().setMaxInactiveInterval(this.acesso.getTempoMaximoSessaoEmSegundos());

				this.setDataUltimoAcesso(this.acesso.getDataUltimoAcesso());
				dadosSistema.carrega(acesso);
				// Unlike efetuaLogin, the main page path here comes from PAGINA_PRINCIPAL_CAMINHO
				// instead of a fixed "/paginas/login/" prefix.
				super.redirecionar(getRequest().getContextPath() + Constantes.PAGINA_PRINCIPAL_CAMINHO + Constantes.PAGINA_PRINCIPAL_ARQUIVO);
				
				 //Aqui eu crio um map com todos os menus disponíveis na session, colocando como chave o codigo do menu e sua respectiva descrição.
				for(MenuBase menuPai : this.menus){
					map.put(menuPai.getCodigo(), menuPai.getDescricao());
					List<MenuBase> filhosMenu = menuPai.getListaMenu();
					for (MenuBase menuFilho: filhosMenu) {
						map.put(menuFilho.getCodigo(), menuFilho.getDescricao());
						List<MenuBase> netosMenu = menuFilho.getListaMenu();
						for (MenuBase menuNeto: netosMenu) {
							map.put(menuNeto.getCodigo(), menuNeto.getDescricao());
						}
					}
					
				}
			} else {
				// Codes "3" and "4" both send the description to the certificate error page
				// through the session, and "3" also raises expira; other codes show a warning.
				if (acesso.getDadosRetorno().getRetornoLogin().getCodigo().equals("3")) {
					this.expira = true;
					getSession().setAttribute(Constantes.NOME_MENSAGEM_ERRO,  acesso.getDadosRetorno().getRetornoLogin().getDescricao());
					redirecionar("../paginas/util/paginaErroCert.jsf");
				} else if ( acesso.getDadosRetorno().getRetornoLogin().getCodigo().equals("4") ){
					getSession().setAttribute(Constantes.NOME_MENSAGEM_ERRO,  acesso.getDadosRetorno().getRetornoLogin().getDescricao());
					redirecionar("../paginas/util/paginaErroCert.jsf");
				} else {
					insertWarnMessage(this.acesso.getDadosRetorno().getRetornoLogin().getDescricao());
				}
			}
		} catch (Exception e) {
			// Only the message is shown here; the stack trace is not printed.
			insertWarnMessage(e.getMessage());
		}
	}

	public void efetuaLogin2(IDadosSistema dadosSistema) {
		try {
			String url = getRequest().getServerName();
			System.out.println("*************URL DE ACESSO************" + url );
			this.municipio = GerenciadorConfiguracao.retornaMunicipio(url);
			String descricaoMunicipio = GerenciadorConfiguracao.retornaNomePrefeitura(url);
			String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);
			this.siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);
			String municipioIBGE = GerenciadorConfiguracao.retornaMunicipioIBGE(url);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIBGE);
			
			getSession().setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
			getSession().setAttribute(Constantes.URL_ACESSO, urlAcesso);
			getSession().setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
			getSession().setAttribute(Constantes.USUARIO_IP, getRequest().getRemoteAddr());
			
			Login2VO login2Vo = new Login2VO();
			login2Vo.setUsuario(usuario);
			login2Vo.setSenha(senha);
			login2Vo.setCodigoMunicipio(municipio);
			login2Vo.setIp(getRequest().getRemoteAddr());
			login2Vo.setSistema(siglaAcesso);

			this.menus = this.acesso.login2(urlAcesso, login2Vo);

			if(this.acesso.hasSessionToken()){
				getSession().setAttribute(Constantes.SISTEMA_SESSION_TOKEN,  this.acesso.getSessionToken());
				this.setNomeUsuario(this.acesso.getNomeUsuario());
			}

			if (this.acesso.isUsuarioAutenticado()) {
				getSession().setAttribute(Constantes.USUARIO_CONTROLE_ACESSO_UNICO, this.acesso.getInformacoesLogin());
				getSession().setMaxInactiveInterval(this.acesso.getTempoMaximoSessaoEmSegundos());

				this.setDataUltimoAcesso(this.acesso.getDataUltimoAcesso());
				dadosSistema.carrega(acesso);
				
				// The redirect is relative to the current page because no context path is
				// prepended.
				super.redirecionar(Constantes.PAGINA_PRINCIPAL_ARQUIVO);
			} else {
				if (acesso.getDadosRetorno().getRetornoLogin().getCodigo().equals("3")) {
					this.expira = true;
				} else
					insertWarnMessage(this.acesso.getDadosRetorno().getRetornoLogin().getDescricao());
			}
		} catch (Exception e) {
			insertWarnMessage(e.getMessage());
		}
	}

	/**
	 * Builds the certificate login address by replacing the three placeholders in
	 * URL_CERTIFICADO_DIGITAL. For example, with validaControleAcesso 1, "<CONTROLEACESSO>"
	 * becomes "1". A null argument throws NullPointerException at toString.
	 */
	public String urlCertificadoDigital(Integer validaControleAcesso) {
		String url = getRequest().getServerName();
		// Side effect: the bean's municipio and siglaAcesso fields are refreshed from the host.
		this.municipio = GerenciadorConfiguracao.retornaMunicipio(url);
		this.siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);

		String urlAcessoCertificado = Constantes.URL_CERTIFICADO_DIGITAL;
		urlAcessoCertificado = urlAcessoCertificado.replace("<MUNICIPIO>", this.municipio);
		urlAcessoCertificado = urlAcessoCertificado.replace("<SISTEMA>", this.siglaAcesso);
		urlAcessoCertificado = urlAcessoCertificado.replace("<CONTROLEACESSO>", validaControleAcesso.toString());
		return urlAcessoCertificado;
	}

	public void esqueciMinhaSenha() {
		try {
			String url = getRequest().getServerName();
			String municipio = GerenciadorConfiguracao.retornaMunicipio(url);
			String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);

			String resposta = acesso.esqueciMinhaSenha(urlAcesso, usuario, municipio);
			insertWarnMessage(resposta);
		} catch (Exception e) {
			e.printStackTrace();
			insertWarnMessage(e.getMessage());
		}
	}
	
	public void acessaPortal(){
		String url = getRequest().getServerName();
		// The portal address is resolved per host, like the access URL.
		String urlPortal = GerenciadorConfiguracao.retornaUrlPortal(url);
		redirecionar(urlPortal);
	}
	
	public void acessaSiac(){
		redirecionar(Constantes.URL_SIAC);
	}

	/**
	 * Clears the flag so the notice is not shown again, and returns the change-password outcome
	 * with the username appended.
	 */
	public String alterarMinhaSenha() {
		this.expira = false;
		return Constantes.PAGINA_ALTERACAO_SENHA.concat(this.usuario);
	}

	/**
	 * A LogoffVO stored in the session under "logoffVO" takes precedence. Otherwise it is built
	 * from the certificate login when one exists, or else from the regular login's user id, in
	 * both cases with the session token.
	 */
	public void efetuaLogoff() {
		try {
			LogoffVO logoffVO;
			if(getSession().getAttribute("logoffVO") == null){
				if(this.acesso.getDadosLoginCertificado() != null)
					logoffVO = new LogoffVO( this.acesso.getDadosLoginCertificado().getLogin(), this.acesso.getSessionToken().toString());
				else
					logoffVO = new LogoffVO(this.acesso.getDadosRetorno().getRetornoLogin().getInformacoesLogin().getIdUsuario(),this.acesso.getDadosRetorno().getRetornoLogin().getInformacoesLogin().getTokenSessao().toString());
			} else
				logoffVO = (LogoffVO) getSession().getAttribute("logoffVO");
			
			
			String dominio = this.getRequest().getServerName();
			String urlControleAcesso = GerenciadorConfiguracao.retornaUrlAcesso(dominio);
			if (Constantes.HTTPS_UTILIZA != null && Constantes.HTTPS_UTILIZA.equals("S"))
				urlControleAcesso = "https://" + urlControleAcesso;
			this.acesso.logoff(urlControleAcesso, logoffVO);
		} catch (Exception e) {
			// An exception only forwards to the error page; the steps below still run, so the
			// session is invalidated anyway.
			forwardPaginaErro(getSession(),e);
		}

		// The portal flag and city must be read before invalidate, because the session attributes
		// are gone afterwards.
		boolean acessadoViaPortal;
		if(getSession().getAttribute("acessoViaPortal") == null)
			acessadoViaPortal = false;
		else
			acessadoViaPortal = (Boolean) getSession().getAttribute("acessoViaPortal");

		String codigoCidade = getSession().getAttribute("cidade") == null ? "" : getSession().getAttribute("cidade").toString();

		getSession().invalidate();

		this.usuario = "";

		if(acessadoViaPortal)
			redirecionar(Constantes.PAGINA_LOGOFF_PORTAL);
		else{
			// With cidade "123" the target is PAGINA_LOGOFF_CAMINHO + PAGINA_LOGOFF_ARQUIVO +
			// "?cidade=123"; with no city there is no query string.
			redirecionar(Constantes.PAGINA_LOGOFF_CAMINHO + Constantes.PAGINA_LOGOFF_ARQUIVO
					+ (codigoCidade.equals("") ? "" : "?cidade=" + codigoCidade));
		}
	}

	/**
	 * Activates the application named by the request parameter "codigoAplicacao". It asks the
	 * service to validate the token and action, then records the help text, application id,
	 * context and menu description, and navigates to "caminho". The return value is always null,
	 * so JSF stays on the current view unless redirected.
	 */
	public String getAtivarPapel(IDadosSistema dadosSistema) {
		try {
			ValidacaoVO validacaoVO ;
			
			// The user id sent is the certificate login for certificate sessions and the login's
			// idUsuario otherwise.
			if(this.acesso.getDadosLoginCertificado() != null)
				validacaoVO = new ValidacaoVO(this.acesso.getDadosLoginCertificado().getLogin(), this.acesso.getSessionToken().toString(), this.getRequest().getParameter("codigoAplicacao"));
			else
				validacaoVO = new ValidacaoVO(this.acesso.getInformacoesLogin().getIdUsuario(), this.acesso.getSessionToken().toString(), this.getRequest().getParameter("codigoAplicacao"));
			
			String acao = this.getRequest().getParameter("acao");
			
			validacaoVO.setAcao(acao);
			
			
			String dominio = this.getRequest().getServerName();
			String urlControleAcesso = GerenciadorConfiguracao.retornaUrlAcesso(dominio);
			if (Constantes.HTTPS_UTILIZA != null && Constantes.HTTPS_UTILIZA.equals("S"))
				urlControleAcesso = "https://" + urlControleAcesso;
			// On refusal, the service's error description is used when it is non-empty; otherwise
			// a fixed message goes to the error page.
			if (!this.acesso.validaAcesso(urlControleAcesso, validacaoVO)) {
				if(validacaoVO.getDescricaoErro() != null && !validacaoVO.getDescricaoErro().equals(""))
					forwardPaginaErro(getSession(), new Exception(validacaoVO.getDescricaoErro()));
				else
					forwardPaginaErro(getSession(), new Exception("Acesso a aplicação não autorizada"));
			} else {
				// Localiza o menu da aplicação para obter o texto de ajuda
				this.itemMenuAtual = buscaMenuAtual(this.getRequest().getParameter("codigoAplicacao"));
				// If no menu matches, itemMenuAtual is the probe object holding only the code.
				this.setTextoAjuda(itemMenuAtual.getTextoAjuda());
				
				getSession().setAttribute(Constantes.SISTEMA_SESSION_ID_APLICACAO, this.getRequest().getParameter("codigoAplicacao"));
				String caminho = this.getRequest().getParameter("caminho");
				dadosSistema.configuraContextoCta(this.acesso.getSessionToken().toString(),this.getRequest().getParameter("codigoAplicacao"));
				
				//Aqui eu guardo um objeto (descrição do menu) do map que está guardado em AcessoBean, e coloco na session com uma nova chave.
				if(!map.isEmpty()){
					// An unknown code makes map.get return null, and the Servlet API treats
					// setAttribute with null as removing the attribute.
					getSession().setAttribute(Constantes.SISTEMA_SESSION_MENU_MAP, map.get(this.getRequest().getParameter("codigoAplicacao")));
				}

				// Navigation happens only when "abrirPopUp" is absent or "false", and only to a
				// path accepted by caminhoPermitido.
				if(this.getRequest().getParameter("abrirPopUp") == null || this.getRequest().getParameter("abrirPopUp").equals("false")) {
					if (caminhoPermitido(caminho))
						redirecionar(caminho);
					else
						forwardPaginaErro(getSession(), new Exception("Caminho da aplicação inválido"));
				}
			}
		} catch (Exception ex) {
			forwardPaginaErro(getSession(),ex);
		}
		return null;
	}
	
	/**
	 * Logs in from a JSON text in codigo. The raw text is kept in the session, then cleaned and
	 * parsed. acesso.menuAcessos validates it. Unlike the other flows, timeout and last access
	 * date come from the JSON rather than from the service.
	 */
	public void loginCertificado(String codigo, IDadosSistema dadosSistema) 
	{
		try {
			System.out.println ( "***********ACESSANDO LOGIN CERTIFICADO ");
			
			String url = getRequest().getServerName();
			System.out.println("*************URL DE ACESSO************" + url );
			this.municipio = GerenciadorConfiguracao.retornaMunicipio(url);
			String descricaoMunicipio = GerenciadorConfiguracao.retornaNomePrefeitura(url);
			String urlAcesso = GerenciadorConfiguracao.retornaUrlAcesso(url);
			this.siglaAcesso = GerenciadorConfiguracao.retornaSiglaAcesso(url);
			String municipioIBGE = GerenciadorConfiguracao.retornaMunicipioIBGE(url);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA_IBGE, municipioIBGE);
			getSession().setAttribute(Constantes.DESCRICAO_MUNICIPIO_SISTEMA, descricaoMunicipio);
			getSession().setAttribute(Constantes.URL_ACESSO, urlAcesso);
			getSession().setAttribute(Constantes.SIGLA_ACESSO, siglaAcesso);
			getSession().setAttribute(Constantes.MUNICIPIO_SISTEMA, municipio);
			getSession().setAttribute(Constantes.USUARIO_IP, getRequest().getRemoteAddr());		
			// The raw, uncleaned code is stored before parsing, so it is available even if parsing
			// fails.
			getSession().setAttribute(Constantes.CODIGO_CERTIFICADO, codigo);
			
			// The whole text is cleaned before parsing. A key missing from the object makes
			// getString throw, which lands in the catch below.
			JSONObject objeto = new JSONObject(this.retirarCaracteresEspeciais(codigo)); 
			
			
			// Only login, nomeUsuario, email, dataUltimoAcesso and tempoSessao are cleaned a
			// second time; token, ip, enderecoMac, codigoSistema and codigoMunicipio are used as
			// parsed.
			LoginCertificadoVO dadosLogin = new LoginCertificadoVO(objeto.getString("token"), 
					objeto.getString("ip"), 	objeto.getString("enderecoMac"), objeto.getString("codigoSistema"), 
					objeto.getString("codigoMunicipio"), this.retirarCaracteresEspeciais(objeto.getString("login")), 
					this.retirarCaracteresEspeciais(objeto.getString("nomeUsuario")), this.retirarCaracteresEspeciais(objeto.getString("email")), 
					this.retirarCaracteresEspeciais(objeto.getString("dataUltimoAcesso")), this.retirarCaracteresEspeciais(objeto.getString("tempoSessao"))); 
										
			
			if (Constantes.HTTPS_UTILIZA != null && Constantes.HTTPS_UTILIZA.equals("S"))
				urlAcesso = "https://" + urlAcesso;
				
			this.menus = this.acesso.menuAcessos(urlAcesso, dadosLogin); 
			 
			
			if (this.acesso.hasSessionToken()) {
				getSession().setAttribute(Constantes.SISTEMA_SESSION_TOKEN, this.acesso.getSessionToken());
				this.setNomeUsuario(this.acesso.getNomeUsuario());
			}
			
			if (this.acesso.isUsuarioAutenticado()) 
			{
				System.out.println ( "***********usuario autenticado" + "PAGINA PRINCIPAL " + Constantes.PAGINA_PRINCIPAL_ARQUIVO + " INICIO " +  dadosLogin.toString());
				// Timeout is taken from the JSON's tempoSessao through the value object, not from
				// acesso.
				getSession().setMaxInactiveInterval(dadosLogin.getIntervaloMaximoSessaoSegundos());

				this.setDataUltimoAcesso(dadosLogin.getDataUltimoAcesso());
				getSession().setAttribute(Constantes.USUARIO_CERTIFICADO_ACESSO_UNICO, this.acesso.getDadosLoginCertificado());
				dadosSistema.carrega(acesso);
				System.out.println ( "***********usuario autenticado" + "PAGINA PRINCIPAL " + Constantes.PAGINA_PRINCIPAL_ARQUIVO + " FIM " +  dadosLogin.toString());
				super.redirecionar(Constantes.PAGINA_PRINCIPAL_ARQUIVO);
				
			} else {
				System.out.println ( "***********usuario nao autenticado" +  dadosLogin.toString());
				// The error details come from the menu response when certificate data exists, and
				// from the login response otherwise.
				if(this.acesso.getDadosLoginCertificado() != null)
				{	
					setAtributo("mensagemErro", "Ocorreram problemas na autenticação usuário: " + this.acesso.getDadosLoginCertificado().getLogin() + 
							" código do Erro: " + this.acesso.getDadosRetornoMenu().getRetornoMenu().getCodigo() + " - " + this.acesso.getDadosRetornoMenu().getRetornoMenu().getDescricao() + 
							" Dados do Login " + dadosLogin.toString()) ;
				}
				else
				{
					setAtributo("mensagemErro", "Ocorreram problemas na autenticação usuário: " + this.acesso.getDadosRetorno().getRetornoLogin().getInformacoesLogin().getIdUsuario() + 
								" código do Erro: " + this.acesso.getDadosRetorno().getRetornoLogin().getCodigo() + " - " + this.acesso.getDadosRetorno().getRetornoLogin().getDescricao() + 
								" Dados do Login " + dadosLogin.toString()) ;
				}
				// The message is left in the session under "mensagemErro" so the login page can
				// show it through getMostrarMensagemErro.
				super.redirecionar("../login/login.xhtml");	
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The raw code is included in the message shown to the user.
			setAtributo("mensagemErro", "Ocorreu um erro no momento da autenticação via loginCertificado. Código " + codigo + " Erro: " + e.getMessage());
			super.redirecionar("../login/login.xhtml");
		}
	}
	
	/**
	 * Writes directly into the HttpSession of the current Faces request.
	 */
	public void setAtributo(String nome, Object valor) {
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.getSession().setAttribute(nome, valor);
	}
	
	/**
	 * Each replaceAll takes a regular expression, but every pattern here matches its characters
	 * literally. The final replace removes every backslash. A null value throws
	 * NullPointerException.
	 */
	public String retirarCaracteresEspeciais(String valor) 
	{
		return valor.replaceAll("ï", "").replaceAll("¿", "").replaceAll("½", "").replaceAll("!", "").replaceAll("u0004", "").replaceAll("u001F", "").replaceAll("u0010", "").replaceAll("u0004", "").replaceAll("u000E", "").replace("\\","");
	}

	/**
	 * Delegates to getAtivarPapel and discards its null result.
	 */
	public void menuAction(IDadosSistema dadosSistema){
		this.getAtivarPapel(dadosSistema);
	}

	public String getUsuario() {
		return usuario;
	}

	/**
	 * Blank input such as "   " only adds a warning and keeps the previous value; trim on a null
	 * argument throws NullPointerException.
	 */
	public void setUsuario(String usuario) {
		if (usuario.trim().isEmpty())
			insertWarnMessage("Campo Usuário é obrigatório.");
		else
			this.usuario = usuario;

	}

	public String getSenha() {
		return senha;
	}

	/**
	 * Same rule as setUsuario: blank input leaves the previous password in place.
	 */
	public void setSenha(String senha) {
		if (senha.trim().isEmpty())
			insertWarnMessage("Campo Senha é obrigatório.");
		else
			this.senha = senha;
	}

	public String getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}

	public void setDataUltimoAcesso(String dataUltimoAcesso) {
		this.dataUltimoAcesso = dataUltimoAcesso;
	}

	public List<MenuBase> getMenus() {
		return menus;
	}

	public void setMenus(List<MenuBase> menus) {
		this.menus = menus;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public boolean isExpira() {
		return expira;
	}

	public void setExpira(boolean expira) {
		this.expira = expira;
	}

	private MenuBase buscaMenuAtual(String codigoMenu) {
		// Searches the whole menu tree of the current login.
		return buscaMenuAtual(codigoMenu, this.menus);

	}

	/**
	 * Accepts relative paths (no scheme and no authority) and http or https URLs whose host equals
	 * the request's server name, ignoring case. "//outro/x" has an authority but no scheme, so it
	 * is rejected. Unparseable text and null are rejected.
	 */
	private boolean caminhoPermitido(String caminho) {
		if (caminho == null)
			return false;
		try {
			URI uri = new URI(caminho.trim());
			if (uri.getScheme() == null && uri.getRawAuthority() == null)
				return true;
			String esquema = uri.getScheme();
			return ("http".equalsIgnoreCase(esquema) || "https".equalsIgnoreCase(esquema))
					&& uri.getHost() != null && uri.getHost().equalsIgnoreCase(getRequest().getServerName());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Depth-first search using a probe MenuBase that carries only the code and is compared with
	 * equals. A direct match is returned at once. A nested result counts as found only if it has a
	 * non-empty description; otherwise the loop continues with the next sibling. An empty list
	 * returns the bare probe.
	 */
	private MenuBase buscaMenuAtual(String codigoMenu, List<MenuBase> ondeProcurar) {
		MenuBase menuAProcurar = new MenuBase();
		menuAProcurar.setCodigo(codigoMenu);

		for (MenuBase itemMenu : ondeProcurar) {

			if (menuAProcurar.equals(itemMenu)) {
				menuAProcurar = itemMenu;
				break;
			}
			menuAProcurar = buscaMenuAtual(codigoMenu, itemMenu.getListaMenu());
			if (menuAProcurar.getDescricao() != null && !menuAProcurar.getDescricao().isEmpty())
				break;
		}
		return menuAProcurar;

	}
	
	public String getMensagem()
	{
		// Returns "" when no message is stored.
		Object object = this.getAtributoSessao("mensagemErro");
		return object == null ? "" : object.toString();
	}
	
	public void limparMensagemErro()
	{
		// The message is emptied rather than removed, which getMostrarMensagemErro treats the same
		// as absent.
		this.setAtributoSessao("mensagemErro", "");
	}
	
	public String getMostrarMensagemErro()
	{
		Object object = this.getAtributoSessao("mensagemErro");
		// Returns the script snippet "mensagem.show()" for the view only when a non-empty message
		// exists.
		return (object != null && !object.toString().isEmpty()) ? "mensagem.show()" : "";
	}

	public String getTextoAjuda() {
		return textoAjuda;
	}

	public void setTextoAjuda(String textoAjuda) {
		this.textoAjuda = textoAjuda;
	}
	
	public String getResposta() {
		return resposta;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getSiglaAcesso() {
		return siglaAcesso;
	}

	public void setSiglaAcesso(String siglaAcesso) {
		this.siglaAcesso = siglaAcesso;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	
	public boolean limpaTextoAjuda(){
		// On views whose id contains "bemVindo" the help text is cleared and false is returned; on
		// other views it returns true and leaves the text unchanged.
		String pagina = FacesContext.getCurrentInstance().getViewRoot().getViewId();
		if(pagina.contains("bemVindo")){
			textoAjuda = "";
			return false;
		}else{
			return true;
		}
	}
	
	public String getUrlImagem()
	{
		String url = getRequest().getServerName();
		String municipioIBGE = GerenciadorConfiguracao.retornaMunicipioIBGE(url);

		String caminho = "http://".concat(url).concat("/desif-web/LogoTipo?municipio=").concat(municipioIBGE);
		// The flag passed is true only when HTTPS_UTILIZA is "S"; the constant is the argument of
		// equals, so a null constant gives false.
		caminho = Util.subsTituiProtocolo(caminho, "S".equals(Constantes.HTTPS_UTILIZA));
		return caminho;
	}
	
}

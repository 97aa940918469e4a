/*
 * Base helper for JSF backing beans that reaches the current servlet request, response and HTTP
 * session through FacesContext, and keeps the logged-in user objects as session attributes. All
 * session access goes through getSession, which creates a session when none exists. The typed
 * getters and the setter therefore share one per-client store, keyed by literal or constant names.
 * Redirects, warning messages and select-list items use the same current FacesContext, so every
 * method must run inside a JSF request.
 */
package br.com.mivalin.infra.bean;

import br.com.mivalin.biblioteca.acesso.login.LoginCertificadoVO;
import br.com.mivalin.biblioteca.acesso.retorno.InformacoesLogin;
import br.com.mivalin.biblioteca.interfaces.IUsuario;
import br.com.mivalin.infra.util.constante.Constantes;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionComum {
	
	public IUsuario getUsuarioLogado() {
		// The key "usuariologado" is shared only with setUsuarioLogado. The result is null when
		// nothing was stored, and the cast throws ClassCastException if an object of another type
		// sits under that key.
		return (IUsuario) getAtributoSessao("usuariologado");
	}
	
	public InformacoesLogin getUsuarioLogin() {
	    return (InformacoesLogin) getAtributoSessao(Constantes.USUARIO_CONTROLE_ACESSO_UNICO);
	}
	
	public LoginCertificadoVO getUsuarioCertificadoLogin() {
	    return (LoginCertificadoVO) getAtributoSessao(Constantes.USUARIO_CERTIFICADO_ACESSO_UNICO);
	}

    public void setUsuarioLogado(IUsuario usuarioLogado) {
	    setAtributoSessao("usuariologado", usuarioLogado);
	}
    
    public HttpSession getSession() {
        // Passing true makes the container create a session when the client has none, so even a
        // read through getAtributoSessao can start a new session.
        HttpSession session = this.getRequest().getSession(true);
		return session;
	}
    
    public void redirecionar(String pagina) {
		ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        try {
			// A failed redirect is only printed, and the caller carries on as if it had happened.
			context.redirect(pagina);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public Object getParametroGet(String nome) {
    	// Reads the JSF request-scope attribute map, not the query string. It returns only values
    	// stored as request attributes, and null for absent names.
    	Object valor = FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(nome);
    	
    	return valor;
    }
    
    public void setAtributoSessao(String nome, Object obj) {
		HttpSession session = getSession();
		if (session != null) {
			session.setAttribute(nome, obj);
		}
	}
    
    public Object getAtributoSessao(String nome) {
	    HttpSession session = getSession();
	    if (session != null) {
	    	return session.getAttribute(nome);
	    }
	        
	    return null;
	}
    
    public HttpServletRequest getRequest() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest request = (HttpServletRequest) context.getRequest();
        return request;
    }
    
    public HttpServletResponse getResponse() {
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletResponse response = (HttpServletResponse) context.getResponse();
        return response;
    }

    protected void insertWarnMessage(String title, String message) {
        // A null client id makes this a global message, not one tied to a single input field.
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, title, message));
    }
    
    protected void insertWarnMessage(String message) {
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "", message));
    }
    
    protected void forwardPaginaErro(HttpSession session, Throwable excecao) {
        StringBuffer mensagem = new StringBuffer("");
        // If the exception has no message, appending the null String stores the text "null" in the
        // session.
        mensagem.append(excecao.getMessage());
        
        session.setAttribute(Constantes.NOME_MENSAGEM_ERRO, mensagem.toString());
        // The relative path is resolved against the current page URL, so the calling page must sit
        // one folder below the one that holds util.
        this.redirecionar("../util/paginaErro.jsf");
    }
    
    protected void forwardPaginaAviso(HttpSession session, String mensagem) {
        // Uses the same session key as forwardPaginaErro, so the notice page and the error page
        // read their text from one attribute.
        session.setAttribute(Constantes.NOME_MENSAGEM_ERRO, mensagem);
        this.redirecionar("../util/paginaAviso.jsf");
    }
    
    
    /**
	 * Monta o SelectItem de o itemLabel e o itemValue sao String
	 *
	 * @param codigo
	 * @param descricao
	 * @return SelectItem
	 */
	public SelectItem carregarSelectItem(String codigo, String descricao) {
		// When both arguments are Strings, Java picks this overload over the Object one because it
		// is the more specific.
		SelectItem select = new SelectItem(codigo, descricao);
		return select;
	}
	
	/**
	 * Monta o SelectItem se o itemValue e um objeto e o itemLabel e uma String
	 *
	 * @param objeto
	 * @param descricao
	 * @return SelectItem
	 */
	public SelectItem carregarSelectItem(Object objeto, String descricao) {
		SelectItem select = new SelectItem(objeto, descricao);
		return select;
	}
}

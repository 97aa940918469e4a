/*
 * HTTP client for the access-control service. Each public call turns a VO into JSON through
 * org.json's bean getters and hands it to envia, which POSTs it to the given host plus the path
 * stored in constantes under a service key and parses the JSON reply. The authentication calls go
 * through autentica, which resets the stored replies, records the new one as a Retorno and turns
 * its menus array into MenuBase trees. The accessors read whichever reply retorno() picks, so they
 * reflect only the latest authentication.
 */
package br.com.mivalin.biblioteca.acesso.login;

import br.com.mivalin.biblioteca.acesso.retorno.DadosRetorno;
import br.com.mivalin.biblioteca.acesso.retorno.InformacoesLogin;
import br.com.mivalin.biblioteca.acesso.retorno.Retorno;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Cliente do serviço de controle de acesso. Cada chamada envia o VO em JSON por POST ao endereço
 * recebido mais o caminho do serviço lido das constantes, e guarda a resposta.
 */
public class AcessoUnico implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps service keys such as CONTROLE_ACESSO_LOGIN_URL to path suffixes, plus the
	 * PROXY_UTILIZA, PROXY_URL and PROXY_PORTA settings read by envia.
	 */
	private Map<String, String> constantes;

	private DadosRetorno dadosRetorno = new DadosRetorno();

	private DadosRetorno dadosRetornoMenu = new DadosRetorno();

	/**
	 * Rewritten by every autentica call: the certificate VO for loginCertificado and menuAcessos,
	 * null for the password logins.
	 */
	private LoginCertificadoVO dadosLoginCertificado;

	public AcessoUnico(Map<String, String> constantes) {
		this.constantes = constantes;
	}

	public List<MenuBase> login(String url, LoginVO dadosLogin) throws IOException {
		return autentica(url, "CONTROLE_ACESSO_LOGIN_URL", new JSONObject(dadosLogin), null);
	}

	public List<MenuBase> login2(String url, Login2VO dadosLogin) throws IOException {
		return autentica(url, "CONTROLE_ACESSO_LOGIN2_URL", new JSONObject(dadosLogin), null);
	}

	public List<MenuBase> loginCertificado(String url, LoginVO dadosLogin, LoginCertificadoVO dadosCertificado) throws IOException {
		// The certificate data goes nested under the certificado key instead of being merged into
		// the login fields.
		JSONObject dados = new JSONObject(dadosLogin).put("certificado", new JSONObject(dadosCertificado));
		return autentica(url, "CONTROLE_ACESSO_LOGIN_CERT_URL", dados, dadosCertificado);
	}

	public List<MenuBase> menuAcessos(String url, LoginCertificadoVO dadosLogin) throws IOException {
		return autentica(url, "CONTROLE_ACESSO_MENUACESSOS_URL", new JSONObject(dadosLogin), dadosLogin);
	}

	public void logoff(String url, LogoffVO dadosLogoff) throws IOException {
		envia(url, "CONTROLE_ACESSO_LOGOFF_URL", new JSONObject(dadosLogoff));
	}

	public boolean validaAcesso(String url, ValidacaoVO validacao) throws IOException {
		JSONObject resposta = envia(url, "CONTROLE_ACESSO_VALIDA_URL", new JSONObject(validacao));
		// Only code "1" counts as valid; a reply without codigo makes getString throw. On any
		// other code the reply's descricao, or an empty string if absent, is written into the VO
		// for the caller.
		if ("1".equals(resposta.getString("codigo")))
			return true;
		validacao.setDescricaoErro(resposta.optString("descricao"));
		return false;
	}

	public String esqueciMinhaSenha(String url, String usuario, String municipio) throws IOException {
		JSONObject dados = new JSONObject().put("usuario", usuario).put("codigoMunicipio", municipio);
		// The service's descricao is returned whatever the outcome, empty when the reply has none.
		return envia(url, "CONTROLE_ACESSO_ESQUECI_SENHA_URL", dados).optString("descricao");
	}

	private List<MenuBase> autentica(String url, String servico, JSONObject dados, LoginCertificadoVO certificado) throws IOException {
		// Both slots are cleared before the request, so if envia throws, the previous login is
		// gone and isUsuarioAutenticado returns false.
		dadosRetorno = new DadosRetorno();
		dadosRetornoMenu = new DadosRetorno();
		dadosLoginCertificado = certificado;
		JSONObject resposta = envia(url, servico, dados);
		InformacoesLogin informacoes = null;
		// InformacoesLogin exists only when the reply has tokenSessao; idUsuario is then required,
		// while name and last access default to empty and tempoSessao to 0.
		if (resposta.has("tokenSessao"))
			informacoes = new InformacoesLogin(resposta.getString("idUsuario"), resposta.getString("tokenSessao"),
					resposta.optString("nomeUsuario"), resposta.optString("dataUltimoAcesso"), resposta.optInt("tempoSessao"));
		Retorno retorno = new Retorno(resposta.getString("codigo"), resposta.optString("descricao"), informacoes);
		// The menuAcessos reply goes to the menu slot, which retorno() reads first; every other
		// service fills the login slot.
		if (servico.equals("CONTROLE_ACESSO_MENUACESSOS_URL"))
			dadosRetornoMenu.setRetornoMenu(retorno);
		else
			dadosRetorno.setRetornoLogin(retorno);
		// A reply without a menus array yields an empty list, not null.
		return menus(resposta.optJSONArray("menus"));
	}

	private List<MenuBase> menus(JSONArray lista) {
		List<MenuBase> menus = new ArrayList<MenuBase>();
		// Recursing on each item's listaMenu gives the tree the same depth as the JSON; codigo is
		// required on items at every level.
		for (int i = 0; lista != null && i < lista.length(); i++) {
			JSONObject item = lista.getJSONObject(i);
			MenuBase menu = new MenuBase();
			menu.setCodigo(item.getString("codigo"));
			menu.setDescricao(item.optString("descricao"));
			menu.setTextoAjuda(item.optString("textoAjuda"));
			menu.setCaminho(item.optString("caminho"));
			menu.getListaMenu().addAll(menus(item.optJSONArray("listaMenu")));
			menus.add(menu);
		}
		return menus;
	}

	private JSONObject envia(String url, String servico, JSONObject dados) throws IOException {
		URL endereco = new URL((url.contains("://") ? url : "http://" + url) + constantes.get(servico));
		HttpURLConnection conexao;
		// The proxy is used only when PROXY_UTILIZA is exactly "S"; PROXY_PORTA must then parse as
		// an integer.
		if ("S".equals(constantes.get("PROXY_UTILIZA")))
			conexao = (HttpURLConnection) endereco.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(constantes.get("PROXY_URL"), Integer.parseInt(constantes.get("PROXY_PORTA")))));
		else
			conexao = (HttpURLConnection) endereco.openConnection();
		conexao.setRequestMethod("POST");
		conexao.setDoOutput(true);
		conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// The body is written and closed before getInputStream sends the request; an HTTP error
		// status makes getInputStream throw IOException, so no error body is parsed.
		OutputStream saida = conexao.getOutputStream();
		saida.write(dados.toString().getBytes("UTF-8"));
		saida.close();
		Reader leitor = new InputStreamReader(conexao.getInputStream(), "UTF-8");
		try {
			return new JSONObject(new JSONTokener(leitor));
		} finally {
			leitor.close();
		}
	}

	/** A resposta da última autenticação, seja de login ou de menuAcessos. */
	private Retorno retorno() {
		return dadosRetornoMenu.getRetornoMenu() != null ? dadosRetornoMenu.getRetornoMenu() : dadosRetorno.getRetornoLogin();
	}

	public boolean isUsuarioAutenticado() {
		return retorno() != null && "1".equals(retorno().getCodigo());
	}

	public boolean hasSessionToken() {
		return getSessionToken() != null;
	}

	public String getSessionToken() {
		return getInformacoesLogin() == null ? null : getInformacoesLogin().getTokenSessao();
	}

	public InformacoesLogin getInformacoesLogin() {
		return retorno() == null ? null : retorno().getInformacoesLogin();
	}

	/**
	 * These three throw NullPointerException when the latest reply had no tokenSessao;
	 * hasSessionToken tells whether they are usable.
	 */
	public String getNomeUsuario() {
		return getInformacoesLogin().getNomeUsuario();
	}

	public String getDataUltimoAcesso() {
		return getInformacoesLogin().getDataUltimoAcesso();
	}

	public int getTempoMaximoSessaoEmSegundos() {
		// Minutes to seconds: 30 becomes 1800, and a missing tempoSessao gives 0.
		return getInformacoesLogin().getTempoSessao() * 60;
	}

	public DadosRetorno getDadosRetorno() {
		return dadosRetorno;
	}

	public DadosRetorno getDadosRetornoMenu() {
		return dadosRetornoMenu;
	}

	public LoginCertificadoVO getDadosLoginCertificado() {
		return dadosLoginCertificado;
	}
}

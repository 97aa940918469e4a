/*
 * Substituto do serviço de controle de acesso (um serviço de autenticação, que não é reconstruído
 * aqui): servidor HTTP em 127.0.0.1 que lê usuários e menus de stubs/controle-acesso.json e atende
 * os caminhos de Constantes.properties com os códigos que o AcessoUnico lê.
 */
package br.com.mivalin.stubs;

import br.com.mivalin.infra.util.constante.Constantes;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each route reads a JSON request body and answers with a JSON object carrying codigo and
 * descricao. Code 1 means success, 2 refusal, 3 an expired password and 4 an unknown certificate
 * holder.
 */
public class ServidorControleAcesso {

	/**
	 * Parsed once in the constructor and only read afterwards; it holds the usuarios, menus and
	 * tempoSessao entries.
	 */
	private JSONObject dados;

	private HttpServer servidor;

	/** token -> { login da sessão, login do usuário } */
	private Map<String, String[]> sessoes = new ConcurrentHashMap<String, String[]>();

	/**
	 * Last access time per user login, as dd/MM/yyyy HH:mm:ss. A login reply shows the value from
	 * before that login, then the new time is recorded.
	 */
	private Map<String, String> ultimoAcesso = new ConcurrentHashMap<String, String>();

	public static void main(String[] args) throws Exception {
		// The first argument is the port (default 8090) and the second is the data file (default
		// stubs/controle-acesso.json).
		int porta = new ServidorControleAcesso(args.length > 1 ? args[1] : "stubs/controle-acesso.json")
				.inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Controle de acesso (substituto) em http://127.0.0.1:" + porta);
	}

	public ServidorControleAcesso(String arquivo) throws IOException {
		// The file is read as UTF-8 so accented names survive; a missing or malformed file throws
		// from the constructor before any server exists.
		Reader leitor = new InputStreamReader(new FileInputStream(arquivo), "UTF-8");
		try {
			dados = new JSONObject(new JSONTokener(leitor));
		} finally {
			leitor.close();
		}
	}

	/** Inicia o servidor; a porta 0 escolhe uma livre. Devolve a porta em uso. */
	public int inicia(int porta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		atende(Constantes.CONTROLE_ACESSO_LOGIN_URL, this::login);
		atende(Constantes.CONTROLE_ACESSO_LOGIN2_URL, this::login2);
		atende(Constantes.CONTROLE_ACESSO_LOGIN_CERT_URL, this::loginCertificado);
		atende(Constantes.CONTROLE_ACESSO_MENUACESSOS_URL, this::menuAcessos);
		atende(Constantes.CONTROLE_ACESSO_VALIDA_URL, this::valida);
		atende(Constantes.CONTROLE_ACESSO_LOGOFF_URL, this::logoff);
		atende(Constantes.CONTROLE_ACESSO_ESQUECI_SENHA_URL, this::esqueciSenha);
		// Routes are registered before start, and getPort then reports the real port even when 0
		// was requested.
		servidor.start();
		return servidor.getAddress().getPort();
	}

	public void para() {
		// Stops at once, with no delay for exchanges still in progress.
		servidor.stop(0);
	}

	private void atende(String caminho, Function<JSONObject, JSONObject> acao) {
		// Any HTTP method is accepted and the whole body is parsed as one JSON object. A
		// RuntimeException, such as a JSONException from a malformed body or a missing required
		// field, becomes a 400.
		servidor.createContext(caminho, troca -> {
			try {
				JSONObject pedido = new JSONObject(new JSONTokener(new InputStreamReader(troca.getRequestBody(), "UTF-8")));
				byte[] resposta = acao.apply(pedido).toString().getBytes("UTF-8");
				troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				troca.sendResponseHeaders(200, resposta.length);
				OutputStream saida = troca.getResponseBody();
				saida.write(resposta);
				saida.close();
			} catch (RuntimeException e) {
				// A length of -1 tells HttpServer that the response has no body.
				troca.sendResponseHeaders(400, -1);
			} finally {
				troca.close();
			}
		});
	}

	private JSONObject login(JSONObject pedido) {
		return autentica(pedido, null);
	}

	private JSONObject login2(JSONObject pedido) {
		// login2 also requires the named system among the user's siglas; login passes null to skip
		// that check.
		return autentica(pedido, pedido.optString("sistema"));
	}

	private JSONObject autentica(JSONObject pedido, String sistema) {
		// Missing request fields become empty strings through optString, so the lookup runs
		// without throwing.
		JSONObject usuario = usuario("login", pedido.optString("usuario"), pedido.optString("codigoMunicipio"));
		// An unknown user and a wrong password share code 2 and one message; the expiry check runs
		// only after the password matched.
		if (usuario == null || !usuario.getString("senha").equals(pedido.optString("senha")))
			return resposta("2", "Usuário ou senha inválidos.");
		if (usuario.optBoolean("senhaExpirada"))
			return resposta("3", "Senha expirada. Altere a sua senha.");
		// Commas on both sides match whole siglas only: with ,AB,CD, a system C is not found.
		if (sistema != null && !siglas(usuario).contains("," + sistema + ","))
			return resposta("2", "Usuário sem acesso ao sistema " + sistema + ".");
		return abreSessao(usuario, usuario.getString("login"));
	}

	private JSONObject loginCertificado(JSONObject pedido) {
		String documento = pedido.optString("usuario");
		// The certificate document is tried first as a CPF and then as a CNPJ, both within the
		// requested city.
		JSONObject usuario = usuario("cpf", documento, pedido.optString("codigoMunicipio"));
		if (usuario == null)
			usuario = usuario("cnpj", documento, pedido.optString("codigoMunicipio"));
		if (usuario == null)
			return resposta("4", "Titular do certificado não cadastrado: " + documento + ".");
		// Here the session login is the CPF or CNPJ, not the user's login, so later calls must
		// send that document as their login.
		return abreSessao(usuario, documento);
	}

	private JSONObject menuAcessos(JSONObject pedido) {
		// sessao[0] is the login the caller must present and sessao[1] is the user's own login,
		// which is used for lookups.
		String[] sessao = sessao(pedido);
		if (sessao == null)
			return resposta("2", "Sessão inválida.");
		// The user lookup ignores the city. dataUltimoAcesso here is the time of the latest login,
		// not the one before it as in the login reply.
		return autenticado(usuario("login", sessao[1], null), sessao[0], pedido.getString("token"), ultimoAcesso.get(sessao[1]));
	}

	private JSONObject valida(JSONObject pedido) {
		String[] sessao = sessao(pedido);
		if (sessao == null)
			return resposta("2", "Sessão inválida.");
		// The application code is searched at every menu level, nested listaMenu entries included,
		// among the menus the user's siglas allow.
		if (!contem(menus(usuario("login", sessao[1], null)), pedido.optString("codigoAplicacao")))
			return resposta("2", "Acesso à aplicação não autorizado.");
		return resposta("1", "Acesso autorizado.");
	}

	private JSONObject logoff(JSONObject pedido) {
		if (sessao(pedido) == null)
			return resposta("2", "Sessão inválida.");
		// Only the presented token is removed, so other sessions of the same user stay open.
		sessoes.remove(pedido.getString("token"));
		return resposta("1", "Sessão encerrada.");
	}

	private JSONObject esqueciSenha(JSONObject pedido) {
		JSONObject usuario = usuario("login", pedido.optString("usuario"), pedido.optString("codigoMunicipio"));
		if (usuario == null)
			return resposta("2", "Usuário não encontrado neste município.");
		// No mail is sent; the reply only names the address on file.
		return resposta("1", "Uma nova senha foi enviada para " + usuario.getString("email") + ".");
	}

	private JSONObject abreSessao(JSONObject usuario, String login) {
		// Each login opens a new random session without closing earlier ones.
		String token = UUID.randomUUID().toString();
		sessoes.put(token, new String[] { login, usuario.getString("login") });
		String agora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		// Map.put returns the previous time stored for this user, so the reply shows the access
		// before this one, or an empty string on the first login.
		return autenticado(usuario, login, token, ultimoAcesso.put(usuario.getString("login"), agora));
	}

	private JSONObject autenticado(JSONObject usuario, String login, String token, String anterior) {
		// tempoSessao comes straight from the file, and getInt throws if it is missing, which the
		// route turns into a 400.
		return resposta("1", "Usuário autenticado.").put("idUsuario", login).put("tokenSessao", token)
				.put("nomeUsuario", usuario.getString("nome")).put("tempoSessao", dados.getInt("tempoSessao"))
				.put("dataUltimoAcesso", anterior == null ? "" : anterior).put("menus", menus(usuario));
	}

	private String[] sessao(JSONObject pedido) {
		String[] sessao = sessoes.get(pedido.optString("token"));
		// A token is valid only together with the login that opened it; an unknown token or a
		// different login gives null, which callers answer with code 2.
		return sessao != null && sessao[0].equals(pedido.optString("login")) ? sessao : null;
	}

	private JSONObject usuario(String campo, String valor, String municipio) {
		JSONArray usuarios = dados.getJSONArray("usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			JSONObject usuario = usuarios.getJSONObject(i);
			// The null default skips users that lack the field, and a null city matches any city.
			if (valor.equals(usuario.optString(campo, null))
					&& (municipio == null || municipio.equals(usuario.getString("municipio"))))
				return usuario;
		}
		return null;
	}

	private String siglas(JSONObject usuario) {
		// join quotes each string element, so the quotes are stripped: ["AB","CD"] becomes
		// ,AB,CD,.
		return "," + usuario.getJSONArray("siglas").join(",").replace("\"", "") + ",";
	}

	/** Os menus de primeiro nível cujo código é uma das siglas do usuário. */
	private JSONArray menus(JSONObject usuario) {
		// A menu that is kept brings along its nested entries exactly as they are in the file.
		JSONArray menus = new JSONArray();
		JSONArray todos = dados.getJSONArray("menus");
		String siglas = siglas(usuario);
		for (int i = 0; i < todos.length(); i++) {
			if (siglas.contains("," + todos.getJSONObject(i).getString("codigo") + ","))
				menus.put(todos.getJSONObject(i));
		}
		return menus;
	}

	private boolean contem(JSONArray menus, String codigo) {
		// The null test in the loop condition handles menus without listaMenu, which ends the
		// recursion at the leaves.
		for (int i = 0; menus != null && i < menus.length(); i++) {
			JSONObject menu = menus.getJSONObject(i);
			if (menu.getString("codigo").equals(codigo) || contem(menu.optJSONArray("listaMenu"), codigo))
				return true;
		}
		return false;
	}

	private JSONObject resposta(String codigo, String descricao) {
		return new JSONObject().put("codigo", codigo).put("descricao", descricao);
	}
}

/*
 * Holds system-wide settings as public static Strings: fixed key names plus values loaded from
 * Constantes.properties when the class is first initialized. The static block calls iniciar, which
 * finds the file through up to three class loaders and copies selected properties into fields.
 * getMapaDeConstantes then reads every public field by reflection into a name-to-value map. The
 * fields are static but not final, so any code can reassign them at runtime.
 */
package br.com.mivalin.infra.util.constante;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Constantes deste sistema.
 */
public class Constantes {

	/**
	 * Constantes para envio de mensagem ao cliente
	 */
	public static String NOME_MENSAGEM_SUCESSO = "nomeMensagemSucesso";
	public static String NOME_MENSAGEM_ERRO = "nomeMensagemErro";

	public static String MUNICIPIO_SISTEMA = "municipioSistema";
	public static String MUNICIPIO_SISTEMA_IBGE = "municipioSistemaIbge";
	public static String DESCRICAO_MUNICIPIO_SISTEMA = "descricaoMunicipioSistema";
	public static String ESTADO_SISTEMA = "estadoSistema";
	public static String TEMPLATE_SISTEMA = "templateSistema";
	public static String TEMPLATE_SITE = "templateSite";
	public static String SKIN_SISTEMA = "skinSistema";

	public static String ID_USUARIO = "ID_USUARIO";

	public static String URLAPLICACAO = "urlAplicacao";
	
	/**
	 * Not assigned by iniciar, so they keep the empty value shown here unless other code sets
	 * them.
	 */
	public static String URL_ACESSO = "";
	
	public static String URL_ACESSO_CERT = "";
	
	public static String SIGLA_ACESSO = "";

	// arquivo de propriedades deste sistema
	private static String NOME_ARQUIVO_PROPRIEDADES = "Constantes.properties";
	/**
	 * Left without initializers so that the values iniciar writes are not overwritten afterwards.
	 */
	public static String USA_PROXY;
	public static String PROXY_URL;
	public static String PROXY_PORTA;

	static {
		// Static initializers run in source order, so this runs after NOME_ARQUIVO_PROPRIEDADES is
		// set above but before the initializers below; moving the file name below this block would
		// make iniciar look up a null name.
		iniciar();
	}

	public static String USUARIO_IP = "ipUsuario";
	public static String USUARIO_CONTROLE_ACESSO_UNICO = "usuarioSistema";
	public static String SISTEMA_SESSION_TOKEN = "tokenSessao";
	public static String SISTEMA_SESSION_ID_APLICACAO = "idAplicacaoSessao";
	public static String CODIGO_CERTIFICADO = "codigoJsonCertificadoDigital";
	public static String USUARIO_CERTIFICADO_ACESSO_UNICO = "usuarioCertificadoSistema";
	public static String SISTEMA_SESSION_MENU_MAP = "menuMap";
	/**
	 * These must stay without initializers: an explicit value here, even null, would run after
	 * iniciar and erase what it loaded.
	 */
	public static String SISTEMA_SIGLA;
	public static String SISTEMA_NOME;
	public static String PAGINA_PRINCIPAL_ARQUIVO;
	public static String PAGINA_PRINCIPAL_CAMINHO;
	public static String PAGINA_LOGIN_ARQUIVO;
	public static String PAGINA_LOGIN_CAMINHO;
	public static String PAGINA_LOGOFF_ARQUIVO;
	public static String PAGINA_LOGOFF_CAMINHO;
	public static String PAGINA_LOGOFF_PORTAL;
	public static String CONTROLE_ACESSO_LOGIN_URL;
	public static String CONTROLE_ACESSO_LOGIN_CERT_URL;
	public static String CONTROLE_ACESSO_LOGIN2_URL;
	public static String CONTROLE_ACESSO_LOGOFF_URL;
	public static String CONTROLE_ACESSO_VALIDA_URL;
	public static String CONTROLE_ACESSO_ESQUECI_SENHA_URL;
	public static String PROXY_UTILIZA;
	public static String PAGINA_ALTERACAO_SENHA;
	public static String URL_ENTREGA_WS;
	public static String URL_DOMINIO;
	public static String CONTROLE_ACESSO_MENUACESSOS_URL;
	public static String URL_CERTIFICADO_DIGITAL;
	public static String URL_SIAC;
	public static String HTTPS_UTILIZA;

	/**
	 * Carrega os valores das constantes a partir do arquivo de propriedades.
	 */
	public static void iniciar() {
		try {
			Properties prop = new Properties();
			InputStream is = null;
			// Tries the system class loader first, then this class's own loader, then
			// Class.getResourceAsStream, which resolves the bare name relative to this class's
			// package.
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			is = loader.getResourceAsStream(NOME_ARQUIVO_PROPRIEDADES);
			if (is == null) {
				is = Constantes.class.getClassLoader()
						.getResourceAsStream(NOME_ARQUIVO_PROPRIEDADES);
			}
			if (is == null) {
				is = Constantes.class
						.getResourceAsStream(NOME_ARQUIVO_PROPRIEDADES);
			}
			// If all three lookups returned null, load throws, the catch below prints the trace,
			// and every property-backed field stays null.
			prop.load(is);
			// Closed only after a successful load.
			is.close();

			// Properties.getProperty returns null for a missing key, so an absent entry leaves the
			// field null without error.
			USA_PROXY = prop.getProperty("USA_PROXY");
			PROXY_URL = prop.getProperty("PROXY_URL");
			PROXY_PORTA = prop.getProperty("PROXY_PORTA");
			SISTEMA_SIGLA = prop.getProperty("SISTEMA_SIGLA");
			SISTEMA_NOME = prop.getProperty("SISTEMA_NOME");
			PAGINA_PRINCIPAL_ARQUIVO = prop
					.getProperty("PAGINA_PRINCIPAL_ARQUIVO");
			PAGINA_PRINCIPAL_CAMINHO = prop
					.getProperty("PAGINA_PRINCIPAL_CAMINHO");
			PAGINA_LOGIN_ARQUIVO = prop.getProperty("PAGINA_LOGIN_ARQUIVO");
			PAGINA_LOGIN_CAMINHO = prop.getProperty("PAGINA_LOGIN_CAMINHO");
			PAGINA_LOGOFF_ARQUIVO = prop.getProperty("PAGINA_LOGOFF_ARQUIVO");
			PAGINA_LOGOFF_CAMINHO = prop.getProperty("PAGINA_LOGOFF_CAMINHO");

			PAGINA_LOGOFF_PORTAL = prop.getProperty("PAGINA_LOGOFF_PORTAL");

			CONTROLE_ACESSO_LOGIN_URL = prop
					.getProperty("CONTROLE_ACESSO_LOGIN_URL");

			CONTROLE_ACESSO_LOGIN_CERT_URL = prop
					.getProperty("CONTROLE_ACESSO_LOGIN_CERT_URL");

			CONTROLE_ACESSO_LOGIN2_URL = prop
					.getProperty("CONTROLE_ACESSO_LOGIN2_URL");

			CONTROLE_ACESSO_LOGOFF_URL = prop
					.getProperty("CONTROLE_ACESSO_LOGOFF_URL");
			CONTROLE_ACESSO_VALIDA_URL = prop
					.getProperty("CONTROLE_ACESSO_VALIDA_URL");
			PROXY_UTILIZA = prop.getProperty("PROXY_UTILIZA");
			CONTROLE_ACESSO_ESQUECI_SENHA_URL = prop
			.getProperty("CONTROLE_ACESSO_ESQUECI_SENHA_URL");
			PAGINA_ALTERACAO_SENHA = new StringBuilder()
				.append("http://")
				.append(System.getProperty("DOMINIO.ACESSO","simulador.example"))
				.append(prop.getProperty("PAGINA_ALTERACAO_SENHA"))
				.toString();
			URL_ENTREGA_WS = prop.getProperty("URL_ENTREGA_WS");
			URL_DOMINIO = prop.getProperty("URL_DOMINIO");
			CONTROLE_ACESSO_MENUACESSOS_URL = prop
					.getProperty("CONTROLE_ACESSO_MENUACESSOS_URL");
			URL_CERTIFICADO_DIGITAL = prop
					.getProperty("URL_CERTIFICADO_DIGITAL");
			URL_SIAC = prop.getProperty("URL_SIAC");

			HTTPS_UTILIZA = prop.getProperty("HTTPS_UTILIZA");

		} catch (Exception e) {
			// Any failure stops the remaining assignments: fields set before it keep their values
			// and later ones stay null.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new map on each call from all public fields, keyed by field name. Private
	 * NOME_ARQUIVO_PROPRIEDADES is excluded, and null field values are stored as null.
	 */
	public static Map<String, String> getMapaDeConstantes() {

		Map<String, String> valores = new HashMap<String, String>();

		for (Field atributo : Constantes.class.getFields()) {

			try {

				// The fields are static, so the object passed to get is ignored. The String cast
				// requires every public field to be a String: any other type would throw
				// ClassCastException, which these catches do not handle.
				valores.put(atributo.getName(), (String) atributo.get(atributo));

			} catch (IllegalArgumentException e) {

				e.printStackTrace();

			} catch (IllegalAccessException e) {

				e.printStackTrace();
			}

		}

		// The map is a snapshot: changing it does not write back to the fields.
		return valores;

	}

}

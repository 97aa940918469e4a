/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.net;

public class ProxyConfiguration {
	private static ProxyConfiguration instance = new ProxyConfiguration();

	private String host;
	private int porta;
	private String usuario;
	private String senha;

	public static ProxyConfiguration getInstance() {
		return instance;
	}

	public void setProxyConfiguration(String host, int porta) {
		setProxyConfiguration(host, porta, null, null);
	}

	public void setProxyConfiguration(String host, int porta, String usuario, String senha) {
		this.host = host;
		this.porta = porta;
		this.usuario = usuario;
		this.senha = senha;
	}
}

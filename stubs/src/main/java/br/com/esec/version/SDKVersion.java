/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.version;

public class SDKVersion {

	public static String getVersion() {
		return "substituto-1.0";
	}
}

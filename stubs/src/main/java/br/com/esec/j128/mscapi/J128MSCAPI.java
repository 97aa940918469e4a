/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.j128.mscapi;

import java.security.Provider;

@SuppressWarnings("serial")
public class J128MSCAPI extends Provider {

	public J128MSCAPI() {
		super("J128MSCAPI", 1.0, "Substituto do provedor J128MSCAPI");
	}
}

/* Substituto do SDK de assinatura e-Sec, que nenhum repositório publica. */
package br.com.esec.j128;

import java.security.Provider;

@SuppressWarnings("serial")
public class J128 extends Provider {

	public J128() {
		super("J128", 1.0, "Substituto do provedor J128");
	}
}

/*
 * Parses a DN string with LdapName, which throws InvalidNameException on bad syntax, and returns
 * the value of the CN attribute matched case-insensitively, or null without one. With several CNs,
 * the one rightmost in the DN text wins, since getRdns lists from right to left.
 */
package br.com.mivalin.infra.certificadodigital;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Nome X.500 do titular lido do texto do DN.
 */
public class X500Name {

	private LdapName nome;

	public X500Name(String dn) throws InvalidNameException {
		this.nome = new LdapName(dn);
	}

	public String getCN() {
		for (Rdn rdn : nome.getRdns()) {
			if (rdn.getType().equalsIgnoreCase("CN"))
				return rdn.getValue().toString();
		}
		return null;
	}
}

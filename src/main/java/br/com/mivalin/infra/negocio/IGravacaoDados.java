/*
 * Saves a session from an ILogin and unit-type code, returning success.
 */
package br.com.mivalin.infra.negocio;

public interface IGravacaoDados {
	public boolean gravaSessao(ILogin login, String codigoTipoUnidade) throws Exception;
}

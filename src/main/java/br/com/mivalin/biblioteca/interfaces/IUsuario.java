/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package br.com.mivalin.biblioteca.interfaces;

public interface IUsuario {
}

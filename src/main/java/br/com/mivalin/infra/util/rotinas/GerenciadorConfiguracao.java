/*
 * Keeps eight static lookup tables, each mapping a domain string to one configuration value, such
 * as a municipality, an IBGE entry, an access URL, an access sigla or a prefecture name. Every
 * adiciona method stores a value under its domain, and the matching retorna method reads it back.
 * The tables start empty, so values must be registered before they are read. The maps are static,
 * so every caller in the same class loader shares the same values.
 */
package br.com.mivalin.infra.util.rotinas;

import java.util.HashMap;

public class GerenciadorConfiguracao {
    /**
     * Keys are domains. HashMap accepts a null key and null values, so a retorna method returns
     * null both for a domain that was never added and for one stored with a null value.
     */
    private static HashMap<String, String> listaMunicipio = new HashMap<String, String>();
    private static HashMap<String, String> listaMunicipioIBGE = new HashMap<String, String>();
    private static HashMap<String, String> listaUrlAcesso = new HashMap<String, String>();
    private static HashMap<String, String> listaUrlAcessoCert = new HashMap<String, String>();
    private static HashMap<String, String> listaSiglaAcesso = new HashMap<String, String>();
    private static HashMap<String, String> listaNomePrefeitura = new HashMap<String, String>();
    private static HashMap<String, String> listaMunicipioAcesso = new HashMap<String, String>();
    private static HashMap<String, String> listaUrlPortal = new HashMap<String, String>();

    /**
     * Adding the same domain again replaces its earlier municipality rather than keeping both.
     */
    public static void adicionaMunicipio(String dominio, String municipio) {
        listaMunicipio.put(dominio, municipio);
    }

    public static void adicionaMunicipioIBGE(String dominio, String municipio) {
        listaMunicipioIBGE.put(dominio, municipio);
    }

    public static void adicionaMunicipioAcesso(String dominio, String municipio) {
        listaMunicipioAcesso.put(dominio, municipio);
    }

    public static void adicionaUrlAcesso(String dominio, String urlAcesso) {
        listaUrlAcesso.put(dominio, urlAcesso);
    }

    public static void adicionaUrlAcessoCert(String dominio, String urlAcesso) {
        listaUrlAcessoCert.put(dominio, urlAcesso);
    }

    public static void adicionaSiglaAcesso(String dominio, String sigla) {
        listaSiglaAcesso.put(dominio, sigla);
    }

    public static void adicionaNomePrefeitura(String dominio, String nomePrefeitura) {
        listaNomePrefeitura.put(dominio, nomePrefeitura);
    }

    /**
     * Returns null when the domain was never registered through adicionaMunicipio.
     */
    public static String retornaMunicipio(String dominio) {
        return listaMunicipio.get(dominio);
    }

    public static String retornaMunicipioIBGE(String dominio) {
        return listaMunicipioIBGE.get(dominio);
    }

    public static String retornaUrlAcesso(String dominio) {
        return listaUrlAcesso.get(dominio);
    }

    public static String retornaUrlAcessoCert(String dominio) {
        return listaUrlAcessoCert.get(dominio);
    }

    public static String retornaSiglaAcesso(String dominio) {
        return listaSiglaAcesso.get(dominio);
    }

    public static String retornaNomePrefeitura(String dominio) {
        return listaNomePrefeitura.get(dominio);
    }

    public static String retornaMunicipioAcesso(String dominio) {
        return listaMunicipioAcesso.get(dominio);
    }

    /**
     * Reads listaUrlPortal, which only adicionaUrlPortal below fills.
     */
    public static String retornaUrlPortal(String dominio) {
        return listaUrlPortal.get(dominio);
    }

    public static void adicionaUrlPortal(String dominio, String urlPortal) {
        listaUrlPortal.put(dominio, urlPortal);

    }

}

package br.com.mivalin.biblioteca.util;

public class Util {

	public static String subsTituiProtocolo(String caminho, boolean https) {
		if (https)
			return caminho.replaceFirst("^http://", "https://");
		return caminho.replaceFirst("^https://", "http://");
	}
}

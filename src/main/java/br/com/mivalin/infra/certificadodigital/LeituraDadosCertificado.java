/*
 * Reads the client certificate that the servlet container puts in the request, turns it into
 * certificate data with ExtratorDadosCertificado, and then into an ILogin. The login identifier is
 * the CNPJ when present, otherwise the CPF, with punctuation removed. Any failure during
 * extraction makes getDadosLoginCertificado return null.
 */
package br.com.mivalin.infra.certificadodigital;

import br.com.mivalin.infra.form.LoginForm;
import br.com.mivalin.infra.negocio.ILogin;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

public class LeituraDadosCertificado {

	/**
	 * The servlet spec orders the chain with the client's own certificate first.
	 */
	public static X509Certificate getCertificado(HttpServletRequest aRequest) {
		X509Certificate[] certs = getCertificados(aRequest);
		if ((certs == null) || certs.length == 0) {
			return null;
		}

		return certs[0];
	}

	public static X509Certificate[] getCertificados(HttpServletRequest aRequest) {
		// The container sets this attribute only when TLS client authentication took place;
		// otherwise it is null.
		return (X509Certificate[]) aRequest
				.getAttribute("javax.servlet.request.X509Certificate");
	}

	public CertificadoForm getDadosCertificado(
			HttpServletRequest httpServletRequest) throws Exception {

		X509Certificate cert = LeituraDadosCertificado
				.getCertificado(httpServletRequest);

		CertificadoForm aux = new CertificadoForm();

		// With no certificate, cert is null and this call throws; getDadosLoginCertificado catches
		// it.
		cert.getSignature();
		try {
			ExtratorDadosCertificado ext = new ExtratorDadosCertificado(cert);
			aux = ext.getDadosCertificado();
		} catch (Exception ex) {
			throw ex;
		}
		return aux;

	}

	public ILogin getDadosLoginCertificado(HttpServletRequest request)
			throws Exception {

		CertificadoForm certificado = null;
		try {
			// Any exception leaves certificado null, which leads to the null return below.
			certificado = getDadosCertificado(request);
		} catch (Exception ex) {

		}
		if (certificado == null) {
			return null;

		}
		String loginLocal = "";

		ILogin login = new LoginForm();

		// A non-empty CNPJ takes priority over the CPF.
		if (certificado.getCnpj() != null && !certificado.getCnpj().equals("")) {
			loginLocal = certificado.getCnpj();
		} else {
			loginLocal = certificado.getCpf();
		}

		// Strips dots, slashes, dashes and surrounding spaces, so "12.345/67-8" becomes
		// "12345678".
		loginLocal = loginLocal.toUpperCase();
		loginLocal = loginLocal.replace(".", "");
		loginLocal = loginLocal.replace("/", "");
		loginLocal = loginLocal.replace("-", "");
		loginLocal = loginLocal.trim();

		login.setUsuario(loginLocal);
		login.setIp(getIP(request));
		login.setCertificadoDigital("1");

		// Receives the same normalized identifier even when it came from the CPF.
		login.setCnpj(loginLocal);
		login.setNomeUsuario(certificado.getNomeResp());
		login.setEmail(certificado.getEmail());
		return login;
	}



	protected String getIP(HttpServletRequest aRequest) {
		// Gives the immediate peer's address, which is a proxy's address when one sits in front.
		return aRequest.getRemoteAddr();
	}

}

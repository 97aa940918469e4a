/*
 * Reads login data from client certificates. The login helper mocks a servlet request whose
 * standard X509Certificate attribute holds one certificate loaded through ContextoJsf.certificado,
 * then passes that request to LeituraDadosCertificado. The tests expect a company certificate to
 * log in by its CNPJ, a personal one to log in by its CPF, and no certificate to give null. They
 * also expect ExtratorDadosCertificado to pull the ICP-Brasil holder fields.
 */
package br.com.mivalin.infra.certificadodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.mivalin.infra.bean.ContextoJsf;
import br.com.mivalin.infra.negocio.ILogin;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class LeituraDadosCertificadoTest {

	private ILogin login(String certificado) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// With null the attribute is never stubbed, so the mock returns null for it, which is the
		// no-certificate case.
		if (certificado != null)
			when(request.getAttribute("javax.servlet.request.X509Certificate"))
					.thenReturn(new X509Certificate[] { ContextoJsf.certificado(certificado) });
		return new LeituraDadosCertificado().getDadosLoginCertificado(request);
	}

	@Test
	public void cnpjEOLoginDoTitularPessoaJuridica() throws Exception {
		ILogin login = login("cnpj");
		// For a certificate carrying a CNPJ, the user is the 14-digit CNPJ and
		// getCertificadoDigital reports the string 1.
		assertEquals("11222333000181", login.getUsuario());
		assertEquals("JOSE DA SILVA", login.getNomeUsuario());
		assertEquals("contato@empresa.example", login.getEmail());
		assertEquals("1", login.getCertificadoDigital());
	}

	@Test
	public void semCnpjOLoginEOCpfESemCertificadoNaoHaLogin() throws Exception {
		ILogin login = login("cpf");
		assertEquals("12345678909", login.getUsuario());
		// The CPF becomes the user, and the expected name keeps the colon and CPF suffix, so no
		// trimming of the name is expected.
		assertEquals("FULANO DE TAL:12345678909", login.getNomeUsuario());
		assertNull(login(null));
	}

	@Test
	public void extratorLeOsCamposDaIcpBrasil() throws Exception {
		// A single certificate is expected to yield both the person fields (birth date, CPF,
		// PIS/PASEP, RG and issuing body) and the company CNPJ.
		CertificadoForm dados = new ExtratorDadosCertificado(ContextoJsf.certificado("cnpj")).getDadosCertificado();
		assertEquals("15/03/1980", dados.getDataNascimento());
		assertEquals("98765432100", dados.getCpf());
		assertEquals("12345678901", dados.getPisPasep());
		assertEquals("00001234567890", dados.getNumeroRg());
		assertEquals("SSPSP", dados.getOrgaoExp());
		assertEquals("11222333000181", dados.getCnpj());
	}
}

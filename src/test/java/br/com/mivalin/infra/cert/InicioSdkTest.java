/*
 * Tests two start-up steps of the signing SDK singletons against a JUnit temporary folder. The
 * certificate manager must refuse a missing directory and then load one holding a PEM certificate
 * copied from the test resources. The CRL manager must create its own directory.
 */
package br.com.mivalin.infra.cert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.servlet.ServletException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Os passos do início do SDK que vêm depois da verificação da licença. */
public class InicioSdkTest {

	/**
	 * Each test gets a fresh folder that JUnit deletes afterwards, so the certificate and CRL
	 * paths of one run never meet those of another.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void certificateManagerRecusaPastaAusenteECarregaPastaComCertificado() throws Exception {
		CertificateManagerSingleton gerenciador = CertificateManagerSingleton.getInstance();
		try {
			// The directory "ausente" is never created, so initialize is expected to throw
			// ServletException; the catch then checks that no manager was kept.
			gerenciador.initialize(new File(pasta.getRoot(), "ausente").getPath(), "vazio");
			fail();
		} catch (ServletException e) {
			assertNull(gerenciador.getCertificateManager());
		}
		File certs = pasta.newFolder("certs");
		// The PEM is read from the test classpath and copied into a real folder, because
		// initialize is given a file-system path.
		InputStream certificado = getClass().getResourceAsStream("/certificados/cnpj.pem");
		Files.copy(certificado, new File(certs, "cnpj.pem").toPath());
		gerenciador.initialize(certs.getPath(), "vazio");
		assertNotNull(gerenciador.getCertificateManager());
	}

	@Test
	public void crlManagerCriaSuaPasta() throws Exception {
		// The folder is only named here, not created, so the isDirectory assertion shows that
		// initialize creates it.
		File crls = new File(pasta.getRoot(), "crls");
		CRLManagerSingleton.getInstance().initialize(crls.getPath());
		assertTrue(crls.isDirectory());
		assertNotNull(CRLManagerSingleton.getInstance().getCRLManager());
	}
}

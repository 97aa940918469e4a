/*
 * Startup servlet that prepares the signing library when the container initializes it. It checks
 * the license, records the library version in the servlet context, initializes the CRL and
 * certificate singletons under the web application's crls and certs folders, and applies optional
 * proxy settings. Progress is printed with timestamps. On success the context attribute mensagem
 * is left empty; on failure it holds the error text and init rethrows as ServletException. destroy
 * stops the CRL manager's threads, so it depends on init having created that manager.
 */
package br.com.mivalin.infra.cert;

import br.com.esec.net.ProxyConfiguration;
import br.com.esec.sdk.crl.CRLManager;
import br.com.esec.version.SDKVersion;

import java.io.File;
import java.io.FileInputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class InitParametersServlet extends HttpServlet {
	
    private static final long serialVersionUID = 1L;
  
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        
        ServletContext sc = getServletContext();
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        System.out.println("------------------------------------------------------------------------------");
        System.out.println("Iniciando SDK-WEB                                        (" + sdf.format(new Date()) + ")");
        System.out.println("------------------------------------------------------------------------------");
        
        // This call sits outside the try, so a license problem never sets the mensagem attribute;
        // AddLicense ends the JVM instead.
        AddLicense.checkLicense(sc.getRealPath("") + "/sdk-license.properties");
        
        try {
            String version = SDKVersion.getVersion();
            
            config.getServletContext().setAttribute("sdk-base-version", version);
            // Both context attributes receive the same SDKVersion value.
            config.getServletContext().setAttribute("sdk-web-version", version);

            // The CRL manager is created before the certificate manager. Each singleton keeps its
            // first instance if init runs again.
            CRLManagerSingleton.getInstance().initialize(sc.getRealPath("") + "/crls");
            System.out.println("\tCRLManager iniciado!                             (" + sdf.format(new Date()) + ")");
            
            String certFolder = sc.getRealPath("") + "/certs";
            CertificateManagerSingleton.getInstance().initialize(certFolder, "vazio");
            System.out.println("\tCertificateManager iniciado!                     (" + sdf.format(new Date()) + ")");
            
            loadProxyConfiguration(sc.getRealPath("") + "/proxy.properties");
            
            System.out.println("------------------------------------------------------------------------------");
	        System.out.println("SDK-WEB " + version + " iniciado com sucesso!                    (" + sdf.format(new Date()) + ")");
	        System.out.println("------------------------------------------------------------------------------");
            
            getServletContext().setAttribute("mensagem", "");
            
        } catch (Exception e) {
            getServletContext().setAttribute("mensagem", "Erro iniciando sdk-web. " + e.getMessage());
            throw new ServletException(e);
        } 
    }
    
    /**
     * Unlike AddLicense, this reads a proxy file in the web application root and takes the host
     * from proxy.proxy rather than proxy.host. It returns silently when the file is absent or is
     * not a regular file.
     */
    private void loadProxyConfiguration(String fileName) throws Exception {
        File file = new File(fileName);
        if (!file.exists() || !file.isFile()) {
            return;
        }
        Properties prop = new Properties();
        try (FileInputStream entrada = new FileInputStream(fileName)) {
            prop.load(entrada);
        }
        String flag = prop.getProperty("proxy.flag");
        String proxy = prop.getProperty("proxy.proxy");
        String porta = prop.getProperty("proxy.porta");
        String usuario = prop.getProperty("proxy.usuario");
        String senha = prop.getProperty("proxy.senha");
        // The proxy is turned on by any non-blank flag other than N or n, and only when both host
        // and port are non-blank; in every other case nothing changes.
        if (flag != null && !flag.trim().equals("") && !flag.trim().equalsIgnoreCase("N")) {
            if (proxy != null && !proxy.trim().equals("") && porta != null && !porta.trim().equals("")) {
                ProxyConfiguration config = ProxyConfiguration.getInstance();
                // The library receives credentials only when both user and password are non-blank.
                if (usuario != null && !usuario.trim().equals("") && 
                        senha != null && !senha.trim().equals("")) {
                    config.setProxyConfiguration(proxy, Integer.parseInt(porta), usuario, senha);
                } else {
                    config.setProxyConfiguration(proxy, Integer.parseInt(porta));
                }
                // The JVM-wide default authenticator is installed whenever a user is given, even
                // if the password is blank. From then on it answers every authentication request
                // in the JVM.
                if (usuario != null && !usuario.trim().equals("")) {
                    Authenticator.setDefault(new SimpleAuthenticator(usuario, senha));
                }
                Properties systemProperties = System.getProperties();
                // Only the http proxy system properties are set, so connections that read
                // https.proxyHost and https.proxyPort do not pick up this proxy.
                systemProperties.setProperty("http.proxyHost", proxy);
                systemProperties.setProperty("http.proxyPort", porta);
            }
        }
    }
    
    public void destroy() {
        CRLManager crlManager = CRLManagerSingleton.getInstance().getCRLManager();
        // Relies on the CRL manager created during init; getCRLManager returns null if initialize
        // never ran.
        crlManager.closeAllThreads();
    }
    
    /**
     * Hands out the same fixed credentials for every authentication request. password must be
     * non-null by the time a request arrives, because it is converted with toCharArray.
     */
    public class SimpleAuthenticator extends Authenticator {
        private String username;
        private String password;
        
        public SimpleAuthenticator(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(username, password.toCharArray());
        }
    }
}

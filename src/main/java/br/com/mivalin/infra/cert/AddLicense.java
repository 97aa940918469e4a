/*
 * Performs one-time setup of the signature library for the whole JVM. It validates a license file,
 * installs the J128 and J128MSCAPI security providers, registers the CMS and ETSI signature
 * attribute types, and applies proxy settings from proxy.properties. checkLicense drives the
 * sequence, and the static loaded flag turns later calls into no-ops once it has finished. Every
 * failure while loading the license or the proxy file prints a message and ends the JVM through
 * System.exit(0) instead of throwing.
 */
package br.com.mivalin.infra.cert;

import br.com.esec.ades.cades.SignMarkAttribute;
import br.com.esec.j128.J128;
import br.com.esec.j128.mscapi.J128MSCAPI;
import br.com.esec.license.License;
import br.com.esec.net.ProxyConfiguration;
import br.com.esec.pkcs.pkcs11.sc.OpencardProperties;
import br.com.esec.pkcs.pkcs9.CounterSignatureAttribute;
import br.com.esec.pkcs.pkcs9.SigningTimeAttribute;
import br.com.esec.pkcs.pkcs9.UnstructuredNameAttribute;
import br.com.esec.pkix.ess.ESSSigningCertificateAttribute;
import br.com.esec.pkix.ess.ESSSigningCertificatev2Attribute;
import br.com.esec.pkix.etsi.ETSICommitmentTypeAttribute;
import br.com.esec.pkix.etsi.ETSICompleteCertificateRefsAttribute;
import br.com.esec.pkix.etsi.ETSICompleteCertificateValuesAttribute;
import br.com.esec.pkix.etsi.ETSICompleteRevocationRefsAttribute;
import br.com.esec.pkix.etsi.ETSIESCTimeStampTokenAttribute;
import br.com.esec.pkix.etsi.ETSISignaturePolicyAttribute;
import br.com.esec.pkix.etsi.ETSISignatureTimeStampTokenAttribute;
import br.com.esec.pkix.tsp.TokenAttribute;
import br.com.esec.sdk.certificate.ICPBrasilInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.Security;
import java.util.Properties;

public class AddLicense {

    /**
     * Set to true only at the very end of checkLicense, so a run that stops part way never marks
     * the setup as done.
     */
    private static boolean loaded = false;
    
    public static void checkLicense(String fileName) {
        if (!loaded) {
            
            
            loadLicense(fileName);
            // Looking the provider up by name first avoids adding a second instance when one with
            // that name is already installed.
            if(Security.getProvider("J128") == null) {
                Security.addProvider(new J128());
            }
            
            if(Security.getProvider("J128MSCAPI") == null) {
                Security.addProvider(new J128MSCAPI());
            }
            //registra OtherName de acordo com especificacao da ICP-Brasil
            ICPBrasilInformation.registerOtherNames();
            //Registra informacoes do OPENCARD_NAME
            OpencardProperties.getInstance();
            //registra diversos atributos para serem lidos em assinaturas padrao CMS.
            SigningTimeAttribute.register();
            CounterSignatureAttribute.register();
            UnstructuredNameAttribute.register();
            TokenAttribute.register();//timestamp        
            ETSICommitmentTypeAttribute.register();
            SignMarkAttribute.register();
            ETSICompleteCertificateValuesAttribute.register();
            ETSICompleteCertificateRefsAttribute.register();
            ETSICompleteRevocationRefsAttribute.register();
            ETSIESCTimeStampTokenAttribute.register();
            ETSISignaturePolicyAttribute.register();
            ETSISignatureTimeStampTokenAttribute.register();
            ESSSigningCertificateAttribute.register();
            ESSSigningCertificatev2Attribute.register();
            //carrega configuraçao de proxy
            loadProxyConfiguration();
            loaded = true;
        }
    }
	
	/**
	 * Reads the properties file and hands ORGANIZATION_NAME and ORGANIZATION_LICENSE to
	 * License.addLicense. A missing file, an unreadable file, a blank field or a rejected license
	 * each prints the reason and ends the JVM with exit status 0.
	 */
	private static void loadLicense(String fileName) {
        Properties prop = new Properties();
        File f = new File(fileName);
        if (!f.exists()) {
            System.out.println("Arquivo de Licenca nao encontrado: " + fileName);
            System.exit(0);
        }
        try {
            prop.load(new FileInputStream(f));
        }
        catch (Exception e) {
            System.out.println("Erro ao acessar arquivo " + fileName + ": " + e.getMessage());
            System.exit(0);
        }
        String orgName = prop.getProperty("ORGANIZATION_NAME");
        String orgLicense = prop.getProperty("ORGANIZATION_LICENSE");
        // A value made only of spaces counts as missing, because it is trimmed before the empty
        // check.
        if (orgName == null || orgName.trim().equals("")) {
            System.out.println("O arquivo de licenca deve possuir um campo " +
                    "chamado 'ORGANIZATION_NAME' contendo o nome da " +
                    "organizacao para a qual a licenca foi gerada " +
                    "(Ex.: ORGANIZATION_NAME=<Nome da Organizacao>)");
            System.exit(0);
        }
        if (orgLicense == null || orgLicense.trim().equals("")) {
            System.out.println("O arquivo de licenca deve possuir um campo " +
                    "chamado 'ORGANIZATION_LICENSE' contendo o conteudo da " +
                    "licenca gerada para a organizacao " +
                    "(Ex.: ORGANIZATION_LICENSE=<Licenca da Organizacao>)");
            System.exit(0);
        }
        try {
        	License.addLicense(orgName, orgLicense);
        }
        catch (Exception e) {
            System.out.println("Erro na validacao da licenca: " + e.getMessage());
            System.exit(0);
        }
    }

    /**
     * Reads proxy.properties from the process working directory, not from the web application
     * folder, and writes a default file there first if none exists. If the proxy.flag key is
     * missing, the NullPointerException on it is caught below and also ends the JVM.
     */
    private static void loadProxyConfiguration() {
    	try {
	    	File proxyFile = new File("proxy.properties");
	    	if (!proxyFile.exists()) {
	    	    //cria o arquivo se nao existir
	    	    createProxyFile();
	    	}
	    	
	    	Properties props = new Properties();
	    	props.load(new FileInputStream("proxy.properties"));
	    	
	    	String flag = props.getProperty("proxy.flag");
	    	// Any value other than S or s, including the default N written by createProxyFile,
	    	// leaves the proxy settings untouched.
	    	if (flag.equalsIgnoreCase("S")) {
	    	    String proxy = props.getProperty("proxy.host");
	    	    String porta = props.getProperty("proxy.porta");
	    	    String user = props.getProperty("proxy.usuario");
	    	    String senha = props.getProperty("proxy.senha");
	    	    ProxyConfiguration config = ProxyConfiguration.getInstance();
	    	    // Credentials are passed only when proxy.usuario is non-empty, and proxy.senha may
	    	    // still be null at that point.
	    	    if (user != null && user.length() > 0) {
	    	        // A non-numeric or empty proxy.porta makes parseInt throw
	    	        // NumberFormatException, which the catch below turns into a JVM exit.
	    	        config.setProxyConfiguration(proxy, Integer.parseInt(porta), user, senha);
	    	    } else {
	    	        config.setProxyConfiguration(proxy, Integer.parseInt(porta));
	    	    }
	    	}
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    		System.out.println("Erro ao acessar arquivo 'proxy.properties': " + e.getMessage());
            System.exit(0);
    	}
    }

    /**
     * Writes a template with the proxy off (proxy.flag = N) and empty host, port, user and
     * password keys, so the first run continues without a proxy. Properties strips the spaces
     * around "=", so the flag reads back as "N".
     */
    private static void createProxyFile() throws IOException {
        PrintWriter pw = new PrintWriter(new File("proxy.properties"));
        
        pw.println("#Informa se e para ser usado proxy ou nao: S ou N");
        pw.println("proxy.flag = N");
        pw.println();
        
        pw.println("#Informa o endereco do servidor de proxy");
        pw.println("proxy.host =");
        pw.println();
        
        pw.println("#Informa a porta do servidor de proxy");
        pw.println("proxy.porta =");
        pw.println();
        
        pw.println("#Informa o usuario de autenticacao no servidor de proxy");
        pw.println("proxy.usuario =");
        pw.println();
        
        pw.println("#Informa a usuario de autenticacao no servidor de proxy");
        pw.println("proxy.senha =");
        
        pw.close();
    }
}

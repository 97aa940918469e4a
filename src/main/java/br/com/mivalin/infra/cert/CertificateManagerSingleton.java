/*
 * Keeps one shared CertificateManager that loads certificates from a directory using a password.
 * getCertificateManager returns null until initialize succeeds, and later initialize calls return
 * early once a manager exists.
 */
package br.com.mivalin.infra.cert;

import br.com.esec.sdk.manager.CertificateManager;
import br.com.esec.sdk.manager.DirectoryCertificateManager;

import java.io.File;

import javax.servlet.ServletException;

public class CertificateManagerSingleton {
    
    private static CertificateManagerSingleton instance;
    
    private CertificateManager certManager;
    
    public static CertificateManagerSingleton getInstance() {
        if (instance == null) {
            instance = new CertificateManagerSingleton();
        }
        return instance;
    }
    
    public void initialize(String fileName, String password) throws Exception {
        if (certManager != null) {
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            System.out.println("ERRO: " + fileName + " n\ufffdo existe!");
            throw new ServletException("ERRO: " + fileName + " n\ufffdo existe!");
        }
        CertificateManager certManager = new DirectoryCertificateManager(fileName);
        certManager.load(password.toCharArray());
        // The field is set only after load succeeds, so a failed load leaves it null and a later
        // initialize call tries again.
        this.certManager = certManager;
    }

    public CertificateManager getCertificateManager() {
        return certManager;
    }

}

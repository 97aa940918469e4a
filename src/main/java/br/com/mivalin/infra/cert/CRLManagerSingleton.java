/*
 * Holds one shared CRLManager backed by a folder repository and created lazily by initialize.
 * getCRLManager returns null until initialize has run, and repeated initialize calls keep the
 * first manager.
 */
package br.com.mivalin.infra.cert;

import br.com.esec.sdk.certificate.cache.ScheduleInfo;
import br.com.esec.sdk.crl.CRLManager;
import br.com.esec.sdk.crl.FileCRLRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CRLManagerSingleton {
    private static CRLManagerSingleton instance;
    
    private CRLManager crlManager;
    
    public static CRLManagerSingleton getInstance() {
        if (instance == null) {
            instance = new CRLManagerSingleton();
        }
        return instance;
    }

    public void initialize(String crlDir) throws Exception {
        if (crlManager != null) {
            return;
        }
        File file = new File(crlDir);
        if (!file.exists()) {
            file.mkdir();
        }
        
        crlManager = new CRLManager(new FileCRLRepository(crlDir));
        
        //tratamento para deixar o tempo do schedule zerado
        SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting and reparsing with a date-only pattern drops the time of day, giving midnight
        // of the current day. Then 3*60*60*1000 ms, three hours, are added: any time on a given
        // day yields 03:00 of that day in the default time zone.
        Date startDate = new Date((sf.parse(sf.format(new Date()))).getTime()+3*60*60*1000);
        crlManager.setScheduleInfo(new ScheduleInfo(0, startDate));
    }
    
    public CRLManager getCRLManager() {
        return crlManager;
    }
}

// Stand-in for kSOAP2's SoapFault: a SOAP Fault answer, thrown as an IOException.
package org.ksoap2;

import java.io.IOException;

/**
 * Lacks kSOAP2's faultactor and detail fields.
 */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}

// Stand-in for kSOAP2's SoapSerializationEnvelope: writes a SoapObject as a SOAP 1.1 envelope and reads the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * Changes nothing this stub writes or reads, whereas in kSOAP2 it changes the serialization.
     */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;
    /**
     * Stored but never read, so the envelope is always SOAP 1.1, even for kSOAP2's
     * SoapEnvelope.VER12.
     */
    private final int version;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document. */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENV).append("\"><soapenv:Body>");
        write(sb, (SoapObject) bodyOut, null);
        sb.append("</soapenv:Body></soapenv:Envelope>");
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(StringBuilder sb, SoapObject object, String inherited) {
        String ns = object.getNamespace() != null ? object.getNamespace() : inherited;
        sb.append('<').append(object.getName());
        if (ns != null) sb.append(" xmlns=\"").append(escape(ns)).append('"');
        sb.append('>');
        for (PropertyInfo info : object.properties) {
            if (info.value instanceof SoapObject) {
                write(sb, (SoapObject) info.value, ns);
            } else {
                sb.append('<').append(info.name).append('>');
                if (info.value != null) sb.append(escape(String.valueOf(info.value)));
                sb.append("</").append(info.name).append('>');
            }
        }
        sb.append("</").append(object.getName()).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the answer: its body's first element becomes bodyIn, a SoapObject or a SoapFault. */
    public void parse(InputStream in) throws IOException {
        // Takes an InputStream, whereas kSOAP2's envelope parses from an XmlPullParser.
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer: " + e.getMessage(), e);
        }
        NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
        if (bodies.getLength() == 0) throw new IOException("SOAP answer has no Body");
        Element first = firstElement(bodies.item(0));
        if (first == null) throw new IOException("SOAP answer has an empty Body");
        if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
        } else {
            bodyIn = read(first);
        }
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                // Leaf values are kept as Strings here, while kSOAP2 wraps untyped simple values
                // in SoapPrimitive.
                object.addProperty(child.getLocalName(),
                        firstElement(child) != null ? read(child) : child.getTextContent());
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getLocalName())) return n.getTextContent();
        }
        return null;
    }
}

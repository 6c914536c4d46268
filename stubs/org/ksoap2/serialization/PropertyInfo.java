// Stand-in for kSOAP2's PropertyInfo: a named, namespaced value of a SoapObject.
package org.ksoap2.serialization;

/**
 * Lacks kSOAP2's getters and type constants such as STRING_CLASS.
 */
public class PropertyInfo {
    public String name;
    public String namespace;
    public Object type;
    public Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

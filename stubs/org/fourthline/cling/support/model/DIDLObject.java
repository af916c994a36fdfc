// Stand-in for cling's DIDLObject: a DIDL-Lite object with its upnp:class.
package org.fourthline.cling.support.model;

public class DIDLObject {
    public static class Class {
        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final Class type;

    public DIDLObject(Class type) {
        this.type = type;
    }

    public Class getClazz() {
        return type;
    }
}

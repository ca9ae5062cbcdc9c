/* Stand-in for cling (not served): a device's unique name. */
package org.fourthline.cling.model.types;

public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public String getIdentifierString() {
        return identifierString;
    }
}

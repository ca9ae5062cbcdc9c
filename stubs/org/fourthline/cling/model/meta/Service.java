/* Stand-in for cling (not served): a service of a device and the actions it offers. */
package org.fourthline.cling.model.meta;

import java.util.LinkedHashMap;
import java.util.Map;

public class Service {
    private final String serviceType;
    private final Map<String, Action> actions = new LinkedHashMap<>();

    public Service(String serviceType, String... actionNames) {
        this.serviceType = serviceType;
        for (String name : actionNames) {
            actions.put(name, new Action(name));
        }
    }

    public String getServiceType() {
        return serviceType;
    }

    public Action getAction(String name) {
        return actions.get(name);
    }
}

/* Stand-in for cling (not served): an action a service offers, by name. */
package org.fourthline.cling.model.meta;

public class Action {
    private final String name;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

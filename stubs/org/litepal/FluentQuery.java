/* Stand-in for LitePal (not served): a query built by where/order and run by find. */
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    String selection;
    String[] args;
    String orderBy;

    public FluentQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            selection = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, selection, args, orderBy);
    }
}

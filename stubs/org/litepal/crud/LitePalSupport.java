/* Stand-in for LitePal (not served): base of the model classes; each object is a row of its class's table. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    protected transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts the row, or updates it once it has been saved or loaded. */
    public boolean save() {
        return LitePal.saveRow(this);
    }

    public int delete() {
        int n = LitePal.deleteRow(this);
        baseObjId = 0;
        return n;
    }
}

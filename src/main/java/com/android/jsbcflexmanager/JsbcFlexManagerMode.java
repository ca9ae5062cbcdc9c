package com.android.jsbcflexmanager;

/**
 * How a flex manager binds data: node binds each node from its dataSource, dataKey resets the
 * views and binds by data key.
 */
public enum JsbcFlexManagerMode {
    node,
    dataKey
}

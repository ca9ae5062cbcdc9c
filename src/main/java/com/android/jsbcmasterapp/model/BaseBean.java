package com.android.jsbcmasterapp.model;

import java.io.Serializable;

/**
 * Common base of the data beans.
 */
public class BaseBean implements Serializable {
}

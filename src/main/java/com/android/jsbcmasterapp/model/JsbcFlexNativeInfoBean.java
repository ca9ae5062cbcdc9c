/*
 * Font color, size and weight, all kept as strings.
 */
package com.android.jsbcmasterapp.model;

public class JsbcFlexNativeInfoBean extends BaseBean {

    public String fontColor;

    //    fontSize: 16
    public String fontSize;

    //    fontWeight: 600
    public String fontWeight;

}

package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A list reply: its code, message and items.
 */
public class ResultListData<T> extends BaseBean {
    public int code;
    public String message;
    public List<T> data;
}

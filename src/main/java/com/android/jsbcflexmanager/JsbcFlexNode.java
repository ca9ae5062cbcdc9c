/*
 * A Yoga layout node that also carries the parsed JSON fields, its created view and its bound
 * data, so one tree serves layout, view creation and binding. freeView clears these references
 * across the whole subtree.
 */
package com.android.jsbcflexmanager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaNodeJNIFinalizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsbcFlexNode extends YogaNodeJNIFinalizer {
    public String id;
    public String type;
    public String name;
    public ViewGroup view;
    public int dataSize;
    public  int templateIndex;
    public   int showType;
    public int dataCount;
    /**
     * Stays -1 until the manager assigns the node's data slot.
     */
    public int dataIndex = -1;
    public JSONObject dataSource;
    public JSONObject styleObj;

    public JSONArray childrenArray;
    public Object bean;


    public JsbcFlexNode setDataSize(int size){
        this.dataSize = size;
        return  this;
    }
    public View getNativeView() {
        int index = 0;
        // When a background image exists, it is inserted at index 0, moving the native content to
        // index 1. styleObj must be non-null here.
        if (!isEmpty(styleObj.optString("backgroundImage"))) {
            index = 1;
        }
        return this.view.getChildAt(index);
    }
    protected static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }

    //释放view与数据
    public void freeView() {
        freeViewFrom(this);
    }
    private void freeViewFrom(JsbcFlexNode node) {
        // Only the Java references are cleared; the Yoga children stay attached.
        node.view = null;
        node.bean = null;
        node.dataSource = null;
        node.childrenArray = null;
        node.styleObj = null;
        for (int i = 0; i < node.getChildCount(); i++) {
            JsbcFlexNode child = (JsbcFlexNode) node.getChildAt(i);
            freeViewFrom(child);
        }
    }
}

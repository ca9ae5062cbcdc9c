/*
 * Models a channel or navigation node as a serializable bean. It carries ids, names, order,
 * selection, layout sizes (ratio and button rows and columns), child nodes and extra JSON. Two
 * getters fill in values. getName falls back to nodeName, and getArticleType turns a Node with
 * children into Node_10001 and keeps that change. Each constructor sets only a subset of fields;
 * the rest keep their Java defaults, except isHideSearch (true) and index (-1).
 */
package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ChannelItem extends BaseBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or sent instances readable after class changes, as
     * long as the field changes stay compatible.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    /**
     * Starts as true; only the constructors that take isHideSearch change it.
     */
    public boolean isHideSearch = true;

    /**
     * Stays -1 unless the seven-argument constructor sets it.
     */
    public int index = -1;

    /**
     * 频道ID
     */
    public int id;
    /**
     * 频道name
     */
    public String name;

    public String nodeName;

    public int nodeLevel;

    /**
     * 频道selected
     */
    public Integer selected;

    /**
     * 频道排序字段
     */
    public Integer orderId;

    public String url;

    public String nodePic;

    //文章模式
    public int contentConnection;


    public int nodeType;

    public ExtraJsonBean extraJson;

    public void setNodePic(String nodePic) {
        this.nodePic = nodePic;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String extraId;

    public String moduleName;
    public String bindData;

    public double ratio;

    public int articleType;

    public String articleId;
    public String orderNumber;

    public int bannerStyle;

    public ChannelNodeExtendBean nodeExtend;

    public List<ChannelItem> child;

    public int defaultSelect;

    public int directEnable;

    public int buttonRowCount;

    public int buttonColumnCount;

    public String globalId;

    /**
     * Returns this, so it can be chained after a constructor.
     */
    public ChannelItem setExtraJson(ExtraJsonBean extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    /*************************************************
     * 获取 id
     *
     * @return
     ************************************************/
    public int getId() {
        return id;
    }

    /*************************************************
     * 获取 name
     *
     * @return
     ************************************************/
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike. Example: name "" with nodeName "News"
        // returns "News". If both are empty, nodeName is returned as is, which may be null.
        if (TextUtils.isEmpty(name))
            return nodeName;
        return name;
    }

    /*************************************************
     * 获取 orderId
     *
     * @return
     ************************************************/
    public int getOrderId() {
        // orderId is an Integer. Auto-unboxing throws NullPointerException when it was never set,
        // for example after the no-argument or nodeType constructors.
        return orderId;
    }

    /*************************************************
     * 获取 selected
     *
     * @return
     ************************************************/
    public Integer getSelected() {
        return selected;
    }

    public ChannelItem() {

    }

    public ChannelItem(int nodeType,int id) {
        this.nodeType = nodeType;
        this.id = id;
    }

    public ChannelItem(int nodeType,int id, double ratio, int buttonRowCount, int buttonColumnCount) {
        this.nodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
    }


    public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount) {
        this.isHideSearch = isHideSearch;
        this.nodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
    }

    public ChannelItem(boolean isHideSearch, int nodeType, int id, double ratio, int buttonRowCount, int buttonColumnCount, int index) {
        this.isHideSearch = isHideSearch;
        this.nodeType = nodeType;
        this.id = id;
        this.ratio = ratio;
        this.buttonRowCount = buttonRowCount;
        this.buttonColumnCount = buttonColumnCount;
        this.index = index;
    }

    /*************************************************
     * 全部参数 的构造方法
     *
     * @param id
     * @param name
     * @param orderId
     * @param selected
     ************************************************/

    public ChannelItem(int id, String name, int orderId, int selected) {
        // orderId and selected are boxed from ints here, so objects built this way never hold null
        // in them.
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    /*************************************************
     * 获取 articleId
     *
     * @return
     ************************************************/
    public String getArticleId() {
        return articleId;
    }

    /*************************************************
     * 设置 articleId
     *
     * @param articleId
     ************************************************/
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /*************************************************
     * 获取 globalId
     *
     * @return
     ************************************************/
    public String getGlobalId() {
        return globalId;
    }
    /*************************************************
     * 设置 globalId
     *
     * @param globalId
     ************************************************/
    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    /*************************************************
     * 获取 type，带子节点的导航类型转为自定义特殊类型
     *
     * @return
     ************************************************/
    public int getArticleType() {
        // Only a Node is promoted. Example: articleType 100 with one child returns 10001 and
        // stores 10001. With null or empty children it returns 100 unchanged. The change sticks
        // even if the children are removed later, until setArticleType sets it again.
        if (ArticleType.Node == articleType) {
            if (getChild() != null && !getChild().isEmpty()) {
                articleType = ArticleType.Node_10001;
            }
        }
        return articleType;
    }
    /*************************************************
     * 设置 type
     *
     * @param articleType
     ************************************************/
    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getButtonRowCount() {
        return buttonRowCount;
    }

    public void setButtonRowCount(int buttonRowCount) {
        this.buttonRowCount = buttonRowCount;
    }

    public int getButtonColumnCount() {
        return buttonColumnCount;
    }

    public void setButtonColumnCount(int buttonColumnCount) {
        this.buttonColumnCount = buttonColumnCount;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public List<ChannelItem> getChild() {
        return child;
    }

    /*************************************************
     * 重写 toString method
     *
     * @return
     ************************************************/
    @Override
    public String toString() {
        // Uses the raw name field, so the nodeName fallback of getName does not apply here.
        return "ChannelItem [id=" + id + ", name=" + name + ", selected=" + selected + "]";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNodePic() {
        return nodePic;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * 设置 id
     *
     * @param id
     ************************************************/
    public void setId(int id) {
        this.id = id;
    }

    /*************************************************
     * 设置 name
     *
     * @param name
     ************************************************/
    public void setName(String name) {
        this.name = name;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /*************************************************
     * 设置 orderId
     *
     * @param orderId
     ************************************************/
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /*************************************************
     * 设置 selected
     *
     * @param selected
     ************************************************/
    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    /**
     * 设置组图的比例
     *
     * @param bannerStyle
     */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public int getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(int defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public String getValue() {
        // The parts have no separators. Example: id 5, name "A" and nodeType 2 give
        // "ID:5NodeName:ANodeType:2".
        return "ID:" + id + "NodeName:" + name + "NodeType:" + getNodeType();
    }
}

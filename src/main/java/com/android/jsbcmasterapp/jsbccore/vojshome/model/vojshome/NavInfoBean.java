/*
 * Holds one navigation node's settings as public fields filled elsewhere: size ratios, counts,
 * names, ids, order and type codes, with optional nodeExtend and bannerNewsBean objects; it has no
 * methods of its own.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelNodeExtendBean;

public class NavInfoBean  extends BaseBean{

    public int defaultSelect;
    public double wideRatio;
    public int showCount;
    public String describe;
    public int nodeExpansion;
    public double bannerRatio;
    public String updateTime;
    public String parentId;
    public double ratio;
    public long id;
    public String moduleName;
    public String nodePic;
    public double highRatio;
    public double nodeBannerWidth;
    public long orderNumber;
    public int nodeType;
    public double nodeBannerHigh;
    public String nodeName;
    public int articleType;   //1为横式;2为竖式;(用于视频模板）
    public ChannelNodeExtendBean nodeExtend;
    public int hideTitle;//设置了这个字节就不显示“置顶”了
    public int buttonColumnCount;//试阅播按钮列数
    public int buttonRowCount;//试阅播按钮行数
    public String articleId;
    /**
     * Kept apart from nodeExtend although VojsBannerNewsBean extends ChannelNodeExtendBean, so the
     * two fields can refer to different objects.
     */
    public VojsBannerNewsBean bannerNewsBean;
    public int bannerStyle;//1   正常模式,2宽屏模式,3宽屏重叠(收音机模块),4宽屏标题在图上
}

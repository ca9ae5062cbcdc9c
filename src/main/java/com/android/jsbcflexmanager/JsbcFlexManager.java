/*
 * Builds Yoga layout trees from JSON view configs and turns them into positioned Android view
 * groups. createFlexNodeFromViewConfig parses each config recursively, mapping CSS-like layout
 * strings through the static tables and scaling sizes with screenFix. calculateLayout then fixes
 * each node's frame, and createViewFromNode walks the tree creating frames, swipers, scroll rows
 * or subclass native views at those coordinates. reloadData later walks the same tree to attach
 * beans or keyed data through the subclass loadNodeData. The mode field chooses between binding
 * beans by data index and loading data by key.
 */
package com.android.jsbcflexmanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.bumptech.glide.Glide;
import com.facebook.soloader.SoLoader;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaWrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  abstract  class JsbcFlexManager {
    // 正向映射表：名称 → 常量
    static   HashMap<String, YogaPositionType> positionTypeMap = new HashMap<>();
    static   HashMap<String, YogaFlexDirection> FlexDirectionMap = new HashMap<>();
    static   HashMap<String, YogaJustify> JustifyContentMap= new HashMap<>();
    static   HashMap<String, YogaAlign> AlignItemsMap= new HashMap<>();
    static   HashMap<String, YogaWrap> WrapMap= new HashMap<>();
    static   HashMap<String, YogaOverflow> OverflowMap= new HashMap<>();

    /**
     * screenWidth is static and shared, so only the first constructed manager sets it.
     * screenHeight is per instance and is filled by every manager.
     */
    public  static  int screenWidth;
   static {
       positionTypeMap.put("absolute", YogaPositionType.ABSOLUTE);
       positionTypeMap.put("relative", YogaPositionType.RELATIVE);

       // In these five tables, a value that is not listed looks up null and setNodeWithLayout
       // leaves that Yoga property at its default. For example, "nowrap" is ignored because only
       // "no-wrap" is a key.
       FlexDirectionMap.put("column", YogaFlexDirection.COLUMN);
       FlexDirectionMap.put("column-reverse", YogaFlexDirection.COLUMN_REVERSE);
       FlexDirectionMap.put("row", YogaFlexDirection.ROW);
       FlexDirectionMap.put("row-reverse", YogaFlexDirection.ROW_REVERSE);

       JustifyContentMap.put("flex-start", YogaJustify.FLEX_START);
       JustifyContentMap.put("center", YogaJustify.CENTER);
       JustifyContentMap.put("flex-end", YogaJustify.FLEX_END);
       JustifyContentMap.put("space-between", YogaJustify.SPACE_BETWEEN);
       JustifyContentMap.put("space-around", YogaJustify.SPACE_AROUND);


       AlignItemsMap.put("auto", YogaAlign.AUTO);
       AlignItemsMap.put("flex-start", YogaAlign.FLEX_START);
       AlignItemsMap.put("center", YogaAlign.CENTER);
       AlignItemsMap.put("flex-end", YogaAlign.FLEX_END);
       AlignItemsMap.put("stretch", YogaAlign.STRETCH);




       WrapMap.put("no-wrap", YogaWrap.NO_WRAP);
       WrapMap.put("wrap", YogaWrap.WRAP);


       OverflowMap.put("visible", YogaOverflow.VISIBLE);
       OverflowMap.put("hidden", YogaOverflow.HIDDEN);
       OverflowMap.put("scroll", YogaOverflow.SCROLL);
   }



    /**
     * Set to node in the constructor. In node mode every native node takes one data slot and beans
     * are bound by index; in dataKey mode only nodes whose data has a non-empty "key" take a slot
     * and load their own data.
     */
    public JsbcFlexManagerMode mode;
    public int screenHeight;
    //jsonViewConfig 缓存
    private Map<Integer, JsbcFlexNode> viewConfigMap = new HashMap<>();

    /**
     * createBaseViewFromNode fills this with each swiper's ViewPager, keyed by node id, and
     * reloadData passes the whole map to bindComponent once it is non-empty.
     */
    protected Map <String, ViewPager> componentMap = new HashMap<>();
    public  Context context;

    public JsbcFlexManager(Context context) {
        this.context = context;
        mode = JsbcFlexManagerMode.node;
        // Yoga nodes are JNI-backed, and SoLoader loads their native library, so it is initialised
        // before any node is built.
        SoLoader.init(context, false);
        WindowManager mWm =
                (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE
                );
        DisplayMetrics dm = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(dm);
        if (screenWidth == 0) {
           screenWidth = dm.widthPixels;
        }
        screenHeight = dm.heightPixels;
    }

    // 通用初始化方法
    public JsbcFlexNode initHolderView(JSONObject basicConfig, int typeIndex) throws JSONException {
        // Parses the tree starting at data index 0. typeIndex is stored as dataSize on the root
        // only, and createViewFromNode later copies it down to every child.
        JsbcFlexNode view_node = createFlexNodeFromViewConfig(basicConfig,0);
        view_node.dataSize = typeIndex;

        JSONObject layoutObj = basicConfig.optJSONObject("layout");
        if (layoutObj != null) {
            int height = layoutObj.optInt("height");
            int width = layoutObj.optInt("width");
            if (height > 0) {
                // Layout is computed only for a positive height. Sizes are in 375-wide design
                // units, so if MyApplication.width is 1080, a height of 200 becomes 1080*200/375 =
                // 576 pixels.
                view_node.calculateLayout(screenFix(width), screenFix(height));
                view_node.freeNatives();
            }

        }
        return view_node;
    }

 public  static   float screenFix(float size){
         // Scales a design size against a 375-unit width; for example, a width of 750 and a size
         // of 10 give 20, and zero stays zero.
         return MyApplication.width*size/375;
 }



     public JsbcFlexNode getNodeFromItemViewType(int viewType) {
        return  viewConfigMap.get(viewType);
    }

    public   ViewGroup createViewFromItemViewType(JsbcFlexNode node){
        // 创建布局并返回
        return  createViewFromNode(context,node, null);

    }

    public JsbcFlexNode createViewFromConfig(Context context, JSONObject basicConfig) {
        try {
            // A config wrapped in a "root" object is unwrapped, so both shapes parse the same way.
            JSONObject rootConfig = basicConfig.optJSONObject("root");
            if (rootConfig != null) {
                basicConfig = rootConfig;
            }

            JsbcFlexNode view_node = createFlexNodeFromViewConfig(basicConfig,0);

            JSONObject layoutObj = basicConfig.optJSONObject("layout");
            if (layoutObj != null) {
                int height = layoutObj.optInt("height");
                int width = layoutObj.optInt("width");
                if (height > 0) {
                    view_node.calculateLayout(screenFix(width), screenFix(height));
                }

                // 判断当前系统版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 5.0及以上执行的代码
                    createViewFromNode(context, view_node, null);
                }

               return view_node;
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
        // Reached when there is no "layout" object or when parsing threw a JSONException.
        return null;
    }
    //本质作用：
    //通过 JSON 数据构建 YogaLayout 节点树
    //绑定自定义属性（如 type、index、data 等）
    //处理 Swiper 和普通容器的差异化布局

     private JsbcFlexNode createFlexNodeFromViewConfig(JSONObject basicConfig,int index) throws JSONException {
        JSONObject style = basicConfig.optJSONObject("style");

        JSONObject layout = basicConfig.optJSONObject("layout");
        // A config without "layout" yields no node, and the caller's loop skips it, so it adds
        // nothing to dataCount.
        if (layout == null) {
            return null;
        }
        // 创建布局节点
        JsbcFlexNode node = new JsbcFlexNode();

        node.id = basicConfig.optString("id");
        node.type = basicConfig.optString("type");
        node.name = basicConfig.optString("name");
        // The raw style object is kept on the node and read later by createBaseViewFromNode and
        // setForeground.
        node.styleObj = style;
        node.showType =basicConfig.optInt("showType");

        node.dataSource = basicConfig.optJSONObject("data");


        JsbcFlexManager.this.setNodeWithLayout(node, layout);
        // dataIndex is the offset of this node's first slot in the flat bean list that reloadData
        // indexes.
        node.dataIndex = index;




        JSONArray children = basicConfig.optJSONArray("children");

        // Swiper and scroll nodes keep the raw children array for the bind hooks; their children
        // are still parsed below.
        if (!node.type.equals("swiper") && !node.type.equals("scroll")) {
            if (node.type.equals("native")) {
                // Only a native node takes a slot of its own: always in node mode, and in dataKey
                // mode only when its data has a non-empty key. Every other type starts at 0.
                if (JsbcFlexManagerMode.node == mode){
                    node.dataCount =1;
                } else if (node.dataSource !=null &&!TextUtils.isEmpty(node.dataSource.optString("key"))) {
                    node.dataCount =1;
                }
            }
        }else {
            node.childrenArray =children;
        }
        if (children == null) {
            return node;
        }
        // For example, take a parent at index 0 whose children are a native, a view holding two
        // natives, and another native. The first native gets 0, the inner view's natives get 1 and
        // 2, the last native gets 3, and the parent's dataCount becomes 4.
        int childDataIndex = node.dataIndex;
        for (int i = 0; i < children.length(); i++) {
            JSONObject obj = children.optJSONObject(i);
            // If several children are marked as templates, the last one wins.
            if (obj.optInt("isTemplate") == 1) {
                node.templateIndex = i;
            }
            JsbcFlexNode subNode = createFlexNodeFromViewConfig(obj,childDataIndex);
            if (subNode != null) {
                node.dataCount += subNode.dataCount;
                childDataIndex += subNode.dataCount;

                node.addChildAt(subNode,node.getChildCount());
            }
        }
        return node;
    }


     public void reloadData(JsbcFlexNode node, Object bean) {
        // In dataKey mode the bean is ignored: each keyed node loads its own data and every child
        // is walked whatever its type, so the swiper and scroll hooks never run.
        if (mode==JsbcFlexManagerMode.dataKey) {
            if (node.dataSource != null && !TextUtils.isEmpty(node.dataSource.optString("key")) ) {
                this.loadNodeData(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                JsbcFlexNode child = (JsbcFlexNode) node.getChildAt(i);
                child.freeNatives();
                this.reloadData(child,bean);
            }
            return;
        }
        if (bean!=null) {
            // With a list bean each node takes the element at its dataIndex, so the list needs at
            // least as many elements as the root's dataCount. A single bean is shared by all
            // nodes. A null bean keeps whatever node.bean already held, and children receive the
            // original bean, not node.bean.
            if (bean instanceof List<?>) {
                node.bean = ((List<?>) bean).get(node.dataIndex);
            } else {
                node.bean = bean;
            }
        }

        // Swiper and scroll nodes return without recursing; their content is bound only through
        // the hooks.
        if(node.type.equals("swiper")) {
            this.bindSwipeData(node);
            if (!componentMap.isEmpty()){
                this.bindComponent(componentMap,node);
            }

            return;
        }else if (node.type.equals("scroll")) {
            this.bindScrollData(node);
            return;
        }else if ((node.type.equals("native"))) {
                loadNodeData(node);
        }else if (node.type.equals("moreButton")) {
                loadNodeData(node);
        }

        for (int i = 0; i < node.getChildCount(); i++) {
                JsbcFlexNode childNode = (JsbcFlexNode) node.getChildAt(i);
                this.reloadData(childNode,bean);
        }
    }


     /**
      * Called for native and moreButton nodes in node mode, for keyed nodes in dataKey mode, and
      * from createViewFromNode for keyed native nodes outside node mode.
      */
     public  abstract void loadNodeData(JsbcFlexNode node);

      protected  void bindSwipeData(JsbcFlexNode node){

     }

    protected  void bindScrollData(JsbcFlexNode node){

    }
    public  void bindComponent(Map components, JsbcFlexNode node){

    }


    /**
     * Provides the group for native and moreButton nodes; createBaseViewFromNode then styles and
     * positions it.
     */
    public abstract  ViewGroup createNativeViewFromNode(Context context, JsbcFlexNode node);


    public   View createHorizontalScrollViewFromNode(Context context,JsbcFlexNode node ){ return null;}


    public  ViewPager createSwiperFromNode(Context context, JsbcFlexNode node) {
        return null;
    }
    public    int dataCount(JsbcFlexNode node) {
        return  10;
    }

    public ViewGroup createViewFromNode(Context context, JsbcFlexNode node, ViewGroup group) {
        ViewGroup createdGroup = createBaseViewFromNode(context, node);
        node.view = createdGroup;
        // Outside node mode, a keyed native node loads its data as soon as its view exists.
        if ((node.type.equals("native"))) {
            if (JsbcFlexManagerMode.node !=mode && node.dataSource != null && !TextUtils.isEmpty(node.dataSource.optString("key"))) {
                loadNodeData(node);
            }
        }


        // 递归添加子节点
        if (!node.type.equals("swiper") && !node.type.equals("scroll")) {
            // Children of swiper and scroll nodes get no views here; their content comes from
            // createSwiperFromNode or createHorizontalScrollViewFromNode.
            for (int i = 0; i < node.getChildCount(); i++) {
                JsbcFlexNode subNode = (JsbcFlexNode) node.getChildAt(i);
                createViewFromNode(context, subNode.setDataSize(node.dataSize), createdGroup);
            }
            // The foreground is added after the children, so it is the last child and draws on
            // top.
            setForeground(context, node, createdGroup);
        }

        if (group != null) {
            group.addView(createdGroup);
        }
        return createdGroup;
    }

    protected ViewGroup createBaseViewFromNode(Context context, JsbcFlexNode node) {
        ViewGroup createdGroup;
        int switchIndex = -1;
        // The type is mapped to an index so native and moreButton can share a case; "view" and
        // unknown types both get a plain FrameLayout.
        switch (node.type) {
            case "swiper":
                switchIndex = 0;
                break;
            case "native":
                switchIndex = 1;
                break;
            case "moreButton":
                switchIndex = 2;
                break;
            case "scroll":
                switchIndex = 3;
                break;
            case "view":
                switchIndex = 4;
                break;
            default:
                break;
        }

        switch (switchIndex) {
            case 0:
                createdGroup = new FrameLayout(context);
                ViewPager swiperComponent = this.createSwiperFromNode(context, node);
                // addView rejects a null child, so a manager that builds swiper or scroll nodes
                // needs its create hook to return a view.
                createdGroup.addView(swiperComponent);
                // The swiper is registered by id so reloadData can hand all of them to
                // bindComponent.
                this.componentMap.put(node.id, swiperComponent);
                break;
            case 1:
            case 2:
                createdGroup = this.createNativeViewFromNode(context, node);
                break;
            case 3:
                createdGroup = new FrameLayout(context);
                View eleView = this.createHorizontalScrollViewFromNode(context, node);
                createdGroup.addView(eleView);
                break;
            default:
                createdGroup = new FrameLayout(context);
                break;
        }

        if (node.styleObj != null) {
            String bgColor = node.styleObj.optString("background-color");
            if (!isEmpty(bgColor)) {
                // Color.parseColor accepts strings such as "#RRGGBB" and throws
                // IllegalArgumentException on text it cannot read.
                createdGroup.setBackgroundColor(Color.parseColor(bgColor));
            }

            // optDouble returns NaN when the key is absent; NaN > 0 is false, so no rounding is
            // applied.
            float borderRadius = (float) node.styleObj.optDouble("border-radius");
            if (borderRadius > 0) {

                ViewTool.setViewRound(createdGroup, screenFix(borderRadius));

            }

            String backgroundImage = node.styleObj.optString("backgroundImage");

            if (!isEmpty(backgroundImage)) {
                ImageView backImageView = new ImageView(context);
                GlideApp.with(backImageView)
                        .load(backgroundImage)
                        .into(backImageView);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) node.getLayoutWidth(), (int) node.getLayoutHeight());
                backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                backImageView.setLayoutParams(lp);
                // Inserted at index 0 so it sits behind the other children;
                // JsbcFlexNode.getNativeView relies on this offset.
                createdGroup.addView(backImageView, 0);
            }

            String opacity = node.styleObj.optString("opacity");
            if (!isEmpty(opacity)) {
                // Float.parseFloat throws NumberFormatException for non-numeric opacity text.
                createdGroup.setAlpha(Float.parseFloat(opacity));
            }
        }

        // The frame comes from Yoga's computed layout, which reads 0 until calculateLayout has
        // run. setX and setY place each child absolutely, so the FrameLayout parents do not stack
        // them.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) node.getLayoutWidth(), (int) node.getLayoutHeight());
        createdGroup.setLayoutParams(lp);
        createdGroup.setX(node.getLayoutX());
        createdGroup.setY(node.getLayoutY());

        return createdGroup;
    }



    protected static boolean isEmpty(String str) {
        // Treats "null" in any letter case as empty, because optString yields that text for a JSON
        // null value.
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }


    private static void setForeground(Context context, JsbcFlexNode node, ViewGroup group) {
        String foregroundImage = null;
        if (node.styleObj != null) {
            foregroundImage = node.styleObj.optString("foregroundImage");
        }
        // isEmpty also covers the null left when there is no style object.
        if (!isEmpty(foregroundImage)) {
            ImageView foreImageView = new ImageView(context);
            foreImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context)
                    .load(foregroundImage)
                    .into(foreImageView);
            foreImageView.setLayoutParams(new ViewGroup.LayoutParams((int) node.getLayoutWidth(), (int) node.getLayoutHeight()));
            group.addView(foreImageView);
        }
    }



    private void setNodeWithLayout(JsbcFlexNode node ,JSONObject layout) {
        if (!isEmpty(layout.optString("position"))) {
            node.setPositionType(positionTypeMap.get(layout.optString("position")));
        }
        // Values are parsed from their string form, so both numbers and numeric strings work, and
        // a non-numeric value throws out to the caller. Height is skipped when empty or "null",
        // but width is parsed whenever the key exists.
        if (layout.has("top")) {
            float top = Float.parseFloat(layout.optString("top"));
            node.setPosition(YogaEdge.TOP, screenFix(top));
        }
        if (layout.has("left")) {
            float left = Float.parseFloat(layout.optString("left"));
            node.setPosition(YogaEdge.LEFT, screenFix(left));
        }
        if (layout.has("width")) {
            float width = Float.parseFloat(layout.optString("width"));
            node.setWidth(screenFix(width));
        }
        if (!isEmpty(layout.optString("height"))) {
            float height = Float.parseFloat(layout.optString("height"));
            node.setHeight(screenFix(height));
        }
        //flex-direction
        if (FlexDirectionMap.get(layout.optString("flex-direction")) != null){
               node.setFlexDirection(FlexDirectionMap.get(layout.optString("flex-direction")));
        }
        if (JustifyContentMap.get(layout.optString("justify-content")) != null){
            node.setJustifyContent(JustifyContentMap.get(layout.optString("justify-content")));
        }
        if (AlignItemsMap.get(layout.optString("align-items")) != null) {
            node.setAlignItems(AlignItemsMap.get(layout.optString("align-items")));

        }
        if (WrapMap.get(layout.optString("wrap")) != null) {
            node.setWrap(WrapMap.get(layout.optString("wrap")));
        }
        if (OverflowMap.get(layout.optString("overflow")) != null) {
            node.setOverflow(OverflowMap.get(layout.optString("overflow")));
        }


        // Margins and paddings default to "0", so every edge is set even when absent. For example,
        // margin-left "8" with MyApplication.width 750 becomes 16.
        float margin_top = Float.parseFloat(layout.optString("margin-top", "0"));
        node.setMargin(YogaEdge.TOP, screenFix(margin_top));
        float margin_left = Float.parseFloat(layout.optString("margin-left", "0"));
        node.setMargin(YogaEdge.LEFT, screenFix(margin_left));
        float margin_bottom = Float.parseFloat(layout.optString("margin-bottom", "0"));
        node.setMargin(YogaEdge.BOTTOM, screenFix(margin_bottom));
        float margin_right =  Float.parseFloat(layout.optString("margin-right", "0"));
        node.setMargin(YogaEdge.RIGHT, screenFix(margin_right));




        float padding_top =  Float.parseFloat(layout.optString("padding-top", "0"));
        node.setPadding(YogaEdge.TOP, screenFix(padding_top));
        float padding_left = Float.parseFloat(layout.optString("padding-left", "0"));
        node.setPadding(YogaEdge.LEFT, screenFix(padding_left));
        float padding_bottom = Float.parseFloat(layout.optString("padding-bottom", "0"));
        node.setPadding(YogaEdge.BOTTOM, screenFix (padding_bottom));
        float padding_right = Float.parseFloat(layout.optString("padding-right", "0")) ;
        node.setPadding(YogaEdge.RIGHT, screenFix(padding_right));
    }
}

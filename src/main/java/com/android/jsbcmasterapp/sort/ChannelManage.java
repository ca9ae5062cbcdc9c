/*
 * Reads and writes channel rows through one shared ChannelDao and turns each row's string map into
 * a ChannelItem. getManage creates the singleton on first use. On every call it also points the
 * DAO back at the locale-prefixed "channel" table with no table type, so setTableName or
 * setTableType must be chained after getManage to reach another table. getUserChannel reads rows
 * with selected "1" and records in userExist whether any came back. getOtherChannel reads rows
 * with selected "0" and uses that flag when none exist, so it should be called after
 * getUserChannel.
 */
package com.android.jsbcmasterapp.sort;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChannelNodeExtendBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.db.OpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {

    /**
     * Set by getUserChannel and cleared by deleteAll. When no unselected rows exist,
     * getOtherChannel uses it to choose between an empty list and defaultOtherChannels.
     */
    private boolean userExist = false;
    /**
     * Shared by every instance. It is created only in the constructor, only while still null and
     * only when a helper is given, so a first getManage with a null helper leaves it null and
     * getManage then throws NullPointerException.
     */
    private static ChannelDao channelDao;
    public static ChannelManage channelManage;
    /**
     * Returned as the list object itself by getUserChannel when no selected rows exist, so
     * anything a caller changes in it is seen by every later caller.
     */
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    /**
     * Returned as the list object itself by getOtherChannel when no rows exist at all and
     * userExist is false.
     */
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();


    private ChannelManage(OpenHelper paramDBHelper) throws SQLException {
        if ((channelDao == null)&&paramDBHelper!=null)
            channelDao = new ChannelDao(paramDBHelper.getContext());

    }

    /**
     * Lazily builds the singleton, then resets the table name and type on each call, which undoes
     * any earlier setTableName or setTableType.
     */
    public static ChannelManage getManage(OpenHelper paramDBHelper) throws SQLException {
        if (channelManage == null)
            channelManage = new ChannelManage(paramDBHelper);
        channelDao.setTableName(AppSettingConfig.getLocalePrefix()+"channel");
        channelDao.setTableType(null);
        return channelManage;
    }
    public ChannelManage setTableName(String tableName){
        // A null or empty name is passed through without the prefix; any other name gets the
        // locale prefix. For example, a prefix of "en_" and the name "channel_sub" give
        // "en_channel_sub".
        channelDao.setTableName(TextUtils.isEmpty(tableName)?tableName:AppSettingConfig.getLocalePrefix()+tableName);
        return this;
    }
    public ChannelManage setTableType(String tableType){
        channelDao.setTableType(tableType);
        return this;
    }

    /**
     * Any exception from clearFeedTable is caught and only logged, so the caller cannot tell
     * whether the tables were cleared.
     */
    public void deleteAllChannel(List<ChannelItem> addTable,List<ChannelItem> delTable) {
        try {
            channelDao.clearFeedTable(addTable,delTable);
        } catch (Exception e) {
            Log.e("ChannelManage", "deleteAllChannel");
        }
    }

    /**
     * Matches both the id and the selected column, so a type of "1" removes the item only where it
     * is stored as a selected channel.
     */
    public void deleteChannel(String itemId,String type) {
        channelDao.deleteCache("id= ? and " +
                "selected= ?", new String[]{itemId,type});
    }

    /**
     * Maps every selected row to a ChannelItem in the order listCache returns them. When there are
     * no rows, it returns the shared default list instead.
     */
    public List<ChannelItem> getUserChannel() {
        List<Map<String,String>> maps=channelDao.listCache("selected= ? ",new String[]{"1"});
        if((maps!=null)&&(!maps.isEmpty())){
            userExist=true;
            int size = maps.size();
            List<ChannelItem> channelList = new ArrayList<ChannelItem>();
            for (int i = 0; i < size; i++) {
                ChannelItem channelItem = new ChannelItem();
                Map<String, String> item = maps.get(i);
                channelItem.directEnable = TextUtils.isEmpty(item.get("directEnable")) ? 0 : Integer.parseInt(item.get("directEnable"));
                channelItem.bindData=item.get("bindData");
                // id, orderId, selected and nodetype have no fallback, so a missing or non-numeric
                // value throws NumberFormatException and aborts the whole list.
                channelItem.setId(Integer.valueOf(item.get("id")));
                channelItem.setName(item.get("name"));
                channelItem.setNodeName(item.get("name"));
                channelItem.setOrderId(Integer.valueOf(item.get("orderId")));
                channelItem.setSelected(Integer.valueOf(item.get("selected")));
                channelItem.setNodeType(Integer.valueOf(item.get("nodetype")));
                // Falls back to articleType 0, articleId "0", ratio 1, 4 button rows and 2 button
                // columns whenever JsonUtils.checkStringIsNull rejects the stored value.
                channelItem.setArticleType(Integer.valueOf(JsonUtils.checkStringIsNull(item.get("articleType"))?item.get("articleType"):"0"));
                channelItem.setArticleId(JsonUtils.checkStringIsNull(item.get("articleId"))?item.get("articleId"):"0");
                channelItem.setUrl(item.get("url"));
                channelItem.setNodePic(item.get("nodepic"));
                channelItem.setExtraId(item.get("extraId"));
                channelItem.setRatio(Double.valueOf(JsonUtils.checkStringIsNull(item.get("ratio"))?item.get("ratio"):"1"));
                channelItem.setButtonRowCount(Integer.valueOf(JsonUtils.checkStringIsNull(item.get("buttonRowCount"))?item.get("buttonRowCount"):"4"));
                channelItem.setButtonColumnCount(Integer.valueOf(JsonUtils.checkStringIsNull(item.get("buttonColumnCount"))?item.get("buttonColumnCount"):"2"));
                packageNodeOtherInfo(channelItem,item);
                channelList.add(channelItem);
            }
            return channelList;
        }else {
                // initDefaultChannel only logs, so this returns defaultUserChannels exactly as
                // other code left it.
                userExist=false;
                initDefaultChannel();
                return defaultUserChannels;
        }
    }

    /**
     * Reads fewer columns than getUserChannel: no directEnable, bindData, ratio or button counts.
     * Only nodetype has a fallback (0), and articleType is parsed directly, so a missing
     * articleType throws.
     */
    public List<ChannelItem> getOtherChannel() {
        List<Map<String,String>> maps=channelDao.listCache("selected= ?",new String[]{"0"});
        List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
        if((maps!=null)&&(!maps.isEmpty())){
            int size = maps.size();
            for (int i = 0; i < size; i++) {
                ChannelItem channelItem = new ChannelItem();
                Map<String, String> item = maps.get(i);
                channelItem.setId(Integer.valueOf(item.get("id")));
                channelItem.setName(item.get("name"));
                channelItem.setNodeName(item.get("name"));
                channelItem.setOrderId(Integer.valueOf(item.get("orderId")));
                channelItem.setSelected(Integer.valueOf(item.get("selected")));
                channelItem.setNodeType(Integer.valueOf(JsonUtils.checkStringIsNull(item.get("nodetype"))?item.get("nodetype"):"0"));
                channelItem.setUrl(item.get("url"));
                channelItem.setExtraId(item.get("extraId"));
                channelItem.setNodePic(item.get("nodepic"));
                channelItem.setArticleType(Integer.valueOf(item.get("articleType")));
                channelItem.setArticleId(item.get("articleId"));
                packageNodeOtherInfo(channelItem,item);
                channelItems.add(channelItem);
            }
            return channelItems;
        }else {
            // An empty fresh list means the user has saved channels but none are left over. The
            // defaults are used only when nothing was stored at all.
            if(userExist){
                return channelItems;
            }else{
                return defaultOtherChannels;
            }
        }
    }
    /**
     * Always replaces nodeExtend with a new bean. nodePicRatio is set only when non-empty and must
     * then parse as a double, and defaultSelect falls back to 0 when empty.
     */
    private void packageNodeOtherInfo(ChannelItem channelItem,Map<String,String> nodeData){
        channelItem.nodeExtend=new ChannelNodeExtendBean();
        channelItem.nodeExtend.setNodePicIcon(nodeData.get("nodepicicon"));
        channelItem.nodeExtend.setNodePicIconSelected(nodeData.get("nodepiciconselected"));
        if(!TextUtils.isEmpty(nodeData.get("nodepicratio"))){
            channelItem.nodeExtend.setNodePicRatio(Double.parseDouble(nodeData.get("nodepicratio")));
        }
        channelItem.nodeExtend.setNodeColor(nodeData.get("nodecolor"));
        channelItem.nodeExtend.setNodeColorSelected(nodeData.get("nodecolorselected"));
        channelItem.nodeExtend.setNodeNavPic(nodeData.get("nodenavpic"));
        channelItem.nodeExtend.setNodeNavColor(nodeData.get("nodenavcolor"));
        channelItem.nodeExtend.setNodeBgColor(nodeData.get("nodebgcolor"));
        channelItem.nodeExtend.setNodeCellColor(nodeData.get("nodecellcolor"));
        channelItem.nodeExtend.setOtherNodesColorAfterNodeSelected(nodeData.get("othernodescolorafternodeselected"));
        channelItem.nodeExtend.setBackgroundImage(nodeData.get("backgroundImage"));
        channelItem.nodeExtend.setUnderlineColor(nodeData.get("underlineColor"));
        channelItem.setDefaultSelect(TextUtils.isEmpty(nodeData.get("defaultSelect")) ? 0 : Integer.parseInt(nodeData.get("defaultSelect")));
    }


    /**
     * saveUserChannel and saveOtherChannel both hand their list to the same channelDao.addCache
     * call unchanged.
     */
    public void saveUserChannel(List<ChannelItem> userList) {
        channelDao.addCache(userList);
    }
    /**
     * Resetting userExist makes getOtherChannel return defaultOtherChannels again until
     * getUserChannel next finds selected rows.
     */
    public void deleteAll(){
        channelDao.clearAll();
        userExist = false;
    }

    /**
     * A null or empty list does nothing; otherwise it makes one DAO update per item, keyed by its
     * id.
     */
    public void updateNameById(List<ChannelItem> userList) {
        if(userList!=null&&!userList.isEmpty()){
            int size=userList.size();
            for (int i = 0; i < size; i++) {
                ChannelItem channelItem=userList.get(i);
                channelDao.updateNameById(channelItem.id,channelItem.name);
            }
        }
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        channelDao.addCache(otherList);
    }


    /**
     * Only writes a debug log; it does not fill defaultUserChannels.
     */
    private void initDefaultChannel() {
        Log.d("deleteAll", "deleteAll");
    }
}

/*
 * Reads the list type from the arguments, picks one of three adapters for a single RecyclerView,
 * and loads rows from the server into one of two shared lists: records for collection and history,
 * messages for messages. The adapters read those lists directly, so each load clears and refills
 * the list before notifying. In history mode the manage button toggles an editing state kept in
 * the items' own flags, and delete sends the picked globalIds to the server and reloads on
 * success. Server callbacks do nothing once the fragment has no activity.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.MessageBean;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.user.UserFragment;
import com.android.jsbcmasterapp.user.adapter.LitchiCollectViewHolder;
import com.android.jsbcmasterapp.user.adapter.UserHistoryNewsAdapter;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The user centre's lists, by the "type" argument: 1 the collection (LitchiCollectViewHolder rows),
 * 2 the history (the feed's own rows in UserHistoryNewsAdapter, whose checkboxes the edit button
 * shows; the picked ones are deleted on the server), 3 the messages (a tap marks one read).
 */
public class UserRecordFragment extends BaseFragment {
    /**
     * Values of the "type" argument; they also pick the title index and the type sent with the
     * record request.
     */
    public static final int TYPE_COLLECTION = 1, TYPE_HISTORY = 2, TYPE_MESSAGE = 3;

    private int type;
    private RecyclerView rv_list;
    private TextView tv_manage, tv_delete, tv_empty;
    /**
     * Set only in history mode; its being non-null is how loadData and showEmpty tell history
     * apart from the other types.
     */
    private UserHistoryNewsAdapter historyAdapter;
    /**
     * Rows of the collection or history list; CollectAdapter reads it by position, and history
     * gets a copy on each load.
     */
    private final ArrayList<NewsListBean> records = new ArrayList<>();
    /**
     * Rows of the message list, read directly by MessageAdapter.
     */
    private final ArrayList<MessageBean> messages = new ArrayList<>();
    /**
     * Whether the history checkboxes are shown; toggled by tv_manage and reset to false on every
     * history load.
     */
    private boolean editing;

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("user_record_layout");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments at all and no "type" key both default to the history list.
        type = getArguments() == null ? TYPE_HISTORY : getArguments().getInt("type", TYPE_HISTORY);
        // Maps type to a UserFragment.titles index: history gives 1, collection 2, any other value
        // 3, so type 3 (messages) shows titles[3].
        tv_title.setText(UserFragment.titles[type == TYPE_HISTORY ? 1 : type == TYPE_COLLECTION ? 2 : 3]);
        rv_list = getView(view, Res.getWidgetID("rv_list"));
        tv_manage = getView(view, Res.getWidgetID("tv_manage"));
        tv_delete = getView(view, Res.getWidgetID("tv_delete"));
        tv_empty = getView(view, Res.getWidgetID("tv_empty"));
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only history gets listeners on the manage and delete buttons; for the other types
        // showEmpty keeps tv_manage hidden.
        if (type == TYPE_HISTORY) {
            historyAdapter = new UserHistoryNewsAdapter(getActivity());
            rv_list.setAdapter(historyAdapter);
            tv_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditing(!editing);
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
        } else if (type == TYPE_COLLECTION) {
            rv_list.setAdapter(new CollectAdapter());
        } else {
            rv_list.setAdapter(new MessageAdapter());
        }
        loadData();
    }

    /**
     * Messages come through getMessages; collection and history both come through getRecordList
     * with the type passed on. A null result leaves the list empty, and a toast appears only when
     * code is not 200.
     */
    private void loadData() {
        if (type == TYPE_MESSAGE) {
            UserBiz.getInstance().getMessages(getActivity(), new OnHttpRequestListListener<MessageBean>() {
                @Override
                public void onResult(int code, String msg, ArrayList<MessageBean> data) {
                    // The reply can arrive after the fragment has left its activity; the views are
                    // not touched then.
                    if (getActivity() == null) {
                        return;
                    }
                    messages.clear();
                    if (data != null) {
                        messages.addAll(data);
                    } else if (code != 200) {
                        ToastUtils.toast(getActivity(), msg);
                    }
                    // MessageAdapter reads messages itself, so notifying after the refill is all
                    // it needs.
                    rv_list.getAdapter().notifyDataSetChanged();
                    showEmpty(messages.isEmpty());
                }
            });
            return;
        }
        UserBiz.getInstance().getRecordList(getActivity(), type, new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> data) {
                if (getActivity() == null) {
                    return;
                }
                records.clear();
                if (data != null) {
                    records.addAll(data);
                } else if (code != 200) {
                    ToastUtils.toast(getActivity(), msg);
                }
                // setEditing(false) runs after the refill, so every new item starts with its
                // checkbox hidden and unselected, and a reload always leaves edit mode.
                if (historyAdapter != null) {
                    setEditing(false);
                    // The copy is shallow and holds the same item objects, so flags set on them
                    // through records also reach the adapter's rows.
                    historyAdapter.setListNotifyItem(true, new ArrayList<>(records));
                } else {
                    rv_list.getAdapter().notifyDataSetChanged();
                }
                showEmpty(records.isEmpty());
            }
        });
    }

    /**
     * The manage button shows only in history mode and only when there are rows, so an empty
     * history offers no way into edit mode.
     */
    private void showEmpty(boolean empty) {
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tv_manage.setVisibility(historyAdapter != null && !empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Only reached in history mode, where historyAdapter is set. Every loaded item gets the new
     * checkbox visibility and loses its selection, so entering or leaving edit mode starts with
     * nothing picked; the delete button shows only while editing.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        for (NewsListBean bean : records) {
            bean.isHistorySelectVisible = editing;
            bean.isSelected = false;
        }
        tv_manage.setText(Res.getString(editing ? "complete" : "edit"));
        tv_delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the globalId of each selected item in records; with none picked it only shows a
     * prompt and sends nothing. The server's message is toasted, and a 200 reply reloads the list,
     * which also ends edit mode.
     */
    private void deleteSelected() {
        ArrayList<String> ids = new ArrayList<>();
        for (NewsListBean bean : records) {
            if (bean.isSelected) {
                ids.add(bean.globalId);
            }
        }
        if (ids.isEmpty()) {
            ToastUtils.toast(getActivity(), Res.getString("user_record_pick"));
            return;
        }
        MeBiz.getInstance().deleteRecord(getActivity(), TYPE_HISTORY, ids, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean bean) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.toast(getActivity(), msg);
                if (code == 200) {
                    loadData();
                }
            }
        });
    }

    /**
     * Collection rows inflated from litchi_collect_item and bound by LitchiCollectViewHolder; a
     * tap stores the item's current adapter position on it and then routes to it.
     */
    private class CollectAdapter extends BaseViewHolderAdapter {

        CollectAdapter() {
            super(getActivity());
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LitchiCollectViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("litchi_collect_item"), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            NewsListBean item = records.get(position);
            holder.refreshUi(position, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, since the position captured at bind
                    // time may be stale after the list changes.
                    item.setPosInList(holder.getAdapterPosition()).Route(context, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Message rows with no holder class of their own: the anonymous ViewHolder keeps only the item
     * view, and each bind looks the text views up by id name.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("user_message_item"), parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageBean message = messages.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(Res.getWidgetID("tv_title"))).setText(message.title);
            ((TextView) item.findViewById(Res.getWidgetID("tv_content"))).setText(message.content);
            ((TextView) item.findViewById(Res.getWidgetID("tv_time"))).setText(message.createTime);
            // The unread dot shows for any isRead other than 1.
            item.findViewById(Res.getWidgetID("v_circle")).setVisibility(message.isRead == 1 ? View.GONE : View.VISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read messages send no request. On a 200 reply the item is marked read in
                    // place and the whole list redrawn, which hides its dot; any other reply
                    // changes nothing and shows no toast.
                    if (message.isRead == 1) {
                        return;
                    }
                    UserBiz.getInstance().readMessage(getActivity(), message.id, new OnHttpRequestListener<String>() {
                        @Override
                        public void onResult(int code, String msg, String data) {
                            if (code == 200) {
                                message.isRead = 1;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}

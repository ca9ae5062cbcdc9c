/*
 * Shows one question's detail and lets the asker rate the answer. onViewCreated binds the views,
 * shows the status from the arguments and calls loadDetail. loadDetail fetches POLITICS_DETAIL for
 * globalId, and showDetail fills every field from the JSON "data" object and decides whether the
 * rating block shows and whether it can be edited. submitScore sends the RatingBar value through
 * HomBiz.ratingScore and locks the bar once the server returns 200. Each network callback checks
 * isAdded before it touches views, because it may arrive after the fragment is gone.
 */
package com.android.jsbcmasterapp.policy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问政详情: a question (POLITICS_DETAIL by its globalId) with its asker, department, status and the
 * department's answer. A handled question shows its score; while it has none, the asker gives one
 * (HomBiz.ratingScore). The "status" argument is shown until the detail arrives (0: not known).
 */
public class AskPoliticsDetailFragment extends BaseFragment {
    /**
     * Status value of a handled question, the only status for which the score block appears.
     */
    private static final int HANDLED = 3;

    /**
     * Read from the arguments and sent unchanged in both the detail request and the score
     * submission.
     */
    private String globalId;
    private TextView tv_question_title, tv_question_content, tv_question_name, tv_question_department,
            tv_question_status, tv_question_reply, tv_score_submit;
    private View ll_reply, ll_score;
    private RatingBar rb_score;

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("fragment_ask_politics_detail");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        globalId = bundle.getString("globalId");
        tv_question_title = v.findViewById(Res.getWidgetID("tv_question_title"));
        tv_question_content = v.findViewById(Res.getWidgetID("tv_question_content"));
        tv_question_name = v.findViewById(Res.getWidgetID("tv_question_name"));
        tv_question_department = v.findViewById(Res.getWidgetID("tv_question_department"));
        tv_question_status = v.findViewById(Res.getWidgetID("tv_question_status"));
        tv_question_reply = v.findViewById(Res.getWidgetID("tv_question_reply"));
        tv_score_submit = v.findViewById(Res.getWidgetID("tv_score_submit"));
        ll_reply = v.findViewById(Res.getWidgetID("ll_reply"));
        ll_score = v.findViewById(Res.getWidgetID("ll_score"));
        rb_score = v.findViewById(Res.getWidgetID("rb_score"));
        // getInt returns 0 when "status" is missing, and statusText maps 0 to an empty string, so
        // the status stays blank until showDetail runs.
        tv_question_status.setText(AskPoliticsFragment.statusText(bundle.getInt("status")));
        tv_score_submit.setOnClickListener(view -> submitScore());
        loadDetail();
    }

    private void loadDetail() {
        ApiRequest.getInstace().getCall(getActivity(), Urls.POLITICS_DETAIL + "?id=" + globalId, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                // The callback can run after the fragment has been detached; isAdded guards the
                // toast, which needs getActivity.
                if (isAdded()) {
                    ToastUtils.showShort(getActivity(), Res.getString("no_net"));
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A response without a "data" object gets its "message" toasted, and the
                    // screen is left as it was.
                    if (data == null) {
                        ToastUtils.showShort(getActivity(), JsonUtils.validStringIsNull(jsonObject, "message"));
                        return;
                    }
                    showDetail(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDetail(JSONObject data) throws JSONException {
        int status = JsonUtils.validIntIsNull(data, "status");
        int score = JsonUtils.validIntIsNull(data, "score");
        String reply = JsonUtils.validStringIsNull(data, "reply");
        tv_question_title.setText(JsonUtils.validStringIsNull(data, "title"));
        tv_question_content.setText(JsonUtils.validStringIsNull(data, "summary"));
        tv_question_name.setText(JsonUtils.validStringIsNull(data, "nickName"));
        tv_question_department.setText(JsonUtils.validStringIsNull(data, "department"));
        tv_question_status.setText(AskPoliticsFragment.statusText(status));
        // A null or empty reply hides the whole reply block.
        ll_reply.setVisibility(TextUtils.isEmpty(reply) ? View.GONE : View.VISIBLE);
        tv_question_reply.setText(reply);
        // Only a handled question is scored; a given score stays as it is.
        ll_score.setVisibility(status == HANDLED ? View.VISIBLE : View.GONE);
        // The int becomes the bar's float rating; for example, a score of 4 shows four stars.
        rb_score.setRating(score);
        // A positive score makes the bar read-only and hides the submit button. A score of 0
        // counts as not yet rated and leaves both usable.
        rb_score.setIsIndicator(score > 0);
        tv_score_submit.setVisibility(score > 0 ? View.GONE : View.VISIBLE);
    }

    private void submitScore() {
        // The cast truncates, so 3.5 stars is sent as 3, and an untouched bar sends 0.
        int score = (int) rb_score.getRating();
        HomBiz.getInstance().ratingScore(getActivity(), globalId, score, (code, msg, data) -> {
            if (!isAdded()) {
                return;
            }
            // Only code 200 locks the rating. Any other code toasts the server's message if there
            // is one and leaves the bar editable for another try.
            if (code == 200) {
                rb_score.setIsIndicator(true);
                tv_score_submit.setVisibility(View.GONE);
                ToastUtils.showShort(getActivity(), Res.getString("politics_score_done"));
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(getActivity(), msg);
            }
        });
    }
}

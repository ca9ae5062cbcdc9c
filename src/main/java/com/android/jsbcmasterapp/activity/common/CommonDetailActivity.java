/*
 * Chooses between two ways of drawing. For articletype 10, initAssist loads a news assist by class
 * name, sets its view as the content and forwards it permission, configuration and destroy events.
 * When no assist was made, initData instead builds a fragment and puts it into the content
 * container. Which path ran is read from newsAssist: initViews acts only for an assist and
 * initData only without one. Back goes to the held fragment when there is one, and a result whose
 * request code has no fragment index goes straight to it.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailAssist;
import com.bumptech.glide.Glide;
import com.android.jsbcmasterapp.utils.ModuleConfig;

import java.io.Serializable;

/**
 * The detail screen a list item opens (NewsListBean.initIntent). An article (type 10) is drawn by
 * the assist that the "newsdetail" module's style names; any other type by the fragment that its
 * module names (ModuleConfig.classNames), given the intent's extras as arguments. A publisher's
 * article floats its publisher over the page's top once the page scrolls past the publisher row.
 */
public class CommonDetailActivity extends BaseCompatActivity {

    /**
     * Assists are loaded by class name through reflection, and each named class needs a public
     * constructor taking (AppCompatActivity, String).
     */
    private static final String NEWS_ASSIST_DEFAULT = "com.android.jsbcmasterapp.newsdetail.model.NewsBottoomBarAssist";
    private static final String NEWS_ASSIST_TOPBAR = "com.android.jsbcmasterapp.newsdetail.model.NewsTopBarAssist";
    private static final String NEWS_ASSIST_LITCHI = "com.android.jsbcmasterapp.newsdetail.model.LitchiNewsDetailAssist";

    private BaseAssist newsAssist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the base class's create already sees it.
        isImageTranslucentTheme = getIntent().getBooleanExtra("isImageTranslucentTheme", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAssist() {
        if (getIntent().getIntExtra("articletype", 0) != 10) {
            return;
        }
        ModuleBean module = ModuleConfig.modulesMap.get("newsdetail");
        String style = module != null ? module.getStyle() : null;
        // Style "topbar" picks the top-bar assist and "litchi" the litchi assist; anything else,
        // including a missing newsdetail module, picks the bottom-bar default.
        String name = "topbar".equals(style) ? NEWS_ASSIST_TOPBAR : "litchi".equals(style) ? NEWS_ASSIST_LITCHI : NEWS_ASSIST_DEFAULT;
        try {
            // The assist gets the article id from globalId_string. If loading or construction
            // throws, newsAssist stays null and initData falls back to the fragment path.
            newsAssist = (BaseAssist) Class.forName(name).getConstructor(AppCompatActivity.class, String.class)
                    .newInstance(this, getIntent().getStringExtra("globalId_string"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // assist is the field that onDestroy hands the destroy call to; newsAssist keeps the typed
        // reference this class uses.
        assist = newsAssist;
        if (newsAssist instanceof NewsDetailAssist) {
            // The publisher listeners are hooked before the assist's onCreate runs.
            floatPublisher((NewsDetailAssist) newsAssist);
        }
        // The assist's view becomes the content, and initViews later passes android.R.id.content
        // to its onViewCreated.
        setContentView(newsAssist.getContentView());
        newsAssist.onCreate();
    }

    /**
     * The page's floating publisher header (ll_top_publisher, where the layout has one): filled with
     * the publisher of a publisher's article, shown while the page is scrolled past its publisher row;
     * a tap opens the publisher's page.
     */
    private void floatPublisher(final NewsDetailAssist detail) {
        detail.getPublishInforMationListener = new NewsDetailAssist.GetPublishInforMationListener() {
            @Override
            public void getPublish(PubLishBean publisher, long publishTime) {
                TextView name = findViewById(Res.getWidgetID("top_publisher_name"));
                // Layouts without top_publisher_name skip the fill, and the header is left as the
                // layout has it.
                if (name != null) {
                    name.setText(publisher.title);
                    Glide.with(CommonDetailActivity.this).load(publisher.photo).into((ImageView) findViewById(Res.getWidgetID("top_publisher_image")));
                    findViewById(Res.getWidgetID("ll_top_publisher")).setOnClickListener(v -> detail.jumpPublish());
                }
            }
        };
        detail.showReportListener = new NewsDetailAssist.ShowReportListener() {
            @Override
            public void showReport(int show) {
                View header = findViewById(Res.getWidgetID("ll_top_publisher"));
                if (header != null) {
                    // show of 1 shows the header; any other value hides it.
                    header.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
                }
            }
        };
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    protected void initViews() {
        if (newsAssist != null) {
            newsAssist.onViewCreated(findViewById(android.R.id.content));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        if (newsAssist != null) {
            return;
        }
        int articleType = getIntent().getIntExtra("articletype", 0);
        Fragment fragment;
        Serializable bean = getIntent().getSerializableExtra("bean");
        // A NewsListBean extra picks its own fragment through redirectDetailByArticle; otherwise
        // the type's class name is looked up in ModuleConfig.classNames.
        if (bean instanceof NewsListBean) {
            fragment = ((NewsListBean) bean).redirectDetailByArticle((NewsListBean) bean);
        } else {
            String className = ModuleConfig.classNames.get(articleType);
            try {
                // An empty or missing name becomes Class.forName(""), which throws, so an unknown
                // type and a class that fails to load both give NotFoundFragment.
                fragment = (Fragment) Class.forName(TextUtils.isEmpty(className) ? "" : className).newInstance();
            } catch (Exception e) {
                fragment = new NotFoundFragment();
            }
        }
        // The extras are copied, so adding extraId leaves the intent unchanged; with no extras the
        // fragment gets an empty Bundle.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // The bean's extraId is added only when the caller did not pass one.
        if (bean instanceof NewsListBean && !args.containsKey("extraId")) {
            args.putString("extraId", ((NewsListBean) bean).extraId);
        }
        fragment.setArguments(args);
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().replace(Res.getWidgetID("content"), fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's own requests carry its index in the upper 16 bits. A code with zero there,
        // such as 1000, goes to the held fragment directly, while a code like 0x00010005 goes
        // through super to the fragment that asked.
        if (baseFragment != null && (requestCode & 0xffff0000) == 0) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (newsAssist != null) {
            newsAssist.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newsAssist != null) {
            newsAssist.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null) {
            baseFragment.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The assist is destroyed before the activity's own teardown in super.onDestroy.
        if (assist != null) {
            assist.onDestroy();
        }
        super.onDestroy();
    }
}

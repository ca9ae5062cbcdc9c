/*
 * Shows one community post in detail and lets the user act on it: like it, favourite it, share or
 * delete it, comment on it, or capture the screen to doodle on. onViewCreated sets things up in
 * order: it reads the post id, globalId and topic id from the host intent, then builds the list
 * and listeners, then loads the post, then creates the capture handler. The post detail call fills
 * communityListBean, which the toolbar menu, like, favourite and comment paths all read. That load
 * also requests the first page of comments. Screen capture runs from startIntent through a
 * VirtualDisplay into mImageReader; the handler polls that reader and passes a saved PNG to
 * TuYaActivity.
 */
package com.example.community.activity.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.activity.common.TuYaActivity
import com.android.jsbcmasterapp.activity.common.WebJSActivity
import com.android.jsbcmasterapp.activity.common.WebJsAssist
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.base.BaseFragment
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener
import com.android.jsbcmasterapp.model.Const
import com.android.jsbcmasterapp.model.me.MeBiz
import com.android.jsbcmasterapp.utils.Configs
import com.android.jsbcmasterapp.utils.ConstData
import com.android.jsbcmasterapp.utils.JsonUtils
import com.android.jsbcmasterapp.utils.NetTools
import com.android.jsbcmasterapp.utils.PermessionUtils
import com.android.jsbcmasterapp.utils.ShareUtils
import com.android.jsbcmasterapp.utils.ToastUtils
import com.android.jsbcmasterapp.utils.Utils
import com.android.jsbcmasterapp.utils.ViewTool
import com.android.jsbcmasterapp.utils.web.VideoEnabledWebChromeClient
import com.android.jsbcmasterapp.view.LottieDialog
import com.android.jsbcmasterapp.view.baseview.CTextView
import com.android.jsbcmasterapp.view.share.ShareDialog
import com.bumptech.glide.Glide
import com.example.community.R
import com.example.community.adapter.DetailsAdapter
import com.example.community.model.CommentBean
import com.example.community.model.CommunityListBean
import com.example.community.model.biz.CommunityBiz
import com.example.community.view.CommentDialog
import com.qiniu.android.utils.StringUtils
import kotlinx.android.synthetic.main.new_comm_details_fragment.*

class NewDetailsFragment : BaseFragment(), DetailsAdapter.setCheckMoreOnListener {

    // Request code for the screen-capture consent screen; onActivityResult matches it to resume
    // capture.
    private val REQUEST_MEDIA_PROJECTION = 1
    // Created in updata(); message 0 polls mImageReader for a captured frame, and message 1
    // restarts capture. startIntent checks it for null, so a capture started before updata() runs
    // posts no poll.
    var handler: Handler? = null
    // Surface target of the mirrored VirtualDisplay. It is created once in onViewCreated and
    // closed in onDestroy.
    private var mImageReader: ImageReader? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    // Obtained only on Lollipop and above; on older versions the doodle button is hidden and this
    // stays null.
    private var mMediaProjectionManager: MediaProjectionManager? = null
    private var mMediaProjection: MediaProjection? = null
    // Read from the host intent and sent with every like, favourite, comment and comment-list
    // request for this post.
    private var globalId: String? = null
    // Request code for DetailsListActivity; any return with this code reloads the first comment
    // page, whatever the result code.
    private val DETAILS_LIST = 2
    private var pageIndex:Long = 0  //多少页
    private var adapter:DetailsAdapter?=null
    // Topic id from the host intent, forwarded as a string when the topic label is tapped.
    private var topic_id = 0
    // Builds the toolbar as a side effect before returning the layout: a centred title and a
    // right-hand "more" icon that opens the share menu for the loaded post.
    override fun getLayoutId(): Int {
        standToolBarCenter()
        val textView = CTextView(activity)
        textView.text="详情"
        textView.setTextColor(Color.parseColor("#333333"))
        textView.textSize=17f
        addBarCenter(textView)

        val imageView = ImageView(activity)
        imageView.setImageResource(Res.getMipMapID("more"))
        imageView.setOnClickListener(View.OnClickListener {
            // Does nothing until initData has stored the post, so taps before the detail request
            // returns are ignored.
            val mListBean = communityListBean?:return@OnClickListener
            // Share image is the post's first image URL; a null or empty image list falls back to
            // the default share image.
            var imgUrl:String? = null
            if (mListBean.images!=null){
                if (mListBean.images.size>0){
                    imgUrl = mListBean.images[0].imageUrl
                }else{
                    imgUrl =  ShareUtils.DEFAULT_SHARE_IMG
                }
            }else{
                imgUrl =  ShareUtils.DEFAULT_SHARE_IMG
            }
            val targetUrl = if (StringUtils.isBlank(mListBean.postingDetailUrl)) ShareUtils.DEFAULT_SHARE_URL else mListBean.postingDetailUrl
            var content = ""
            // Type 0 posts get wording about joining a circle discussion; every other type gets
            // wording about a topic discussion.
            if(mListBean.type==0){
                content = "${communityListBean?.userName}参与了${communityListBean?.title}圈子的讨论"
            }else{
                content = "${communityListBean?.userName}参与了${communityListBean?.title}话题的讨论"
            }
            shareDialog = ShareDialog(activity,false,mListBean.postTitle,content,imgUrl,targetUrl)
            shareDialog.filterPlatform= intArrayOf(27)
            shareDialog.isNewComm=true
            shareDialog.postId = postId
            shareDialog.isPost=true
            // The menu offers owner actions only when the user is logged in and the stored uid
            // from initData equals the post author's uid.
            if (Configs.isLogin(activity)){
                if (meUserId == communityListBean?.uid){
                    shareDialog.isMyPost=true
                }
            }
            if (communityListBean?.isFavourite == true){
                shareDialog.IsFavourited = 1
            }else{
                shareDialog.IsFavourited = 0
            }
            // Menu positions are handled by number: 31 asks for confirmation and deletes the post,
            // closing the screen on code 200; 5 toggles the favourite once the login check passes.
            // Other positions get no handling here.
            shareDialog.onItemClickListener = ShareDialog.OnItemSelectListener { position ->
                when (position) {
                    31 -> {
                        AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage("确认删除当前帖子")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton("确认") { dialog, which ->
                                    CommunityBiz.getInstance().postDelete(activity,communityListBean!!.id) { code, message, bean ->
                                        ToastUtils.showShort(activity, message)
                                        if (200 == code) {
                                            activity!!.finish()
                                        }

                                    }
                                }
                                .setNegativeButton("取消", null)
                                .show()


                    }
                    5 ->  {
                        //收藏
                        if (Configs.isLoginProxy(context,10000,null)){
                            favourite()
                        }
                    }
                }
            }
            shareDialog.show()
        })
        addBarRight(imageView)
        return Res.getLayoutID("new_comm_details_fragment")
    }

    // Must run after mImageReader exists, since message 0 reads it without a null check.
    private fun updata() {
        handler = object: Handler(){
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        // acquireLatestImage returns null until the virtual display has drawn a
                        // frame, so the handler posts itself again after 300 ms until one arrives.
                        var image = mImageReader!!.acquireLatestImage()
                        //等待截屏图像可用
                        if (image == null) {
                            sendEmptyMessageDelayed(0, 300)
                            return
                        }
                        image?.apply {
                            val width = this.width
                            val height = this.height
                            val planes = this.planes
                            val buffer = planes[0].buffer
                            val pixelStride = planes[0].pixelStride
                            val rowStride = planes[0].rowStride
                            // Rows in the buffer can be wider than the image. With width 1080,
                            // pixelStride 4 and rowStride 4352, rowPadding is 4352 − 4320 = 32
                            // bytes. The bitmap is therefore made 1080 + 32/4 = 1088 pixels wide
                            // so copyPixelsFromBuffer matches the buffer, then cropped back to
                            // 1080 wide.
                            val rowPadding = rowStride - pixelStride * width
                            val bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
                            bitmap.copyPixelsFromBuffer(buffer)

                            var realBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
                            // The Image is closed once its pixels are copied, which frees the
                            // reader slot for later captures.
                            image!!.close()
                            // Saves the frame as a timestamped PNG in the app temp folder; the
                            // path goes to TuYaActivity together with the post's globalId.
                            val imageFile: String? = Utils.createFile(activity, realBitmap, Bitmap.CompressFormat.PNG, Const.APP_TEMP, "temp_" + System.currentTimeMillis() + ".png")
                            if (JsonUtils.checkStringIsNull(imageFile)) {
                                activity!!.startActivity(Intent(activity, TuYaActivity::class.java).putExtra("image_path", imageFile).putExtra("globalId",communityListBean?.globalId))
                                Utils.redirectTransition(activity)
                                // Keeps the doodle button disabled while TuYaActivity is open;
                                // onResume turns it back on.
                                iv_tuya.isEnabled = false
                            } else {
                                ToastUtils.showToast(activity, "操作失败，请确认多媒体访问权限已开启")
                                return
                            }
                        }

                    }
                    1 -> startIntent()
                }
                super.handleMessage(msg)
            }
        }
    }

    // Order matters here: getIntent fills postId and globalId before initView hands globalId to
    // the adapter and before getData requests the post.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getIntent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = activity!!.application.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        } else {
            iv_tuya.visibility = View.GONE
        }
        // Sizes the reader to the screen size stored in MyApplication. If that size is not set
        // (below 1), it falls back to 300 × 400 dp.
        mImageReader = ImageReader.newInstance(if (MyApplication.width < 1) Utils.dip2px(activity, 300f) else MyApplication.width, if (MyApplication.height < 1) Utils.dip2px(activity, 400f) else MyApplication.height, 1, 2)
        initView()
        initListener()
        getData()
        updata()
    }

    private lateinit var shareDialog:ShareDialog
    private fun initView() {
        Utils.obtainData(activity, "token", "")
        ViewTool.setListviewStyleVertical(activity, community_detail_recyclerview)
        // The adapter's upDate callback reloads the first comment page.
        adapter=object:DetailsAdapter(activity){
            override fun upDate() {
                refreshListData(false)
            }
        }
        adapter?.globalId = globalId
        adapter?.setCheckMoreOnListener=this
        community_detail_recyclerview.setAdapter(adapter)

    }

    private fun initListener() {
        // Tapping the no-network placeholder tries the load again.
        no_data.setOnClickListener {
            getData()
        }
        community_detail_webview.getSettings().setJavaScriptEnabled(true)
        community_detail_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
        community_detail_webview.webViewClient = object : WebViewClient() {
            // Any SSL error cancels the load instead of continuing.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                if (!TextUtils.isEmpty(url) && url.startsWith("http://jsbc-unimp")) {
                    if (MyApplication.userInfoBean != null) {
                        ToastUtils.showToast(context, "正在打开小程序")
                    }
                    Configs.downloadUniMp(context as Activity?, url, true)
                } else {
                    context!!.startActivity(Intent(context, WebJSActivity::class.java).putExtra("url", url))
                }
                return true
            }

            override fun onPageFinished(webView: WebView, url: String) {
                // Calls the page's loadFinish() JavaScript function once loading ends.
                webView.loadUrl("javascript:loadFinish()")
                super.onPageFinished(webView, url)
            }
        }

        community_detail_webview.setWebChromeClient(object : VideoEnabledWebChromeClient(context, community_detail_content, null, null, community_detail_webview) {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                println("onProgressChanged:$newProgress")
                // From 10% progress on, the WebView height is set to WRAP_CONTENT so it grows to
                // fit the post body.
                if (newProgress >= 10) {
                    reserWebViewSize(false)
                }
                super.onProgressChanged(webView, newProgress)
            }
        })
        val assist = WebJsAssist(context, community_detail_webview)
        // Exposes WebJsAssist to page scripts under the name ConstData.WEB_JS.
        community_detail_webview.addJavascriptInterface(assist, ConstData.WEB_JS)
        ll_like.setOnClickListener { prise() }
        iv_favourite.setOnClickListener { favourite() }
        iv_tuya.setOnClickListener {
            Utils.hideSoftKeyboard(activity)
            // isNotFastClick guards against repeated taps starting overlapping captures.
            if (Utils.isNotFastClick()) {
                tuya()
            }
        }
        //写评论
        view_input.setOnClickListener {
            if (Configs.isLogin(activity, 200)) {
                comment()
            }

        }

        iv_reply.setOnClickListener { goToCommlist() }  //查看评论

        // Opens TopicActivity by class name with the topic id from the host intent.
        tv_topic.setOnClickListener {
            val intent = Intent()
            intent.putExtra("id",topic_id.toString())
            intent.setClassName(activity!!.packageName, "com.example.community.activity.TopicActivity")
            startActivity(  intent )
        }
    }

    // The open comment dialog. It is kept so posting() can close it after a successful post and
    // onActivityResult can pass picked images to it.
    private var dialog:CommentDialog? = null
    //发表评论
    private fun comment() {
        closeDialog(dialog)
        dialog = CommentDialog(activity) { content, path ->
            if (content.length >= 300) {
                ToastUtils.showToast(activity, "发表内容仅限300字以内")
                return@CommentDialog
            }


            if (communityListBean!=null){
                val imageList : MutableList<String> = ArrayList()
                showLoading(activity, Res.getStringID("comm_posting"))
                if (!StringUtils.isBlank(path)) {
                    // The type is read from the last four characters of the path. Paths ending in
                    // ".gif" are posted as given. Any other image is first uploaded to Qiniu under
                    // "ugc", and the returned URL is posted.
                    var type:String = path.substring(path.length-4,path.length)
                    if (type!=".gif"){
                        MeBiz.getInstance().upLoadImageQiNiu(activity, 1, path, "ugc", object: OnHttpUpLoadQiNiuListener<String?> {
                            override fun onResult(code: Int, message: String, data: String, bucketName: String, type: String?, url: String?) {
                                if (200 == code) {
                                    if (url != null) {
                                        imageList.add(url)
                                    }
                                    // Runs even when the upload returns code 200 with a null URL;
                                    // the comment is then posted without an image.
                                    posting(imageList, content)
                                } else {
                                    ToastUtils.showLong(activity, message)
                                    dismissLoading()
                                }
                            }

                            override fun onProgress(percent: Double) {}
                        })
                    }else{
                        imageList.add(path)
                        posting(imageList, content)
                    }
                }else{
                    // No image picked: the comment is posted with an empty image list.
                    val imageList : MutableList<String> = ArrayList()
                    posting(imageList, content)
                }
            }


        }
        dialog?.show()
    }

    // Sends the comment with the stored username and the current portrait, or "" when no user info
    // is loaded. On code 200 it closes the dialog and reloads the first comment page. Whatever the
    // result, it shows the server message and hides the loading view.
    fun posting(images:List<*>, content: String) {

        var user = Utils.obtainData(activity, "username", null)
        var icon = if (MyApplication.userInfoBean != null) MyApplication.userInfoBean.userPortrait else ""

        CommunityBiz.getInstance().postComment(activity, content,0,images as MutableList<String>, user, icon,postId ,globalId,) { code, message, bean ->
            if (200 == code) {
                closeDialog(dialog)
                refreshListData(false)
            }
            ToastUtils.showShort(activity, message)
            dismissLoading()
        }
    }
    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        // Re-enables the doodle button after returning from TuYaActivity or the consent screen.
        iv_tuya.isEnabled = true
    }

    override fun onDestroy() {
        // Pending poll messages are removed first so no capture runs after teardown. Then the
        // display, the projection and the reader are released.
        handler?.removeCallbacksAndMessages(null)
        mVirtualDisplay?.release()
        mMediaProjection?.stop()
        mImageReader?.close()
        super.onDestroy()
    }

    // Capture starts only when the write permission is already granted. Otherwise the request goes
    // out and onRequestPermissionsResult continues.
    private fun tuya() {
        if (checkPermession(activity!!, Configs.PERMESSION_WRITE, Configs.PERMESSION_CHECK)) {
            iv_tuya.isEnabled = false
            startIntent()
        }
    }


    // Below Android M it returns true at once. On M and above, the first permission not granted
    // triggers a request for the whole array and a false return.
    fun checkPermession(context: Activity, permissions: Array<String?>, requestCode: Int): Boolean {
        //android 6.0以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (p in permissions) {
                if (context.checkSelfPermission(p!!) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, requestCode)
                    return false
                }
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (Configs.PERMESSION_CHECK == requestCode) {
            // Only the first grant result is checked.
            if (grantResults.size > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                iv_tuya.isEnabled = false
                startIntent()
            } else {
                PermessionUtils.showNoPermission(context)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    // Capture uses the consent result stored in MyApplication. It builds the projection once,
    // releases any earlier VirtualDisplay and mirrors the screen into mImageReader. The first poll
    // comes 300 ms later. With no stored result, it asks for consent through the host activity
    // instead.
    private fun startIntent() {
        if (MyApplication.intent != null && MyApplication.result != 0) {
            if (mMediaProjection == null) {
                mMediaProjection = mMediaProjectionManager?.getMediaProjection(MyApplication.result, MyApplication.intent)
            }
            mVirtualDisplay?.release()
            mVirtualDisplay = mMediaProjection?.createVirtualDisplay("screen-mirror", MyApplication.width, MyApplication.height, MyApplication.screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader?.surface, null, null)

            if (handler!= null) {
                handler!!.sendEmptyMessageDelayed(0, 300)
            }
        } else {
            activity!!.startActivityForResult(mMediaProjectionManager?.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION)
            Utils.redirectTransition(activity)
        }
    }


    //收藏或取消收藏
    private fun favourite() {
        if (Configs.isLogin(activity, 200)) {
            if (communityListBean?.isFavourite == true) {//可取消收藏
                var id = communityListBean!!.id
                var map = HashMap<Int?, Int?>()
                map[id] = communityListBean!!.id
                CommunityBiz.getInstance().postCancelFavouite(activity, map) { code, message, data -> setReturnFavouiteData(code, message, false) }
            } else { //收藏
                CommunityBiz.getInstance().postFavouite(activity, communityListBean!!.id,globalId) { code, message, data -> setReturnFavouiteData(code, message, true) }
            }
        }
    }

    // The icon and the bean's flag change only on code 200. Any message that is not blank is
    // shown, whether the call succeeded or failed.
    private fun setReturnFavouiteData(code: Int, message: String, isFavourite: Boolean) {
        if (200 == code) {//收藏成功
            setFavouite(isFavourite)
        }
        if (!StringUtils.isBlank(message)) {
            ToastUtils.showShort(activity, message)
        }
    }

    //点赞
    private fun prise() {
        if (communityListBean!=null){
            if (communityListBean!!.isLiked) { //已点赞
                ToastUtils.showShort(activity, "已点赞")
                return
            }
            CommunityBiz.getInstance().postLike(activity, -1, if (communityListBean!!.isLiked) 2 else 1, communityListBean!!.id,globalId) { code, message, bean ->
                if (code == 200) {
                    communityListBean!!.isLiked = true
                    communityListBean!!.likeCount = communityListBean!!.likeCount + 1
                    setLiked(communityListBean!!.isLiked)

                    val likeDialog = LottieDialog(activity)
                    likeDialog.flag = 1
                    likeDialog.window!!.setDimAmount(0f)
                    likeDialog.show()

                } else if (!StringUtils.isBlank(message)) {
                    ToastUtils.showShort(activity, message)
                }
            }
        }
    }

    //重置webView尺寸
    fun reserWebViewSize(isInit: Boolean) {
        val layoutParams = community_detail_webview?.layoutParams
        if (isInit) {
            layoutParams?.height = (MyApplication.height / 2)
        } else {
            layoutParams?.height = (LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        community_detail_webview?.layoutParams = layoutParams
    }


    private var postId = 0

    // Missing extras give postId 0, topic_id 0 and a null globalId.
    private fun getIntent() {
        val intent = activity!!.intent
        postId = intent.getIntExtra("id",0)

        globalId = intent.getStringExtra("globalId")
        topic_id = intent.getIntExtra("topic_id",0)
    }

    var communityListBean:CommunityListBean?=null
    // With no network it only shows the retry placeholder; otherwise it hides it and loads the
    // post.
    private fun getData() {
        if (NetTools.getInstance().getNetworkState(activity) == NetTools.NET_NONE){
            no_data.visibility=View.VISIBLE
        }else{
            no_data.visibility=View.GONE
            initData()
        }
    }

    private var meUserId: String? = ""
    // The stored uid is read here so the share menu can compare it with the author's uid.
    private fun initData() {
        meUserId = Utils.obtainData(activity, "uid", null)

        CommunityBiz.getInstance().getPostingDetail(activity,postId){ code, message, data ->
            if (200 == code) {
                if (data!=null){
                    if(!TextUtils.isEmpty(data.ipAddr)){
                        tv_ipAddr.text="来自"+data.ipAddr
                        tv_ipAddr.visibility=View.VISIBLE
                    }else{
                        tv_ipAddr.visibility=View.GONE
                    }
                    // The reply count is only shown when it is not zero; a zero count leaves the
                    // view in its layout state.
                    if (data.commentCount!=0){
                        replynum_tv.visibility=View.VISIBLE
                        replynum_tv.text= data.commentCount.toString()
                    }
                    communityListBean=data
                    if (communityListBean!!.isV==1){
                        iv_isvip.visibility=View.VISIBLE
                    }else{
                        iv_isvip.visibility=View.GONE
                    }

                    //用户头像
                    Glide.with(activity!!).load(communityListBean?.userAvatar).
                    placeholder(Res.getMipMapID("icon_comm_person_default")).
                    error(Res.getMipMapID("icon_comm_person_default")).
                    dontAnimate().
                    into(ri_header)
                    ri_header.setOnClickListener{
                        var intent = Intent()
                        intent.setClassName(activity!!,"com.example.community.activity.UserDetailsActivity")
                        intent.putExtra("uid",data.uid)
                        startActivity(  intent )
                    }
                    tv_name.setOnClickListener{
                        var intent = Intent()
                        intent.setClassName(activity!!,"com.example.community.activity.UserDetailsActivity")
                        intent.putExtra("uid",data.uid)
                        startActivity(  intent )
                    }
                    //用户地址
                    if(!TextUtils.isEmpty(communityListBean?.position)){
                        tv_choice_location.text=communityListBean?.position
                        ll_location.visibility=View.VISIBLE
                    }else{
                        ll_location.visibility=View.GONE
                    }
                    //昵称
                    tv_name.text=communityListBean?.userName
                    //时间
                    tv_time.text=communityListBean?.createTime
                    //身份
                    if (!TextUtils.isEmpty(communityListBean?.levelName)){
                        tv_user_level.visibility=View.VISIBLE
                        tv_user_level.text=communityListBean?.levelName
                    }else{
                        tv_user_level.visibility=View.GONE
                    }
                    //领域
                    if (!TextUtils.isEmpty(communityListBean?.levelShowName)) {
                        tv_user_levelname.text = communityListBean?.levelShowName
                        tv_user_levelname.visibility = View.VISIBLE
                    }else{
                        tv_user_levelname.visibility = View.GONE
                    }
                    //更改主题
                    if(!TextUtils.isEmpty(communityListBean?.levelThemeColour)){
                        tv_user_level.setTextColor(Color.parseColor(communityListBean?.levelThemeColour))
                        tv_user_levelname.setTextColor(Color.parseColor(communityListBean?.levelThemeColour))

                        setViewAlpha(tv_user_level,communityListBean?.levelThemeColour)
                        setViewAlpha(tv_user_levelname,communityListBean?.levelThemeColour)
                    }else{
                        tv_user_level.setTextColor(Color.parseColor("#3D94F4"))
                        tv_user_levelname.setTextColor(Color.parseColor("#3D94F4"))
                        setViewAlpha(tv_user_level,"#3D94F4")
                        setViewAlpha(tv_user_levelname,"#3D94F4")

                    }

                    //标题
                    tv_comm_title.text=communityListBean?.postTitle

                    //内容
                    community_detail_webview.loadDataWithBaseURL("", communityListBean?.content!!, "text/html", "utf-8", null)

                    //话题 0：普通的
                    if(communityListBean?.type==0){
                        tv_topic.visibility=View.GONE
                    }else{
                        tv_topic.visibility=View.VISIBLE
                        tv_topic.text=communityListBean?.title
                    }
                    //收藏
                    setFavouite(data.isFavourite)

                    //点赞
                    setLiked(communityListBean?.isLiked == true)

                    //刷新数据的方法
                    refreshListData(false)
                }
            } else {
                ToastUtils.showToast(activity, message)
                closeActivity()
            }
        }
    }
    // mutate() gives this view its own copy of the background, so recolouring it leaves other
    // views using that drawable unchanged. It expects a GradientDrawable background and applies
    // the colour at alpha 54 out of 255.
    fun setViewAlpha(textView:TextView, color:String?){
        var background = textView.background.mutate()
        var drawable =   background as GradientDrawable
          drawable.setColor(Color.parseColor(color))
        drawable.alpha=54
    }

    private fun setFavouite(isFavourite: Boolean) {
        if (isFavourite) iv_favourite.setImageResource(R.mipmap.icon_comm_favourite_details_three) else iv_favourite.setImageResource(R.mipmap.icon_comm_details_three)
        // Also writes the flag into communityListBean, which favourite() reads to choose between
        // adding and cancelling.
        communityListBean!!.isFavourite = isFavourite
    }

    // Liking only swaps the icon. The grey frame and grey text are applied only in the not-liked
    // branch, and the count text is always refreshed from the bean.
    private fun setLiked(isLiked: Boolean) {
        if (isLiked) {
            iv_like.setImageResource(R.mipmap.icon_praised)
        } else {
            ll_like.setBackgroundResource(R.drawable.comm_detail_gray_radius_frame)
            tv_like_count.setTextColor(Color.parseColor("#84888B"))
            iv_like.setImageResource(R.mipmap.new_comm_prise)
        }
        tv_like_count.text = communityListBean!!.likeCount.toString() + " 赞"

    }






    // Branches are checked in order. First, images picked for an open comment dialog. Next, a
    // return from the comment list, which reloads page 1. Last, an OK result for screen-capture
    // consent, which is stored in MyApplication and resumes capture.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (dialog!=null && CommentDialog.REQUEST_IMAGE == requestCode && data?.hasExtra("select_result") == true) {
            if (data!=null){
                try{
                    var results = data.getStringArrayListExtra("select_result")
                    dialog!!.setImageList(results)
                }catch (e:Exception){
                    ToastUtils.showShort(activity,"请上传图片")
                }
            }
        } else if (DETAILS_LIST == requestCode) { //刷新列表
            refreshListData(false)
        } else if (Activity.RESULT_OK == resultCode) {
            try{
                if (requestCode == REQUEST_MEDIA_PROJECTION) {
                    // The stored result is RESULT_OK (−1), which is non-zero, so startIntent's
                    // check passes on the next capture.
                    MyApplication.result = resultCode
                    MyApplication.intent = data
                    startIntent()
                }
            }catch (e:Exception){
                ToastUtils.showShort(activity, "请上传图片")
            }

        }
    }

    //刷新评论列表
    fun refreshListData(isMore:Boolean){
          val commList = adapter!!.commentBeanslist
          if (isMore && commList!=null) pageIndex++ else pageIndex=1
          CommunityBiz.getInstance().queryCommentsList(activity,pageIndex,10,1,postId,globalId){code,message,data->
              if (data==null){
                  // Empty and null responses show the empty view only while the adapter holds no
                  // list.
                  if (adapter!!.commentBeanslist==null){
                      ll_no_data.visibility=View.VISIBLE
                  }
              }else{
                  if (data.size>0){
                          ll_no_data.visibility=View.GONE

                      var list : MutableList<CommentBean> = data
                       // At most three comments are shown; any more are cut, and a CommentBean
                       // with type 1 is added. For example, 7 results become 3 comments plus that
                       // entry, 4 rows in all.
                       if (data.size>3){
                          list = data.subList(0,3)
                           var checkMore = CommentBean()
                          checkMore.type=1
                           list.add(checkMore)
                      }
                      // Page 1 replaces the adapter list; later pages are added to it.
                      if (pageIndex==1L){
                          adapter!!.commentBeanslist = list
                      }else{
                          adapter!!.commentBeanslist.addAll(list)
                      }
                      adapter!!.notifyDataSetChanged()
                  }else{
                      if (adapter!!.commentBeanslist==null){
                          ll_no_data.visibility=View.VISIBLE
                      }
                  }
              }
          }
    }

    // Adapter callback: opens the full comment list.
    override fun checkmore() {
        goToCommlist()
    }

    // Opened for a result under DETAILS_LIST so the preview reloads when the user comes back.
    private fun goToCommlist() {
        var intent = Intent()
        intent.setClassName(activity!!,"com.example.community.activity.DetailsListActivity")
        intent.putExtra("postId",postId)
        intent.putExtra("globalId",globalId)
        startActivityForResult(intent,DETAILS_LIST)
    }

}

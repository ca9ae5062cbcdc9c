/*
 * Wraps an IjkMediaPlayer supplied from outside in a layout with a TextureView surface, a cover
 * image, a danmaku overlay, a swappable controller and a rotating image-advertisement layer. It
 * exposes play, pause, seek, volume and screen-mode calls that report back through WebJsAssist.
 * addPlayer installs the prepared, completion and error listeners, and the surface listener hands
 * each new texture to that player. A one-second Timer posts to the main thread to push progress to
 * the controller and to cycle advertisement images. Full-screen switching moves this whole view
 * between the two containers given to setPlayScreenBody, and many methods cast the context to
 * Activity, so the host must be an Activity.
 */
package com.android.jsbcmasterapp.view.webvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.android.jsbcmasterapp.R
import com.android.jsbcmasterapp.activity.common.WebJSActivity
import com.android.jsbcmasterapp.activity.common.WebJsAssist
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.utils.ViewTool
import com.android.jsbcmasterapp.view.webvideo.interfaces.WebPlayerStateChangeListener
import com.android.jsbcmasterapp.view.webvideo.model.JsDanMu
import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu
import com.android.jsbcmasterapp.view.webvideo.model.Seat
import com.android.jsbcmasterapp.view.webvideo.model.WebPlayer
import com.android.jsbcmasterapp.view.webvideo.utils.DanmuUtils
import com.bumptech.glide.Glide

import java.util.Timer
import java.util.TimerTask

import master.flame.danmaku.ui.widget.DanmakuView

import tv.danmaku.ijk.media.exo.demo.widget.media.TextureRenderView
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class WebMountPlayerView : LinearLayout {

    val TAG = "WebMountPlayerView"

    var isFullScreen = false
    private var fullScreenBody : LinearLayout? = null
    private var smallScreen: LinearLayout? = null

    val FRESH_PROGRESS = 0x1011

    private var isLive = false//是否为直播
    var isPlayError = false
    var isAutoPlay = false
    /**
     * Media duration in milliseconds, read from the player in the prepared listener and reported
     * to JS together with currentTime.
     */
    var duraction : Long = 0
    /**
     * Last playback position in milliseconds, refreshed on each timer tick and sent to the
     * controller and to JS.
     */
    var currentTime = 0

    /**
     * Codes stored in playerState and passed unchanged to callPlayerStateChanged: the prepared
     * listener sets LOADING, startPlay PLAYING, onPause POUSE, completion COMPLETED and the second
     * consecutive error ERROR.
     */
    val PLAYER_STATE_LOADING = 1
    val PLAYER_STATE_PLAYING = 2
    val PLAYER_STATE_POUSE = 3
    val PLAYER_STATE_COMPLETED = 4
    val PLAYER_STATE_ERROR = 5

    /**
     * Identifier echoed back in every WebJsAssist callback that takes a tag, so JS can tell
     * players apart.
     */
    var tag = ""
    private var parentWidth = 0
    private var parentHight = 0
    var playUrl = ""
    /**
     * Pixel size of the decoded video, known only after preparation; while either is zero the
     * sizing code falls back to filling the container.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    lateinit var linear_play_body : LinearLayout
    lateinit var iv_play_cover : ImageView
    lateinit var dkv_dan_mu: DanmakuView
    lateinit var linear_controller : LinearLayout
    lateinit var linear_advertisement : View
    lateinit var iv_advertisement : ImageView
    lateinit var iv_close_advertisement : ImageView
    lateinit var relate_advertisement : View
    lateinit var relate_play_body : View

    /**
     * True once playback has reached the end; startPlay clears it, and the advertisement close
     * button uses it to re-prepare the stream before starting.
     */
    var onCompletion = false
    /**
     * Set on the first error so that the next one is reported instead of retried; see the error
     * listener.
     */
    var errorTrack = false

    var controller : BaseWebMountPlayerControllerView? = null
    var danmaUtils : DanmuUtils? = null
    var isDanMuOpen = true
    private var timer : Timer? = null
    private var timerTask : TimerTask? = null
    private val mHandler = Handler()
    var videoView: TextureRenderView? = null
    var player : IjkMediaPlayer? = null
    /**
     * Raw flag as given to setIsAutoPlay and reported to JS, while isAutoPlay holds its boolean
     * meaning, true only for "1".
     */
    var autoPlay = "1"
    /**
     * Controller kind: "1" builds UsualPlayerController, "3" builds WebPlayerCrossYearController,
     * and any other value builds none.
     */
    var type = ""

    var playerState = PLAYER_STATE_LOADING
    //监听播放状态
    var webPlayerStateChangeListener : WebPlayerStateChangeListener? = null

    var advertisement = arrayListOf<WebPlayer.Advertisement>()
    var advertiseIndex = 0
    /**
     * Epoch seconds at which the shown advertisement image started. It is -1 before any rotation
     * and set to 0 on pause, so the next tick treats the image as expired.
     */
    var advertiseTime : Long = -1
    var smallIsPortrait = true
    var webPlayer: WebPlayer? = null//播放器原数据
    var webJsAssist : WebJsAssist? = null //JS互动
    /**
     * Gate for every callBackStateChange() call made from the player paths; it stays off until
     * playerStateChanged is invoked.
     */
    var callBackStateChange = false
    var automaticRotation = true//是否自动旋转

    constructor(context: Context) : super(context) {
        iniViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        iniViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        iniViews()
    }

    /**
     * 初始化
     */
    private fun iniViews() {
        // Inflates into this LinearLayout itself, so the findViewById lookups below search the
        // inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_web_mount_play_view, this)
        linear_advertisement = view.findViewById(R.id.linear_advertisement)
        iv_close_advertisement = view.findViewById(R.id.iv_close_advertisement)
        relate_advertisement = view.findViewById(R.id.relate_advertisement)
        relate_play_body = view.findViewById(R.id.relate_play_body)
        linear_play_body = view.findViewById(R.id.linear_play_body)
        iv_play_cover = view.findViewById(R.id.iv_play_cover)
        dkv_dan_mu = view.findViewById(R.id.dkv_dan_mu)
        linear_controller = view.findViewById(R.id.linear_controller)
        iv_advertisement = view.findViewById(R.id.iv_advertisement)
        // The danmaku pool is set up before the video view, and the video view is added without a
        // controller because type is still empty during construction.
        onOpenDanmu()
        initIJKView()
        linear_advertisement.setOnClickListener {
            // Opens the current advertisement's url in WebJSActivity only when the list is
            // non-empty and that url is not empty.
            if(!advertisement.isEmpty() && !TextUtils.isEmpty(advertisement[advertiseIndex].url)){
                context.startActivity(Intent(context, WebJSActivity::class.java).putExtra("url",advertisement[advertiseIndex].url))
            }
            Log.d(TAG,"iv_advertisement")
        }
        iv_close_advertisement.setOnClickListener {
            relate_advertisement.visibility = View.GONE
            // Closing the advertisement resumes playback only with a url set and no standing
            // error. After completion the player is first reset and re-prepared from playUrl,
            // because the stream has ended.
            if(!isPlayError && !TextUtils.isEmpty(playUrl)) {
                if (onCompletion) {
                    player?.stop()
                    player?.reset()
                    if(surface != null)
                        player?.setSurface(surface)
                    player?.dataSource = playUrl
                    player?.prepareAsync()
                }
                startPlay()
            }
        }
        relate_play_body.setOnClickListener {
            // Assumes initController has already built a controller.
            controller!!.onPlayViewTouch()
        }

        // 拦截广告层的点击
        relate_advertisement.setOnClickListener {

        }
    }

    var surface : Surface? = null
    private fun initIJKView() {
        // On a repeat call the player is stopped, the old texture view removed and the progress
        // timer cleared before a fresh view is built.
        if(videoView != null) {
            player!!.stop()
            linear_play_body.removeAllViews()
            clearTimerTask()
        }
        videoView = TextureRenderView(context)
        videoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Each new texture replaces the previous Surface, which is released first; nothing is
            // created if addPlayer has not run yet.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                if (player != null) {
                    releaseSurface()
                    surface = Surface(surfaceTexture)
                    player?.setSurface(surface)
                }
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                Log.i("surfaceTextureListener", "onSurfaceTextureSizeChanged")
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                Log.i("surfaceTextureListener", "onSurfaceTextureDestroyed")
                // Returning false leaves release of the SurfaceTexture to the caller rather than
                // to the TextureView.
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                Log.i("surfaceTextureListener", "onSurfaceTextureUpdated")
            }
        }

        clearParent(videoView!!)

        linear_play_body.addView(
            this.videoView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        // A controller is built only once type has been set; otherwise initController has to be
        // called later.
        if (!TextUtils.isEmpty(type)) {
            initController()
        }
    }

    fun releaseSurface() {
        // Detaches the player from the Surface before releasing it, so the player is not left
        // pointing at a released Surface.
        player?.setSurface(null)
        surface?.let {
            it.release()
            surface = null
        }
    }

    fun onPlayUrl(url: String) {
        // Empty urls are ignored. A new url resets and reloads the player, and the same url only
        // restarts playback when auto-play is on; otherwise nothing happens.
        if (TextUtils.isEmpty(url)) return
        if (playUrl != url) {
            resetPlay(url)
        } else if (playUrl == url && isAutoPlay) {
            startPlay()
        }
    }

    private fun resetPlay(url: String) {
        // Stops and resets before setting the new source, and reattaches the current Surface so
        // the reset player renders into the existing texture. Without auto-play the source is set
        // but the player is left unprepared.
        playUrl = url
        player?.stop()
        player?.reset()
        if(surface != null)
            player?.setSurface(surface)
        player?.dataSource = playUrl
        if (isAutoPlay) {
            player?.prepareAsync()
            startPlay()
        }
    }

    fun startPlay() {
        player?.start()
        videoView?.keepScreenOn = true

        onCompletion = false
        iv_play_cover.visibility = View.GONE
        controller?.onPlayStateChange(true)
        playerState = PLAYER_STATE_PLAYING
        if(callBackStateChange) {
            Log.d(TAG, "callBackStateChange startplay")
            callBackStateChange()
        }

        // Only one timer is kept: a new one is created only when both references are null, either
        // never set or cleared by clearTimerTask.
        if(timer == null && timerTask == null)
            initTimerTask()

        relate_advertisement.visibility = View.GONE
    }

    fun onPause() {
        player?.pause()
        videoView?.keepScreenOn = false

        // Freezes the current frame into the cover image so the paused picture stays visible over
        // the video.
        if(videoView != null)
            iv_play_cover.setImageBitmap(videoView!!.bitmap)
        iv_play_cover.visibility = View.VISIBLE

        controller?.onPlayStateChange(false)
        playerState = PLAYER_STATE_POUSE
        if(callBackStateChange) {
            Log.d(TAG, "callBackStateChange onpause")
            callBackStateChange()
        }

        // Pausing shows the advertisement layer. With advertiseTime at 0, the next timer tick
        // moves to the following image and restarts the clock.
        if(advertisement.isNotEmpty()){
            advertiseTime = 0
            relate_advertisement.visibility = View.VISIBLE
            val thumb = advertisement[advertiseIndex].thumb
            initAdvertisementPlayer(thumb)
        }
    }

    /**
     * 停止播放并释放surface
     */
    fun release() {
        // Stops before detaching the Surface and then resets; clearing the texture listener stops
        // later textures from being handed to the player.
        player?.stop()
        releaseSurface()
        player?.reset()
        videoView?.surfaceTextureListener = null
    }

    fun onDestory() {
        try {
            // Clearing playUrl makes the next onPlayUrl treat any url as new and reset the player.
            playUrl = ""
            player?.stop()
            videoView?.keepScreenOn = false
            clearTimerTask()
            dkv_dan_mu.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initTimerTask() {
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                // The Timer thread does no work itself. Each tick posts to the handler created
                // with this view, so views and controller are updated through its looper.
                mHandler.post {
                    if (player != null) {
                        currentTime = player!!.currentPosition.toInt()
                        controller?.onPlayCurrentProgress(currentTime)
                    }

                    if (advertisement.isNotEmpty() && relate_advertisement.visibility == View.VISIBLE) {
                        // A non-positive duration counts as 15 seconds. For example, two ads with
                        // duration 0 each hold for 15 s, and the index goes 0, 1, 0 through the
                        // modulo as each new thumbnail loads.
                        var duration = advertisement[advertiseIndex].duration
                        if (duration <= 0) {
                            duration = 15
                        }
                        if((System.currentTimeMillis()/1000) - advertiseTime >= duration){
                            advertiseTime = System.currentTimeMillis()/1000
                            advertiseIndex++
                            advertiseIndex = advertiseIndex % advertisement.size
                            val thumb = advertisement[advertiseIndex].thumb
                            initAdvertisementPlayer(thumb)
                        }
                    }
                }
            }
        }
        // First run immediately, then every 1000 ms.
        timer?.schedule(timerTask, 0, 1000)
    }

    fun clearTimerTask() {
        // Both references are nulled after cancelling so that startPlay or the prepared listener
        // can create a new timer.
        timer?.purge()
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
    }

    /**
     * 初始化控制器
     */
    fun initController() {
        // An existing controller is detached and reused, and a new one is created only when none
        // exists, so a later change of type keeps the first controller.
        if (controller != null) {
            linear_controller.removeView(controller)
        }

        if (controller == null) {
            if (type == "1") {
                controller = UsualPlayerController(context)
            } else if (type == "3") {
                controller = WebPlayerCrossYearController(context)
            }
        }

        if (controller == null) return

        // The controller receives this view before it is added, so it can call back into play,
        // pause and the JS callbacks.
        controller!!.initPlayerView(this)
        clearParent(controller!!)
        linear_controller.addView(
            controller,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        linear_play_body.setOnClickListener {
            Log.d(TAG, "onVideoBodyClick")
            controller?.onPlayViewTouch()
        }
    }

    /**
     * 关联播放器
     */
    fun addPlayer(player: IjkMediaPlayer?) {
        // The listeners below are registered on the player passed in; a null player only clears
        // the field.
        this.player = player
        player?.let {
            it.setOnPreparedListener { player ->
                isPlayError = false
                videoWidth = player.videoWidth
                videoHeight = player.videoHeight
                duraction = player.duration
                playerState = PLAYER_STATE_LOADING
                onCompletion = false
                if(callBackStateChange) {
                    Log.d(TAG, "callBackStateChange onprepared")
                    callBackStateChange()
                }
                // Sizing is posted so it runs after pending layout, using the current container's
                // layout params; setPlayScreenBody must have supplied both containers.
                videoView?.post {
                    if(isFullScreen){
                        val params = fullScreenBody!!.layoutParams
                        changIjkPlayerSize(params.width,params.height)
                    } else{
                        val params = smallScreen!!.layoutParams
                        changIjkPlayerSize(params.width,params.height)
                    }
                    relate_advertisement.visibility = View.GONE
                }
                controller?.onPreparedListener(player,playUrl)

                // The progress timer also starts on preparation, even if startPlay has not yet
                // run.
                if(timer == null && timerTask == null)
                    initTimerTask()
            }
            it.setOnCompletionListener { _player ->
                (context as Activity).runOnUiThread {
                    controller?.onCompletionListener(_player)
                    iv_play_cover.post {
                        iv_play_cover.visibility = View.VISIBLE
                    }
                    playerState = PLAYER_STATE_COMPLETED
                    if(callBackStateChange) {
                        Log.d(TAG, "callBackStateChange oncompletion")
                        callBackStateChange()
                    }

                    // At the end of the video the advertisement loop restarts from the first
                    // image, and its clock starts now.
                    if (advertisement.isNotEmpty()) {
                        advertiseIndex = 0
                        relate_advertisement.post {
                            relate_advertisement.visibility = View.VISIBLE
                        }
                        val thumb = advertisement[advertiseIndex].thumb
                        initAdvertisementPlayer(thumb)
                        advertiseTime = System.currentTimeMillis()/1000
                    }

                    onCompletion = true

                    // Only urls ending in .mp4 are rewound to the start, using the player given to
                    // addPlayer; other streams stay where they ended.
                    if (!TextUtils.isEmpty(playUrl) && playUrl.endsWith(".mp4")) {
                        if (player != null) {
                            player.seekTo(0)
                        }
                    }
                }
            }
            it.setOnErrorListener { _player: IMediaPlayer, what: Int, extra: Int ->
                isPlayError = true
                relate_advertisement.post {
                    relate_advertisement.visibility = View.GONE
                }
                if (errorTrack) {
                    errorTrack = false
                    controller?.onErrorListener(_player, what, extra)
                    playerState = PLAYER_STATE_ERROR
                    if(callBackStateChange) {
                        Log.d(TAG, "callBackStateChange error")
                        callBackStateChange()
                    }
                } else {
                    errorTrack = true
                    mHandler.postDelayed({
                        resetPlay(playUrl)
                    },500)
                }
                false
            }
        }
    }

    /**
     * 加载弹幕池
     */
    fun initDanMu() {
        // The pool starts paused; during construction, onOpenDanmu resumes it straight after.
        dkv_dan_mu.visibility = View.VISIBLE
        danmaUtils = DanmuUtils()
        danmaUtils!!.initDanmu(context, dkv_dan_mu)
        danmaUtils!!.onPause()
    }

    /**
     * 暂停弹幕
     */
    fun onDanMuPause() {
        // Closing drops the current messages and pauses, and addNewDanMu then ignores new messages
        // until the pool is reopened.
        danmaUtils?.clearAllMsg()
        danmaUtils?.onPause()
        isDanMuOpen = false
        controller?.onDanmuOpenListener(false)
    }

    /**
     * 添加新的弹幕
     */
    fun addNewDanMu(message: JsDanMu.Danmu) {
        // Messages that arrive while danmaku is closed, or that have empty content, are dropped.
        if (isDanMuOpen) {
            if (!TextUtils.isEmpty(message.content)) {
                danmaUtils?.addDanmaku(true, message.content, message.color)
            }
        }
    }

    fun onOpenDanmu() {
        // Creates the pool lazily, so this also reopens after onDestoryDanMu.
        if (danmaUtils == null) {
            initDanMu()
        }
        danmaUtils?.onResume()
        isDanMuOpen = true
        controller?.onDanmuOpenListener(true)
    }

    /**
     * 删除弹幕
     */
    fun onDestoryDanMu() {
        // Unlike onDanMuPause, this discards the DanmuUtils instance; onOpenDanmu or
        // closeOrOpenDanMu builds a new one.
        isDanMuOpen = false
        danmaUtils?.onDestroy()
        danmaUtils = null
        controller?.onDanmuOpenListener(isDanMuOpen)
    }


    /**
     * seek 到指定位置
     */
    fun seekTo(progress: Int) {
        // The Int position is widened to Long for the player, which takes milliseconds.
        player?.seekTo(progress * 1L)
    }

    fun isPlaying(): Boolean {
        return if (player != null) {
            player!!.isPlaying
        } else false
    }

    fun pauseOrPlay() {
        if (isPlaying()) {
            onPause()
        } else {
            startPlay()
        }
    }


    fun closeOrOpenDanMu() {
        // A destroyed pool is always rebuilt and opened; otherwise the open flag decides between
        // pause and resume.
        if (danmaUtils == null) {
            onOpenDanmu()
        } else {
            if (isDanMuOpen) {
                onDanMuPause()
            } else {
                onOpenDanmu()
            }
        }
    }

    fun changeToFullScreen() {
        // Leaving full screen requests portrait first and then, with auto-rotation on, hands
        // orientation to the sensor. JS is told 2 for small screen and 1 for full screen.
        if (isFullScreen) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if(automaticRotation) {
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            changePlayerToFullScreen(false)
            webJsAssist?.callPlayerScreenChanged(tag, 2)
        } else {
            // The current orientation is recorded before landscape is forced.
            smallIsPortrait = ViewTool.isPortraitScreen(context)
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            changePlayerToFullScreen(true)
            webJsAssist?.callPlayerScreenChanged(tag, 1)
        }
    }

    /**
     * 设置封面
     */
    fun setPlayCover(cover : String){
        // An empty cover url leaves the cover image and its visibility untouched.
        if(TextUtils.isEmpty(cover)) return
        iv_play_cover.visibility = View.VISIBLE
        Glide.with(context).load(cover).into(iv_play_cover)
    }

    /**
     * 设置是否是直播
     */
    fun setIsLive( isLive : Boolean){
        this.isLive = isLive
    }

    fun videoIsLive() : Boolean{
        return isLive
    }

    /**
     * 是否自动播放
     */
    fun setIsAutoPlay(autoPlay: String) {
        this.autoPlay = autoPlay
        isAutoPlay = autoPlay == "1"
    }

    /**
     *设置是否显示进度条
     */
    fun setHideProgressbar(isShow: Int) {
        controller?.onHiddenProgressbar(isShow)
    }

    fun initWebPlayerInfo(webPlayer: WebPlayer) {
        this.webPlayer = webPlayer
        // Replaces any previous advertisement list and loads the first thumbnail, but leaves the
        // layer's visibility as it is.
        advertisement.clear()
        advertiseIndex = 0
        val ads = webPlayer.ads

        if (ads != null) {
            advertisement.addAll(ads)
            if (advertisement.isNotEmpty()) {
                val thumb = advertisement[advertiseIndex].thumb
                initAdvertisementPlayer(thumb)
            }
        }
    }

    /**
     * 设置画面尺寸
     */
    fun standSizePlayer(width: Int, height: Int) {
        this.parentWidth = width
        this.parentHight = height
        // The size is always stored, but resizing waits until the video size is known; before that
        // the prepared listener sizes the view from its container.
        if (videoHeight > 0 && videoWidth > 0 && videoView != null) {
            changIjkPlayerSize(width, height)
        }
    }

    fun changIjkPlayerSize(parentWidth : Int,parentHeight : Int) {
        try {
            Log.d(TAG,"parentWidth=$parentWidth  parentHeight=$parentHeight")
            val params = videoView!!.layoutParams as LayoutParams
            // Non-positive sizes, including MATCH_PARENT (-1) and WRAP_CONTENT (-2) read from
            // layout params, take the fallback branch below.
            if(parentWidth > 0 && parentHeight > 0) {
                var screenWidth = parentWidth
                var screenHeight = parentHeight
                // Under a portrait request, a container wider than MyApplication.width is scaled
                // to that width, keeping its ratio: 1440x810 with a width of 1080 becomes
                // 1080x607.
                if ((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && parentWidth>MyApplication.width) {
                    screenWidth = MyApplication.width
                    screenHeight = screenWidth * parentHeight / parentWidth
                }

                if (videoWidth > 0 && videoHeight > 0) {
                    // Fits the video by height first, then by width if it is too wide. For
                    // example, a 1080x810 box and a 1920x1080 video give 810*1920/1080 = 1440,
                    // which is over 1080, so the result is 1080x607.
                    params.height = screenHeight
                    params.width = params.height * videoWidth / videoHeight
                    if (params.width > screenWidth) {
                        params.width = screenWidth
                        params.height = params.width * videoHeight / videoWidth
                    }
                } else {
                    params.width = screenWidth
                    params.height = screenHeight
                }
                videoView!!.layoutParams = params
            } else {
                // Without a usable container size, MyApplication.width becomes the height in full
                // screen and the width otherwise, and the other side follows the video ratio.
                if(videoHeight>0 && videoWidth>0) {
                    if(isFullScreen){
                        params.height = MyApplication.width
                        params.width = params.height * videoWidth / videoHeight
                    } else {
                        params.width = MyApplication.width
                        params.height = params.width * videoHeight / videoWidth
                    }
                } else {
                    params.width = LayoutParams.MATCH_PARENT
                    params.height = LayoutParams.MATCH_PARENT
                }
                videoView!!.layoutParams = params
            }


            // The cover is sized to the fitted picture, while the advertisement is sized from the
            // container width.
            resetCoverSize(params.width,params.height)

            resetAdvertisementSize(parentWidth,parentHight)
            Log.d(TAG,"ijkVideoViewWidth="+params.width+"  ijkVideoViewHeight="+params.height)
        }catch (e:Exception){
            Log.e(TAG,e.message!!)
        }
    }

    /*
    * 设置广告尺寸
    * */
    fun resetAdvertisementSize(parentWidth : Int,parentHeight : Int) {
        val textureParams = relate_advertisement.layoutParams as RelativeLayout.LayoutParams
        textureParams.width = LayoutParams.MATCH_PARENT
        textureParams.height = LayoutParams.MATCH_PARENT
        relate_advertisement.layoutParams = textureParams

        val paramsVideo = linear_advertisement.layoutParams as RelativeLayout.LayoutParams
        var baseWidth = parentWidth
        // With no container width, MyApplication.height is used in full screen and
        // MyApplication.width otherwise. The ad box is two thirds of it at 16:9, so 1080 gives
        // 720x405.
        if (baseWidth <=0){
            if(isFullScreen) baseWidth = MyApplication.height
            else baseWidth = MyApplication.width
        }
        paramsVideo.width = baseWidth * 2 / 3
        paramsVideo.height = paramsVideo.width * 9 / 16
        linear_advertisement.layoutParams = paramsVideo
    }

    fun resetCoverSize(parentWidth : Int,parentHeight : Int){
        val paramsCover = iv_play_cover.layoutParams as RelativeLayout.LayoutParams
        paramsCover.width = parentWidth
        paramsCover.height = parentHeight
        iv_play_cover.layoutParams = paramsCover

        val paramsDanmu = dkv_dan_mu.layoutParams as RelativeLayout.LayoutParams
        paramsDanmu.width = LayoutParams.MATCH_PARENT
        // The danmaku band is 34% of a height: MyApplication.width in full screen, otherwise the
        // given height (608 gives 206), or, when that is not positive, a height derived from the
        // video ratio.
        if(isFullScreen){
            paramsDanmu.height = MyApplication.width * 34 / 100
        } else if(parentHeight > 0){
            paramsDanmu.height = parentHeight * 34 / 100
        } else {
            paramsDanmu.height = MyApplication.width * videoHeight / videoWidth * 34 / 100
        }
        Log.d(TAG,paramsDanmu.height.toString())
        dkv_dan_mu.layoutParams = paramsDanmu
    }

    /**
     * 移除父布局
     */
    fun clearParent(view: View) {
        // A view can have only one parent, so it is detached before being added to another
        // container.
        if (view.parent != null) {
            val group = view.parent as ViewGroup
            group.removeView(view)
        }
    }

    /**
     * 设置全屏和小屏的布局
     */
    fun setPlayScreenBody(fullScreen: LinearLayout, small: LinearLayout) {
        this.fullScreenBody = fullScreen
        this.smallScreen = small
    }

    /**
     * 切换到回到到小屏幕
     */
    fun changePlayToSmall() {
        // Moves this whole player view, not just the video, into the small container and hides the
        // full-screen one, then fits the picture to the small container's layout params.
        val view: View = this
        clearParent(view)
        fullScreenBody?.visibility = View.INVISIBLE
        smallScreen?.visibility = View.VISIBLE
        smallScreen!!.addView(view)

        val params = smallScreen!!.layoutParams
        changIjkPlayerSize(params.width,params.height)
        controller?.onFullScreenChange(false)
    }

    fun changePlayerToFullScreen(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        // isFullScreen changes at once, but the window flag and reparenting are posted, so they
        // run on a later main-loop pass after the caller's orientation request.
        this.post {
            if(isFullScreen){
                (context as Activity).window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                ) //全屏
                changeToFull()
            } else{
                (context as Activity).window.clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                ) //取消全屏
                changePlayToSmall()
            }
        }

    }

    /**
     * 切换到全屏幕
     */
    fun changeToFull() {
        val view: View = this
        clearParent(view)
        fullScreenBody?.visibility = View.VISIBLE
        smallScreen?.visibility = View.INVISIBLE
        fullScreenBody!!.addView(view)

        val params = fullScreenBody!!.layoutParams
        changIjkPlayerSize(params.height,params.width)
        controller?.onFullScreenChange(true)
    }

    /**
     * 初始化menu
     */
    fun initControllerMenu(menu: PlayerMenu) {
        controller?.onMenuChange(menu)
    }

    /**
     * 设置半屏幕模式下的头部
     */
    fun setHalfScreenTopItems(tag: String, leftImage: String, rightImage: String) {
        controller?.onHalfScreenTopItems(tag, leftImage, rightImage)
    }


    /**
     * 设置音量
     */
    fun setLrftAndRight(vol: Int) {
        // Zero mutes both channels, and any other value restores full volume rather than scaling
        // it.
        if (vol == 0) {
            player?.setVolume(0F, 0F)
        } else {
            player?.setVolume(1F, 1F)
        }
    }

    private fun initAdvertisementPlayer(path : String) {
        // Skips loading when the Activity is finishing or destroyed, and runs the Glide load
        // through runOnUiThread.
        val activity = context as Activity
        if (!activity.isDestroyed && !activity.isFinishing) {
            try {
                activity.runOnUiThread {
                    Glide.with(context).load(path).into(iv_advertisement)
                }
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * 播放器设置模式
     */
    fun playerSetScreenMode(tag: String, screenMode: Int) {
        // Mode 1 means full screen and any other value small screen; asking for the current mode
        // returns without change. Unlike changeToFullScreen, this path does not notify JS.
        if (screenMode == 1) {  //全屏模式
            if(isFullScreen) return
            smallIsPortrait = ViewTool.isPortraitScreen(context)
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            changePlayerToFullScreen(true)
        }else { //小屏模式
            if(!isFullScreen) return
            // Portrait is forced only when the device is in landscape, and the sensor takes over
            // afterwards if auto-rotation is on.
            if(ViewTool.isLandscrape(context)){
                (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                if(automaticRotation) {
                    (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
            changePlayerToFullScreen(false)
        }
    }

    /**
     * 开启关闭自动旋转
     */
    fun initAutomaticRotation(autoRotate: Int, screenMode: Int) {
        // Only the value 1 turns auto-rotation on and hands orientation to the sensor at once;
        // turning it off keeps the current orientation request.
        if (autoRotate == 1) {
            this.automaticRotation = true
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            this.automaticRotation = false
        }
    }

    fun setScreenMode(screenMode: Int) {
        // 1 requests portrait and 2 landscape; other values leave the orientation unchanged.
        if (screenMode == 1) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (screenMode == 2) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    //回调清晰度已选择
    fun definitionChange(resolutionSelect: String, defin: String) {
        webJsAssist?.callbackResolutionSelect(resolutionSelect, tag, defin)
    }


    //画面切换
    fun seatChange(subScreenSelect: String, seat: Seat) {
        webJsAssist?.callBackSubScreenSelect(subScreenSelect, tag, seat)
    }

    //线路切换
    fun linesChange(line: String?) {
        webJsAssist?.callBackLinesChange(line)
    }

    //获取播放器信息
    fun playerGetInfo() {
        // Reports duration and position in milliseconds, and autoPlay as its raw string.
        webJsAssist?.callBackPlayerGetInfo(tag, type, playUrl, duraction, currentTime, autoPlay)
    }

    //开启播放器状态回调
    fun playerStateChanged() {
        // Once set, all later start, pause, prepare, completion and reported-error events are
        // forwarded to JS.
        callBackStateChange = true
        Log.d(TAG, "playerStateChanged=true")
    }

    //回调播放器状态
    fun callBackStateChange() {
        webJsAssist?.callPlayerStateChanged(tag, playUrl, duraction, currentTime, playerState)
    }

    //点击播放器左侧图标
    fun leftSelected() {
        webJsAssist?.callBackLeftImage()
    }

    //点击播放器右侧图标
    fun rightSelected() {
        webJsAssist?.callBackRightImage()
    }

    //全屏时切换回小屏
    fun returnToSmallPlayer() {
        // Reuses the toggle, so from here it only ever leaves full screen.
        if (isFullScreen) {
            changeToFullScreen()
        }
    }

    fun no() {
        // Mutes both channels.
        player?.setVolume(0F,0F)
    }
}

/*
 * A controller overlay for a web-mounted video player. It inflates the half-screen controls, a
 * definition list and a seat grid, and forwards taps to the player returned by
 * getWebMountPlayerView(). The player's callbacks for progress, preparation, play state, full
 * screen and menu are reflected back into these widgets. It can also cast the prepared stream URL
 * to a UPnP renderer picked in AirPlayerDialog, using MediaControlBiz, MediaEventBiz and
 * RealtimeUpdatePositionInfo, which report back through tv_state_handler until exitTv tears them
 * down. Casting needs oldUrl from onPreparedListener first, and for_screen records whether a cast
 * is active.
 */
package com.android.jsbcmasterapp.view.webvideo

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.jsbcmasterapp.R
import com.android.jsbcmasterapp.view.webvideo.adapter.ArticulationAdapter
import com.android.jsbcmasterapp.view.webvideo.adapter.SeatAdapter
import com.android.jsbcmasterapp.view.webvideo.interfaces.CrossYearControllerListener
import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu
import com.android.jsbcmasterapp.view.webvideo.model.Seat
import com.iss.upnptest.moduls.avtransport.bll.MediaControlBiz
import com.iss.upnptest.moduls.avtransport.bll.MediaEventBiz
import com.iss.upnptest.moduls.avtransport.bll.RealtimeUpdatePositionInfo
import com.iss.upnptest.moduls.avtransport.entity.AVTransportInfo
import com.iss.upnptest.moduls.avtransport.entity.RenderingControlInfo
import com.iss.upnptest.utils.ToastUtil

import java.util.Locale

import org.fourthline.cling.model.ModelUtil
import org.fourthline.cling.model.meta.Device

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements CrossYearControllerListener so the definition and seat adapters can call back into
 * onDefinitionChange and onSeatChange.
 */
class UsualPlayerController : BaseWebMountPlayerControllerView, CrossYearControllerListener {

    lateinit var linear_center_info: NoParentTouchEventLinearLayout
    lateinit var iv_cy_back: ImageView
    lateinit var tv_cy_definition: TextView
    lateinit var iv_cy_full_screen: ImageView
    lateinit var iv_cy_half_danmu: ImageView
    lateinit var iv_half_play: ImageView
    lateinit var rlv_center_info: RecyclerView
    lateinit var linear_cy_bottom_controller: LinearLayout
    lateinit var relate_cross_year_body: RelativeLayout
    lateinit var rlv_center_jiwei: RecyclerView
    lateinit var sb_cy_progress: SeekBar
    lateinit var tv_progress: TextView
    lateinit var image_screen_air: ImageView
    lateinit var image_volume_add: ImageView
    lateinit var image_volume_reduction: ImageView
    lateinit var tv_exit: TextView
    lateinit var tv_duration: TextView
    lateinit var tv_air_name: TextView
    /**
     * Casting helpers, all null until the first toAirPlay; exitTv stops them but does not clear
     * these references.
     */
    var controlBiz: MediaControlBiz? = null
    var eventBiz: MediaEventBiz? = null
    var realtimeUpdate: RealtimeUpdatePositionInfo? = null
    lateinit var play_btn_air: ImageView
    lateinit var rl_for_screen: RelativeLayout
    var mId: Long = 0
    /**
     * Reset to false on each cast and updated from message 100 only when the renderer flags Mute
     * as changed.
     */
    var currentMute: Boolean = false
    /**
     * Remote position in milliseconds, rebuilt from the tv_progress label each time the position
     * updater reports progress.
     */
    var tv_time: Long = 0
    /**
     * True from a successful forScreen until exitTv; onDetachedFromWindow checks it to end a cast
     * that outlives the view.
     */
    var for_screen = false
    lateinit var linear_center_jiwei: NoParentTouchEventLinearLayout
    /**
     * Four columns by default; onMenuChange narrows this to the seat count when there are one to
     * three seats.
     */
    lateinit var seatmanage: GridLayoutManager
    /**
     * Resolutions from the current menu; when empty, the definition button shows a toast instead
     * of opening the panel.
     */
    var articula = arrayOf<String>()
    lateinit var articulationAdapter: ArticulationAdapter
    /**
     * Copy of menu.subScreen, used here only to pick the grid's column count.
     */
    var seats = ArrayList<Seat>()
    lateinit var seatAdapter: SeatAdapter


    companion object {
        /**
         * Message code for the delayed auto-hide of the bottom bar, sent and removed on mHandler.
         */
        val HIDDEN_CONTROLL = 257
    }

    constructor(context: Context) : super(context)


    /**
     * Runs on the looper of the thread that builds the view. Besides the auto-hide message, it
     * also runs the check posted from onDetachedFromWindow.
     */
    val mHandler = Handler(Handler.Callback { msg ->
        if (msg.what == HIDDEN_CONTROLL) {
            linear_cy_bottom_controller.visibility = View.GONE
        }
        false
    })

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Binds every lateinit view, so none of the handlers or callbacks below may run before this.
     * Each adapter gets this controller as its listener before being attached to its list.
     */
    override fun iniViews() {
        super.iniViews()
        LayoutInflater.from(context).inflate(R.layout.layout_web_usual_controller, this)
        rlv_center_info = findViewById(R.id.rlv_center_info)
        linear_cy_bottom_controller = findViewById(R.id.linear_cy_bottom_controller)
        rlv_center_jiwei = findViewById(R.id.rlv_center_jiwei)
        iv_half_play = findViewById(R.id.iv_half_play)
        iv_cy_half_danmu = findViewById(R.id.iv_cy_half_danmu)
        iv_cy_full_screen = findViewById(R.id.iv_cy_full_screen)
        tv_cy_definition = findViewById(R.id.tv_cy_definition)
        linear_center_info = findViewById(R.id.linear_center_info)
        linear_center_jiwei = findViewById(R.id.linear_center_jiwei)
        iv_cy_back = findViewById(R.id.iv_cy_back)
        relate_cross_year_body = findViewById(R.id.relate_cross_year_body)
        sb_cy_progress = findViewById(R.id.sb_cy_progress)
        tv_progress = findViewById(R.id.tv_progress)
        image_screen_air = findViewById(R.id.image_screen_air)
        image_volume_add = findViewById(R.id.image_volume_add)
        image_volume_reduction = findViewById(R.id.image_volume_reduction)
        tv_exit = findViewById(R.id.tv_exit)
        tv_duration = findViewById(R.id.tv_duration)
        tv_air_name = findViewById(R.id.tv_air_name)
        rl_for_screen = findViewById(R.id.rl_for_screen)
        play_btn_air = findViewById(R.id.play_btn_air)

        val linearLayoutManager = LinearLayoutManager(context)
        rlv_center_info.layoutManager = linearLayoutManager
        articulationAdapter = ArticulationAdapter(context)
        articulationAdapter.setCrossYearControllerListener(this)
        rlv_center_info.adapter = articulationAdapter


        // 座位选择
        seatmanage = GridLayoutManager(context, 4)
        rlv_center_jiwei.layoutManager = seatmanage
        seatAdapter = SeatAdapter(context)
        seatAdapter.crossYearControllerListener = this
        rlv_center_jiwei.adapter = seatAdapter

        initEvent()
    }


    /**
     * Registers all click and seek listeners. Play, danmu and full-screen taps are forwarded to
     * the player view, and do nothing when getWebMountPlayerView() returns null.
     */
    fun initEvent() {
        iv_half_play.setOnClickListener {
            getWebMountPlayerView()?.pauseOrPlay()
        }
        iv_cy_half_danmu.setOnClickListener {
            getWebMountPlayerView()?.closeOrOpenDanMu()
        }
        iv_cy_full_screen.setOnClickListener {
            getWebMountPlayerView()?.changeToFullScreen()
        }
        // Opening the definition panel always hides the seat panel. Closing it hides both, so at
        // most one panel is visible afterwards.
        tv_cy_definition.setOnClickListener {
            // 显示或隐藏清晰度选择
            if (articula.size == 0) {
                Toast.makeText(context, "暂无清晰度选择", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (linear_center_info.visibility == View.GONE) {
                linear_center_info.visibility = View.VISIBLE
                linear_center_jiwei.visibility = View.GONE
            } else {
                linear_center_info.visibility = View.GONE
                linear_center_jiwei.visibility = View.GONE
            }
        }
        iv_cy_back.setOnClickListener {
            getWebMountPlayerView()?.changeToFullScreen()
        }
        // Tapping the body first closes any open panel, then toggles the bottom bar. Showing the
        // bar schedules a hide 5000 ms later. Hiding it by hand removes that pending message so it
        // cannot fire later.
        relate_cross_year_body.setOnClickListener {
            // 此处判断 如果显示了其他功能 先隐藏其他功能
            if (linear_center_info.visibility == View.VISIBLE) {
                linear_center_info.visibility = View.GONE
            }
            if (linear_center_jiwei.visibility == View.VISIBLE) {
                linear_center_jiwei.visibility = View.GONE
            }
            // 显示或隐藏控制器
            if (linear_cy_bottom_controller.visibility == View.VISIBLE) {
                linear_cy_bottom_controller.visibility = View.GONE
                // 移除该事件 避免重复显示或隐藏
                mHandler.removeMessages(HIDDEN_CONTROLL)
            } else {
                linear_cy_bottom_controller.visibility = View.VISIBLE
                // 开始倒计时隐藏控制器
                mHandler.sendEmptyMessageDelayed(HIDDEN_CONTROLL, 5000)
            }
        }
        // Progress is in milliseconds, because onPreparedListener sets max to the media duration.
        // While dragging, seekProgress holds the target so onPlayCurrentProgress does not snap the
        // thumb back.
        sb_cy_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var progress = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    this.progress = progress
                    seekProgress = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                this.progress = seekBar?.progress ?: this.progress
                seekProgress = this.progress
            }

            // Seeks to the last dragged value and labels it right away, before the player reports
            // the new position.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                getWebMountPlayerView()?.seekTo(progress)

                tv_progress.setText(generateTime(seekProgress.toLong()))
            }

        })

        image_screen_air.setOnClickListener {
            forScreen()
        }

        // Volume steps by one within 0 to 100. At 100, the increment to 101 is undone, a toast is
        // shown and nothing is sent to the renderer. Without an active cast, controlBiz is null
        // and only the toast appears.
        image_volume_add.setOnClickListener {
            if (++currVolume > 100) {
                currVolume = 100
                Toast.makeText(context, "已经是最大音量了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            Toast.makeText(context, "当前音量：" + currVolume, Toast.LENGTH_SHORT).show()
            controlBiz?.setVolume(currVolume)
        }

        image_volume_reduction.setOnClickListener {
            if (--currVolume < 0) {
                currVolume = 0
                Toast.makeText(context, "已经是最小音量了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            Toast.makeText(context, "当前音量：" + currVolume, Toast.LENGTH_SHORT).show()
            controlBiz?.setVolume(currVolume)
        }

        // Tears down the cast first, then restarts local playback.
        tv_exit.setOnClickListener {
            exitTv()
            getWebMountPlayerView()?.startPlay()
        }
    }

    override fun initPlayerView(webMountPlayerView: WebMountPlayerView) {
        super.initPlayerView(webMountPlayerView)
    }


    /**
     * Updates the bar only once the reported time reaches seekProgress. For example, after seeking
     * to 60000, a report of 58000 is ignored, while 60000 or more moves the thumb and label.
     */
    override fun onPlayCurrentProgress(currentTime: Int) {
        super.onPlayCurrentProgress(currentTime)
        if (currentTime >= seekProgress) {
            sb_cy_progress.progress = currentTime
            tv_progress.text = generateTime(currentTime.toLong())
        }
    }


    var seekProgress: Int = 0
    var oldUrl = ""
    /**
     * Remembers the URL that forScreen later casts and clears any seek target. The Long duration
     * in milliseconds becomes the seek bar's Int max.
     */
    override fun onPreparedListener(it: IMediaPlayer, url: String) {
        super.onPreparedListener(it, url)
        oldUrl = url
        seekProgress = 0
        sb_cy_progress.max = it.duration.toInt()
        tv_duration.text = generateTime(it.duration)
    }

    override fun onDanmuOpenListener(isOpen: Boolean) {
        super.onDanmuOpenListener(isOpen)
        if (isOpen) {
            iv_cy_half_danmu.setImageResource(R.drawable.ic_cross_year_dm_on)
        } else {
            iv_cy_half_danmu.setImageResource(R.drawable.ic_cross_year_dm_off)
        }
    }

    override fun onPlayStateChange(isPlaying: Boolean) {
        super.onPlayStateChange(isPlaying)
        if (isPlaying) {
            iv_half_play.setImageResource(R.drawable.ic_cross_year_pause)
        } else {
            iv_half_play.setImageResource(R.drawable.ic_cross_year_play)
        }
    }

    /**
     * When playback ends in full screen, calls changeToFullScreen as the back button does, then
     * clears the seek target and shows the play icon. Assumes the player view is non-null.
     */
    override fun onCompletionListener(it: IMediaPlayer) {
        super.onCompletionListener(it)
        if (getWebMountPlayerView()!!.isFullScreen) {
            getWebMountPlayerView()?.changeToFullScreen()
        }
        seekProgress = 0
        onPlayStateChange(false)
    }

    override fun onFullScreenChange(isFullScreen: Boolean) {
        super.onFullScreenChange(isFullScreen)
        if (isFullScreen) {
            iv_cy_full_screen.setImageResource(R.drawable.zoomout)
        } else {
            iv_cy_full_screen.setImageResource(R.drawable.zoomin)
        }
    }

    /**
     * Stores the menu that onDefinitionChange and onSeatChange dereference with !!, so they must
     * not fire before this runs. One to three seats get one column each. Zero or four and more get
     * four columns, so six seats fill one row of four and a second of two.
     */
    override fun onMenuChange(menu: PlayerMenu) {
        super.onMenuChange(menu)
        this.menu = menu
        this.articula = menu.resolution
        articulationAdapter.initData(menu.resolution)
        if (menu.subScreen != null) {
            seats.clear()
            seats.addAll(menu.subScreen)
            // 控制显示多少个
            if (seats.size in 1..3) {
                seatmanage.spanCount = seats.size
            } else {
                seatmanage.spanCount = 4
            }
            val watchHistoryListAll = menu.subScreen
            seatAdapter.initData(watchHistoryListAll)
        }
    }

    var menu: PlayerMenu? = null

    /**
     * Called from ArticulationAdapter. Passes the menu's current resolution selection together
     * with the chosen value. A null definition or missing menu throws.
     */
    override fun onDefinitionChange(definition: String?) {
        getWebMountPlayerView()?.definitionChange(menu!!.resolutionSelect, definition!!)
    }

    /**
     * Called from SeatAdapter and mirrors onDefinitionChange, using subScreenSelect and the chosen
     * seat.
     */
    override fun onSeatChange(seat: Seat?) {
        getWebMountPlayerView()?.seatChange(menu!!.subScreenSelect, seat!!)
    }

    override fun onLinesChange(line: String?) {
        getWebMountPlayerView()?.linesChange(line)
    }


    /**
     * 转换播放进度
     */
    private fun generateTime(position: Long): String {
        // Milliseconds are truncated to whole seconds. For example, 3725000 gives 1 h 2 min 5 s,
        // shown as 01:02:05, while 65000 gives 01:05 with no hour field. Locale.US keeps the
        // digits ASCII.
        val totalSeconds = (position / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) String.format(
            Locale.US,
            "%02d:%02d:%02d",
            hours,
            minutes,
            seconds
        ) else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /**
     * Index of the device last picked in the dialog, handed back so the dialog opens at it; -1
     * when none was picked.
     */
    var air_position = -1
    /**
     * Requires the view's context to be an Activity, because of the cast. The position is saved
     * before the URL check, so it is kept even when casting is refused. Only a fully hydrated
     * device is cast to; otherwise a failure toast is shown.
     */
    private fun forScreen() {
        AirPlayerDialog(context as Activity).apply {
            position = air_position
            chooseEquipmentListener = chooseEquipmentListener@{ displayDevice, position ->
                if (displayDevice == null) {

                } else {
                    air_position = position

                    if (TextUtils.isEmpty(oldUrl)) {
                        ToastUtil.showLongToast(this@UsualPlayerController.context, "流地址为空")
                        return@chooseEquipmentListener
                    }
                    if (displayDevice.device.isFullyHydrated) {
                        // 具有执行操作的能力,相当于真实的设备
                        toAirPlay(displayDevice.device)
                        for_screen = true

                        // 显示投屏标题信息
                        displayDevice.device?.run {
                            image_screen_air.visibility = View.GONE


                            val deviceDetail =
                                displayDevice.device.details
                            val friendlyInfo = deviceDetail.friendlyName
                            tv_air_name.text = friendlyInfo
                            rl_for_screen.visibility = View.VISIBLE

                            // In full screen the local bottom bar is hidden while the cast header
                            // is shown.
                            if (getWebMountPlayerView()!!.isFullScreen && for_screen) {
                                linear_cy_bottom_controller.visibility = View.GONE
                            }
                        }
                    } else {
                        ToastUtil.showLongToast(this@UsualPlayerController.context, "投屏失败")
                    }
                }
            }
        }.show()
    }


    /**
     * Each cast resets mute state and builds a fresh control, event and position-updater set, all
     * reporting to tv_state_handler. The updater is bound to the same seek bar and labels used for
     * local playback. The stream URI is sent only after the updater is running and both event
     * subscriptions are added.
     */
    private fun toAirPlay(device: Device<*, *, *>) {
        mId = 0L
        currentMute = false
        controlBiz = MediaControlBiz(device, tv_state_handler
            , 0L)
        eventBiz = MediaEventBiz(device, tv_state_handler)
        realtimeUpdate =
            RealtimeUpdatePositionInfo(controlBiz, sb_cy_progress, tv_progress, tv_duration)
        // Parses the label the updater just wrote. For example, a text of 00:01:30 gives 90
        // seconds, stored as 90000.
        realtimeUpdate?.currentProgressListener = {
            val positionText = tv_progress.text.toString()
            val positionSeconds = ModelUtil.fromTimeString(positionText)
            tv_time = positionSeconds * 1000
        }
        realtimeUpdate?.execute()
        eventBiz?.addRenderingEvent()
        eventBiz?.addAVTransportEvent()

        controlBiz?.setPlayUri(context, null, oldUrl)
    }

    /**
     * Starts at 1 and is kept between 0 and 100 by the volume buttons. It is overwritten by
     * renderer reports in messages 12 and 100.
     */
    var currVolume = 1
    /**
     * 退出投屏，恢复本地播放机制
     */
    private fun exitTv() {
        // Restores local controls and stops the renderer only when its AVTransport service exposes
        // SetAVTransportURI. It then halts the position updater, drops both event subscriptions
        // and swaps the cast header back for the cast button.
        linear_cy_bottom_controller.visibility = View.VISIBLE
        controlBiz?.run {
            if (serviceAVT != null && serviceAVT.getAction("SetAVTransportURI") != null) {
                stop()
            }
        }

        realtimeUpdate?.run {
            this.setPlaying(false)
            this.cancel(true)
        }
        eventBiz?.run {
            this.removeRenderingEvent()
            this.removeAVTransportEvent()
        }
        image_screen_air.visibility = View.VISIBLE
        for_screen = false
        rl_for_screen.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Full screen and back move the player to another parent; casting ends only when it stays
        // off the window.
        mHandler.post {
            // The check is posted so it runs on a later loop turn. By then a reparenting that
            // re-attached the view has finished, and isAttachedToWindow is true again.
            if (for_screen && !isAttachedToWindow) {
                exitTv()
            }
        }
    }


    /**
     * Receives reports from the casting helpers created in toAirPlay. Code 12 takes the volume
     * from arg2. Codes 14 and 16 mark playback as stopped and 15 as playing. Code 20 asks the
     * renderer for its volume. Codes 100 and 101 carry info objects where only fields flagged as
     * changed are applied.
     */
    val tv_state_handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            12 -> currVolume = msg.arg2
            14 -> updatePlayingState(false)
            15 -> updatePlayingState(true)
            16 -> updatePlayingState(false)
            20 -> {
                controlBiz?.getVolume()
            }
            100 -> {
                val info = msg.obj as RenderingControlInfo
                val hashmap = info.valueIsChange
                // The change map must contain every key read here, otherwise the !! throws inside
                // the handler.
                var changed: Boolean = hashmap.get("Mute")!!
                if (changed) {
                    currentMute = info.isMute
                }
                changed = hashmap.get("Volume")!!
                if (changed) {
                    currVolume = info.volume
                }
            }
            101 -> {
                val info = msg.obj as AVTransportInfo
                val hashmap = info.valueIsChange
                var changed: Boolean = hashmap.get("CurrentMediaDuration")!!
                if (changed) {
                    tv_duration.text = info.currentMediaDuration
                }

                changed = hashmap.get("TransportState")!!
                if (changed) {
                    // Any transport state other than PLAYING is shown as not playing.
                    if ("PLAYING" == info.transportState) {
                        updatePlayingState(true)
                    } else {
                        updatePlayingState(false)
                    }
                }
            }
        }
        false
    })

    /**
     * 更新投屏播放状态及按钮图标
     */
    protected fun updatePlayingState(isPlaying: Boolean) {
        if (realtimeUpdate != null) {
            realtimeUpdate!!.setPlaying(isPlaying)
        }
        if (isPlaying) {
            play_btn_air.setImageResource(R.drawable.ic_s_video_pause)
        } else {
            play_btn_air.setImageResource(R.drawable.ic_s_video_big_play)
        }
    }

}

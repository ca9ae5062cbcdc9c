/*
 * Implements a video-player control overlay with two button rows, one for half screen and one for
 * full screen, plus three pop-up lists for definition, camera seat and line. The player calls the
 * overriding hooks to report progress, play state, bullet-comment state, screen mode and menu
 * data, and each hook mirrors that state onto both rows. Taps on the controls forward commands to
 * webMountPlayerView. The three adapters report picks back through the CrossYearControllerListener
 * methods, which close the open list, update both labels and pass the choice on to the player. All
 * lateinit views are assigned only in iniViews, so every other member depends on it having run
 * first.
 */
package com.android.jsbcmasterapp.view.webvideo

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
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
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.view.webvideo.adapter.ArticulationAdapter
import com.android.jsbcmasterapp.view.webvideo.adapter.LinesAdapter
import com.android.jsbcmasterapp.view.webvideo.adapter.SeatAdapter
import com.android.jsbcmasterapp.view.webvideo.interfaces.CrossYearControllerListener
import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu
import com.android.jsbcmasterapp.view.webvideo.model.Seat
import com.bumptech.glide.Glide

import tv.danmaku.ijk.media.player.IMediaPlayer

class WebPlayerCrossYearController : BaseWebMountPlayerControllerView, CrossYearControllerListener {
    lateinit var rlv_center_info: RecyclerView
    lateinit var rlv_center_jiwei: RecyclerView
    lateinit var rlv_center_line: RecyclerView
    lateinit var articulationAdapter: ArticulationAdapter
    lateinit var linesAdapter: LinesAdapter
    lateinit var seatAdapter: SeatAdapter
    /**
     * Definition names from the latest menu; an empty array makes changeDefinition show a toast
     * instead of opening the list.
     */
    var articula: Array<String> = arrayOf()
    var lines: Array<String> = arrayOf()
    /**
     * Copy of the latest menu's subScreen entries, refilled by onMenuChange; changeSeat checks it
     * for emptiness and onMenuChange uses its size to pick the grid column count.
     */
    var seats: ArrayList<Seat> = arrayListOf()
    lateinit var sb_cy_progress: SeekBar
    lateinit var iv_cy_half_danmu: ImageView
    lateinit var iv_cy_full_danmu: ImageView
    lateinit var iv_cy_full_screen: ImageView
    lateinit var linear_center_jiwei: NoParentTouchEventLinearLayout
    lateinit var linear_center_info: NoParentTouchEventLinearLayout
    lateinit var linear_center_line: NoParentTouchEventLinearLayout
    lateinit var linear_full_controller: LinearLayout
    lateinit var linear_half_controller: LinearLayout
    lateinit var linear_cy_bottom_controller: LinearLayout
    lateinit var linear_cy_top_title: LinearLayout
    lateinit var iv_cy_back: View
    /**
     * Mirrors the last onFullScreenChange value so showTopImage can decide whether the left corner
     * image may be shown.
     */
    var isFullScreen: Boolean = false
    /**
     * Last position the user dragged the seek bar to; onPlayCurrentProgress ignores playback times
     * below it. onPreparedListener and onCompletionListener reset it to 0.
     */
    var seekProgress = 0
    lateinit var iv_top_right: ImageView
    lateinit var iv_top_left: ImageView
    /**
     * URL of the left corner image from onHalfScreenTopItems; empty means the image stays hidden.
     */
    var leftImage: String = ""
    var rightImage: String = ""
    /**
     * Latest menu, needed by onDefinitionChange and onSeatChange, which dereference it with !! and
     * so require onMenuChange to have run first.
     */
    var menu: PlayerMenu? = null
    /**
     * Kept as a field so onMenuChange can change the span count to match the number of seats.
     */
    lateinit var seatmanage: GridLayoutManager

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    lateinit var iv_cy_full_play: ImageView
    lateinit var iv_half_play: ImageView
    lateinit var tv_cy_line: TextView
    lateinit var tv_cy_full_line: TextView
    lateinit var tv_cy_definition: TextView
    lateinit var tv_cy_helf_seat: TextView
    lateinit var tv_cy_half_definition: TextView
    lateinit var tv_cy_seat: TextView
    /**
     * Inflates the layout into this view, binds every lateinit view, gives each of the three lists
     * a layout manager and an adapter, and registers this controller as the adapters' listener
     * before wiring the click handlers.
     */
    override fun iniViews() {
        super.iniViews()
        LayoutInflater.from(context).inflate(R.layout.layout_cross_year_controller, this)
        linear_cy_bottom_controller = findViewById(R.id.linear_cy_bottom_controller)
        rlv_center_info = findViewById(R.id.rlv_center_info)
        rlv_center_jiwei = findViewById(R.id.rlv_center_jiwei)
        rlv_center_line = findViewById(R.id.rlv_center_line)
        iv_cy_full_play = findViewById(R.id.iv_cy_full_play)
        iv_half_play = findViewById(R.id.iv_half_play)
        iv_cy_half_danmu = findViewById(R.id.iv_cy_half_danmu)
        iv_cy_full_danmu = findViewById(R.id.iv_cy_full_danmu)
        iv_cy_full_screen = findViewById(R.id.iv_cy_full_screen)
        tv_cy_line = findViewById(R.id.tv_cy_line)
        tv_cy_full_line = findViewById(R.id.tv_cy_full_line)
        tv_cy_definition = findViewById(R.id.tv_cy_definition)
        tv_cy_half_definition = findViewById(R.id.tv_cy_half_definition)
        tv_cy_helf_seat = findViewById(R.id.tv_cy_helf_seat)
        tv_cy_seat = findViewById(R.id.tv_cy_seat)
        iv_cy_back = findViewById(R.id.iv_cy_back)
        iv_top_right = findViewById(R.id.iv_top_right)
        iv_top_left = findViewById(R.id.iv_top_left)
        sb_cy_progress = findViewById(R.id.sb_cy_progress)
        linear_center_jiwei = findViewById(R.id.linear_center_jiwei)
        linear_center_info = findViewById(R.id.linear_center_info)
        linear_center_line = findViewById(R.id.linear_center_line)
        linear_full_controller = findViewById(R.id.linear_full_controller)
        linear_half_controller = findViewById(R.id.linear_half_controller)
        linear_cy_top_title = findViewById(R.id.linear_cy_top_title)
        var manager = LinearLayoutManager(context)
        rlv_center_info.layoutManager = manager
        articulationAdapter = ArticulationAdapter(context)
        articulationAdapter.setCrossYearControllerListener(this)
        rlv_center_info.adapter = articulationAdapter

        // Starts with four columns; onMenuChange narrows this when there are fewer than four
        // seats.
        seatmanage = GridLayoutManager(context, 4)
        rlv_center_jiwei.layoutManager = seatmanage
        seatAdapter = SeatAdapter(context)
        seatAdapter.crossYearControllerListener = this
        rlv_center_jiwei.adapter = seatAdapter

        linesAdapter = LinesAdapter(context)
        linesAdapter.crossYearControllerListener = this
        var cymanage: LinearLayoutManager = LinearLayoutManager(context)
        rlv_center_line.layoutManager = cymanage
        rlv_center_line.adapter = linesAdapter
        initEvent()
    }


    /**
     * Both the half-screen and full-screen copies of each control trigger the same action, so the
     * two rows behave alike. Both the back button and the full-screen button call
     * changeToFullScreen.
     */
    fun initEvent() {
        iv_cy_full_play.setOnClickListener {
            webMountPlayerView?.pauseOrPlay()
        }

        iv_half_play.setOnClickListener {
            webMountPlayerView?.pauseOrPlay()
        }

        iv_cy_half_danmu.setOnClickListener {
            webMountPlayerView?.closeOrOpenDanMu()
        }
        iv_cy_full_danmu.setOnClickListener {
            webMountPlayerView?.closeOrOpenDanMu()
        }

        iv_cy_full_screen.setOnClickListener {
            webMountPlayerView?.changeToFullScreen()
        }

        tv_cy_line.setOnClickListener {
            changeLines()
        }
        tv_cy_full_line.setOnClickListener {
            changeLines()
        }

        tv_cy_definition.setOnClickListener {
            changeDefinition()
        }
        tv_cy_half_definition.setOnClickListener {
            changeDefinition()
        }
        tv_cy_helf_seat.setOnClickListener {
            changeSeat()
        }
        tv_cy_seat.setOnClickListener {
            changeSeat()
        }
        iv_cy_back.setOnClickListener {
            webMountPlayerView?.changeToFullScreen()
        }
        iv_top_right.setOnClickListener {
            webMountPlayerView?.rightSelected()

        }
        iv_top_left.setOnClickListener {
            webMountPlayerView?.leftSelected()
        }

        // The seek is sent only when the touch ends, so dragging moves the thumb without seeking
        // on every change.
        sb_cy_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Holds the thumb position at touch start, then user-dragged values. seekTo on release
            // uses this value.
            var progress = 0;
            // Only user drags are recorded. The updates that onPlayCurrentProgress makes in code
            // arrive with fromUser false and change neither the local value nor seekProgress.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    this.progress = progress;
                    seekProgress = progress
                }
            }

            // Captures the thumb position when the touch starts, so a tap with no drag seeks to
            // where the thumb already was instead of to an older dragged value.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                this.progress = seekBar?.progress ?: this.progress
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                webMountPlayerView?.seekTo(progress)
            }

        })
    }

    /**
     * Toggles the seat grid and always closes the other two lists, so at most one pop-up list is
     * open at a time. With no seats it only shows a toast and leaves every panel unchanged.
     */
    private fun changeSeat() {
        if (seats.isEmpty()) {
            Toast.makeText(context, "暂无机位选择", Toast.LENGTH_SHORT).show()
            return
        }
        if (linear_center_jiwei.visibility == View.GONE) {
            linear_center_jiwei.visibility = View.VISIBLE
        } else {
            linear_center_jiwei.visibility = View.GONE
        }

        linear_center_info.visibility = View.GONE
        linear_center_line.visibility = View.GONE
    }

    /**
     * Same toggle rule as changeSeat, applied to the definition list and guarded by the articula
     * array.
     */
    private fun changeDefinition() {
        if (articula.isEmpty()) {
            Toast.makeText(context, "暂无清晰度选择", Toast.LENGTH_SHORT).show()
            return
        }
        if (linear_center_info.visibility == View.GONE) {
            linear_center_info.visibility = View.VISIBLE
        } else {
            linear_center_info.visibility = View.GONE
        }
        linear_center_jiwei.visibility = View.GONE
        linear_center_line.visibility = View.GONE
    }

    /**
     * Same toggle rule as changeSeat, applied to the line list and guarded by the lines array.
     */
    private fun changeLines() {

        if (lines.isEmpty()) {
            Toast.makeText(context, "线路", Toast.LENGTH_SHORT).show()
            return
        }
        if (linear_center_line.visibility == View.GONE) {
            linear_center_line.visibility = View.VISIBLE
        } else {
            linear_center_line.visibility = View.GONE
        }

        linear_center_info.visibility = View.GONE
        linear_center_jiwei.visibility = View.GONE
    }

    override fun initPlayerView(webMountPlayerView: WebMountPlayerView) {
        super.initPlayerView(webMountPlayerView)
    }

    /**
     * Holds the bar back while playback is behind a forward drag. For example, after a drag to
     * 60000 while playing at 30000, the bar stays at 60000 until currentTime reaches it. After a
     * backward drag, seekProgress is lower, so updates resume at once.
     */
    override fun onPlayCurrentProgress(currentTime: Int) {
        super.onPlayCurrentProgress(currentTime)
        if (currentTime >= seekProgress) {
            sb_cy_progress.progress = currentTime
        }
    }

    /**
     * Sets the bar's range from the media duration. Progress values must use the same unit for the
     * thumb to line up. Resetting seekProgress makes new media update the bar from the start.
     */
    override fun onPreparedListener(mediaPlayer: IMediaPlayer, url: String) {
        super.onPreparedListener(mediaPlayer, url)
        seekProgress = 0
        sb_cy_progress.max = mediaPlayer.duration.toInt()
    }

    override fun onDanmuOpenListener(isOpen: Boolean) {
        super.onDanmuOpenListener(isOpen)
        iv_cy_half_danmu.setImageResource(if (isOpen) R.drawable.ic_cross_year_dm_on else R.drawable.ic_cross_year_dm_off)
        iv_cy_full_danmu.setImageResource(if (isOpen) R.drawable.ic_cross_year_dm_on else R.drawable.ic_cross_year_dm_off)
    }

    override fun onPlayStateChange(isPlaying: Boolean) {
        super.onPlayStateChange(isPlaying)
        iv_half_play.setImageResource(if (isPlaying) R.drawable.ic_cross_year_pause else R.drawable.ic_cross_year_play)
        iv_cy_full_play.setImageResource(if (isPlaying) R.drawable.ic_cross_year_pause else R.drawable.ic_cross_year_play)
    }

    /**
     * Resets the drag guard and switches both play buttons to the play icon, since no separate
     * pause callback is relied on here.
     */
    override fun onCompletionListener(mediaPlayer: IMediaPlayer) {
        super.onCompletionListener(mediaPlayer)
        webMountPlayerView!!.isFullScreen
        seekProgress = 0
        onPlayStateChange(false)
    }

    /**
     * Stores the mode before calling super and before showTopImage, which reads isFullScreen. Full
     * screen shows the top title bar and hides both corner images. Half screen hides the title bar
     * and lets showTopImage decide the corner images.
     */
    override fun onFullScreenChange(isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        super.onFullScreenChange(isFullScreen)
        if (isFullScreen) {
            linear_full_controller.visibility = View.VISIBLE
            linear_half_controller.visibility = View.GONE
            linear_cy_top_title.visibility = View.VISIBLE//全屏才显示，竖屏的时候不显示
            iv_top_left.visibility = View.GONE
            iv_top_right.visibility = View.GONE
        } else {
            linear_half_controller.visibility = View.VISIBLE
            linear_full_controller.visibility = View.GONE
            linear_cy_top_title.visibility = View.GONE
            showTopImage()
        }
        // Forces the seat grid to rebind its items after every mode switch.
        seatAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds all three lists from the menu and shows a label only when its list is non-empty.
     * Each select index must lie inside its list, because it is used directly as an array index
     * for the label text.
     */
    override fun onMenuChange(menu: PlayerMenu) {
        super.onMenuChange(menu)
        this.menu = menu
        articula = menu.resolution
        if (menu.resolution != null && menu.resolution.isNotEmpty()) {
            tv_cy_definition.text = articula[menu.resolutionSelectIndex]
            tv_cy_half_definition.text = articula[menu.resolutionSelectIndex]
        }

        // Hiding both definition labels when the list is empty also removes the only way to open
        // the definition panel.
        if (articula.isEmpty()) {
            tv_cy_definition.visibility = View.GONE
            tv_cy_half_definition.visibility = View.GONE
        } else {
            tv_cy_definition.visibility = View.VISIBLE
            tv_cy_half_definition.visibility = View.VISIBLE
        }
        Log.d("====articula.size", menu.resolution.size.toString() + " ")
        // The selection is set before initData, so the adapter already knows the selected index
        // when it receives the new items.
        articulationAdapter.setSelected(menu.resolutionSelectIndex)
        articulationAdapter.initData(articula)

        // Cleared before the copy so repeated menus replace the seats instead of appending to
        // them.
        seats.clear()
        seatAdapter.selected = menu.subScreenSelectIndex
        seats.addAll(menu.subScreen)
        if (!seats.isEmpty()) {
            tv_cy_helf_seat.text = seats[menu.subScreenSelectIndex].title
            tv_cy_seat.text = seats[menu.subScreenSelectIndex].title
        }
        if (seats.isEmpty()) {
            tv_cy_helf_seat.visibility = View.GONE
            tv_cy_seat.visibility = View.GONE
        } else {
            tv_cy_helf_seat.visibility = View.VISIBLE
            tv_cy_seat.visibility = View.VISIBLE
        }

        // One to three seats each get their own column in a single row. For example, 2 seats give
        // 2 columns, and 5 seats give 4 columns over two rows. Zero seats fall back to 4, but
        // changeSeat then never opens the grid.
        if (seats.size >= 1 && seats.size <= 3) {
            seatmanage.spanCount = seats.size
        } else {
            seatmanage.spanCount = 4
        }


        Log.d("====subScreen.size", menu.subScreen.size.toString() + " ")
        // The adapter receives menu.subScreen itself, not the seats copy.
        seatAdapter.initData(menu.subScreen)

        lines = menu.line
        if (menu.line != null && lines.isNotEmpty()) {
            tv_cy_line.text = lines[menu.lineSelectIndex]
            tv_cy_full_line.text = lines[menu.lineSelectIndex]
        }
        if (lines.isEmpty()) {
            tv_cy_line.visibility = View.GONE
            tv_cy_full_line.visibility = View.GONE
        } else {
            tv_cy_line.visibility = View.VISIBLE
            tv_cy_full_line.visibility = View.VISIBLE
        }

        Log.d("====line.size", menu.line.size.toString() + " ")
        linesAdapter.selected = menu.lineSelectIndex
        linesAdapter.initData(menu.line)
        // A hideProgressbar value of 1 hides the seek bar; any other value shows it, the same rule
        // as onHiddenProgressbar.
        if (menu.hideProgressbar == 1) {
            sb_cy_progress.visibility = View.GONE
        } else {
            sb_cy_progress.visibility = View.VISIBLE
        }
    }

    /**
     * Called by the definition adapter after a pick. It closes the list, updates both labels and
     * forwards the choice with the menu's resolutionSelect. It throws if no menu has arrived or if
     * definition is null.
     */
    override fun onDefinitionChange(definition: String?) {
        linear_center_info.visibility = View.GONE
        tv_cy_definition.text = definition
        tv_cy_half_definition.text = definition
        webMountPlayerView?.definitionChange(menu!!.resolutionSelect, definition!!)

    }

    /**
     * Called by the seat adapter. Like onDefinitionChange, it throws if seat is null or
     * onMenuChange has not run.
     */
    override fun onSeatChange(seat: Seat?) {
        linear_center_jiwei.visibility = View.GONE
        tv_cy_seat.text = seat!!.title
        tv_cy_helf_seat.text = seat.title
        webMountPlayerView?.seatChange(menu!!.subScreenSelect, seat)
    }

    /**
     * Called by the line adapter. It needs no menu, and a null line simply clears the labels
     * before being forwarded.
     */
    override fun onLinesChange(line: String?) {
        linear_center_line.visibility = View.GONE
        tv_cy_line.text = line
        tv_cy_full_line.text = line
        webMountPlayerView?.linesChange(line)
    }

    /**
     * Stores both URLs so that later mode switches and touches can show or hide the corner images
     * without new data.
     */
    override fun onHalfScreenTopItems(tag: String, leftImage: String, rightImage: String) {
        super.onHalfScreenTopItems(tag, leftImage, rightImage)
        this.leftImage = leftImage
        this.rightImage = rightImage
        showTopImage()
    }

    /**
     * The value 1 hides the seek bar and any other value shows it.
     */
    override fun onHiddenProgressbar(show: Int) {
        super.onHiddenProgressbar(show)
        if (show == 1) {
            sb_cy_progress.visibility = View.GONE
        } else {
            sb_cy_progress.visibility = View.VISIBLE
        }
    }

    /**
     * Loads each non-empty URL with Glide and sizes the image as a square scaled from
     * MyApplication.width. For example, a width of 1080 gives 1080 * 40 / 375 = 115 by integer
     * division. The cast assumes a RelativeLayout parent, and any exception here is only logged.
     */
    fun showTopImage() {
        try {

            if (TextUtils.isEmpty(leftImage)) {
                iv_top_left.visibility = View.GONE
            } else {
                // The left image is made visible only outside full screen, though the load and
                // resize still happen in full screen.
                if (!isFullScreen) {
                    iv_top_left.visibility = View.VISIBLE
                }
                Glide.with(context).load(leftImage).into(iv_top_left)
                var layoutParams = iv_top_left.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.width = MyApplication.width * 40 / 375
                layoutParams.height = layoutParams.width
                iv_top_left.setLayoutParams(layoutParams);
            }
            if (TextUtils.isEmpty(rightImage)) {
                iv_top_right.visibility = View.GONE
            } else {
                iv_top_right.visibility = View.VISIBLE
                Glide.with(context).load(rightImage).into(iv_top_right)
                var layoutParams = iv_top_right.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.width = MyApplication.width * 40 / 375
                layoutParams.height = layoutParams.width
                iv_top_right.setLayoutParams(layoutParams);
            }
        } catch (e: Exception) {
            Log.d("======", e.message!!)
        }
    }

    /**
     * Each touch on the video closes any open pop-up list and toggles the bottom controls. Hiding
     * them also cancels the pending auto-hide message. Showing them schedules a new one and brings
     * back a corner image only in half screen and only when its URL is non-empty.
     */
    override fun onPlayViewTouch() {
        super.onPlayViewTouch()

        if (linear_center_info.visibility == View.VISIBLE) {
            linear_center_info.visibility = View.GONE
        }
        if (linear_center_jiwei.visibility == View.VISIBLE) {
            linear_center_jiwei.visibility = View.GONE
        }
        linear_center_line.visibility = View.GONE

        if (linear_cy_bottom_controller.visibility == View.VISIBLE) {
            linear_cy_bottom_controller.visibility = View.GONE
            iv_top_left.visibility = View.GONE
            iv_top_right.visibility = View.GONE
            mHandler.removeMessages(HIDDEN_CONTROLL)
        } else {
            linear_cy_bottom_controller.visibility = View.VISIBLE
            if (!webMountPlayerView!!.isFullScreen && !TextUtils.isEmpty(leftImage)) {
                iv_top_left.visibility = View.VISIBLE
            }
            if (!webMountPlayerView!!.isFullScreen && !TextUtils.isEmpty(rightImage)) {
                iv_top_right.visibility = View.VISIBLE
            }
            // hide the controls again after five seconds
            mHandler.sendEmptyMessageDelayed(HIDDEN_CONTROLL, 5000)
        }

    }

    companion object {
        /**
         * Message code shared by onPlayViewTouch, which posts and removes it, and mHandler, which
         * acts on it.
         */
        val HIDDEN_CONTROLL = 0x0101
    }

    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that constructs the
     * view. It hides the bottom controls and both corner images when HIDDEN_CONTROLL arrives.
     */
    val mHandler = Handler {
        when (it.what) {
            HIDDEN_CONTROLL -> {
                linear_cy_bottom_controller.visibility = View.GONE
                iv_top_right.visibility = View.GONE
                iv_top_left.visibility = View.GONE
            }

        }
        // Returning false lets the message go on to the Handler's own handleMessage after this
        // callback.
        return@Handler false
    }
}

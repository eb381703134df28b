/*
 * Runs a hybrid WebView reading page that pays out a reading reward once the user has both spent
 * enough time and touched the page enough. When the page finishes loading, the presenter fetches
 * the reading task. A one-second COUNTER message on the injected handler then advances the elapsed
 * time, capped by how many touches have been seen. Each touch-down and the final tick call
 * processUploadAction, which asks the presenter to submit. The submit result either shows a reward
 * banner or schedules retries, and the timer is only kept pending while the fragment is resumed.
 */
package com.ralreza.prototype.readdetail

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import butterknife.BindView
import com.ralreza.jsbridge.HLBridgeWebView
import com.ralreza.library.base.YHandler
import com.ralreza.library.util.LogUtils
import com.ralreza.library.util.ToastUtils
import com.ralreza.library.widget.ArticleCountDownView
import com.ralreza.library.widget.HLHub
import com.ralreza.library.widget.HLTextView
import com.ralreza.news.yingchunkx.R
import com.ralreza.prototype.base.ConfigStore
import com.ralreza.prototype.base.HLRouter
import com.ralreza.prototype.error.ErrorHandler
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingTask
import com.ralreza.prototype.data.proto.ReadTaskProto.SubmitTaskResponse
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.event.UserEvent
import com.ralreza.prototype.ui.dialog.PlaneDialog
import com.ralreza.prototype.ui.hybrid.HybridFragmentX
import com.ralreza.prototype.ui.hybrid.HybridWebViewClientX
import com.tencent.smtt.sdk.WebView
import javax.inject.Inject
import org.json.JSONObject

/**
 *
 * 阅读详情
 * 监听 WebView 触摸事件， 根据阅读时长， 做阅读任务的汇报
 *
 */
class ReadDetailFragment : HybridFragmentX(), YHandler.Callback, ReadDetailContact.View {

    companion object {
        private const val TAG = "ReadDetailFragment"

        /**
         * Message "what" codes handled in handleMessage; they must stay distinct because onPause
         * cancels only COUNTER.
         */
        private const val COUNTER = 1

        private const val RETRY = 2

        private const val HIDE_WELFARE_VIEW = 3
        const val ARG_READING_ITEM_ID = "arg_reading_item_id"
        const val ARG_READING_TITLE = "arg_reading_title"

        @JvmStatic
        fun newInstance(route: RouteProto.Route?, url: String, id: Int, title: String): ReadDetailFragment {
            val args = Bundle()
            args.putString("arg_basic_url", url)
            if (route != null) {
                args.putSerializable("arg_route", route.toByteArray())
            }
            // Any parse failure, including a missing parameter, falls back to an empty object, so
            // the defaults below cover every key.
            val config = try {
                JSONObject(HybridFragmentX.decodeParams(Uri.parse(url).getQueryParameter("pppppppp")))
            } catch (e: Exception) {
                JSONObject()
            }
            if (!config.has("backButtonImage")) {
                config.put("backButtonImage", "nav_back")
            }

            if (!config.has("closeButtonImage")) {
                config.put("closeButtonImage", "icon_close")
            }

            if (!config.has("title")) {
                config.put("title", title)
            }
            if (!config.has("useWebTitle")) {
                config.put("useWebTitle", false)
            }
            args.putString("arg_hybrid_config", config.toString())

            // Stored as a boxed Int, so onViewCreated can read it back with getInt.
            args.putSerializable(ARG_READING_ITEM_ID, id)

            args.putBoolean("arg_debug", false)

            val fragment = ReadDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: ReadDetailContact.Presenter

    @Inject
    lateinit var lHandler: YHandler

    @Inject
    lateinit var router: HLRouter

    @Inject
    lateinit var cache: ConfigStore

    private var welfareView: View? = null

    @BindView(R.id.hub)
    lateinit var hub: HLHub

    private var numView: HLTextView? = null
    private var unitView: HLTextView? = null
    private var tipsView: HLTextView? = null

    private var readingItemId: Int = 0
    private var readingTask: ReadingTask? = null

    @BindView(R.id.bridge)
    lateinit var mBridgeView: HLBridgeWebView

    @BindView(R.id.count_view)
    lateinit var mCountDownView: ArticleCountDownView

    /**
     * 已经阅读的时间, duration, 秒为单位
     */
    private var elapseTime: Int = 0

    /**
     * 重试的次数， 失败后自动重试 3 次
     */
    private var retryTimes: Int = 0

    /**
     * 是否已经阅读完成
     */
    private var finished = false

    /**
     * 触屏次数
     */
    private var touchTimes = 0

    /**
     * 软广布局
     */
    @BindView(R.id.welfare)
    lateinit var welfareStub: ViewStub

    /**
     * Loads the task after every page load until one has arrived, so a reload after a failed fetch
     * asks again.
     */
    inner class WebViewClient(fragment: HybridFragmentX) : HybridWebViewClientX(fragment) {

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (readingTask == null) {
                presenter.getTask(readingItemId)
            }
        }
    }

    override fun getWebViewClient(): WebViewClient {
        return WebViewClient(this)
    }

    // 提交阅读任务所需的触屏次数
    private val limitTimes = 20

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments ?: return
        readingItemId = args.getInt(ARG_READING_ITEM_ID)
        // Counts each finger-down on the inner web view; returning false leaves scrolling and
        // clicks to the WebView.
        mBridgeView.bridgeView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    ++touchTimes
                    LogUtils.e(TAG, "touch: $touchTimes")
                    processUploadAction()
                }
                return false
            }
        })
        // The handler callback must be set before any message is posted, so the COUNTER posted
        // from onItem reaches handleMessage.
        lHandler.setCallback(this)
        presenter.attach(this)
    }


    override fun onResume() {
        super.onResume()
        if (readingTask != null) {
            // Resumes the timer only after a task is loaded; the hasMessages check keeps a second
            // tick chain from being started.
            if (!lHandler.hasMessages(COUNTER)) {
                lHandler.sendMessageDelayed(COUNTER, 0, 0, null, 1000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Dropping pending ticks stops time from counting while the page is not visible.
        lHandler.removeMessages(COUNTER)
    }

    override fun onDestroyView() {
        // Detaching and releasing first means no presenter result or delayed message touches views
        // that are being torn down.
        presenter.detach()
        lHandler.release()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reading_detail
    }


    /**
     *
     * 判断是否需要提交请求
     *
     */
    private fun processUploadAction() {

        // 已经完成
        if (finished) {
            return
        }
        // 阅读时长不足， 就不提交
        if (elapseTime < this.readingTask?.duration ?: 60) {
            return
        }
        // 触屏次数满足，就提交请求
        if (touchTimes >= limitTimes) {
            // Reached only when elapsed seconds are at least the task duration (60 if no task is
            // loaded yet) and at least limitTimes touches were counted, e.g. duration 30 with 20
            // touches submits.
            presenter.submit(readingItemId)
        }
    }

    /**
     * 处理获取到的阅读任务
     */
    override fun onItem(item: ReadingTask?, exception: Exception?) {
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else item?.let {
            readingTask = item
            // A task that is already finished sets the flag, so no timer starts, no submit happens
            // and back needs no confirmation.
            if (item.status == ReadingTask.Status.finish) {
                ToastUtils.show(context, "该任务已完成")
                finished = true
            } else {
                mCountDownView.visibility = View.VISIBLE
                // First tick of the one-second counter; later ticks are re-posted from
                // handleMessage.
                lHandler.sendMessageDelayed(COUNTER, 0, 0, null, 1000)
            }
        }
    }

    /**
     * 处理阅读提交结果
     */
    override fun onTaskResponse(response: SubmitTaskResponse?, exception: Exception?) {
        if (exception != null) {
            // Up to three delayed retries of the same submit; after that the error is shown.
            if (retryTimes < 3) {
                retryTimes++
                lHandler.sendMessageDelayed(RETRY, 0, 0, null, 1000) // 1秒后重试
            } else {
                ErrorHandler.handle(context, exception)
            }
        } else response?.let {
            // The banner starts hidden and is shown only for a known reward type.
            welfareView = welfareStub.inflate()
            welfareView?.apply {
                visibility = View.GONE
                numView = findViewById(R.id.num)
                unitView = findViewById(R.id.unit)
                tipsView = findViewById(R.id.tips)
                var success = true
                when (response.type) {
                    SubmitTaskResponse.RewardType.GOLD -> {
                        unitView?.text = getText(R.string.fragment_article_login_header_unit_gold)
                        numView?.text = response.amount.toString()
                    }
                    SubmitTaskResponse.RewardType.MONEY -> {
                        unitView?.text = getText(R.string.fragment_article_login_header_unit_money)
                        // Cents become a decimal amount, e.g. 150 cents is formatted as 1.5.
                        numView?.text = getString(R.string.fragment_user_login_header_award_format, response.moneyCents.toFloat() / 100)
                    }
                    else -> success = false
                }
                // An unknown reward type leaves finished false, so the task counts as not done and
                // the banner stays hidden.
                if (success) {
                    finished = true
                    // The home fetches the user again for the new balance.
                    mEventBus.post(UserEvent(UserEvent.LOGIN, null))
                    tipsView?.text = "任务已完成"
                    welfareView?.visibility = View.VISIBLE

                    // 2.4 秒后隐藏
                    lHandler.sendMessageDelayed(HIDE_WELFARE_VIEW, 0, 0, null, 2400)
                }
            }
        }
    }

    override fun handleMessage(msg: Message) {
        // Delayed messages may arrive after the fragment is detached; without a context, views and
        // strings cannot be used.
        if (context == null) {
            return
        }
        when (msg.what) {

            COUNTER -> {//定时任务

                readingTask?.apply {
                    // Time grows by one second but never beyond the share of the duration earned
                    // by touches, rounded to nearest. With duration 60 and 10 of 20 touches the
                    // cap is 10/20*60+0.5 = 30.5, so 30, and time waits at 30 until more touches
                    // arrive.
                    elapseTime = Math.min(elapseTime + 1, (touchTimes.toFloat() / limitTimes * duration + 0.5).toInt())
                    mCountDownView.setProcess(elapseTime.toFloat() / duration)
                }
                // The tick chain ends once time equals the duration; after that only touches call
                // processUploadAction.
                if (readingTask?.let { elapseTime == it.duration } == true) {
                    processUploadAction()
                } else {
                    lHandler.sendMessageDelayed(COUNTER, 0, 0, null, 1000)// 每秒记一次数
                }
            }
            // Resubmits without rechecking time or touches, since those were met for the first
            // attempt.
            RETRY -> //重试
                presenter.submit(readingItemId)

            HIDE_WELFARE_VIEW -> //隐藏软广的提示
                welfareView?.visibility = View.GONE
        }
    }

    override fun onBackPressed(): Boolean {
        // The parent gets first chance, for example to navigate back inside the web page.
        var superEaten = super.onBackPressed()
        // Leaving an unfinished task asks for confirmation first; exit finishes the whole activity
        // and continue just closes the dialog.
        if (!finished && !superEaten) {
            PlaneDialog.show(childFragmentManager, "提示", "阅读任务未完成，退出后将重新计算阅读数据", "继续阅读", "退出", object : PlaneDialog.Callback {
                override fun onExit(dialog: PlaneDialog) {
                    dialog.dismiss()
                    activity?.finish()
                }

                override fun onContinue(dialog: PlaneDialog) {
                    dialog.dismiss()
                }
            })
            // Marks back as consumed so the host does not also close the screen while the dialog
            // is up.
            superEaten = true
        }
        return superEaten
    }

    override fun canSwipeBack(): Boolean {
        // Swipe-back is turned off so the page can only be left through onBackPressed and its
        // confirmation.
        return false
    }
}

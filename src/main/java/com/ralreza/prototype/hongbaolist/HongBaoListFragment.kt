/*
 * Shows the HongBao items of one HongBaoGroup, decoded from the fragment's argument bytes, in a
 * reversed list, and counts down to the group's next scheduled round. Requests go through the
 * presenter (getList, getLeast, qiang) and come back through onGetList, onGetLeastHongBao and
 * onQiangResult, which update the adapter and dismiss the HUD or the pull-to-refresh indicator. A
 * YHandler drives timing: COUNT_DOWN re-posts itself every second, DELAY_RESULT shows a deferred
 * message, and HadNoRight opens a dialog. onViewCreated must set the handler callback and attach
 * the presenter before the first tick and list request, and onDestroyView clears pending messages.
 */
package com.ralreza.prototype.hongbaolist

import android.os.Bundle
import android.os.Message
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralreza.library.base.YHandler
import com.ralreza.library.util.LogUtils
import com.ralreza.library.util.ToastUtils
import com.ralreza.library.widget.HLActionBar
import com.ralreza.library.widget.HLRecyclerView
import com.ralreza.library.widget.HLTextView
import com.ralreza.news.yingchunkx.R
import com.ralreza.prototype.base.AdLoader
import com.ralreza.prototype.base.ConfigStore
import com.ralreza.prototype.base.HLRouter
import com.ralreza.prototype.error.ErrorHandler
import com.ralreza.prototype.common.TimeUtils
import com.ralreza.prototype.data.proto.ConfigProto
import com.ralreza.prototype.data.proto.HongBaoProto.HongBao
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoResult.ResultRank
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoResult.ResultType
import com.ralreza.prototype.data.proto.HongBaoProto.QiangHongBaoResponse
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.event.UserEvent
import com.ralreza.prototype.ui.base.BaseFragment
import com.ralreza.prototype.ui.widget.SquareTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import dagger.android.support.AndroidSupportInjection
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class HongBaoListFragment : BaseFragment(), YHandler.Callback, HongBaoListContact.View {
    companion object {
        private const val TAG = "HongBaoListFragment"
        private const val COUNT_DOWN = 1
        private const val DELAY_RESULT = 2
        private const val HadNoRight = 4
        const val ARG_HONGBAO_GROUP = "arg_hongbao_group"
        /**
         * Stores the group bytes and, only when a route is given, the route's bytes under
         * "arg_route". onCreate casts the group argument to ByteArray, so passing any other
         * Serializable fails there with a ClassCastException.
         */
        fun newInstance(route: RouteProto.Route?, bytes: Serializable): HongBaoListFragment {
            val args = Bundle()
            args.putSerializable(ARG_HONGBAO_GROUP, bytes)
            if (route != null) {
                args.putSerializable("arg_route", route.toByteArray())
            }
            val fragment = HongBaoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var lHandler: YHandler
    @Inject
    lateinit var presenter: HongBaoListContact.Presenter
    @Inject
    lateinit var hlRouter: HLRouter
    @Inject
    lateinit var hlCache: ConfigStore
    @Inject
    lateinit var eventBus: AdLoader

    private lateinit var group: HongBaoGroup
    private lateinit var adapter: HongBaoListAdapter
    /**
     * True only while a pull-to-refresh request is pending, so onGetList finishes the refresh
     * indicator instead of hiding the HUD.
     */
    private var refreshing = false
    /**
     * Epoch seconds of the next round, set by setTimeViews and read by each COUNT_DOWN tick.
     */
    private var nextStartTime = 0
    /**
     * Set when a tap starts a qiang request; while true, further taps on the item's grab views are
     * ignored. onQiangResult or a DELAY_RESULT message clears it.
     */
    private var delayFlag = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_hong_bao_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before the rest of
        // setup uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Throws if the fragment was created without arguments, so it should be built through
        // newInstance.
        val bytes = arguments!!.getSerializable(ARG_HONGBAO_GROUP) as ByteArray
        group = HongBaoGroup.parseFrom(bytes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<HLActionBar>(R.id.action_bar).setNavigationMode(0).setNavigationIcon(R.drawable.nav_back)
        view.findViewById<HLActionBar>(R.id.action_bar).title = group.name
        view.findViewById<HLActionBar>(R.id.action_bar).setOnActionBarClickListener(object : HLActionBar.ActionBarClickListener {
            override fun onActionClick(position: Int): Boolean {
                mainActivity?.onBackPressed()
                return true
            }
        })

        // Load-more is off, so the only gesture left is pull-to-refresh, which reloads the list
        // with append false and replaces the items.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(true)
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshing = true
                presenter.getList(group.id, false)
            }
        })


        view.findViewById<AppCompatImageButton>(R.id.btn_refresh).setOnClickListener {
            // The button acts only on a non-empty list, because getLeast is passed the id at index
            // 0. A result of 0 means a request started and the HUD waits for onGetLeastHongBao, -1
            // shows a wait toast, and any other value does nothing.
            if (adapter.itemCount > 0) {
                when (presenter.getLeast(group.id, adapter.getLeastId())) {
                    0 -> showHUD()
                    -1 -> ToastUtils.show(it.context, "正在处理，请稍等……")
                }
            }
        }

        val listGroup = view.findViewById<HLRecyclerView>(R.id.list_group)
        (listGroup.layoutManager as LinearLayoutManager).reverseLayout = true
        // One listener serves every holder; it tells the clicked view apart by id and gets the
        // item back from the view's tag, which HongBaoHolder.update sets.
        adapter = HongBaoListAdapter(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.get_envelopes_rank_btn -> {
                        if (v?.tag is HongBao) {
                            val globalConfig = hlCache.appConfig
                            val urlBytes = globalConfig?.viewUrl
                            if (urlBytes != null) {
                                // The config's viewUrl bytes decode to a template whose "{id}" is
                                // replaced by the item id, so "rank/{id}" with id 42 opens
                                // "rank/42".
                                val viewURL = ConfigProto.HongBaoResultResponse.parseFrom(urlBytes)
                                if (!viewURL.hongBaoResult.isBlank()) {
                                    hlRouter.open(
                                            context,
                                            viewURL.hongBaoResult.replace("{id}", (v.tag as HongBao).id.toString())
                                    )
                                }
                            }
                        }
                    }
                    R.id.hongbao_content_tv,
                    R.id.get_envelopes_btn -> {
                        if (!delayFlag && v?.tag is HongBao) {
                            // Set before the call so a second tap cannot start a parallel request.
                            delayFlag = true
                            when (presenter.qiang((v.tag as HongBao).id)) {
                                0 -> showHUD()
                                -1 -> ToastUtils.show(v.context, "正在处理，请稍等……")
                            }
                        }
                    }
                }
            }
        })
        listGroup?.adapter = adapter

        // The callback must be in place before setTimeViews posts the first COUNT_DOWN, and the
        // presenter attached before getList.
        lHandler.setCallback(this)
        presenter.attach(this)
        setTimeViews()
        showHUD()
        // The first load appends to the empty adapter; refreshing is false here, so onGetList
        // hides the HUD shown just above.
        presenter.getList(group.id, true)

        if (group.noRight) {
            // Posted instead of shown at once, so the dialog opens on a later pass of the handler.
            lHandler.sendMessage(HadNoRight, null)
        }
    }

    private fun setTimeViews() {
        // Device time in epoch seconds plus group.timeOffset gives the estimated server time that
        // schedule entries are compared with. Example: now 1000, offset 20, schedule [900, 1100]
        // gives 1020; 900 is skipped and 1100 chosen with 80 seconds left. The first later entry
        // in list order wins, so it is the soonest only if the schedule is ascending.
        val currentTime = (System.currentTimeMillis() / 1000).toInt()
        val currentYuceTime = currentTime + group.timeOffset
        var flag = false
        // find the first scheduled round that has not started yet
        for (i in 0 until group.scheduleCount) {
            val schedule = group.getSchedule(i)
            if (currentYuceTime < schedule) {
                nextStartTime = schedule
                val sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
                val text = view?.findViewById<HLTextView>(R.id.count_down_time)
                text?.text =
                        getString(R.string.fragment_hong_bao_list_next_time, sdf.format(schedule * 1000L))
                setRemainTimerView(nextStartTime - currentYuceTime)
                // Starts the tick chain; each COUNT_DOWN tick re-posts itself until the round
                // begins.
                lHandler.sendMessageDelayed(COUNT_DOWN, 0, 0, null, 1000)
                flag = true
                break
            }
        }
        // No round left: the countdown text shows the no-round string, the refresh button is
        // hidden, and no tick is posted.
        if (!flag) {
            val text = view?.findViewById<HLTextView>(R.id.count_down_time)
            text?.text = getString(R.string.fragment_hong_bao_had_no_hong_bao)
            view?.findViewById<AppCompatImageButton>(R.id.btn_refresh)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Drops pending ticks and delayed results so they do not run against a destroyed view.
        lHandler.removeAllMessages()
        super.onDestroyView()
    }

    override fun onGetList(append: Boolean, hongBaoList: List<HongBao>?, exception: Exception?) {
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else if (hongBaoList != null && hongBaoList.isNotEmpty()) {
            if (append) {
                adapter.addItems(hongBaoList)
            } else {
                adapter.setItems(hongBaoList)
            }
            view?.findViewById<AppCompatImageButton>(R.id.btn_refresh)?.visibility = View.VISIBLE
        }
        // The indicator is dismissed on every path, including errors.
        if (refreshing) {
            refreshing = false
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        } else {
            hideHUD()
        }
    }

    override fun onGetLeastHongBao(hongbao: HongBao?, exception: Exception?) {
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else if (hongbao != null) {
            adapter.insertLeast(hongbao)
            view?.findViewById<HLRecyclerView>(R.id.list_group)?.scrollToPosition(0)
        }
        hideHUD()
    }

    override fun onQiangResult(response: QiangHongBaoResponse?, exception: Exception?) {
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else if (response != null) {
            // The home fetches the user again for the new balance.
            eventBus.post(UserEvent(UserEvent.LOGIN, null))
            // Code -101 defers the response message: it is toasted after group.resultDelay, passed
            // in the same delay slot that COUNT_DOWN fills with 1000 for a one-second tick.
            if (response.code == -101) {
                lHandler.sendMessageDelayed(DELAY_RESULT, 0, 0, response.msg, group.resultDelay)
            } else {
                ResultDialog.showResult(fragmentManager, response) {
                    if (response.hasRoute()) {
                        hlRouter.open(context, response.route)
                    }
                }
            }
        }
        hideHUD()
        // Cleared on every callback, errors included, so the next tap can start a grab.
        delayFlag = false
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            COUNT_DOWN -> {
                // seconds left until the next round, adjusted by the group's time offset
                val delta = (System.currentTimeMillis() / 1000).toInt() - nextStartTime
                if (delta + group.timeOffset <= 0) {
                    setRemainTimerView(-1 * (delta + group.timeOffset))
                    lHandler.sendMessageDelayed(COUNT_DOWN, 0, 0, null, 1000)
                } else {
                    // When the round arrives, the latest item is fetched and the next round found,
                    // and setTimeViews starts a new tick chain. With an empty list neither happens
                    // and the countdown stops.
                    if (adapter.itemCount > 0) {
                        showHUD()
                        presenter.getLeast(group.id, adapter.getLeastId())
                        setTimeViews()
                    }
                }
            }
            DELAY_RESULT -> {
                // msg.obj is the response.msg string posted from onQiangResult.
                ToastUtils.show(context, msg.obj as String)
                delayFlag = false
            }
            HadNoRight -> {
                // Shows the group's noRightResponse; closing the dialog opens its route if it has
                // one and otherwise only logs.
                val resp = group.noRightResponse
                ResultDialog.showNoRight(fragmentManager, resp) {
                    if (resp.hasRoute()) {
                        hlRouter.open(context, resp.route)
                    } else {
                        LogUtils.debug(TAG, "do something")
                    }
                }
            }
        }
    }

    inner class HongBaoListAdapter(private val listener: View.OnClickListener) : RecyclerView.Adapter<HongBaoHolder>() {
        /**
         * Index 0 holds the item added most recently by insertLeast, which is what getLeastId
         * reports.
         */
        private val data = mutableListOf<HongBao>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HongBaoHolder {
            val holder = HongBaoHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_hong_bao_item, parent, false)
            )
            holder.itemView.findViewById<View>(R.id.get_envelopes_btn).setOnClickListener(listener)
            holder.itemView.findViewById<View>(R.id.hongbao_content_tv).setOnClickListener(listener)
            holder.itemView.findViewById<View>(R.id.get_envelopes_rank_btn).setOnClickListener(listener)
            return holder
        }

        override fun onBindViewHolder(holder: HongBaoHolder, position: Int) {
            val item = data[position]
            holder.update(item)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Every appended position is reported as inserted.
         */
        fun addItems(list: List<HongBao>) {
            // The old size is the first new index: with 3 items and 2 appended, positions 3 and 4
            // are reported.
            val oldCount = data.size
            data.addAll(list)
            notifyItemRangeInserted(oldCount, list.size)
        }

        fun setItems(list: List<HongBao>) {
            data.clear()
            data.addAll(list)
            // A full replace notifies the whole set, because old and new items are not matched.
            notifyDataSetChanged()
        }

        fun insertLeast(hongbao: HongBao) {
            data.add(0, hongbao)
            notifyItemInserted(0)
        }

        fun getLeastId(): Int {
            // Returns 0 on an empty list; both callers check itemCount first.
            return if (data.isNotEmpty()) data[0].id else 0
        }
    }

    /**
     * Views are looked up once per holder, in property initializers that run after super(itemView)
     * sets itemView.
     */
    inner class HongBaoHolder : RecyclerView.ViewHolder {

        private val fastestLayout: View = itemView.findViewById<View>(R.id.fastest_layout)
        private val fastestView: HLTextView = fastestLayout.findViewById(R.id.fastest)

        private val luckiestLayout: View = itemView.findViewById<View>(R.id.luckiest_layout)

        private val luckiestView: HLTextView = luckiestLayout.findViewById(R.id.luckiest)

        private val bestLayout: View = itemView.findViewById<View>(R.id.best_layout)
        private val bestView: HLTextView = bestLayout.findViewById(R.id.best)
        private val startTimeView: HLTextView = itemView.findViewById(R.id.publish_envelopes_time_tv)
        private val publishName: HLTextView = itemView.findViewById(R.id.publish_user_name)
        private val hongbaoName: HLTextView = itemView.findViewById(R.id.hongbao_name)
        private val hongbaoContentView: HLTextView = itemView.findViewById(R.id.hongbao_content_tv)
        private val checkoutRankBtn = itemView.findViewById<View>(R.id.get_envelopes_rank_btn)
        private val tagHolder = itemView.findViewById<View>(R.id.get_envelopes_btn)

        constructor(itemView: View) : super(itemView)

        fun update(hongbao: HongBao) {
            // Each clickable view carries the item as its tag so the shared listener can recover
            // it.
            tagHolder.tag = hongbao
            hongbaoContentView.tag = hongbao
            checkoutRankBtn.tag = hongbao
            val context = itemView.context

            val publisher = hongbao.pusher
            publishName.text = publisher.nickname
            hongbaoName.text = hongbao.name
            hongbaoContentView.text = hongbao.content

            // Relative time is measured from group.serverTime rather than the device clock; both
            // values are seconds scaled to milliseconds.
            this.startTimeView.text = TimeUtils.formatRelative(group.serverTime * 1000L, hongbao.publishTime * 1000L)

            // All rank rows are hidden first because holders are reused; otherwise a recycled
            // holder would keep rows from its last item.
            fastestLayout.visibility = View.GONE
            bestLayout.visibility = View.GONE
            luckiestLayout.visibility = View.GONE

            if (hongbao.resultsCount > 0) {
                val list = hongbao.resultsList
                for (result in list) {
                    val user = result.user
                    val userName = user.nickname
                    // The amount comes from money or gold by result type, and is 0 for any other
                    // type.
                    val money = when (result.type) {
                        ResultType.MONEY -> result.money
                        ResultType.GOLD -> result.gold
                        else -> 0
                    }
                    if (result.rank == null) {
                        continue
                    }
                    // Each matching rank shows its row. If two results share a rank, the later
                    // one's text replaces the earlier. The amount is divided by 100, so 1234 is
                    // passed as 12.34, and Html.fromHtml renders any markup in the formatted
                    // string.
                    when (result.rank) {
                        ResultRank.fastest -> {
                            fastestLayout.visibility = View.VISIBLE
                            fastestView.text = Html.fromHtml(
                                    context.getString(
                                            R.string.activity_hong_bao_list_item_fastest,
                                            userName,
                                            money.toFloat() / 100
                                    )
                            )
                        }
                        ResultRank.luckiest -> {
                            luckiestLayout.visibility = View.VISIBLE
                            luckiestView.text = Html.fromHtml(
                                    context.getString(
                                            R.string.activity_hong_bao_list_item_luckiest,
                                            userName,
                                            money.toFloat() / 100
                                    )
                            )
                        }
                        ResultRank.highest -> {
                            bestLayout.visibility = View.VISIBLE
                            bestView.text = Html.fromHtml(
                                    context.getString(
                                            R.string.activity_hong_bao_list_item_best,
                                            userName,
                                            money.toFloat() / 100
                                    )
                            )
                        }
                        else -> {
                        }
                    }
                }
                // The rank button shows only when the item has results.
                checkoutRankBtn.visibility = View.VISIBLE
            } else {
                checkoutRankBtn.visibility = View.GONE
            }
        }
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds, so 3725 gives "01",
     * "02", "05". Hours are not capped, so 90000 gives 25. A negative input fails every threshold
     * and shows 00 in all three fields.
     */
    private fun setRemainTimerView(remain: Int) {
        var tempTime = remain
        val hour = if (tempTime >= 3600) {
            tempTime / 3600
        } else {
            0
        }
        tempTime -= hour * 3600

        view?.findViewById<SquareTextView>(R.id.tv_hour)?.text = String.format("%02d", hour)

        val minute = if (tempTime >= 60) {
            tempTime / 60
        } else {
            0
        }
        tempTime -= minute * 60

        view?.findViewById<SquareTextView>(R.id.tv_minute)?.text = String.format("%02d", minute)

        val second = if (tempTime >= 1) {
            tempTime / 1
        } else {
            0
        }

        view?.findViewById<SquareTextView>(R.id.tv_second)?.text = String.format("%02d", second)
    }
}

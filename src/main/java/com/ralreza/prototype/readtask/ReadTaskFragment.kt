/*
 * Shows a pull-to-refresh list of reading items and opens a route when an item or the info action
 * is tapped. onCreate injects dependencies and reads whether the tips dialog is still wanted.
 * onViewCreated wires the action bar, refresh listener and adapter, attaches the presenter and
 * requests items. The presenter answers through onItems, which fills the adapter and may show the
 * tips dialog, and it is detached in onDestroyView. Each item view carries its ReadingItem in its
 * view tag, which the click listener reads back to choose a route.
 */
package com.ralreza.prototype.readtask

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.google.protobuf.ByteString
import com.ralreza.library.storage.SharedPres
import com.ralreza.library.util.ImageLoader
import com.ralreza.library.widget.HLActionBar
import com.ralreza.library.widget.HLImageView
import com.ralreza.library.widget.HLRecyclerView
import com.ralreza.library.widget.HLTextView
import com.ralreza.news.yingchunkx.R
import com.ralreza.prototype.base.ConfigStore
import com.ralreza.prototype.base.HLRouter
import com.ralreza.prototype.data.proto.ConfigProto.HongBaoResultResponse
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.data.proto.RouteProto.RouteType
import com.ralreza.prototype.ui.base.BaseFragment
import com.ralreza.prototype.error.ErrorHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class ReadTaskFragment : BaseFragment(), ReadTaskContact.View {

    @BindView(R.id.action_bar)
    lateinit var actionBar: HLActionBar
    @BindView(R.id.refresh_layout)
    lateinit var refreshLayout: SmartRefreshLayout
    @BindView(R.id.list_view)
    lateinit var listView: HLRecyclerView

    @Inject
    lateinit var presenter: ReadTaskContact.Presenter
    @Inject
    lateinit var hlCache: ConfigStore
    @Inject
    lateinit var router: HLRouter
    @Inject
    lateinit var sharedPres: SharedPres

    private var adapter: ListAdapter? = null
    /**
     * Starts from the stored preference in onCreate and is cleared here once the dialog has been
     * shown, so the dialog appears at most once per fragment instance.
     */
    private var showTipsDialog: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_read_task
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that sharedPres is set before the next lines
        // read it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        showTipsDialog = sharedPres.getBoolean(TIPS, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ids 1 and 2 are matched in the click listener, and any id other than 1 takes the
        // info branch.
        actionBar.addLeftItem(1).setIcon(R.drawable.nav_back)
        actionBar.addRightItem(2).setIcon(R.drawable.read_nav_info)

        actionBar.setOnActionBarClickListener(object : HLActionBar.ActionBarClickListener {
            override fun onActionClick(action: Int): Boolean {
                if (action == 1) {
                    activity?.finish()
                } else {
                    // readingInfo holds serialised HongBaoResultResponse bytes. A null or empty
                    // value skips navigation, and an exception from parsing or opening is caught
                    // so the tap does nothing.
                    val route: ByteString? = hlCache.appConfig?.readingInfo
                    if (route != null && !route.isEmpty) {
                        try {
                            val viewUrl = HongBaoResultResponse.parseFrom(route)
                            router.open(context, viewUrl.route)
                        } catch (ignored: Exception) {}
                    }
                }
                // Every action reports the click as handled.
                return true
            }
        })

        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Each pull reloads the whole list, and onItems stops the refresh indicator.
            override fun onRefresh(layout: RefreshLayout) {
                presenter.getItems()
            }
        })

        adapter = ListAdapter { view ->
            val tag = view.tag
            // The tag is set in onBindViewHolder, so a view whose tag is not a ReadingItem is
            // ignored.
            if (tag is ReadingItem) {
                val item = tag
                // Items without their own route open the reading detail page
                val route: Route
                if (!item.hasRoute()) {
                    // The whole item is serialised into the route payload so the detail page receives
                    // it; setFlag(true) is set on every route built here.
                    route = Route.newBuilder().setPayload(item.toByteString()).setFlag(true)
                            .setType(RouteType.readingDetail).build()
                } else {
                    route = item.route
                }

                router.open(context, route)
            }
        }
        listView.adapter = adapter
        // The presenter is attached before the first getItems so that it has a view to deliver
        // onItems to.
        presenter.attach(this)

        presenter.getItems()
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onItems(items: List<ReadingItem>?, exception: Exception?) {
        // The indicator is stopped before branching, so it stops on success, on error, and when
        // both arguments are null, in which case the list is left unchanged.
        refreshLayout.finishRefresh()
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else if (items != null) {
            adapter?.setTaskList(items)

            if (showTipsDialog) {
                showTipsDialog = false
                // The preference is written only when btn2 is pressed. Any other choice leaves it
                // true, so a newly created fragment shows the dialog again.
                ReadTipsDialog.show(childFragmentManager) {
                    if (it.id == R.id.btn2) {
                        sharedPres.putBoolean(TIPS, false)
                    }
                }
            }
        }
    }

    /**
     * A single listener is shared by every item view and is set once at creation, because the
     * clicked item is found through the view tag rather than the holder.
     */
    inner class ListAdapter(val listener: (View) -> Unit) : RecyclerView.Adapter<ListHolder>() {
        private val taskList = ArrayList<ReadingItem>()

        override fun onBindViewHolder(holder: ListHolder, position: Int) {
            val item = taskList[position]
            // The tag is reset on every bind because recycled holders move between positions.
            holder.itemView.tag = item
            holder.update(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_fragment_read_task,
                    parent, false)
            itemView.setOnClickListener(listener)
            return ListHolder(itemView)
        }

        override fun getItemCount(): Int {
            return taskList.size
        }

        fun setTaskList(tasks: List<ReadingItem>) {
            // The list is copied rather than kept, so later changes to the caller's list do not
            // reach the adapter until setTaskList is called again.
            taskList.clear()
            taskList.addAll(tasks)
            notifyDataSetChanged()
        }
    }

    inner class ListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bgView: HLImageView = itemView.findViewById(R.id.bg)
        private val titleView: HLTextView = itemView.findViewById(R.id.title)
        private val subTitleView: HLTextView = itemView.findViewById(R.id.subtitle)

        fun update(task: ReadingItem) {
            ImageLoader.load(bgView, task.image)
            titleView.text = task.title
            subTitleView.text = task.subtitle
        }
    }

    companion object {
        private const val TAG = "ReadTaskFragment"
        private const val TIPS = "tips"

        @JvmStatic
        fun newInstance(route: Route?): ReadTaskFragment {
            val fragment = ReadTaskFragment()
            val bundle = Bundle()
            // A null route leaves the bundle empty, and a non-null one is stored as its serialised
            // bytes under "arg_route".
            if (route != null) {
                bundle.putSerializable("arg_route", route.toByteArray())
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}

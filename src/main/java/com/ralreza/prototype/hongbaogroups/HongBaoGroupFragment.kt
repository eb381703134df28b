package com.ralreza.prototype.hongbaogroups

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralreza.library.widget.HLRecyclerView
import com.ralreza.news.yingchunkx.R
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup
import com.ralreza.prototype.error.ErrorHandler
import com.ralreza.prototype.hongbaolist.HongBaoListActivity
import com.ralreza.prototype.ui.base.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * 红包群: the groups with the time until each opens; a tap queries the right and opens the group's list.
 */
class HongBaoGroupFragment : BaseFragment(), HongBaoGroupContact.View {

    companion object {
        /**
         * "opened" once the open time is reached, else the wait as hh:mm:ss.
         */
        @JvmStatic
        fun formatRemain(seconds: Int): String = if (seconds <= 0) "已开放"
        else String.format("%02d:%02d:%02d后开放", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    @Inject
    lateinit var presenter: HongBaoGroupContact.Presenter

    private val groups = ArrayList<HongBaoGroup>()

    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun getLayoutId(): Int = R.layout.fragment_hong_bao_group

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<HLRecyclerView>(R.id.recycler_view).adapter = GroupAdapter()
        presenter.attach(this)
        presenter.getGroupList()
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onGroupList(groups: List<HongBaoGroup>?, exception: Exception?) {
        if (exception != null) {
            ErrorHandler.handle(context, exception)
            return
        }
        this.groups.clear()
        this.groups.addAll(groups ?: emptyList())
        view?.findViewById<HLRecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
    }

    override fun onQueryRight(group: HongBaoGroup?, exception: Exception?) {
        val context = context ?: return
        if (exception != null) {
            ErrorHandler.handle(context, exception)
        } else if (group != null) {
            HongBaoListActivity.start(context, (activity as? com.ralreza.prototype.ui.base.BaseActivity)?.route, group)
        }
    }

    private inner class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_hong_bao_group, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        }

        override fun getItemCount(): Int = groups.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            holder.itemView.findViewById<TextView>(R.id.name).text = group.name
            holder.itemView.findViewById<TextView>(R.id.remain_time).text = formatRemain(group.remainTime)
            holder.itemView.setOnClickListener { presenter.queryRight(group) }
        }
    }
}

/*
 * Ties the group view to its presenter: the presenter starts the list and right queries, and the
 * view receives each result.
 */
package com.ralreza.prototype.hongbaogroups

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.HongBaoProto

interface HongBaoGroupContact {
    interface View : BaseView<Presenter> {
        /**
         * The presenter fills exactly one argument, either the data or the exception, and leaves
         * the other null.
         */
        fun onGroupList(groups: List<HongBaoProto.HongBaoGroup>?, exception: Exception?)

        fun onQueryRight(group: HongBaoProto.HongBaoGroup?, exception: Exception?)
    }

    interface Presenter : BasePresenter<View> {

        fun getGroupList()

        /**
         * 查询猜领红包的权限
         */
        fun queryRight(group: HongBaoProto.HongBaoGroup)
    }
}

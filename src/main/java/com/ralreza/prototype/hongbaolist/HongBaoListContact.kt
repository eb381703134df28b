/*
 * Defines the contract between a hongbao list presenter and its view. Each presenter request
 * returns an Int, and its result arrives later through the matching View callback, which takes
 * nullable data and a nullable exception.
 */
package com.ralreza.prototype.hongbaolist

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.HongBaoProto.HongBao
import com.ralreza.prototype.data.proto.HongBaoProto.QiangHongBaoResponse

interface HongBaoListContact {
    interface Presenter : BasePresenter<View> {
        fun getList(groupId: Int, refresh: Boolean): Int
        /**
         * The single hongbao this fetches is delivered through onGetLeastHongBao, not onGetList.
         */
        fun getLeast( groupId: Int, leastId: Int): Int
        fun qiang(hongbaoId: Int): Int
    }

    interface View : BaseView<Presenter> {
        fun onGetList(append: Boolean, hongBaoList: List<HongBao>?, exception: Exception?)
        fun onGetLeastHongBao(hongbao: HongBao?, exception: Exception?)
        fun onQiangResult(response: QiangHongBaoResponse?, exception: Exception?)
    }
}

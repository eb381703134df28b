/*
 * Sends three kinds of protobuf requests through netModel (a page of the hong bao list, a grab of
 * one hong bao, and the latest hong bao after a given id) and hands each outcome to the attached
 * view. Network callbacks never touch the view directly: they post a message through lHandler, and
 * handleMessage, registered on attach, sorts it by its what code. Each request kind keeps a
 * Cancelable that blocks a second request of that kind until handleMessage clears it. The list
 * path also carries pageFlag from each response into the next request.
 */
package com.ralreza.prototype.hongbaolist

import android.os.Message
import com.google.protobuf.InvalidProtocolBufferException
import com.ralreza.library.base.YHandler
import com.ralreza.library.util.LogUtils
import com.ralreza.prototype.data.proto.HongBaoProto
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.network.Cancelable
import com.ralreza.prototype.net.NetCallback
import com.ralreza.prototype.net.NetModel

class HongBaoListPresenter(private val netModel: NetModel, private val lHandler: YHandler) : HongBaoListContact.Presenter {

    private var view: HongBaoListContact.View? = null
    /**
     * A non-null value means a request of that kind is still pending; handleMessage sets it back
     * to null once its result is handled, which lets the matching request method send again.
     */
    private var getListCancelable: Cancelable? = null
    private var qiangHongBaoCancelable: Cancelable? = null
    private var getLeastCancelable: Cancelable? = null

    /**
     * Paging cursor sent with every list request: reset to 0 on refresh and replaced by the
     * pageFlag of each successfully parsed page.
     */
    private var pageFlag: Long = 0

    override fun attach(view: HongBaoListContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun detach() {
        // With view null, handleMessage drops any result that still arrives.
        view = null
        lHandler.release()
        getListCancelable?.cancel()
        qiangHongBaoCancelable?.cancel()
    }

    /**
     * Returns -1 without sending while an earlier list request is pending, otherwise 0.
     */
    override fun getList(groupId: Int, refresh: Boolean): Int {
        if (getListCancelable != null) {
            return -1
        }
        if (refresh) {
            pageFlag = 0
        }
        val r = HongBaoProto.GetHongBaoListRequest.newBuilder().setGroupId(groupId).setPageFlag(pageFlag).build()
        getListCancelable = netModel.request("hongBao/getHongBaoList", r.toByteArray(), GetHongBaoListCallback(refresh))
        return 0
    }

    /**
     * Same guard as getList: -1 while a grab is pending, otherwise 0.
     */
    override fun qiang(hongbaoId: Int): Int {
        if (qiangHongBaoCancelable != null) {
            return -1
        }
        val r = HongBaoProto.QiangHongBaoRequest.newBuilder().setHongbaoId(hongbaoId).build()
        qiangHongBaoCancelable = netModel.request("hongBao/qiang", r.toByteArray(), QiangHongBaoCallback())
        return 0
    }

    /**
     * Same guard: -1 while a latest request is pending, otherwise 0.
     */
    override fun getLeast(groupId: Int, leastId: Int): Int {
        if (getLeastCancelable != null) {
            return -1
        }
        val r = HongBaoProto.GetLatestRequest.newBuilder().setGroupId(groupId).setLeastId(leastId).build()
        getLeastCancelable = netModel.request("hongBao/getLatest", r.toByteArray(), GetLeastHongBaoCallback())
        return 0
    }

    override fun handleMessage(msg: Message) {
        // Results reaching here after detach are ignored, so the pending cancelable is not cleared
        // either.
        if (view == null) {
            return
        }
        when (msg.what) {
            GetList -> {
                if (msg.obj is Exception) {
                    view?.onGetList(false, null, msg.obj as Exception)
                } else {
                    val list = msg.obj as HongBaoProto.HongBao.List
                    pageFlag = list.pageFlag
                    LogUtils.debug(TAG, "page flag: $pageFlag")
                    // arg1 is 1 for a refresh, so the view's first argument is true only for a
                    // non-refresh page: refresh = true gives arg1 = 1 and false.
                    view?.onGetList(msg.arg1 == 0, list.hongBaoList, null)
                }
                // Cleared after success and after failure alike, so the next getList can proceed.
                getListCancelable = null
            }
            Qiang -> {
                if (msg.obj is Exception) {
                    view?.onQiangResult(null, msg.obj as Exception)
                } else {
                    view?.onQiangResult(msg.obj as HongBaoProto.QiangHongBaoResponse, null)
                }
                qiangHongBaoCancelable = null
            }
            GetLeastHongBao -> {
                if (msg.obj is Exception) {
                    view?.onGetLeastHongBao(null, msg.obj as Exception)
                } else if (msg.obj is HongBaoProto.HongBao) {
                    view?.onGetLeastHongBao(msg.obj as HongBaoProto.HongBao, null)
                } else {
                    // A null obj, posted for an empty payload, reaches the view with neither a
                    // hong bao nor an error.
                    view?.onGetLeastHongBao(null, null)
                }
                getLeastCancelable = null
            }
        }
    }

    private inner class GetHongBaoListCallback(val refresh: Boolean) : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 is parsed as data; any other code becomes an ApiException and goes
            // through onFailure, so the view sees it like a network error.
            if (code == 1) {
                lHandler.sendMessage(GetList, if (refresh) 1 else 0, 0, HongBaoProto.HongBao.List.parseFrom(data))
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendMessage(GetList, e)
        }
    }

    private inner class QiangHongBaoCallback : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Codes 1, -101 and 0 all yield a parsed response, and the code and msg are copied
            // into it so the view can tell these outcomes apart.
            if (code == 1 || code == -101 || code == 0) {
                val result = HongBaoProto.QiangHongBaoResponse.parseFrom(data).toBuilder().setCode(code).setMsg(msg).build()
                lHandler.sendMessage(Qiang, result)
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendMessage(Qiang, e)
        }
    }

    private inner class GetLeastHongBaoCallback : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            if (code == 1) {
                // an empty payload is reported as no hong bao
                if (data != null && data.isEmpty()) {
                    lHandler.sendMessage(GetLeastHongBao, null)
                } else {
                    lHandler.sendMessage(GetLeastHongBao, HongBaoProto.HongBao.parseFrom(data))
                }
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendMessage(GetLeastHongBao, e)
        }
    }

    companion object {
        private const val TAG = "HongBaoListPresenter"

        /**
         * Values of Message.what that tell handleMessage which request a result belongs to.
         */
        private const val GetList = 1
        private const val Qiang = 2
        private const val GetLeastHongBao = 3
    }
}

/*
 * Loads the hong bao group list and queries per-group rights through NetModel. Callbacks parse the
 * replies and post the results through YHandler, and handleMessage forwards them to the attached
 * view. Each request kind has one in-flight marker. A call made while its marker is set is
 * dropped, and handleMessage or detach clears the marker. attach registers this presenter as the
 * handler callback, and detach releases the handler and cancels both requests.
 */
package com.ralreza.prototype.hongbaogroups

import android.os.Message
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.network.Cancelable
import com.ralreza.prototype.net.NetCallback
import com.ralreza.prototype.net.NetModel
import com.ralreza.prototype.data.proto.HongBaoProto

class HongBaoGroupPresenter(private val netModel: NetModel, private val lHandler: YHandler) :
    HongBaoGroupContact.Presenter {

    private var view: HongBaoGroupContact.View? = null
    companion object {
        private const val GetGroupList = 1
        private const val QueryRight = 2
    }

    private var getGroupCancelable: Cancelable? = null
    private var queryRightCancelable: Cancelable? = null

    override fun getGroupList() {
        // A list request still outstanding turns this call into a no-op.
        if (getGroupCancelable != null) return
        getGroupCancelable = netModel.request("hongBao/getGroupList", null, GetGroupListCallback())
    }

    override fun queryRight(group: HongBaoProto.HongBaoGroup) {

        if (queryRightCancelable != null) return

        val r = HongBaoProto.QueryRightRequest.newBuilder().setGroupId(group.id).build()
        queryRightCancelable = netModel.request("hongBao/qiangWenHao", r.toByteArray(), QueryRightCallback(group))
    }

    override fun attach(view: HongBaoGroupContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun detach() {
        // Releasing the handler first stops late replies from reaching a detached view; the
        // markers are cleared so that requests after a new attach go out.
        lHandler.release()
        getGroupCancelable?.cancel()
        getGroupCancelable = null
        queryRightCancelable?.cancel()
        queryRightCancelable = null
    }

    override fun handleMessage(msg: Message) {

        val view = this.view
        // Without a view the message is ignored before its marker below is cleared.
        view ?: return

        when (msg.what) {

            GetGroupList -> {
                val data = msg.obj
                if (data is Exception) {
                    view.onGroupList(null, data)
                } else if (data is List<*>) {
                    // GetGroupListCallback posts an ArrayList of HongBaoGroup under this code.
                    view.onGroupList(data as List<HongBaoProto.HongBaoGroup>, null)
                }
                // Cleared whatever the payload, so the next getGroupList call sends again.
                getGroupCancelable = null
            }

            QueryRight -> {
                val data = msg.obj
                if (data is Exception) {
                    view.onQueryRight(null, data)
                } else if (data is HongBaoProto.HongBaoGroup) {
                    view.onQueryRight(data, null)
                }
                queryRightCancelable = null
            }

            else -> {
            }
        }
    }

    inner class GetGroupListCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // For this endpoint, code 1 is success and any other code becomes an ApiException.
            if (code == 1) {
                try {
                    val l = ArrayList<HongBaoProto.HongBaoGroup>()
                    val groupList = HongBaoProto.HongBaoGroup.HongBaoGroupList.parseFrom(data)
                    // remainTime is openTime minus now in epoch seconds. For example, openTime
                    // 1000 with now 940 gives 60, and a past openTime gives a negative value.
                    val now = (System.currentTimeMillis() / 1000).toInt()
                    for (group in groupList.groupsList) {
                        val item = group.toBuilder().setRemainTime(group.openTime - now).build()
                        l.add(item)
                    }
                    lHandler.sendMessage(GetGroupList, l)
                } catch (e: Exception) {
                    onFailure(e)
                }
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            // A null exception posts null. handleMessage passes that to neither view method but
            // still clears the marker.
            lHandler.sendMessage(GetGroupList, e)
        }
    }

    inner class QueryRightCallback(private val group: HongBaoProto.HongBaoGroup) : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Code 0 attaches the parsed GetLeastHongBaoResponse to the group, code 1 returns the
            // group unchanged, and any other code is an error.
            when (code) {

                0 -> {
                    val response = HongBaoProto.GetLeastHongBaoResponse.parseFrom(data)
                    val group = group.toBuilder().setLeastHongBao(response).build()
                    lHandler.sendMessage(QueryRight, group)
                }

                1 -> {
                    lHandler.sendMessage(QueryRight, group)
                }

                else -> {
                    onFailure(ApiException(code, msg))
                }
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendMessage(QueryRight, e)
        }
    }
}

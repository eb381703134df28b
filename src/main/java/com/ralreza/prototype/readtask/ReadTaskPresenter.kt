/*
 * Fetches the reading item list and delivers it to the attached view through a handler. The
 * network callback parses the response and posts either the item list or an exception under the
 * GetItems code. handleMessage then unwraps that into onItems.
 */
package com.ralreza.prototype.readtask

import android.os.Message
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.net.NetCallback
import com.ralreza.prototype.net.NetModel
import com.ralreza.prototype.data.proto.ReadTaskProto

internal class ReadTaskPresenter(
        val netModel: NetModel,
        val lHandler: YHandler
) : ReadTaskContact.Presenter {

    private var view: ReadTaskContact.View? = null

    /**
     * Stores the view and registers this presenter as the handler's callback.
     */
    override fun attach(view: ReadTaskContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun getItems() {
        netModel.request("reading/getItems", null, GetItemsCallback())
    }

    override fun handleMessage(msg: Message) {
        // Messages that arrive with no attached view are dropped.
        val view = view ?: return
        when (msg.what) {
            GetItems -> {
                msg.obj.let {
                    // An Exception becomes onItems(null, e), a List is passed through with an
                    // unchecked cast, and any other payload is ignored.
                    when (it) {
                        is Exception -> view.onItems(null, it)
                        is List<*> -> @Suppress("UNCHECKED_CAST") view.onItems(it as List<ReadTaskProto.ReadingItem>, null)
                    }
                }
            }
        }
    }

    override fun detach() {
        lHandler.release()
    }

    inner class GetItemsCallback : NetCallback {

        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Code 1 means success. Any other code is turned into an ApiException carrying the
            // server message, and it takes the same path as a network failure.
            when (code) {
                1 -> {
                    // A parse failure here throws out of onSuccess; NetModel hands it to onFailure.
                    val readingItemList = ReadTaskProto.ReadingItem.ItemList.parseFrom(data)
                    lHandler.sendMessage(GetItems, readingItemList.itemsList)
                }
                else -> onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.sendMessage(GetItems, e)
        }
    }

    companion object {

        /**
         * Tags list results so that handleMessage can route them to onItems.
         */
        private const val GetItems = 1
    }
}

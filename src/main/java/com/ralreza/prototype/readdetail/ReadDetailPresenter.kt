package com.ralreza.prototype.readdetail

import android.os.Message
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.data.proto.ReadTaskProto
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.net.NetCallback
import com.ralreza.prototype.net.NetModel
import com.ralreza.prototype.network.Cancelable

/**
 * The reading task of an item (reading/getTask) and its submit (reading/submitTask), one request of each kind
 * in flight.
 */
class ReadDetailPresenter(private val netModel: NetModel, private val lHandler: YHandler) : ReadDetailContact.Presenter {

    private var view: ReadDetailContact.View? = null
    private var getTaskCancelable: Cancelable? = null
    private var submitCancelable: Cancelable? = null

    override fun attach(view: ReadDetailContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun detach() {
        getTaskCancelable?.cancel()
        submitCancelable?.cancel()
        view = null
        lHandler.release()
    }

    override fun getTask(id: Int) {
        if (getTaskCancelable != null) return
        val r = ReadTaskProto.TaskRequest.newBuilder().setId(id).build()
        getTaskCancelable = netModel.request("reading/getTask", r.toByteArray(), Callback(GetTask) {
            ReadTaskProto.ReadingTask.parseFrom(it)
        })
    }

    override fun submit(id: Int) {
        if (submitCancelable != null) return
        val r = ReadTaskProto.TaskRequest.newBuilder().setId(id).build()
        submitCancelable = netModel.request("reading/submitTask", r.toByteArray(), Callback(Submit) {
            ReadTaskProto.SubmitTaskResponse.parseFrom(it)
        })
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            GetTask -> getTaskCancelable = null
            Submit -> submitCancelable = null
        }
        val view = view ?: return
        val e = msg.obj as? Exception
        when (msg.what) {
            GetTask -> view.onItem(msg.obj as? ReadTaskProto.ReadingTask, e)
            Submit -> view.onTaskResponse(msg.obj as? ReadTaskProto.SubmitTaskResponse, e)
        }
    }

    /**
     * Code 1 carries the result; any other code becomes an ApiException with the server's message.
     */
    inner class Callback(private val what: Int, private val parse: (ByteArray) -> Any) : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            if (code == 1) lHandler.sendMessage(what, parse(data ?: ByteArray(0))) else onFailure(ApiException(code, msg))
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendMessage(what, e)
        }
    }

    companion object {
        private const val GetTask = 1
        private const val Submit = 2
    }
}

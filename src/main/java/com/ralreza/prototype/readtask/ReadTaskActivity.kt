/*
 * Opens the reading task list screen. start forwards an optional route to it as bytes, and
 * onCreate passes the route into the list fragment only on first creation.
 */
package com.ralreza.prototype.readtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.ui.base.BaseActivity

class ReadTaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(ReadTaskFragment.newInstance(route))
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, route: RouteProto.Route?) {
            val intent = Intent(context, ReadTaskActivity::class.java)
            // A null route simply leaves the extra out, and the activity still starts.
            route?.let { intent.putExtra(BaseActivity.ARG_BASE_ROUTE, route.toByteArray()) }
            context?.startActivity(intent)
        }
    }
}

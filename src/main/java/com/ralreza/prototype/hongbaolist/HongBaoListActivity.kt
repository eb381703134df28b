/*
 * Opens a screen that hosts HongBaoListFragment. start packs the group, and the route when one is
 * given, into the intent as protobuf bytes. On a fresh launch, onCreate hands those group bytes
 * and the route to a new fragment.
 */
package com.ralreza.prototype.hongbaolist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.ui.base.BaseActivity

class HongBaoListActivity : BaseActivity() {
    companion object {
        fun start(context: Context, route: Route?, group: HongBaoGroup) {
            val intent = Intent(context, HongBaoListActivity::class.java)
            intent.putExtra(HongBaoListFragment.ARG_HONGBAO_GROUP, group.toByteArray())
            // A null route leaves ARG_BASE_ROUTE out of the intent entirely.
            route?.let {
                intent.putExtra(BaseActivity.ARG_BASE_ROUTE, route.toByteArray())
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a restored state the fragment is already there
        if (savedInstanceState == null) {
            // The group comes back as the byte array that start wrote, read through
            // getSerializableExtra because a byte array is serializable.
            showFragment(HongBaoListFragment.newInstance(route, intent.getSerializableExtra(HongBaoListFragment.ARG_HONGBAO_GROUP)))
        }
    }
}

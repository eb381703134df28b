/*
 * Screen that hosts the hong bao group fragment. start() builds the launching intent, adding the
 * route as protobuf bytes when one is given, and onCreate shows the group fragment built from
 * route.
 */
package com.ralreza.prototype.hongbaogroups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.ui.base.BaseActivity

class HongBaoGroupActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the bundle is non-null, so the fragment is not added a second time.
        if (savedInstanceState == null) {
            showFragment(FragmentFactory.HONG_BAO_GROUP(route))
        }
    }

    companion object {
        fun start(context: Context, route: RouteProto.Route?) {

            val intent = Intent(context, HongBaoGroupActivity::class.java)
            if (route != null) {
                // The route travels as its serialized bytes under ARG_BASE_ROUTE; a null route
                // adds no extra.
                intent.putExtra(BaseActivity.ARG_BASE_ROUTE, route.toByteArray())
            }
            context.startActivity(intent)
        }
    }
}

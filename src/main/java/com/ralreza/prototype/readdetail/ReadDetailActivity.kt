/*
 * Opens the reading detail screen. start unpacks a reading item from a route's payload into intent
 * extras, and onCreate reads those extras back to build the detail fragment. That fragment also
 * gets the first chance to handle back presses.
 */
package com.ralreza.prototype.readdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.ReadTaskProto
import com.ralreza.prototype.data.proto.RouteProto
import com.ralreza.prototype.ui.base.BaseActivity
import com.ralreza.prototype.ui.base.BaseFragment

class ReadDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the fragment only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            val basicUrl = intent.getStringExtra("arg_basic_url")
            // A missing extra reads as id 0.
            val readingItemId = intent.getIntExtra("arg_reading_item_id", 0)
            val readingTitle = intent.getStringExtra("arg_reading_title")
            showFragment(ReadDetailFragment.newInstance(route, basicUrl, readingItemId, readingTitle))
        }
    }

    override fun onBackPressed() {
        // Asks whatever fragment sits in the content container to handle back; a fragment that is
        // missing or is not a BaseFragment counts as not handled.
        val backPressed = supportFragmentManager?.findFragmentById(android.R.id.content)
                ?.let { it as? BaseFragment }
                ?.onBackPressed() ?: false
        if (!backPressed) super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, route: RouteProto.Route?) {
            // With a null route nothing is started.
            route ?: return
            // Any exception from parsing or launching is swallowed, so a malformed payload leaves
            // the screen unopened without any error.
            try {
                // The route payload carries the serialized reading item.
                val readingItem = ReadTaskProto.ReadingItem.parseFrom(route.payload)
                val intent = Intent(context, ReadDetailActivity::class.java)
                // The whole route is passed along as bytes under ARG_BASE_ROUTE, next to the
                // fields read from its payload.
                intent.putExtra(BaseActivity.ARG_BASE_ROUTE, route.toByteArray())
                intent.putExtra("arg_basic_url", readingItem.basicUrl)
                intent.putExtra("arg_reading_item_id", readingItem.id)
                intent.putExtra("arg_reading_title", readingItem.title)
                // A null context builds the intent but starts nothing.
                context?.startActivity(intent)
            } catch (ignore: Exception) {
            }
        }
    }
}

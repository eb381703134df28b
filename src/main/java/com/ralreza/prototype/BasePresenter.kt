/*
 * Presenter contract that pairs with a view and handles handler messages.
 */
package com.ralreza.prototype

import com.ralreza.library.base.YHandler

interface BasePresenter<T> : YHandler.Callback {

    fun attach(view: T)
    fun detach()
}

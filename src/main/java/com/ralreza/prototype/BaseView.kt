/*
 * Marker interface for views; T names the presenter type.
 */
package com.ralreza.prototype

interface BaseView<T>

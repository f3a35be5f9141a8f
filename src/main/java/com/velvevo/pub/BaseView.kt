/*
 * Marker interface that BasePresenter's attachView requires of its view.
 */
package com.velvevo.pub

@Deprecated("版本2.2.7以后，不推荐使用")
interface BaseView

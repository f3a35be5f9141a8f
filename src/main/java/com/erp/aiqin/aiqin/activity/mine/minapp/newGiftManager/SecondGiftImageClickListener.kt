/*
 * On click, requests the gift image list with argument "2" through the presenter and sends the
 * page to SecondGiftImageListCallback.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.view.View

internal class SecondGiftImageClickListener(val activity:GiftProjectCreateActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.mNewGiftPresenter.getGiftImageList(
            "https://android.shop.example/api/marketactivity/fcbapp/img/list",
            "2",SecondGiftImageListCallback(this))
    }
}

/*
 * On click, requests the gift image list with argument "1" through the presenter;
 * FirstGiftImageListCallback gets the page and reaches the activity through this listener.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.view.View

internal class FirstGiftImageClickListener(val activity: GiftProjectCreateActivity) : View.OnClickListener {
    override fun onClick(view: View) {
            activity.mNewGiftPresenter.getGiftImageList(
                "https://android.shop.example/api/marketactivity/fcbapp/img/list",
                "1",
                FirstGiftImageListCallback(this)
            )
    }
}

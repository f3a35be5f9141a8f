/*
 * Binds one material item to a list row and wires its share, download, product and image-preview
 * actions. handleHolderData fills in the title, the collapsible text and the image grid, then
 * passes the row's buttons to the click helpers. The share and poster helpers go through
 * downloadMedia, which first looks for each URL's file under AQ_IMAGE_PATH. For any file not
 * found, it shows a progress dialog and lets downloadOnlyOne fetch the missing files one at a
 * time, recursing after each success. The two functions share a flag list, the list of collected
 * paths and the first file's path, and the caller's success callback runs only once every
 * requested file is present.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.SellmaterialBean
import com.velvevo.pub.DownloadFileType
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.hashByString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ImageActivity
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createShareMoreBitmapDialog
import com.erp.aiqin.aiqin.util.createShareMoreBitmapDialog1
import com.erp.aiqin.aiqin.util.createShareOneBitmapDialog
import com.erp.aiqin.aiqin.util.createShareVideoDialog1
import com.erp.aiqin.aiqin.util.updatePicture
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import java.io.File

/**
 * Twelve consecutive codes: MATERIAL_IMAGE0 through MATERIAL_IMAGE9 equal their own suffix,
 * followed by poster 10 and video 11.
 */
const val MATERIAL_IMAGE0 = 0
const val MATERIAL_IMAGE1 = 1
const val MATERIAL_IMAGE2 = 2
const val MATERIAL_IMAGE3 = 3
const val MATERIAL_IMAGE4 = 4
const val MATERIAL_IMAGE5 = 5
const val MATERIAL_IMAGE6 = 6
const val MATERIAL_IMAGE7 = 7
const val MATERIAL_IMAGE8 = 8
const val MATERIAL_IMAGE9 = 9
const val MATERIAL_POSTER = 10
const val MATERIAL_VIDEO = 11

/**
 * Usable grid width in pixels is the screen width minus 16dp on each side, computed once when the
 * file is first loaded; for example, a 1080px screen at density 3 gives 1080 - 96 = 984.
 */
private val gridLayoutWidth = retScreenWidthPx() - (16f.dip2px() * 2).toInt()

/**
 * Folder for material files; downloadMedia, downloadOnlyOne and checkMaterialFileIsExists all name
 * files here as hashByString(url) plus a suffix, so a URL fetched before is found again under the
 * same name.
 */
val AQ_IMAGE_PATH = Environment.getExternalStorageDirectory().absolutePath + "/DCIM/velvevo/"

/**
 * Holders are reused, so image views already in the grid are reloaded in place rather than
 * recreated, and the grid is hidden when the entity has no images.
 */
fun handleHolderData(holder: ViewHolder, entity: MaterialRecyclerItemEntity, position: Int) {
    holder.setText(R.id.material_title, entity.data.sellmaterialTitle)
    //处理文案
    handleText(holder, entity)
    //处理图片
    val gridLayout = holder.getView<VelveVoGridLayout>(R.id.material_grid)
    //如果没有图片，隐藏解决复用
    if (entity.data.sellmaterialImgs.isNotEmpty()) {
        gridLayout.visibility = View.VISIBLE

        entity.data.sellmaterialImgs.forEachIndexed { index, url ->
            var targetIndex = index
            // For type 4, images from the third one on look up the child one position further
            // along, e.g. image index 2 checks child 3 and index 3 checks child 4.
            if (entity.type == 4 && index >= 2) {
                //类型为4时，从第三张图起向后错开一个位置显示
                targetIndex = index + 1
            }
            if (gridLayout.getChildAt(targetIndex) != null) {
                //复用imageview防止重复创建，将复用已经显示过的imageview然后加载新的url加载图片
                val imageView = gridLayout.getChildAt(targetIndex) as ImageView
                // The click handler passes the original index, not targetIndex, so the viewer
                // opens on the tapped image within sellmaterialImgs even when the slot was
                // shifted.
                PUBLIC_IMAGE_LOADER.showImage(holder.context, imageView, url)
                imageView.setOnClickListener {
                    //点击图片后跳转到ImageActivity查看图片
                    gotoImageActivity(holder.context, entity.data.sellmaterialImgs, index)
                }
            } else {
                //新建imageView并设置拉伸方式
                val imageView = ImageView(holder.context)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setBackgroundColor(Color.parseColor("#F1F8FF"))
                PUBLIC_IMAGE_LOADER.showImage(holder.context, imageView, url, -1, PUBLIC_IMAGE_ERROR)
                imageView.setOnClickListener {
                    //点击图片后跳转到ImageActivity查看图片
                    gotoImageActivity(holder.context, entity.data.sellmaterialImgs, index)
                }
                //将imageView添加到gridLayout中
                gridLayout.addCommonView(
                    imageView,
                    if (entity.materialType == "0") {
                        // Integer division runs before the multiplication, so a 984px grid gives
                        // 984 / 3 * 2 = 656 for materialType "0"; other types use the full 984.
                        gridLayoutWidth / 3 * 2
                    } else {
                        gridLayoutWidth
                    },
                    1f
                )
            }
        }
    } else {
        gridLayout.visibility = View.GONE
    }
    //素材类型为0或1时按钮显示为一键下载
    if (entity.materialType == "0" || entity.materialType == "1") {
        // Only types "0" and "1" change this label; other types keep whatever text the view
        // already has.
        holder.getView<TextView>(R.id.material_share_more).text = "一键下载"
    }
    //分享一件按钮点击事件
    val shareOne = holder.getView<TextView>(R.id.material_share_one)
    clickMaterialOne(shareOne, entity.data)

    //分享多件按钮点击事件
    val shareMore = holder.getView<TextView>(R.id.material_share_more)
    clickMaterialMore(shareMore, entity.data, entity.materialType)

    //查看商品按钮点击事件
    val downloadPoster = holder.getView<TextView>(R.id.material_product)
    clickMaterialProduct(downloadPoster, entity.data)

    //隐藏查看商品按钮
    val getProduct = holder.getView<TextView>(R.id.material_product)
    getProduct.visibility = View.GONE
}

/**
 * maxLines is reset to unlimited before layout so that lineCount in the pre-draw callback counts
 * the whole description, even on a reused view that was clamped to three lines by an earlier bind.
 */
@SuppressLint("SetTextI18n")
fun handleText(holder: ViewHolder, entity: MaterialRecyclerItemEntity) {
    val materialText = holder.getView<TextView>(R.id.material_name)
    val materialTypeText = holder.getView<TextView>(R.id.material_name_type)
    materialText.text = entity.data.sellmaterialDescription
    //当文本超过三行，就显示为三行文本且在右下角显示全文按钮
    materialText.maxLines = Int.MAX_VALUE
    // The callback runs once the text has been laid out, just before drawing, and removes itself
    // so the line check happens once per bind; returning true lets that frame draw.
    materialText.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            if (materialText.lineCount <= 3) {
                materialTypeText.visibility = View.GONE
            } else {
                materialText.maxLines = 3
                materialTypeText.text = "全文"
                materialTypeText.visibility = View.VISIBLE
                // The toggle keeps its state in its own text: tapping "全文" expands to unlimited
                // lines and shows "收起", and tapping again restores three lines.
                materialTypeText.setOnClickListener { view ->
                    //点击全文收起，收起时限制到三行，全文时不限制行数
                    if (view is TextView) {
                        if (view.text.toString() == "全文") {
                            view.text = "收起"
                            materialText.maxLines = Int.MAX_VALUE
                        } else {
                            view.text = "全文"
                            materialText.maxLines = 3
                        }
                    }
                }
            }
            materialText.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}

/**
 * 分享一件
 */
fun clickMaterialOne(one: TextView, bean: SellmaterialBean) {
    // With no images, the button is hidden and gets no click listener.
    if (bean.sellmaterialImgs.isNotEmpty()) {
        if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
            one.visibility = View.VISIBLE
        } else {
            one.visibility = View.GONE
        }
        one.setOnClickListener {
            //点击分享后拷贝素材文本到剪切板
            clipboardUtil(bean.sellmaterialDescription)
            // The main image is preferred, and the outer check guarantees sellmaterialImgs has at
            // least one entry to fall back on.
            val downloadUrl = if (bean.mainImgUrl.isNotEmpty()) {
                bean.mainImgUrl
            } else {
                bean.sellmaterialImgs[0]
            }
            // Only one URL is passed, so downloadMedia reports that single file's path, from
            // either the local-file branch or the single-download branch.
            downloadMedia(one.context, urlList = arrayListOf(downloadUrl), success = { path, _ ->
                //分享一件素材
                createShareOneBitmapDialog(one.context, downloadUrl, path)
            })
        }
    } else one.visibility = View.GONE
}

/**
 * 分享多件
 */
fun clickMaterialMore(more: TextView, bean: SellmaterialBean, materialType: String = "") {
    if (bean.sellmaterialImgs.isNotEmpty()) {
        if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
            more.visibility = View.VISIBLE
        } else {
            more.visibility = View.GONE
        }
        more.setOnClickListener {
            //点击分享后拷贝素材文本到剪切板
            clipboardUtil(bean.sellmaterialDescription)
            //分享多件素材
            downloadMedia(more.context, urlList = bean.sellmaterialImgs, success = { path, downloadList ->
                if (materialType.isEmpty()) {
                    createShareMoreBitmapDialog(more.context)
                } else {
                    //有素材类型时带上主图、下载列表和素材文案
                    val overlayUrl = if (bean.mainImgUrl.isNotEmpty()) {
                        bean.mainImgUrl
                    } else {
                        bean.sellmaterialImgs[0]
                    }
                    createShareMoreBitmapDialog1(more.context, overlayUrl, downloadList, bean.sellmaterialDescription)
                }
            })
        }
    } else more.visibility = View.GONE
}

/**
 * 下载海报
 */
fun clickMaterialPoster(download: TextView, bean: SellmaterialBean) {
    // Unlike the share helpers, this sets no visibility and copies no text; the completion dialog
    // appears only after every image file is local.
    download.setOnClickListener {
        //下载海报，完成后显示提示弹窗
        downloadMedia(download.context, urlList = bean.sellmaterialImgs, success = {path, downloadList ->

            val view = LayoutInflater.from(download.context)
                .inflate(R.layout.dialog_download_poster_completed, null)
            val alertDialog = AlertDialog.Builder(download.context)
                .setView(view)
                .create()
            setBottomDialogAttributes(alertDialog)
            view.findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
                alertDialog.dismiss()
            }
            alertDialog.show()
        })
    }
}

/**
 * 分享视频
 */
fun clickMaterialVideo(video: TextView, bean: SellmaterialBean) {
    if (bean.sellmaterialImgs.isNotEmpty()) {
        var videoUrl = ""
        var imgUrl = ""
        // The first ".mp4" URL becomes the video and the loop stops once an image has also been
        // seen, so [a.jpg, b.jpg, c.mp4] gives image b.jpg, and [v.mp4, a.jpg, b.jpg] gives image
        // a.jpg; with no ".mp4" URL, videoUrl stays empty.
        for (url in bean.sellmaterialImgs) {
            if (url.contains(".mp4")) {
                videoUrl = url
            } else {
                imgUrl = url
            }
            if(imgUrl.isNotEmpty() && videoUrl.isNotEmpty()) break
        }
        if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
            video.visibility = View.VISIBLE
        } else {
            video.visibility = View.GONE
        }
        video.setOnClickListener {
            //点击分享后拷贝素材文本到剪切板
            clipboardUtil(bean.sellmaterialDescription)
            //分享视频
            downloadMedia(
                video.context,
                ".mp4",
                arrayListOf(videoUrl),
                success = { path, downloadList ->

                    createShareVideoDialog1(
                        video.context,
                        imgUrl,
                        videoUrl,
                        downloadList,
                        bean.sellmaterialDescription
                    )
                })
        }
    } else video.visibility = View.GONE
}

/**
 * 查看商品，当商品是一件时直接跳转到商品详情，当商品是多件时查看商品列表
 */
fun clickMaterialProduct(text: TextView, bean: SellmaterialBean) {
    // Both null and empty product lists hide the button.
    if (bean.sellmaterialproducts != null && bean.sellmaterialproducts.isNotEmpty()) {
        text.visibility = View.VISIBLE
        text.setOnClickListener {
            // A single product opens its detail page directly; the direct-detail page is used only
            // when serviceType is non-null, and it passes "service" only for "1".
            if (bean.sellmaterialproducts.size == 1) {
                if (bean.serviceType == null) {
                    text.context.gotoProductActivity(bean.sellmaterialproducts[0])
                } else {
                    text.context.gotoProDirectDetailActivity(
                        bean.sellmaterialproducts[0],
                        bean.supplierId,
                        if (bean.serviceType=="1"){
                            "service"
                        }else "",
                        supplyOrderType = bean.supplyOrderType.orEmpty()
                    )
                }
            } else {
                gotoProListMaterialActivity(text.context, bean.sellmaterialid)
            }
        }
    } else text.visibility = View.GONE
}

/**
 * 判断下载文件是否存在，包括要下载的是图片还是视频
 */
fun checkMaterialFileIsExists(url: String, fileSuffix: String): Boolean {
    // Builds the same path that downloadMedia uses, so true here means downloadMedia would find
    // the file without downloading it.
    val imageName = "${hashByString(url)}$fileSuffix"
    return File("${AQ_IMAGE_PATH}${imageName}").exists()
}

/**
 * 一键下载：下载链接生成指定视频或图片文件名的文件并保存到系统相册
 * fileSuffix  本地文件存在时所判断文件类型，
 * fileSuffix  下载保存文件类型
 */
fun downloadMedia(context: Context,
                  fileSuffix: String = ".png",
                  urlList: List<String>,
                  success: (path: String, downloadList: ArrayList<String>) -> Unit = { _, _ -> })
{
    // One flag per URL, all false at first; a flag becomes true once that file is found locally or
    // downloaded.
    val flagList = arrayListOf<Boolean>().apply {
        urlList.forEach {
            add(false)
        }
    }
    val imageList = arrayListOf<String>()
    var imagePath = ""
    //判断本地文件是否存在，如果本地不存在则下载
    urlList.forEachIndexed { index, url ->
        val imageName = "${hashByString(url)}$fileSuffix"
        val fileName = "${AQ_IMAGE_PATH}$imageName"
        if (File(fileName).exists()) {
            // A single URL whose file already exists finishes at once with that path, and no
            // dialog is created.
            if (urlList.size == 1) {
                flagList[index] = true
                imageList.add(fileName)
                success.invoke(fileName, imageList)
                return
            } else {
                flagList[index] = true
                imageList.add(fileName)
                // imagePath records the first URL's file and is the path later handed to success
                // for multi-file requests.
                if (index == 0) imagePath = fileName
                // The completion check runs only at the last index; e.g. with three URLs all
                // present locally, every flag is true by index 2, so success gets the index-0 path
                // and all three files.
                if (index == urlList.lastIndex && checkDownloadAllSuccess(flagList)) {
                    success.invoke(imagePath, imageList)
                    return
                }
            }
        }
    }
    // The progress dialog ignores outside touches, wraps its content, adds no dim and has a
    // transparent background; downloadOnlyOne shows it only when a file actually has to be
    // fetched.
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_material_progress, null)
    val text = view.findViewById<TextView>(R.id.dialog_text)
    //下载进度弹窗
    val progressDialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
        .apply {
            setCanceledOnTouchOutside(false)
            window!!.apply {
                requestFeature(Window.FEATURE_NO_TITLE)
                decorView.setPadding(0, 0, 0, 0)
                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    dimAmount = 0f
                }
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    // imageList holds paths in the order files become available, so files found locally come
    // before newly downloaded ones, whatever their position in urlList.
    downloadOnlyOne(context, fileSuffix, urlList, flagList, progressDialog, text, imageList, imagePath, success = { path, downloadList ->
        success.invoke(path, downloadList)
    })
}

/**
 * 判断下载数组中是否全部为true，每张图全部下载成功
 */
private fun checkDownloadAllSuccess(flagList: List<Boolean>): Boolean {
    // Returns true only if every flag is true: [true, false, true] returns false at index 1,
    // [true, true] returns true, and an empty list returns false.
    var result = false
    flagList.forEachIndexed { index, flag ->
        if (flag) {
            if (index == flagList.lastIndex) result = flag
        } else return result
    }
    return result
}

/**
 * 下载列表中的第一张未下载的图片或视频
 */
private fun downloadOnlyOne(
    context: Context,
    fileSuffix: String,
    imageUrls: List<String>,
    isDownloads: ArrayList<Boolean>,
    progressDialog: Dialog,
    dialogText: TextView,
    imageList: ArrayList<String>,
    imagePath: String = "",
    success: (path: String, downloadList: ArrayList<String>) -> Unit = { _, _ -> }
) {
    // The loop counts the true flags before the first false one and picks that URL; e.g. flags
    // [true, false, false] for three URLs set the label to "下载1/3" and choose index 1.
    var imageUrl = ""
    var index = -1
    var progressCount = 0
    for ((i, downloaded) in isDownloads.withIndex()) {
        if (downloaded) {
            progressCount += 1
        } else {
            if (!progressDialog.isShowing) {
                dialogText.text = "下载$progressCount/${imageUrls.size}"
                progressDialog.show()
            }
            index = i
            imageUrl = imageUrls[i]
            break
        }
    }
    val imageName = "${hashByString(imageUrl)}$fileSuffix"
    val fileName = "${AQ_IMAGE_PATH}$imageName"
    //根据文件后缀判断下载文件是图片还是视频
    val downloadFileType = when (fileSuffix) {
        ".png" -> DownloadFileType.DOWNLOAD_FILE_IMAGE
        ".mp4" -> DownloadFileType.DOWNLOAD_FILE_VIDEO
        else -> DownloadFileType.DOWNLOAD_FILE_OTHER
    }
    // The suffix selects the download type (".png" image, ".mp4" video, anything else other), and
    // the file is written to fileName so later cache lookups find it.
    PUBLIC_NETWORK_MANAGER.downloadFile(context, imageUrl, object : NetworkProgressListener{
        override fun onProgress(currentProgress: Int) {
            // The label shows the 1-based position of the current file, e.g. index 1 of 3 shows
            // "下载2/3", and is rewritten only when it differs.
            if ("下载${index + 1}/${imageUrls.size}" != dialogText.text) {
                dialogText.text = "下载${index + 1}/${imageUrls.size}"
            }
        }

        override fun onSuccess() {
            // updatePicture receives the saved file's path and name after every successful
            // download.
            updatePicture(context, fileName, imageName)
            // A single-URL request sets no flag and finishes with the one file's path.
            if (imageUrls.size == 1) {
                progressDialog.dismiss()
                imageList.add(fileName)
                success.invoke(fileName, imageList)
            } else {
                isDownloads[index] = true
                imageList.add(fileName)
                if (checkDownloadAllSuccess(isDownloads)) {
                    progressDialog.dismiss()
                    success.invoke(imagePath, imageList)
                } else {
                    // Each recursive call fetches the next missing file; if index 0 was just
                    // downloaded, its fileName becomes imagePath, otherwise the earlier value is
                    // carried forward.
                    downloadOnlyOne(context, fileSuffix, imageUrls, isDownloads, progressDialog, dialogText, imageList,
                        if(index == 0) fileName else imagePath,
                        success = { path, downloadList ->
                            success.invoke(path, downloadList)
                    })
                }
            }
        }

        // A failure ends the chain: the dialog closes, no further file is requested and success is
        // not called.
        override fun onFail() {
            LogUtil_d("downloadOnlyOne", "素材图片下载失败[$imageUrl]")
            progressDialog.dismiss()
        }
    },fileName, downloadFileType)
}

/**
 * The URLs are copied into an ArrayList because Bundle.putStringArrayList requires that type;
 * "imageUrls" and "currentItem" are the keys under which the list and the starting index are
 * passed.
 */
fun gotoImageActivity(context: Context, urlList: List<String>, index: Int) {
    val gotoList = arrayListOf<String>()
    gotoList.addAll(urlList)
    val bundle = Bundle()
    bundle.putStringArrayList("imageUrls", gotoList)
    bundle.putInt("currentItem", index)
    context.jumpNewPage(ImageActivity::class.java, bundle)
}

/*
 * Builds an animated GIF from the pictures passed in the "List" extra. It previews the first
 * picture and shows all of them numbered in a row. After the confirm button's video ad closes, it
 * encodes them on a worker thread into a randomly named .gif in App's image folder.
 */
package xiaoming.picter.edit.activty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.gifencoder.AnimatedGifEncoder

import java.io.File

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_ps.*

import org.jetbrains.anko.startActivity

import xiaoming.picter.edit.App
import xiaoming.picter.edit.R
import xiaoming.picter.edit.ad.AdActivity
import xiaoming.picter.edit.entity.PictureSortModel
import xiaoming.picter.edit.util.FileUtils

class GifActivity : AdActivity() {
    companion object {
        fun show(context: Context?, list: ArrayList<PictureSortModel>) {
            if (context == null) return
            context.startActivity<GifActivity>("List" to list)
        }
    }

    private lateinit var list: ArrayList<PictureSortModel>

    override fun getContentViewId() = R.layout.activity_ps

    @Suppress("UNCHECKED_CAST")
    override fun init() {
        // show() must be given at least one item, because list[0] is read for the preview and
        // again for the frame size.
        list = intent.getSerializableExtra("List") as ArrayList<PictureSortModel>
        topBar.setTitle("合成GIF")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { showVideoAd() }
        Glide.with(this).load(list[0].path).into(iv_picture)
        recycler.showItems(list) { item, i ->
            Glide.with(this@GifActivity).load(item.path).into(getView<ImageView>(R.id.iv_item))
            // Labels are 1-based, so position 0 shows "1".
            setText(R.id.tv_item, "${i + 1}")
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        showLoading("正在合成...")
        thread {
            File(App.getContext().imgPath, FileUtils.getRandomFileName() + ".gif").outputStream().use { out ->
                val encoder = AnimatedGifEncoder()
                encoder.start(out)
                // Waits 500 ms between frames, and a repeat count of 0 makes the GIF loop forever.
                encoder.setDelay(500)
                encoder.setRepeat(0)
                val first = BitmapFactory.decodeFile(list[0].path)
                list.forEach {
                    // Every frame, including the first, is scaled to the first picture's width and
                    // height. For example, an 800x600 picture that follows a 400x300 first picture
                    // is drawn at 400x300.
                    encoder.addFrame(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(it.path), first.width, first.height, true))
                }
                encoder.finish()
            }
            // Encoding runs off the main thread, so hiding the dialog and showing the toast must
            // be posted back to it.
            runOnUiThread {
                hideLoading()
                show1ActInterAd("保存成功", this)
            }
        }
    }
}

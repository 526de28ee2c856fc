/*
 * Previews an image from the "Picture" extra under a few color-matrix filters and saves the chosen
 * one as a PNG. The thumbnail row and the large preview only set a color filter on their
 * ImageViews. The pixels are changed only when saving, after the confirm button's video ad closes.
 * cur is the selected filter index and is shared by the list highlight, the preview and the save.
 */
package xiaoming.picter.edit.activty

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.quexin.pickmedialib.ImageUtils

import kotlinx.android.synthetic.main.activity_ps.*

import org.jetbrains.anko.startActivity

import xiaoming.picter.edit.App
import xiaoming.picter.edit.R
import xiaoming.picter.edit.ad.AdActivity

class PsFilterActivity : AdActivity() {
    companion object {
        fun show(context: Context?, picture: String) {
            if (context == null) return
            context.startActivity<PsFilterActivity>("Picture" to picture)
        }
    }

    /**
     * Pairs of label and ColorMatrix. The first is the identity and leaves colors unchanged, and
     * setSaturation(0) gives grayscale. In the inverting matrix each channel becomes 255 minus
     * itself, so red 200 becomes 55, while alpha passes through.
     */
    private val filters = listOf(
        "原图" to ColorMatrix(),
        "黑白" to ColorMatrix().apply { setSaturation(0f) },
        "怀旧" to ColorMatrix(floatArrayOf(
            .393f, .769f, .189f, 0f, 0f,
            .349f, .686f, .168f, 0f, 0f,
            .272f, .534f, .131f, 0f, 0f,
            0f, 0f, 0f, 1f, 0f)),
        "反色" to ColorMatrix(floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f)))
    private var cur = 0
    private var picture: Bitmap? = null

    override fun getContentViewId() = R.layout.activity_ps

    override fun init() {
        topBar.setTitle("滤镜")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // picture is set only once the image has loaded, so saving cannot start before there
            // is a bitmap.
            if (picture != null) showVideoAd()
        }
        glidePicture { bitmap ->
            picture = bitmap
            iv_picture.setImageBitmap(bitmap)
            val adapter = recycler.showItems(filters) { item, i ->
                getView<ImageView>(R.id.iv_item).apply {
                    setImageBitmap(bitmap)
                    colorFilter = ColorMatrixColorFilter(item.second)
                }
                setText(R.id.tv_item, item.first).getView<TextView>(R.id.tv_item)
                    .setTextColor(if (i == cur) Color.RED else Color.DKGRAY)
            }
            adapter.setOnItemClickListener { _, _, position ->
                cur = position
                iv_picture.colorFilter = ColorMatrixColorFilter(filters[position].second)
                // Rebinds every item so the red label moves from the old selection to the new one.
                adapter.notifyDataSetChanged()
            }
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            val src = picture!!
            val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            // Draws the source through a Paint carrying the same matrix into a new bitmap, which
            // leaves the loaded bitmap untouched.
            Canvas(out).drawBitmap(src, 0f, 0f, Paint().apply { colorFilter = ColorMatrixColorFilter(filters[cur].second) })
            ImageUtils.saveBitmapPNG(this, out, App.getContext().imgPath)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

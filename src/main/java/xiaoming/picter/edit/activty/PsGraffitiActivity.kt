/*
 * Holds two shared helpers and a graffiti screen. glidePicture loads the "Picture" extra as a
 * bitmap behind a cancelable loading dialog and hands it to a callback, or shows an error tip if
 * loading fails. showItems turns a RecyclerView into a horizontal row of item_pic cells bound by a
 * lambda. PsGraffitiActivity uses both: it places a DoodleView over the loaded image and lets a
 * color row choose the brush color. After the confirm button's video ad closes, it saves the
 * drawing as a PNG.
 */
package xiaoming.picter.edit.activty

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.hzw.doodle.DoodleView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quexin.pickmedialib.ImageUtils

import kotlinx.android.synthetic.main.activity_ps.*

import org.jetbrains.anko.startActivity

import xiaoming.picter.edit.App
import xiaoming.picter.edit.R
import xiaoming.picter.edit.ad.AdActivity

/** Loads the "Picture" extra at full size, as PsCropActivity does. */
fun AdActivity.glidePicture(done: (Bitmap) -> Unit) {
    showLoadingC("")
    Glide.with(this)
        .asBitmap()
        .load(intent.getStringExtra("Picture"))
        .into(object : CustomTarget<Bitmap>() {
            // done is called only on success. On failure the callback never runs, so callers keep
            // their fields null.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                hideLoading()
                done(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                hideLoading()
                showNormalTip(window.decorView, "图片错误")
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}

/** A horizontal row of item_pic items; bind gets the item and its position. */
fun <T> RecyclerView.showItems(list: List<T>, bind: BaseViewHolder.(T, Int) -> Unit) =
    object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_pic, list) {
        // Passes the holder's layout position as the index, which callers compare with their own
        // selection to highlight an item.
        override fun convert(holder: BaseViewHolder, item: T) = holder.bind(item, holder.layoutPosition)
    }.also {
        // Sets the layout manager and adapter as side effects. The adapter is returned so callers
        // can attach a click listener.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = it
    }

class PsGraffitiActivity : AdActivity() {
    companion object {
        fun show(context: Context?, picture: String) {
            if (context == null) return
            context.startActivity<PsGraffitiActivity>("Picture" to picture)
        }
    }

    private val colors = listOf("红" to Color.RED, "黄" to Color.YELLOW, "绿" to Color.GREEN, "蓝" to Color.BLUE, "黑" to Color.BLACK)
    private var cur = 0
    private var doodle: DoodleView? = null

    override fun getContentViewId() = R.layout.activity_ps

    override fun init() {
        topBar.setTitle("涂鸦")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            if (doodle != null) showVideoAd()
        }
        glidePicture {
            doodle = DoodleView(this, it).apply {
                setColor(colors[cur].second)
                setSize(6f)
            }
            fl_picture.addView(doodle)
        }
        val adapter = recycler.showItems(colors) { item, i ->
            getView<View>(R.id.iv_item).setBackgroundColor(item.second)
            setText(R.id.tv_item, item.first).getView<TextView>(R.id.tv_item)
                .setTextColor(if (i == cur) Color.RED else Color.DKGRAY)
        }
        adapter.setOnItemClickListener { _, _, position ->
            cur = position
            // Before the image loads, doodle is null and only cur changes here. The DoodleView
            // picks up colors[cur] when it is created.
            doodle?.setColor(colors[position].second)
            adapter.notifyDataSetChanged()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            // doodle is non-null here because the confirm button starts the ad only once the
            // DoodleView exists.
            ImageUtils.saveBitmapPNG(this, doodle!!.bitmap, App.getContext().imgPath)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}

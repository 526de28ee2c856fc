/*
 * Shows a crop screen for a bitmap that is either already held in ThisUtils.pictureBitmap or
 * loaded by Glide from a path passed as the "Picture" extra. init calls loadPicture to pick the
 * mode, and showPicture then sizes crop_image to fit inside fl_picture while keeping the bitmap's
 * proportions. Radio buttons switch the crop box between free and fixed ratios. Confirming shows a
 * video ad, and once it closes, adCloseCallBack stores and saves the cropped bitmap and finishes
 * with RESULT_OK.
 */
package xiaoming.picter.edit.activty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quexin.pickmedialib.ImageUtils

import kotlinx.android.synthetic.main.activity_ps_crop.*

import org.jetbrains.anko.startActivity

import xiaoming.picter.edit.App
import xiaoming.picter.edit.R
import xiaoming.picter.edit.ad.AdActivity
import xiaoming.picter.edit.util.ThisUtils

class PsCropActivity : AdActivity() {
    companion object {
        /**
         * Passing a picture path starts the screen in mJustCrop mode; a null context does nothing.
         */
        fun show(context: Context?,picture:String) {
            if (context == null) return
            context.startActivity<PsCropActivity>("Picture" to picture)
        }
    }
    /**
     * True only when a non-empty "Picture" extra arrived; loadPicture sets it and init reads it.
     */
    private var mJustCrop = false//直接在相册启动裁剪
    private lateinit var mSaveTurn: ActivityResultLauncher<Intent>
    override fun getContentViewId(): Int {
        return R.layout.activity_ps_crop
    }

    override fun init() {
        topBar.setTitle("裁剪")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // The crop is not applied here; it happens in adCloseCallBack after the ad closes.
            showVideoAd()
        }
        // Must run before the check below because it sets mJustCrop.
        loadPicture()
        if (!mJustCrop) {
            // Without a path, the bitmap must already be in ThisUtils.pictureBitmap, otherwise the
            // screen closes at once.
            if (ThisUtils.pictureBitmap == null) {
                finish()
                return
            }

            showPicture()
        }
        rg_crop.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The crop box can take any shape.
                R.id.rb_crop1 -> crop_image.setFixedAspectRatio(false)
                R.id.rb_crop2 -> {
                    crop_image.setFixedAspectRatio(true)
                    // A 10:10 ratio gives a square crop box.
                    crop_image.setAspectRatio(10, 10)
                }
                R.id.rb_crop3 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 3)
                }
                R.id.rb_crop4 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 5)
                }
                R.id.rb_crop5 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(3, 2)
                }
                R.id.rb_crop6 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(2, 1)
                }
            }
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)//显示第二页banner
    }

    //加载图片
    private fun loadPicture() {
        val pictureString = intent.getStringExtra("Picture")
        // A null or empty extra both mean the shared bitmap is used instead.
        mJustCrop=!pictureString.isNullOrEmpty()
        if (mJustCrop) {
            // The launcher is set only in this mode, and it finishes this screen when the launched
            // activity returns RESULT_OK.
            mSaveTurn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK)
                    finish()
            }
            showLoadingC("")
            Glide.with(this)
                .asBitmap()
                .load(pictureString)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        hideLoading()
                        // Storing the bitmap in shared state lets showPicture and adCloseCallBack
                        // read it.
                        ThisUtils.pictureBitmap = resource
                        showPicture()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideLoading()
                        // On failure the screen stays open with no picture shown.
                        showNormalTip(topBar, "图片错误")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })
        }

    }

    //展示图片
    private fun showPicture() {
        // Deferring the work until fl_picture is laid out gives it real width and height values.
        fl_picture.post {
            val layoutParams = crop_image.layoutParams
            val whRatio = ThisUtils.pictureBitmap.width.toFloat() / ThisUtils.pictureBitmap.height.toFloat()
            // For example, a 2000x1000 bitmap (ratio 2.0) in a 1000x1500 frame (ratio about 0.67)
            // is wider than the frame, so it gets width 1000 and height 500; otherwise it fills
            // the frame's height.
            if (whRatio > fl_picture.width.toFloat() / fl_picture.height.toFloat()) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width.toFloat() / whRatio).toInt()
            } else {
                layoutParams.width = (fl_picture.height.toFloat() * whRatio).toInt()
                layoutParams.height = fl_picture.height
            }
            crop_image.layoutParams = layoutParams
            crop_image.setImageBitmap(ThisUtils.pictureBitmap)
        }
    }


    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            // The cropped image replaces the shared bitmap, so the screen that started this one
            // sees the result.
            ThisUtils.pictureBitmap = crop_image.croppedImage
            setResult(Activity.RESULT_OK)
            // Saves the cropped bitmap as a PNG to the app's image path.
            ImageUtils.saveBitmapPNG(this, ThisUtils.pictureBitmap, App.getContext().imgPath)
            finish()
        }
    }
}

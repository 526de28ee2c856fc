/*
 * Lets the user pick up to 100 pictures, choose one of three compression modes, and save each
 * picture as JPEG or WEBP on a background thread. The adapter's list holds the picked pictures.
 * Picker results and item removals change it, and both the count label and compression() read it.
 * The radio group only switches which settings panel is visible; compression() reads the checked
 * id again when saving. The format popup is built on first use and sets mFormat, which every save
 * path uses; results return to the UI thread to set the activity result and call show1ActInterAd.
 */
package xiaoming.picter.edit.activty

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_fun_compress.*

import xiaoming.picter.edit.R
import xiaoming.picter.edit.ad.AdActivity
import xiaoming.picter.edit.adapter.CompressAdapter
import xiaoming.picter.edit.adapter.CompressFormatAdapter
import xiaoming.picter.edit.util.FileUtils

/**
 * Screen for batch compression. Its state lives in the adapter list, the seek bars, the size
 * fields, the checked radio button and mFormat.
 */
class CompressActivity : AdActivity() {

    private var popup: QMUIPopup? = null
    private var mAdapter: CompressAdapter? = null
    private var pickerPicture: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Starts as JPEG, which matches the first two popup entries; only the third entry switches it
     * to WEBP.
     */
    private var mFormat = Bitmap.CompressFormat.JPEG

    override fun getContentViewId() = R.layout.activity_fun_compress
    /**
     * initPickerPicture registers the result launcher, which AndroidX requires before the activity
     * is started. It also creates the adapter that initCompression's picker click and
     * compression() later rely on.
     */
    override fun init() {
        topBar.setTitle("压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        showSecondPage_SmallBanner(bannerView)
        initPickerPicture()
        initCompression()
    }


    private fun initPickerPicture() {
        // The picker receives the current list through pickerData, and a returned selection
        // replaces the adapter's contents rather than adding to them.
        pickerPicture = registerForActivityResult(PickerMediaContract()) { resutl ->
            if (resutl.isPicker) {
                mAdapter?.setNewInstance(resutl.resultData)
                updatePickerSize()
            }
        }
        mAdapter = CompressAdapter()
        // A tap on an item's iv_item2 view removes that picture and refreshes the count label.
        mAdapter?.addChildClickViewIds(R.id.iv_item2)
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            mAdapter?.removeAt(position)
            updatePickerSize()
        }
        recycler_picture.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_picture.adapter = mAdapter
        (recycler_picture.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun updatePickerSize() {
        val count = mAdapter?.itemCount ?: 0
        // Clears the label when nothing is left, for example after the last picture is removed.
        tv_picker_size.text = if (count > 0) "已选择${count}张图片" else ""
    }

    private fun initCompression() {
        // Exactly one settings panel is visible per mode; the listener changes only visibility,
        // not any saved value.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    cl_type1.visibility = View.VISIBLE
                    cl_type2.visibility = View.GONE
                    cl_type3.visibility = View.GONE
                }
                R.id.rb_type2 -> {
                    cl_type1.visibility = View.GONE
                    cl_type2.visibility = View.VISIBLE
                    cl_type3.visibility = View.GONE
                }
                R.id.rb_type3 -> {
                    cl_type1.visibility = View.GONE
                    cl_type2.visibility = View.GONE
                    cl_type3.visibility = View.VISIBLE
                }
            }
        }
        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 shows 10, so the number shown equals the quality compression() passes
                // to the save call.
                tv_quality.text = "${progress + 10}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        sb_proportion.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 40 shows 50%, the same factor compression() applies to width and
                // height.
                tv_proportion.text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        ll_picker.setOnClickListener {
            // Limits the selection to 100 pictures of image type.
            pickerPicture?.launch(PickerMediaParameter()
                .picture()
                .max(100)
                .pickerData(mAdapter?.data))
        }
        ll_format.setOnClickListener {
            // The popup is built once and then reused on later taps.
            if (popup == null) {
                initSaveFormat()
            }
            popup?.show(tv_format)
        }
        tv_save.setOnClickListener { compression() }
    }

    private fun initSaveFormat() {
        val adapter = CompressFormatAdapter(this, arrayListOf("jpg", "jpeg", "webp"))
        popup = QMUIPopups.listPopup(this,
            QMUIDisplayHelper.dpToPx(97),
            QMUIDisplayHelper.dpToPx(100),
            adapter,
            AdapterView.OnItemClickListener { parent, view, position, id ->
                tv_format.text = adapter.getItem(position)
                // Positions 0 ("jpg") and 1 ("jpeg") both map to JPEG; only position 2 maps to
                // WEBP.
                mFormat = if (position == 2) {
                    Bitmap.CompressFormat.WEBP
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                popup?.dismiss()
            })
            .bgColor(Color.WHITE)
            .radius(QMUIDisplayHelper.dpToPx(8))
            .arrow(true)
            .offsetYIfBottom(QMUIDisplayHelper.dpToPx(15))
            .offsetYIfTop(QMUIDisplayHelper.dpToPx(15))
            .edgeProtection(QMUIDisplayHelper.dpToPx(16))
    }

    fun compression() {
        // The loading indicator is dismissed in both result branches below.
        showLoading("正在压缩...")
        // Written on the worker thread and read in the block it posts to the UI thread afterwards.
        var success = false
        thread {
            // the seek bars show their progress shifted by 10
            val quality = (sb_quality?.progress ?: 90) + 10
            // If no radio button is checked, no branch runs and the result is reported as a
            // failure.
            when (rg_type.checkedRadioButtonId) {
                R.id.rb_type1 -> run houdu@{
                    mAdapter?.data?.forEach { model ->
                        var saved = false
                        // saved is checked right after this call, so only a result delivered
                        // before save_compression_hd returns counts; otherwise the run stops as a
                        // failure.
                        FileUtils.save_compression_hd(this, model, quality, mFormat) {
                            saved = it
                        }
                        // The first failed save leaves the whole labelled run, so later images are
                        // skipped and success stays false. An empty or missing list is shown as
                        // a failure below.
                        if (!saved) return@houdu
                    }
                    success = true
                }
                R.id.rb_type2 -> run keepdu@{
                    mAdapter?.data?.forEach { model ->
                        val width = model.width * ((sb_proportion?.progress ?: 90) + 10) / 100
                        val height = model.height * ((sb_proportion?.progress ?: 90) + 10) / 100
                        var saved = false
                        FileUtils.save_compression_keepdu(this, model, width, height, quality, mFormat) {
                            saved = it
                        }
                        if (!saved) return@keepdu
                    }
                    success = true
                }
                R.id.rb_type3 -> {
                    // Every picture gets the same fixed size whatever its aspect ratio; empty or
                    // non-numeric input falls back to 200.
                    val w = et_width.text.toString().toIntOrNull() ?: 200
                    val h = et_height.text.toString().toIntOrNull() ?: 200
                    run lisdu@{
                        mAdapter?.data?.forEach { model ->
                            var saved = false
                            FileUtils.save_compression_keepdu(this, model, w, h, quality, mFormat) {
                                saved = it
                            }
                            if (!saved) return@lisdu
                        }
                        success = true
                    }
                }
            }
            runOnUiThread {
                // A run that succeeds with an empty list still counts as a failure here.
                if (success && !mAdapter?.data.isNullOrEmpty()) {
                    // RESULT_OK is set only when images were picked and every one was saved.
                    setResult(RESULT_OK)
                    dismissLoding()
                    show1ActInterAd("保存成功", this)
                } else {
                    dismissLoding()
                    show1ActInterAd("保存失败", this)
                }
            }
        }
    }

}

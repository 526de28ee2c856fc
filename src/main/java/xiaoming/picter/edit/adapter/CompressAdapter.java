/*
 * Shows each picked picture's thumbnail by loading its path into the item's image with Glide. The
 * constructor passes no list, so rows appear only after data is set on the adapter.
 */
package xiaoming.picter.edit.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

import xiaoming.picter.edit.R;

public class CompressAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public CompressAdapter() {
        super(R.layout.item_compress);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).into(holder.<ImageView>getView(R.id.iv_item));
    }
}

/*
 * Lists OssFile entries by file name and tints the row at currPosition to mark it.
 */
package xiaoming.picter.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.util.oss.OssFile;

public class OssVideoAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {
    /**
     * 正在播放的视频，高亮显示
     */
    public int currPosition;

    public OssVideoAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder holder, OssFile item) {
        holder.setText(R.id.title, item.getFileName());
        // Other rows get color 0 so that a recycled view does not keep an old highlight. After
        // currPosition changes, the adapter must be notified so the rows rebind.
        holder.itemView.setBackgroundColor(holder.getLayoutPosition() == currPosition ? 0x80FF9800 : 0);
    }
}

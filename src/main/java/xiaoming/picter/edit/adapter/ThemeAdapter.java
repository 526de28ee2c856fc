/*
 * Shows a row of theme images from resource ids and marks the one at pos with a visible check.
 */
package xiaoming.picter.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import xiaoming.picter.edit.R;

public class ThemeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int pos;

    public ThemeAdapter(List<Integer> list) {
        super(R.layout.item_theme, list);
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
        // Rebinding everything moves the check from the old position to the new one. pos starts at
        // 0, so the first item is checked until it is changed.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.img, item).setVisible(R.id.check, holder.getLayoutPosition() == pos);
    }
}

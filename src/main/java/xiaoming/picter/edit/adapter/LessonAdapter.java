/*
 * Shows each LessonModel from the constructor's list as one item_text row, binding only its title
 * to the title view.
 */
package xiaoming.picter.edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import xiaoming.picter.edit.R;
import xiaoming.picter.edit.entity.LessonModel;

public class LessonAdapter extends BaseQuickAdapter<LessonModel, BaseViewHolder> {

    public LessonAdapter(List<LessonModel> list) {
        super(R.layout.item_text, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonModel item) {
        holder.setText(R.id.title, item.getTitle());
    }
}

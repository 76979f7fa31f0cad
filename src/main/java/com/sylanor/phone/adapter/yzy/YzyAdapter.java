/*
 * Shows a list of subjects, each row with the subject name and an icon picked by matching that
 * name against a fixed table of subject names. Clicks on a row are forwarded, with the row's
 * SubjectInfo and position, to an OnCustomItemClick listener that can be set at any time. Until a
 * listener is set, clicks do nothing.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.model.wk.SubjectInfo;

import java.util.Arrays;
import java.util.List;

public class YzyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SubjectInfo> mDatas;
    private OnCustomItemClick<SubjectInfo> mOnCustomItemClick;

    public void setOnCustomItemClick(OnCustomItemClick<SubjectInfo> onCustomItemClick) {
        mOnCustomItemClick = onCustomItemClick;
    }

    /**
     * Parallel to subjects: the icon at index i belongs to the name at index i. Both lists have 24
     * entries, so adding a subject means adding to both at the same index.
     */
    List<Integer> imgRess = Arrays.asList(
            R.drawable.ywe, R.drawable.sx, R.drawable.yyu ,
            R.drawable.kx,R.drawable.jkjy,R.drawable.xljkjy,
            R.drawable.pdysh,R.drawable.ldyjs,R.drawable.pdysh,
            R.drawable.ms, R.drawable.yyue,R.drawable.sf,
            R.drawable.ty,R.drawable.jsj,R.drawable.wl,
            R.drawable.hx,R.drawable.sw,R.drawable.zzh,
            R.drawable.ls,R.drawable.dl,R.drawable.tyjs,
            R.drawable.zhsj,R.drawable.ddyfz,R.drawable.submr
            );

    /**
     * Names are compared with equals against getSubjectName, so a subject name must match an entry
     * here exactly for its icon to be found.
     */
    List<String> subjects = Arrays.asList("语文", "数学", "英语","科学","健康教育",
            "心理健康教育","品德与生活","劳动与技术","品德与社会","美术",
            "音乐","书法","体育","信息技术","物理","化学",
            "生物","政治","历史","地理","通用技术",
            "综合实践","道德与法治","其他");

    public YzyAdapter(Context context, List<SubjectInfo> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SubjectInfo yzySubject = mDatas.get(position);

        ViewHolder holder = null;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.yzy_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mSubNameTv.setText(yzySubject.getSubjectName());

        // Linear search for the first matching name. For example, "数学" is at index 1, so
        // imgRess.get(1) is shown. When no name matches, this call sets no image.
        for (int i = 0;i<subjects.size();i++) {
            if (subjects.get(i).equals(yzySubject.getSubjectName())) {
                holder.mSubResImg.setImageResource(imgRess.get(i));
                break;
            }
        }

        // The listener is replaced on every call and captures this call's SubjectInfo and
        // position, so recycled rows report the item they now show. mOnCustomItemClick is read at
        // click time.
        holder.mSubItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCustomItemClick != null) {
                    mOnCustomItemClick.onCustomClick(yzySubject,position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView mSubResImg;
        TextView mSubNameTv;
        LinearLayout mSubItem;

        public ViewHolder(View convertView) {
            mSubResImg = (ImageView) convertView.findViewById(R.id.iv_yzy_main);
            mSubNameTv = (TextView) convertView.findViewById(R.id.tv_yzy_main);
            mSubItem = (LinearLayout) convertView.findViewById(R.id.llayout_yzy_main);
        }
    }
}

/*
 * Shows a grid of class names in which tapping a cell highlights it. onCreate shows the loading
 * view, binds the views and forwards grid taps to mAdapter.setNum. SAdapter wraps a list of
 * TeacherInClassesInfo1. It redraws every cell whenever the selected position changes, painting
 * the selected cell with white text and a background and the rest in gray with no background. The
 * grid listener calls mAdapter directly, so the adapter must be assigned before the first tap.
 */
package com.sylanor.phone.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo1;

import java.util.List;

public class SettingClassActivity extends BaseActivity {

	private View loading;
	@BindView(R.id.tev_setclassname)
	TextView tevSetclassname;
	@BindView(R.id.but_ture)
	Button butTure;
	@BindView(R.id.gv_classlist)
	GridView gvClasslist;

	GetUrlDataBo getUrlDataBo;
	SAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settingclass_activity);
		loading = this.findViewById(R.id.view_loading);
		loading.setVisibility(View.VISIBLE);
		getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
		ButterKnife.bind(this);
		gvClasslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setNum(position);
			}
		});
		getData();
	}

	public void getData() {

	}

	class SAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<TeacherInClassesInfo1> mDatas = null;
		/**
		 * -1 means no cell is highlighted, since no position equals it.
		 */
		private int mPosition = -1;

		public SAdapter(Context _Context,
						List<TeacherInClassesInfo1> _List) {
			this.mContext = _Context;
			this.mInflater = LayoutInflater.from(mContext);
			// The list is held by reference, so setDataList and OnClear change the caller's list
			// too.
			this.mDatas = _List;
		}

		public void setDataList(List<TeacherInClassesInfo1> list) {
			if (list != null) {
				// Appends rather than replaces; a null list is ignored, but mDatas itself must be
				// non-null.
				mDatas.addAll(list);
			}
		}

		public void OnClear() {
			this.mDatas.clear();
		}

		public void setNum(int num) {
			mPosition = num;
			// Invalidation makes the grid rebuild every cell, so the previous highlight is cleared
			// as the new one is drawn.
			notifyDataSetInvalidated();
		}

		public List<TeacherInClassesInfo1> getData() {
			return mDatas;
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
			// Ids are positions, so an item's id changes if the list shifts.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			TeacherInClassesInfo1 classModel = mDatas
					.get(position);
			ViewHolder holder;
			// The holder is stored in the view's tag so a recycled view skips findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.kq_classitem, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both branches set color and background because a recycled view may still carry an
			// earlier highlight.
			if (position == mPosition) {

				holder.classname.setTextColor(Color
						.parseColor("#ffffff"));
				holder.classname.setBackgroundResource(R.drawable.kqtime_bag);

			} else {

				holder.classname.setTextColor(Color
						.parseColor("#666666"));
				holder.classname.setBackgroundResource(0);

			}
			holder.classname.setText(classModel.getClassName());
			return convertView;
		}

		private class ViewHolder {
			TextView classname;

			public ViewHolder(View view) {
				classname = (TextView) view
						.findViewById(R.id.tev_classname);
			}
		}
	}

	@OnClick(R.id.but_ture)
	public void onClick() {
	}
}

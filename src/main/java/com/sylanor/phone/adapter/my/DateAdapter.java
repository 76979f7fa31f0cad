/*
 * Shows a month calendar as a grid of 42 day cells, six rows of seven, and records the tapped day
 * in shared preferences. The constructor flattens the row-by-column dates array into days in row
 * order. getView greys out cells that belong to the neighbouring months and highlights the cell
 * whose day and month match the saved selection. A tap stores the month and day through ShareUtils
 * and passes the day to the IMediaClick callback, so the highlight follows the next time cells are
 * drawn.
 */
package com.sylanor.phone.adapter.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.IMediaClick;
import com.sylanor.phone.R;

public class DateAdapter extends BaseAdapter {

	private Context context;
	private IMediaClick mImediaClick;

	/**
	 * Fixed at 42 slots. If dates holds more values, the copy throws
	 * ArrayIndexOutOfBoundsException. Slots that are not filled stay 0.
	 */
	private int[] days = new int[7 * 6];
	private int month;
	private int year;
	String day;
	String month1;

	public DateAdapter(Context context, int[][] dates, int year, int month,
			IMediaClick mImediaClick) {
		super();
		this.context = context;
		this.mImediaClick = mImediaClick;

		int index = 0;
		// Copies row by row, so with seven entries per row dates[1][0] lands at index 7.
		for (int i = 0; i < dates.length; i++) {
			for (int j = 0; j < dates[i].length; j++) {
				days[index] = dates[i][j];
				index++;
			}
		}
		this.year = year;
		this.month = month;
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rili_item, null);
			holder = new ViewHolder();
			holder.date_item = (TextView) convertView
					.findViewById(R.id.date_item);
			convertView.setTag(holder);
			holder.date_item.setTag(position);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Days of the previous month in the first row and of the next month in the last rows are greyed out
		if (position < 7 && days[position] > 20) {
			// Example: the value 30 at position 2 is taken as a previous-month day. It is greyed
			// and disabled.
			holder.date_item.setEnabled(false);
			holder.date_item.setTextColor(Color.rgb(204, 204, 204));
		} else if (position > 20 && days[position] < 15) {
			// Example: 3 at position 37 is greyed, while 28 at position 30 fails the test below 15
			// and is drawn as a normal day.
			holder.date_item.setTextColor(Color.rgb(204, 204, 204));
			holder.date_item.setEnabled(false);
		} else {
			holder.date_item.setText("" + days[position]);
			// The saved selection is read again on every bind, so a tapped day shows up once the
			// grid is redrawn.
			day = ShareUtils.getString("day", "");
			month1 = ShareUtils.getString("month", "");

			// The month is compared as text with the value that onClick stores below. Only cells
			// in the saved month get their background set.
			if (("" + month).equals(month1)) {
				if (day.equals("" + days[position])) {
					holder.date_item.setBackgroundResource(R.drawable.select_time_bug);
				} else {
					holder.date_item.setBackgroundResource(0);
				}
			}

		}

		holder.date_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The selection is stored before the callback runs, so anything the callback
				// redraws already sees the new day.
				ShareUtils.putString("month", month + "");
				ShareUtils.putString("day", days[position] + "");
				mImediaClick.onSelectTime(days[position] + "");

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView date_item;
	}

}

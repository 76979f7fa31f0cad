/*
 * Confirmation dialog on BaseDialogFragment whose title, confirm and cancel labels are filled from
 * the update dialog strings once the activity is attached.
 */
package com.sylanor.phone.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.sylanor.phone.R;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.util.ActivityUtils;

/**
 * 更新
 */
public class UpdateDialogFragment extends BaseDialogFragment  implements View.OnClickListener
{
	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getActivity() is needed for the string lookup, so the labels are set in this callback.
		setTitle(ActivityUtils.getString(getActivity(), R.string.my_dialog_update_title));
		setConfirmStr(ActivityUtils.getString(getActivity(), R.string.my_dialog_update_ok));
		setCancalStr(ActivityUtils.getString(getActivity(), R.string.my_dialog_update_cancel));
	}
}

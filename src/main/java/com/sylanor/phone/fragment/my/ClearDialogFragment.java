/*
 * Confirmation dialog on BaseDialogFragment that, once the activity is attached, fills its title,
 * confirm and cancel labels from the cache-clearing setting strings.
 */
package com.sylanor.phone.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.sylanor.phone.R;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.util.ActivityUtils;

/**
 * 清除缓存
 */
public class ClearDialogFragment extends BaseDialogFragment  implements View.OnClickListener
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
		// The labels are set here because the resource lookup needs getActivity(), which is
		// attached by this callback.
		setTitle(ActivityUtils.getString(getActivity(), R.string.setting_clearcache_hint));
		setConfirmStr(ActivityUtils.getString(getActivity(), R.string.setting_confirm_clearcache));
		setCancalStr(ActivityUtils.getString(getActivity(), R.string.common_cancel));
	}
}

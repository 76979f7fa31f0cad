/*
 * One-button message dialog: newInstance packs a title and a content string into the arguments,
 * and onActivityCreated reads them back and hands them to the base dialog.
 */
package com.sylanor.phone.fragment.my;

import android.os.Bundle;
import android.view.View;

import com.sylanor.phone.fragment.BaseDialogFragment;

/**
 * 支付失败
 */
public class PayFailFragment extends BaseDialogFragment implements View.OnClickListener
{
	
	String title = "";
	String content = "";

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setButType(false);
		// The arguments must come from newInstance; if the fragment is built directly,
		// getArguments() returns null and this line throws a NullPointerException.
		title = getArguments().getString("title");
		content = getArguments().getString("content");
		setTitle(title);
		// The content text goes into the confirm slot, and no cancel label is set.
		setConfirmStr(content);
	}

	public static final PayFailFragment newInstance(String title, String content)
	{
		PayFailFragment f = new PayFailFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("content", content);
		f.setArguments(args);
		return f;
	}
}

/*
 * Generic dialog whose title, confirm and cancel texts are supplied by the caller: newInstance
 * stores them as arguments, and onActivityCreated reads them back into fields and passes them to
 * the base dialog setters.
 */
package com.sylanor.phone.fragment.yjt;

import android.os.Bundle;
import android.view.View;

import com.sylanor.phone.fragment.BaseDialogFragment;

/**
 * 单选
 */
public class DialogFragment extends BaseDialogFragment  implements View.OnClickListener
{

	String title;
	String cancal;
	String confirm;

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		title = getArguments().getString("title");
		// The key is spelled "cancal" both here and in newInstance, so both sides must change
		// together.
		cancal = getArguments().getString("cancal");
		confirm = getArguments().getString("confirm");
		
		setTitle(title);
		setConfirmStr(confirm);
		setCancalStr(cancal);
	}

	
	/**
	 * The parameter order is title, confirm, cancel. For example, newInstance("T", "OK", "No")
	 * shows "OK" on confirm and "No" on cancel.
	 */
	public static final DialogFragment newInstance(String title, String confirm, String cancal)
	{
		DialogFragment f = new DialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("confirm", confirm);
		args.putString("cancal", cancal);
		f.setArguments(args);
		return f;
	}
	
}

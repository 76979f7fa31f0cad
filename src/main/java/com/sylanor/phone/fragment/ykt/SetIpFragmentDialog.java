/*
 * Reads an IP address typed by the user and reports it through the base class's text listener.
 * Pressing the connect button trims the input and checks it with StringUtil.checkIpAddress. A
 * valid address is handed on and the dialog closes; an invalid one sends a localized error message
 * back and leaves the dialog open.
 */
package com.sylanor.phone.fragment.ykt;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.easeui.utils.StringUtil;
import com.sylanor.phone.R;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.util.ActivityUtils;

/**
 * 功能描述：设置Ip的dialog
 */

public class SetIpFragmentDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText mInputEt;
    private Button mConnectBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.ykt_set_ip_dialog;
    }

    @Override
    protected void initViews(View view) {
        mInputEt = view.findViewById(R.id.et_set_ip_input);
        mConnectBtn = view.findViewById(R.id.btn_set_ip_connection);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Clears the base class flag mIsDeault as soon as the dialog is attached; what the flag
        // controls lies in BaseDialogFragment.
        mIsDeault = false;
    }

    @Override
    protected void initEvtents() {
        mConnectBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_set_ip_connection) {
            toConnect();
        }
    }

    private void toConnect() {
        String ip = mInputEt.getText().toString().trim();
        boolean isCheck = StringUtil.checkIpAddress(ip);
        if (isCheck) {
            if (mOnDialogTextListener != null) {
                mOnDialogTextListener.onGetTextOk(ip);
                // The dialog is dismissed only when a listener exists; with no listener, a valid
                // address leaves it open.
                mShow.dismiss();
            }
        } else {
            if (mOnDialogTextListener != null) {
                String errorInfo = ActivityUtils.getString(getActivity(), R.string.ykt_set_ip_error);
                mOnDialogTextListener.onGetTextError(errorInfo);
            }
        }
    }
}

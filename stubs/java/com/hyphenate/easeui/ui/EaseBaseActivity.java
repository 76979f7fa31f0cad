// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: base activity of
// EaseUI screens.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}

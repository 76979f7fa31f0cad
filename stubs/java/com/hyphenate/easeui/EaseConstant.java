// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: the base of the
// app's Constant class. No EaseUI key is read by the app.
package com.hyphenate.easeui;

public class EaseConstant {
}

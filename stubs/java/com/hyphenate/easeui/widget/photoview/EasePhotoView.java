// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: the big-image view.
// Pinch zoom is not rebuilt; it shows the image as a plain ImageView.
package com.hyphenate.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

    public EasePhotoView(Context context) {
        super(context);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

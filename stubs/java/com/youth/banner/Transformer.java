/* Stand-in for the youth Banner library's com.youth.banner.Transformer: page change animations for
 * Banner.setBannerAnimation. Only Default, a plain slide, is used. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /**
     * Only Default exists here, while the library also offers Accordion, CubeIn and others.
     */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** Leaves the pages where ViewPager slides them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}

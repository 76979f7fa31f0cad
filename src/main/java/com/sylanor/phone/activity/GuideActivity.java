/*
 * Prepares first-run state before anything is shown, then builds three full-screen picture pages
 * held in memory. A ViewPager shows them through an adapter that adds and removes those same
 * views. Page changes drive the spot indicator and the start button, and the start button opens
 * the main page and the school choice before this screen closes. The static instance field is
 * shared with the agreement screen, which may close the guide first.
 */
package com.sylanor.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylanor.phone.BaseActivity1;
import com.sylanor.phone.MainPageActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * First-start guide, opened by WelcomeActivity while pref first_yjy.count is 0. It makes the local
 * tables and folders the skipped splash would have made, writes the count so the next start plays
 * the splash, puts the agreements on top, pages through
 * the guide pictures (the spots mark the page) and leads to the school choice over the main page.
 */
public class GuideActivity extends BaseActivity1 {
    /** Lets MainAgreementActivity close this screen when the user declines. */
    public static GuideActivity instance;
    @BindView(R.id.spot1)
    ImageView spot1;
    @BindView(R.id.spot2)
    ImageView spot2;
    @BindView(R.id.spot3)
    ImageView spot3;
    private ViewPager pager;
    private Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set before the agreement screen is started below, so that screen can find
        // this activity.
        instance = this;
        setContentView(R.layout.guide_activity);
        ButterKnife.bind(this);
        // These are the database and folder steps of WelcomeActivity. The guide runs them here
        // because the splash does not play on a first start.
        WelcomeActivity.initdb(this, null);
        WelcomeActivity.initFile();
        // From now on WelcomeActivity plays the splash instead of this guide.
        getSharedPreferences("first_yjy", MODE_PRIVATE).edit().putInt("count", 1).apply();
        pager = (ViewPager) findViewById(R.id.vp_guide);
        start = (Button) findViewById(R.id.but_guide_start);
        // The order of the pictures matches spot1 to spot3, so page index i lights spot i.
        int[] pics = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};
        final List<View> pages = new ArrayList<View>();
        for (int pic : pics) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(pic);
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the view and its key are the
                // same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same three views are reused. destroyItem removing a page when the pager
                // drops it is what allows it to be added again later without already having a
                // parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This fires only on a page change, not for the first page. Until the user swipes,
                // the spots and the start button keep the state set in the layout.
                showSpot(position);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bundle goes only to SelectSchoolActivity. MainPageActivity gets no extras.
                bundle.putString("jtype", "0");
                // The main page is started first so the school choice lies above it, and leaving
                // the school choice ends on the main page.
                startActivity(new Intent(GuideActivity.this, MainPageActivity.class));
                ActivityUtils.jump(GuideActivity.this, SelectSchoolActivity.class, -1, bundle);
                finish();
            }
        });
        // The agreement screen is started last, so it opens on top of the guide.
        startActivity(new Intent(this, MainAgreementActivity.class));
    }

    /** Marks the spot of the shown page; the last page offers the start button. */
    private void showSpot(int position) {
        ImageView[] spots = {spot1, spot2, spot3};
        for (int i = 0; i < spots.length; i++) {
            spots[i].setImageResource(i == position ? R.drawable.xuanz : R.drawable.weixuanz);
        }
        // With three spots the button shows only at position 2 and is hidden on pages 0 and 1.
        start.setVisibility(position == spots.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this screen, so a newer guide is not
        // cleared by an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}

/*
 * Pages views for a ViewPager and attaches a controller to each page on first instantiation. Each
 * view's tag is matched against PracticeActivity.titles: index 1 gets an LXCommit and index 0 gets
 * an LXUnCommit, each created at most once. onPageChange passes timeSite and page to the matching
 * controller's load. It first creates the LXUnCommit from the first view if the pager has not
 * built it yet. Views come and go with instantiate and destroy, while the controllers are kept.
 */
package com.sylanor.phone.adapter.lx;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sylanor.phone.activity.lx.LXCommit;
import com.sylanor.phone.activity.lx.LXUnCommit;
import com.sylanor.phone.activity.lx.PracticeActivity;

import java.util.List;

public class PracticeAdapter extends PagerAdapter {

    private Activity context;


    private List<View> mViewList;
    private LXCommit lxCommit;
    private LXUnCommit lxUnCommit;

    public PracticeAdapter(Activity context, List<View> list)
    {
        this.context = context;
        this.mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }


    public View getItem(int i){
        if(i<mViewList.size()){
            return mViewList.get(i);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));

    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // String.valueOf turns a null tag into "null", so an untagged page matches no title and
        // gets no controller.
        String title = String.valueOf(view.getTag());

        container.addView(mViewList.get(position));

        if(title.equals(PracticeActivity.titles[1])){
            if(lxCommit==null){
                lxCommit = new LXCommit(context,view);
            }
        } else if(title.equals(PracticeActivity.titles[0])){
            if(lxUnCommit==null){
                lxUnCommit = new LXUnCommit(context,view);
            }
        }
        return view;
    }

    public List<View> getViewList() {
        return mViewList;
    }

    public void onPageChange(String title,String timeSite,String page){
        // Titles are compared by reference, so only the same String objects held in
        // PracticeActivity.titles select a branch.
        if(title==PracticeActivity.titles[0]){
            if(lxUnCommit==null){
                View view=mViewList.get(0);
                lxUnCommit = new LXUnCommit(context, view);
                lxUnCommit.load(timeSite,page);
            }else{
                lxUnCommit.load(timeSite, page);
            }

        } else if(title==PracticeActivity.titles[1]){
            lxCommit.load(timeSite, page);
        }
    }
}

/*
 * getItemOffsets reserves a strip of size pixels after every item: below it in a vertical list, to
 * its right otherwise. onDraw paints that strip light grey for each child on screen. Both must
 * agree on orientation and size, or lines would be drawn over items or gaps left blank.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between the items of a RecyclerView, for a vertical or horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // About 1dp: density is truncated and floored at 1, so 2.75 gives 2 pixels and 0.75 gives
        // 1.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item gets the strip too, so a line follows it as well.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, where getItemOffsets left the gap, and
                // spans the parent's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                // Horizontal lists mirror this: the line starts right of the margin and spans the
                // parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

/*
 * Adds horizontal spacing around RecyclerView items while leaving one captured child without it.
 */
package com.example.Biz;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.Adapter.RecycleViewAdapter;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int width;

    private int height;

    private View v;

    private  View view_pull;
    private  boolean first  = true;
    private  boolean first_pull = true;
    int index = 0;
    private RecycleViewAdapter adapter;

public MarginDecoration(int width, int height, RecycleViewAdapter adapter)
    {
        this.width = width;
        this.height = height;
        this.adapter = adapter;
    }

    /**
     * index counts calls over the decoration's lifetime; on the second call the child at layout
     * index 1 is captured once, and every other view gets width pixels left and right with no
     * vertical offset. If fewer than two children exist then, getChildAt returns null and every
     * view gets the margins.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state)
    {
        index  ++;
                 if (first && index == 2) {
            v  = parent.getChildAt(1);
                     first = false;

                 }


                 if (view != v) {

                      outRect.set(width, 0, width, 0);
                }

    }
}

/*
 * Gives an expandable list its child rows through two abstract hooks. The adapter's getChildView
 * and getChildrenCount pass every call unchanged to getRealChildView and getRealChildrenCount, so
 * a subclass implements only those two.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for adapters that build their child rows through getRealChildView and
 * getRealChildrenCount. Groups open and close the plain ExpandableListView way.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Only the two-argument constructor exists, so the view is built by inflating a layout, not
     * from a bare Context.
     */
    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}

/*
 * Expandable-list adapter in which each group is one assignment and holds exactly one child with
 * its details. The group count comes from the data list passed in, but every row's text and image
 * is read from Assignment's static lists at the group position, so those lists must be at least as
 * long as data. Rows are inflated fresh on every call. Any error while filling a row is caught,
 * and the row is returned as filled so far.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AssignmentAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{
    String child;
    private LayoutInflater vi;
    private static final int GROUP_ITEM_RESOURCE = R.layout.child_item;
    private static final int CHILD_ITEM_RESOURCE = R.layout.group_item;
    ArrayList<String> data = new ArrayList<String>();
    int _objInt;
    public Context context;
    private DisplayImageOptions options;
    /**
     * Also initialises the shared image loader with defaults and builds the same display options
     * the fragment uses.
     */
    public AssignmentAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.vi = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        this.data=data;
        options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.assign)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .cacheInMemory()
                .cacheOnDisc()
            .build();

    }
    @Override
    public String getChild(int groupPosition, int childPosition) {
        return data.get(childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each assignment group expands to exactly one child; getRealChildrenCount agrees.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        child = "";
        try{
            convertView = vi.inflate(R.layout.group_item, null);
            ViewHolderPacket holder = new ViewHolderPacket(convertView);
            BaseActivity.imageLoader.displayImage(Assignment.image_file.get(groupPosition),holder.assign_home,options);
            holder.child_date.setText("Created at: " + Assignment.assignment_date.get(groupPosition));
            holder.child_desc.setText("" + Assignment.description.get(groupPosition));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }
    @Override
    public int getGroupCount() {
        return data.size();
    }
    @Override
    public String getGroup(int groupPosition) {
        // Position-based label, such as "group-2" for position 2.
        return "group-"+groupPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        getGroupId(groupPosition);
        try {
            convertView = vi.inflate(R.layout.child_item, null);
            ViewHolderPacket1 holder = new ViewHolderPacket1(convertView);
            holder.home_assign.setImageResource(R.drawable.assign);
            holder.home_topic.setText(Assignment.assignment_type.get(groupPosition));
            holder.group.setText(Assignment.subj_title.get(groupPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        Log.d("select", "msg" + groupPosition + " " + childPosition);
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }
}

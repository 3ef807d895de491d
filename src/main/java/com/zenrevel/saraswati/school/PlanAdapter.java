/*
 * Feeds a list view with plan rows: the row count comes from the string list passed in, but each
 * row's subject text and image are read from Plan's lists at the same position. The constructor
 * prepares the shared image loader and display options, and getView inflates, fills and returns
 * one row.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PlanAdapter extends BaseAdapter {

    public Context context;
    private LayoutInflater vi;
    private DisplayImageOptions options;
    private static final int GROUP_ITEM_RESOURCE = R.layout.plan_group;
    private static final int CHILD_ITEM_RESOURCE = R.layout.plan_child;
    ArrayList<String> data = new ArrayList<String>();

    int objInt;
    String child;

    public PlanAdapter(Context context, ArrayList<String> data2) {
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        data = data2;

        // While an image loads the row shows the topic drawable, and an empty URI shows the
        // fallback drawable; results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.topic)
                .showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory()
                .cacheOnDisc().build();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            // A fresh row is inflated on every call and convertView is not reused; if any step
            // below throws, this bare row is returned with its layout defaults.
            convertView = vi.inflate(CHILD_ITEM_RESOURCE, null);

            ImageView plan_image;


            TextView sub;
            plan_image = (ImageView) convertView
                    .findViewById(R.id.plan_image);

            sub = (TextView) convertView.findViewById(R.id.plan_subj);

            sub.setText(Plan.SUBJECT.get(position));

            // The URI is Plan.ip followed directly by the file name, with no separator added
            // between them.
            BaseActivity.imageLoader.displayImage(Plan.ip + Plan.FILE_NAME.get(position),
                    plan_image, options);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}

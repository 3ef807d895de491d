/*
 * Lists videos from Video's static TITLE and IMAGE_PATH lists, showing each title with a YouTube
 * thumbnail. For each row, getView pulls the video id out of the stored link with
 * getYoutubeVideoId and has the shared BaseActivity loader fetch that video's thumbnail. The
 * constructor must have run first, since it builds the display options, gets the inflater and
 * initialises the loader.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Imgedapter extends BaseAdapter {
    public Context context;
    public DisplayImageOptions options;
    public LayoutInflater inflater;
    public Imgedapter(  Context context) {
        this.context = context;

        options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.stub)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getView reads Video.IMAGE_PATH at the same position, so the two lists must be the same
        // length.
        return Video.TITLE.size();
    }

    @Override
    public Object getItem(int position) {
        return Video.TITLE.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youtube_row, null);
        }
        TextView t1=(TextView) convertView.findViewById(R.id.t1_text);
        t1.setText(Video.TITLE.get(position));
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
        // If the link does not yield an id, videoID is "" and the thumbnail URL simply has an
        // empty id segment.
        String videoID = getYoutubeVideoId(Video.IMAGE_PATH.get(position));
        BaseActivity.imageLoader.displayImage("http://img.youtube.com/vi/" + videoID + "/0.jpg" , imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(Bitmap loadedImage) {

            }
        });
        return convertView;
    }

    /**
     * Returns "" unless the input is non-blank, starts with a lowercase "http" (the pattern itself
     * is case-insensitive), matches as a whole, and group 7 is exactly 11 characters. For example,
     * a watch link with "watch?v=" then an 11-character id then "&t=5" matches "watch?" in group
     * 6, "v=" is absorbed by the optional parts, and group 7 stops at the '&'.
     */
    public static String getYoutubeVideoId(String youtubeUrl)
    {
        String video_id="";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http"))
        {
            String expression = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches())
            {
                String groupIndex1 = matcher.group(7);
                if(groupIndex1!=null && groupIndex1.length()==11)
                    video_id = groupIndex1;
            }
        }
        return video_id;
    }
}

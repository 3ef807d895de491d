/*
 * Binds each assignment to a flip-card row built from the flip_assignment layout. Title, type,
 * description, date and attachment name are read by position from the static lists on Assignment,
 * while the passed list only sets the row count and is trimmed by removeData. The attachment name
 * drives the rest: getExtension classifies it, getView shows a thumbnail for jpg, png and jpeg
 * names and a PDF icon otherwise, and the photo's click handler opens a full-image screen, an
 * external PDF viewer or BookPlan. The shared static loader on BaseActivity is initialised in the
 * constructor, before getView or loadPhoto use it.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aphidmobile.utils.AphidLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Row positions index the Assignment lists directly, so those lists must hold at least as many
 * entries as getCount reports.
 */
public class AdapterAssignment extends BaseAdapter {
    View layout;
    private LayoutInflater inflater;
    private ArrayList<String> arr;
    /**
     * Multiplier applied to the list size in getCount; starting at 1 gives one row per entry.
     */
    private int repeatCount = 1;
    Context mContext;
    ImageLoader imageLoader;
    /**
     * Display settings for the shared universal-image-loader, used by both getView and loadPhoto.
     */
    DisplayImageOptions options;

    public AdapterAssignment(Context context, ArrayList<String> arr) {
        super();
        inflater = LayoutInflater.from(context);
        this.arr = new ArrayList<>();
        this.arr = arr;
        this.mContext = context;
        imageLoader = new ImageLoader(mContext);
        // The shared static loader must be configured before displayImage runs; this applies
        // default settings on every adapter construction.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The stub image shows the assignment drawable while loading, showImageForEmptyUri covers
        // an empty URI, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.assign)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    /**
     * Row count is the backing list size times repeatCount, e.g. 4 entries with repeatCount 3 give
     * 12 rows.
     */
    @Override
    public int getCount() {
        return arr.size() * repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * The item is the position itself, boxed, and getItemId likewise returns the position as the
     * id.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * convertView is reused when supplied, so every text, the image, its visibility and the click
     * listener are set again on each call to avoid showing another row's data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flip_assignment, null);
            AphidLog.d("created new view from adapter: %d", position);
        }
        TextView date, title;
        final ImageView photo;
        TextView desc;
        date = (TextView) convertView.findViewById(R.id.date_assign);
        title = (TextView) convertView.findViewById(R.id.title);
        photo = (ImageView) convertView.findViewById(R.id.photo);
        desc = (TextView) convertView.findViewById(R.id.description);
        // Title joins subject and assignment type with a hyphen, e.g. Maths and Homework give
        // Maths-Homework.
        title.setText(Assignment.subj_title.get(position) + "-" + Assignment.assignment_type.get(position));
        desc.setText("" + Assignment.description.get(position));
        date.setText("Created at: " + Assignment.assignment_date.get(position));
        // Resets to the default drawable before any load so a recycled row does not keep the
        // previous row's picture.
        photo.setImageResource(R.drawable.assign);
        try {
            // The image view is hidden when the attachment name is noimage.jpg or empty; any
            // exception here is printed and binding continues.
            if (Assignment.image_file.get(position).equals("noimage.jpg") || Assignment.image_file.get(position).equals(""))
                photo.setVisibility(View.GONE);
            else
                photo.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Only jpg, png and jpeg, compared in lower case, get a thumbnail loaded from the cms
            // path plus the file name; any other extension, pdf included, shows the PDF drawable.
            if (getExtension(Assignment.image_file.get(position)).equals("jpg") || getExtension(Assignment.image_file.get(position)).equals("png") ||
                    getExtension(Assignment.image_file.get(position)).equals("jpeg")) {

                try {
                    // Picasso and the universal loader both start a request into the same
                    // ImageView; each has its own try so an exception in one still lets the other
                    // start.
                    Picasso.with(mContext)
                            .load("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position))
                            .placeholder(R.drawable.assign)
                            .priority(Picasso.Priority.HIGH)
                            .into(photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    BaseActivity.imageLoader.displayImage("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position), photo, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted() {
                        }

                        @Override
                        public void onLoadingFailed(FailReason failReason) {
                            // A failed load falls back to the default assignment drawable.
                            photo.setImageResource(R.drawable.assign);
                        }

                        @Override
                        public void onLoadingComplete(Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                photo.setImageResource(R.drawable.pdf);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The listener captures the final position, so a click opens the attachment of the row as
        // it was last bound.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    try {
                        // Images go to FullImage with the full URL as the url extra, pdf goes to
                        // an external viewer, and any other extension goes to BookPlan with the
                        // same extra.
                        if (getExtension(Assignment.image_file.get(position)).equals("jpg") || getExtension(Assignment.image_file.get(position)).equals("png") ||
                                getExtension(Assignment.image_file.get(position)).equals("jpeg")) {
                            Intent i = new Intent(mContext, FullImage.class);
                            i.putExtra("url", "https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position));
                            mContext.startActivity(i);
                        } else {
                            if (getExtension(Assignment.image_file.get(position)).equals("pdf")) {
                                // The PDF is opened by URL through a chooser, and the inner intent
                                // carries FLAG_ACTIVITY_NO_HISTORY so the viewer is not kept in
                                // the history stack once the user leaves it.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri target = Uri.parse("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position));
                                intent.setDataAndType(target, "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Intent chooser = Intent.createChooser(intent, "Open File");
                                try {
                                    // If no app can handle the chooser, the
                                    // ActivityNotFoundException is swallowed and the click does
                                    // nothing.
                                    mContext.startActivity(chooser);
                                } catch (ActivityNotFoundException e) {
                                }
                            } else {
                                Intent i = new Intent(mContext, BookPlan.class);
                                i.putExtra("url", "https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position));
                                mContext.startActivity(i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }


    /**
     * Nothing is removed while one or fewer entries remain; otherwise the same index is removed
     * from arr and from the date, type, description, student id and image-file lists. An
     * out-of-range position throws out of this method.
     */
    public void removeData(int position) {
        if (arr.size() > 1) {
            arr.remove(position);
            Assignment.assignment_date.remove(position);
            Assignment.assignment_type.remove(position);
            Assignment.description.remove(position);
            Assignment.stu_id.remove(position);
            Assignment.image_file.remove(position);
        }
    }

    /**
     * Shows the attachment in a titleless, cancelable dialog with a spinner while it loads; the
     * close text dismisses it, and any exception while building it is printed before show runs, so
     * no dialog appears.
     */
    private void loadPhoto(final int position) {
        try {
            final Dialog dialog;
            TextView close;
            final ProgressBar spinner;
            dialog = new Dialog(mContext);
            // The feature request has to come before setContentView, since Android rejects it once
            // content is set, and the findViewById calls below only find views after the content
            // view is in place.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            layout = this.layout;
            dialog.setContentView(View.inflate(mContext, R.layout.dialog_image, null));
            dialog.setCancelable(true);
            close = (TextView) dialog.findViewById(R.id.close_dialog);
            spinner = (ProgressBar) dialog.findViewById(R.id.loading_dialog);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final ImageView image = (ImageView) dialog.findViewById(R.id.fullimage1);
            try {
                // Three loaders target the same ImageView: the local ImageLoader, Picasso with a
                // loading placeholder, and the shared loader whose callbacks toggle the spinner.
                imageLoader.DisplayImage("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position), image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Picasso.with(mContext)
                        .load("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position))
                        .placeholder(R.drawable.loading)
                        .priority(Picasso.Priority.HIGH)
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            BaseActivity.imageLoader.displayImage("https://apps.schoolportal.example/erp/Products/cms/" + Assignment.image_file.get(position), image, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted() {
                    // While loading, the spinner is shown and the image hidden; completion swaps
                    // them back.
                    spinner.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(FailReason failReason) {
                    // Failure hides the spinner and sets the default assignment drawable.
                    spinner.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.assign);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingCancelled() {

                }
            });


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the lower-cased extension of a file name treated as a URL. URLEncoder turns spaces
     * into plus signs, which become %20, e.g. Unit Test.PDF becomes Unit%20Test.PDF and yields
     * pdf. A name without a dot yields an empty string, and a null name throws out of this method.
     */
    public static String getExtension(String fileName) {
        String res = fileName;
        try {
            res = URLEncoder.encode(fileName, "UTF-8");
            res = res.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        // getFileExtensionFromUrl only accepts names made of URL-safe characters, so encoding
        // first lets names with spaces or other symbols still yield their extension.
        return MimeTypeMap.getFileExtensionFromUrl(res).toLowerCase();

    }
}

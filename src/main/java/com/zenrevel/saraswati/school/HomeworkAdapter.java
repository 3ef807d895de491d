/*
 * Builds list rows for homework assignments, reading each row's subject, type, description, date
 * and attachment name from parallel static lists on Home by position, while arr only sets the
 * count and is trimmed in step with those lists. Image attachments (jpg, png, jpeg) are loaded as
 * thumbnails from the fixed server base path, any other name shows the PDF icon, and "noimage.jpg"
 * or an empty name hides the image. Tapping the image opens FullImage for images, a chooser for
 * PDFs, or BookPlan for anything else. getExtension is shared by the display and click paths, so
 * both classify a file the same way.
 */
package com.zenrevel.saraswati.school;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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

public class HomeworkAdapter extends BaseAdapter {
	private ArrayList<String> arr;
	private LayoutInflater inflater;

	/**
	 * Multiplies the row count; with the default of 1, getCount equals the list size.
	 */
	private int repeatCount = 1;

	/**
	 * Holds the view most recently returned by getView and is overwritten on every call.
	 */
	View layout;
	DisplayImageOptions options;
	/**
	 * Package-local loader used only by loadPhoto; row thumbnails go through
	 * BaseActivity.imageLoader instead.
	 */
	ImageLoader imageLoader;
	Context mContext;

	public HomeworkAdapter(Context context, ArrayList<String> arr) {
		
		inflater = LayoutInflater.from(context);

		this.arr = new ArrayList<String>();
		// arr refers to the caller's list, not a copy, so removeData changes that list directly.
		this.arr = arr;
		this.mContext = context;
		imageLoader = new ImageLoader(context);
		// The shared universal loader must be initialised before getView calls displayImage on it.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// While loading, the assign drawable is shown, an empty URI shows its own drawable, and
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()

				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();

	}

	@Override
	public int getCount() {
		// For example, 5 entries with repeatCount 1 give 5 rows.
		return arr.size() * repeatCount;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A recycled convertView is reused, and a new view is inflated only when none is passed
		// in.
		this.layout=convertView;
		if (layout == null) {
			layout = inflater.inflate(R.layout.flip_home, null);
		AphidLog.d("created new view from adapter: %d", position);
		}
		TextView date = (TextView) layout
				.findViewById(R.id.hdate_assign);
		TextView name = (TextView) layout.findViewById(R.id.htitle);
		
		ImageView imageView = (ImageView) layout.findViewById(R.id.hphoto);
		TextView desc = (TextView) layout.findViewById(R.id.hdescription);
		// Every Home list must hold an entry at each position up to getCount() - 1, or these
		// lookups throw.
		name.setText(Home.subj_title.get(position) +"-"+ Home.assignment_type.get(position));
		desc.setText(""+Home.description.get(position));
		date.setText("Created at: "+Home.assignment_date.get(position));
		
		// This reset is needed because a recycled view may still show the previous row's image.
		imageView.setImageResource(R.drawable.assign);
		 Log.d("contact", "msg"+Home.image_file.get(position));
		
		 try{
		// Hiding the view for a missing attachment, and setting VISIBLE otherwise, restores views
		// that were hidden while showing an earlier row; a null entry throws here, and the
		// exception is printed before the row carries on.
		if (Home.image_file.get(position).equals("noimage.jpg")|| Home.image_file.get(position).equals(""))
		{
			imageView.setVisibility(View.GONE);
		}
	
		
		else
		{
			imageView.setVisibility(View.VISIBLE);
			}
			} catch (Exception e) {
				e.printStackTrace();
			

			}

	
		try {
			 // For example, "sheet 1.JPG" gives "jpg" and takes the image branch, while
			 // "notes.pdf", "plan.docx" or a name with no extension all fall to the PDF icon.
			 if (getExtension(Home.image_file.get(position)).equals(
						"jpg")
						|| getExtension(Home.image_file.get(position))
								.equals("png")
						|| getExtension(Home.image_file.get(position))
								.equals("jpeg")) {

				 try {
					 // Picasso and the universal loader both target the same ImageView, each in
					 // its own try so one failing does not stop the other.
					 Picasso.with(mContext)
						.load("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position))
						.placeholder(R.drawable.assign)
						.priority(Picasso.Priority.HIGH)
						.into(imageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				 
				 try {
					 BaseActivity.imageLoader.displayImage("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position), imageView,
								options, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted() {
								
							}
							
							@Override
							public void onLoadingFailed(FailReason arg0) {
								// On failure the view goes back to the assign drawable.
								imageView.setImageResource(R.drawable.assign);
								
							}
							
							@Override
							public void onLoadingComplete(Bitmap arg0) {
								
							}
							
							@Override
							public void onLoadingCancelled() {
								
							}
						});
				 } catch (Exception e) {
						e.printStackTrace();
					}
				
					
			 } else {

					imageView.setImageResource(R.drawable.pdf);
							
			
				}} catch (Exception e) {
					e.printStackTrace();
				}
		 
		 
		 
		 // The click handler captures position and reads Home.image_file again when tapped, not
		 // when the row was bound.
		 imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					try {
						if (getExtension(Home.image_file.get(position)).equals(
								"jpg")
								|| getExtension(Home.image_file.get(position))
										.equals("png")
								|| getExtension(Home.image_file.get(position))
										.equals("jpeg")) {
							Intent intent = new Intent(mContext,
									FullImage.class);
							// FullImage receives the URL as a Uri extra, whereas BookPlan gets a
							// String.
							intent.putExtra("url",Uri.parse("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position)));
							mContext.startActivity(intent);
						} else {
							if (getExtension(Home.image_file.get(position)).equals("pdf")) {

								// The PDF MIME type limits the chooser to apps that can view PDFs,
								// and when none exists the ActivityNotFoundException is swallowed,
								// so the tap does nothing.
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.parse("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position)),
										"application/pdf");
								// NO_HISTORY keeps the viewer out of the back stack once the user
								// leaves it.
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								Intent chooser = Intent.createChooser(intent,
										"Open File");
								try {
									mContext.startActivity(chooser);
								} catch (ActivityNotFoundException e) {
								}

							} else {
								Intent intent = new Intent(mContext,
										BookPlan.class);
								intent.putExtra("url", "https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position));
								mContext.startActivity(intent);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		
		
		return layout;
	}

	public void removeData(int position) {

		// Never removes the last remaining entry, so the count stays above zero. arr is
		// Home.subj_title; the other Home lists drop the same row so the rows stay aligned.
		if (arr.size() > 1) {
			// An out-of-range position throws here before any Home list is touched, so the lists
			// stay aligned.
			arr.remove(position);
			Home.assignment_date.remove(position);
			Home.assignment_type.remove(position);
			Home.description.remove(position);
			Home.stu_id.remove(position);
			Home.image_file.remove(position);
		}
	}

	
	// Encodes the name first so spaces and other characters don't break extension parsing.
	@SuppressLint("DefaultLocale")
	public static String getExtension(String url) {
		  try{
		        // URLEncoder turns spaces into "+", and replacing them with "%20" means "my
		        // file.png" becomes "my%20file.png", which still yields "png".
		        url= URLEncoder.encode(url, "UTF-8").replace("+", "%20");
		       } catch (UnsupportedEncodingException e) {
		       }

		  // Lowercasing lets "PNG" match the "png" checks, and an empty result falls to the
		  // non-image branches.
		  return MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
		}
	
	/**
	 * Shows the attachment in a dialog with a close link and a spinner, loading the same URL three
	 * ways into one ImageView; only the last loader's listener toggles the spinner and the image's
	 * visibility.
	 */
	private void loadPhoto(int position) {

		try{
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(View.inflate(mContext, R.layout.dialog_image,
				null));
		// Back also dismisses the dialog, in addition to the close link.
		dialog.setCancelable(true);
		TextView closeDialog = (TextView) dialog
				.findViewById(R.id.close_dialog);
		final ProgressBar spinner = (ProgressBar) dialog
				.findViewById(R.id.loading_dialog);
		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		final ImageView image = (ImageView) dialog
				.findViewById(R.id.fullimage1);
		
		try {
			imageLoader.DisplayImage("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position), image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try {
			Picasso.with(mContext)
				.load("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position))
				.placeholder(R.drawable.loading)
				.priority(Picasso.Priority.HIGH)
				.into(image);
		} catch (Exception e) {
			e.printStackTrace();
		}

	
		BaseActivity.imageLoader.displayImage("https://files.homework.example/erp/Products/cms/"+Home.image_file.get(position), image,
				options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted() {
						spinner.setVisibility(View.VISIBLE);
						image.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingFailed(FailReason arg0) {
						spinner.setVisibility(View.GONE);
						image.setImageResource(R.drawable.assign);

					}

					@Override
					public void onLoadingComplete(Bitmap arg0) {
						spinner.setVisibility(View.GONE);
						image.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingCancelled() {

					}
				});
		// The dialog is shown only after setup finishes, and any exception during setup is printed
		// with no dialog shown.
		dialog.show();}catch(Exception e){
			e.printStackTrace();
		}
	}


}

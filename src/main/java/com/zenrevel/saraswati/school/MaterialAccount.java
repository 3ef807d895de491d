package com.zenrevel.saraswati.school;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * The account shown in the nav drawer's header: a title, a subtitle, a photo and a background.
 */
public class MaterialAccount {

	private String title;
	private String subTitle;
	private Drawable photo;
	private Drawable background;

	public MaterialAccount(Resources res, String title, String subTitle, int photoRes, int backgroundRes) {
		this.title = title;
		this.subTitle = subTitle;
		this.photo = ResourcesCompat.getDrawable(res, photoRes, null);
		this.background = ResourcesCompat.getDrawable(res, backgroundRes, null);
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Drawable getPhoto() {
		return photo;
	}

	public Drawable getBackground() {
		return background;
	}
}

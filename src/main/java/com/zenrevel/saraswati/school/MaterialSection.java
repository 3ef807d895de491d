package com.zenrevel.saraswati.school;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One row of the nav drawer: an icon and a title. Its target is a Fragment, shown by the drawer
 * in its content frame, or an Intent, started by the drawer. A tap is reported to the
 * MaterialSectionListener.
 */
public class MaterialSection<T extends Fragment> implements View.OnClickListener {

	public static final int ICON_NO_ICON = 0;
	public static final int TARGET_FRAGMENT = 0;
	public static final int TARGET_ACTIVITY = 1;

	private View view;
	private TextView text;
	private ImageView icon;

	private String title;
	private int target;
	private T targetFragment;
	private Intent targetIntent;
	private int sectionColor = Color.BLACK;
	private boolean realColor;
	private MaterialSectionListener listener;
	private int background;

	/**
	 * @param ctx Context used to build the row
	 * @param iconType ICON_NO_ICON or an icon row (24dp icon)
	 * @param hasRippleSupport kept for the callers' signature; the row uses the platform's
	 *                         selectable background
	 * @param target TARGET_FRAGMENT or TARGET_ACTIVITY
	 */
	public MaterialSection(Context ctx, int iconType, boolean hasRippleSupport, int target) {
		this.target = target;
		float d = ctx.getResources().getDisplayMetrics().density;

		LinearLayout row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (16 * d), (int) (12 * d), (int) (16 * d), (int) (12 * d));
		TypedValue bg = new TypedValue();
		if (ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, bg, true)) {
			background = bg.resourceId;
			row.setBackgroundResource(background);
		}
		row.setOnClickListener(this);

		icon = new ImageView(ctx);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d));
		p1.setMargins(0, 0, (int) (32 * d), 0);
		row.addView(icon, p1);
		if (iconType == ICON_NO_ICON) {
			icon.setVisibility(View.GONE);
		}

		text = new TextView(ctx);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(Color.BLACK);
		row.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		view = row;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(this);
		}
	}

	public void setOnClickListener(MaterialSectionListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
		this.text.setText(title);
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
		if (!realColor) {
			icon.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Colour of the icon and, while the section is open, of its title.
	 */
	public void setSectionColor(int color) {
		sectionColor = color;
		if (!realColor) {
			icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * The icon keeps its own colours instead of the section colour.
	 */
	public void useRealColor() {
		realColor = true;
		icon.clearColorFilter();
	}

	public void setTarget(T fragment) {
		target = TARGET_FRAGMENT;
		targetFragment = fragment;
	}

	public void setTarget(Intent intent) {
		target = TARGET_ACTIVITY;
		targetIntent = intent;
	}

	public int getTarget() {
		return target;
	}

	public T getTargetFragment() {
		return targetFragment;
	}

	public Intent getTargetIntent() {
		return targetIntent;
	}

	public void select() {
		view.setBackgroundColor(Color.parseColor("#e0e0e0"));
		text.setTextColor(sectionColor);
	}

	public void unSelect() {
		view.setBackgroundResource(background);
		text.setTextColor(Color.BLACK);
	}

	public View getView() {
		return view;
	}
}

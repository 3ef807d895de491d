package com.zenrevel.saraswati.school;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>
 * MaterialSubheader is the subheader that is drawn in nav drawer. You can change the title of header
 * using {@link #setTitle(CharSequence)}. You can change its color using {@link #setTitleColor(int)}.
 * </p>
 *
 */
public class MaterialSubheader {

	private View view;
	private TextView text;

	private CharSequence title;
	private int titleColor;
	
	/**
	 * Constructor, builds the divider and title layout and reads the
	 * title color from the section style of the theme.
	 * @param context Context used to build the views
	 */
	public MaterialSubheader(Context context) {
		// Density converts dp to pixels; at density 2.0 the 8dp margins above and below the
		// divider become 16px each.
		float d = context.getResources().getDisplayMetrics().density;

		LinearLayout subheader_layout = new LinearLayout(context);
		subheader_layout.setOrientation(LinearLayout.VERTICAL);

		View decor = new View(context);
		decor.setBackgroundColor(Color.parseColor("#e0e0e0"));
		// The divider is exactly 1 pixel tall at every density.
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int margintop = (int) (8 * d);
		p1.setMargins(0, margintop, 0, margintop);
		subheader_layout.addView(decor, p1);

		this.text = new TextView(context);
		// 0.54 alpha dims the whole TextView, so any title color is shown at that opacity.
		Utils.setAlpha(this.text, 0.54f);
		this.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		this.text.setGravity(Gravity.START);
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p2.setMargins((int) (16 * d), 0, (int) (16 * d), (int) (4 * d));
		subheader_layout.addView(this.text, p2);

		this.view = subheader_layout;

		Resources.Theme theme = context.getTheme();
		TypedValue temp = new TypedValue();
		theme.resolveAttribute(R.attr.sectionStyle, temp, true);
		int mTextAppearance = temp.resourceId;
		// Index 0 below is the first attribute of the MaterialSection styleable; recycling in
		// finally returns the array even if getColor throws.
		TypedArray textAppearance = theme.obtainStyledAttributes(mTextAppearance, R.styleable.MaterialSection);
		try {
			// Falls back to black when the style has no such color.
			this.titleColor = textAppearance.getColor(0, Color.BLACK);
		} finally {textAppearance.recycle();}
		// The text is drawn in the style's color
		this.text.setTextColor(this.titleColor);

	}
	
	/**
	 * Sets the font for this header
	 * @param font Typeface font
	 */
	public void setTitleFont(Typeface font) {
		this.text.setTypeface(font);
	}

	/**
	 * Sets the title of this header
	 * @param title Title of this header
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		this.text.setText(title);
	}

	/**
	 * Sets the color of title of this header
	 * @param color Color of title of this header
	 */
	public void setTitleColor(int color) {
		this.titleColor = color;
		this.text.setTextColor(color);
	}
	
	/**
	 * 
	 * Returns the color of title of this header
	 * @return Color of title of this header
	 */
	public int getTitleColor() {
		// Until setTitleColor is called, this is the style's color (black when it has none).
		return this.titleColor;
	}
	
	/**
	 * Returns title of this header
	 * @return Title of this header
	 */
	public CharSequence getTitle() {
		// Null until setTitle is called.
		return this.title;
	}
	
	/**
	 * Returns the View representing this header
	 * @return The View representing this header
	 */
	public View getView() {
		return this.view;
	}

}

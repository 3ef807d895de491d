/*
 * Runs a drawer activity whose rows are built by subclasses. onCreate inflates the layout, looks
 * up the header and list views, wires the home button and the account photo, and then calls init.
 * In init the subclass creates rows with the newSection methods and adds them with addSection,
 * addBottomSection and addAccount. Every row built by the newSection methods gets the shared
 * sectionListener, which shows a fragment row's target or starts an intent row's target, then
 * closes the drawer. After init, the first fragment row in insertion order is opened;
 * currentSection holds the highlighted row.
 */
package com.zenrevel.saraswati.school;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with a nav drawer: an account header and a list of sections. A Fragment section is
 * shown in R.id.frame_container and its title becomes the action bar title; an Intent section is
 * started. Subclasses add the account and the sections in init(), and the first section opens at
 * start.
 */
public abstract class MaterialNavigationDrawer extends AppCompatActivity {

	private DrawerLayout layout;
	private View drawer;
	private LinearLayout sectionList;
	private LinearLayout bottomSectionList;
	private ImageView accountPhoto;
	private ImageView accountCover;
	private TextView accountTitle;
	private TextView accountSubTitle;

	/**
	 * Holds top and bottom rows in the order they were added. Only the startup scan reads it, so
	 * bottom rows count there too.
	 */
	private List<MaterialSection> sections = new ArrayList<>();
	private MaterialSection currentSection;
	private MaterialAccount account;
	private MaterialAccountListener accountListener;

	/**
	 * One listener shared by every row. It branches on the row's target kind, so a row behaves
	 * according to its last setTarget call, and the drawer closes either way.
	 */
	private final MaterialSectionListener sectionListener = new MaterialSectionListener() {
		@Override
		public void onClick(MaterialSection section) {
			if (section.getTarget() == MaterialSection.TARGET_FRAGMENT) {
				setSection(section);
			} else {
				startActivity(section.getTargetIntent());
			}
			layout.closeDrawer(drawer);
		}
	};

	/**
	 * Adds the account and the sections of this drawer.
	 */
	public abstract void init(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_navigation_drawer);

		layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer = findViewById(R.id.drawer);
		sectionList = (LinearLayout) findViewById(R.id.drawer_sections);
		bottomSectionList = (LinearLayout) findViewById(R.id.drawer_bottom_sections);
		accountPhoto = (ImageView) findViewById(R.id.drawer_account_photo);
		accountCover = (ImageView) findViewById(R.id.drawer_account_cover);
		accountTitle = (TextView) findViewById(R.id.drawer_account_title);
		accountSubTitle = (TextView) findViewById(R.id.drawer_account_subtitle);
		accountPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountListener != null) {
					accountListener.onAccountOpening(account);
				}
			}
		});
		// getSupportActionBar() must not be null here, which means the theme has to give the
		// activity an action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// init runs after the views are looked up because addAccount and the add-section methods
		// write into those fields; called earlier, they would find null fields.
		init(savedInstanceState);

		// Only the first fragment row is opened. If init adds none, the content frame stays empty
		// and no row is highlighted.
		for (MaterialSection section : sections) {
			if (section.getTarget() == MaterialSection.TARGET_FRAGMENT) {
				setSection(section);
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens or closes the drawer instead of navigating up.
		if (item.getItemId() == android.R.id.home) {
			if (layout.isDrawerOpen(GravityCompat.START)) {
				layout.closeDrawer(GravityCompat.START);
			} else {
				layout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the section's fragment in the content frame. A fragment with no arguments of its own
	 * gets this activity's intent extras.
	 */
	private void setSection(MaterialSection section) {
		if (currentSection != null) {
			currentSection.unSelect();
		}
		currentSection = section;
		section.select();

		Fragment fragment = section.getTargetFragment();
		// Arguments are filled in only when missing, so a fragment created with its own arguments
		// keeps them.
		if (fragment.getArguments() == null && getIntent().getExtras() != null) {
			fragment.setArguments(getIntent().getExtras());
		}
		// replace removes the fragment the frame held before. Nothing is added to the back stack,
		// so Back doesn't return to the previous section.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		setTitle(section.getTitle());
	}

	public MaterialSection getCurrentSection() {
		return currentSection;
	}

	public void addAccount(MaterialAccount account) {
		this.account = account;
		accountTitle.setText(account.getTitle());
		accountSubTitle.setText(account.getSubTitle());
		accountPhoto.setImageDrawable(account.getPhoto());
		accountCover.setImageDrawable(account.getBackground());
	}

	public void setAccountListener(MaterialAccountListener listener) {
		this.accountListener = listener;
	}

	public MaterialSection newSection(String title, int icon, Fragment target, int sectionColor) {
		// An iconType of 1 is not ICON_NO_ICON, so the icon view stays visible.
		MaterialSection<Fragment> section = new MaterialSection<>(this, 1, true, MaterialSection.TARGET_FRAGMENT);
		section.setTarget(target);
		return setUp(section, title, icon, sectionColor);
	}

	/**
	 * As newSection, but the icon keeps its own colours.
	 */
	public MaterialSection newSectionWithRealColor(String title, int icon, Fragment target, int sectionColor) {
		MaterialSection<Fragment> section = new MaterialSection<>(this, 1, true, MaterialSection.TARGET_FRAGMENT);
		section.useRealColor();
		section.setTarget(target);
		return setUp(section, title, icon, sectionColor);
	}

	public MaterialSection newSection(String title, int icon, Intent target, int sectionColor) {
		MaterialSection<Fragment> section = new MaterialSection<>(this, 1, true, MaterialSection.TARGET_ACTIVITY);
		section.setTarget(target);
		return setUp(section, title, icon, sectionColor);
	}

	/**
	 * A text-only row: no colour or icon is set, and nothing shows until it is passed to
	 * addSection or addBottomSection.
	 */
	public MaterialSection newSection(String title, Intent target) {
		MaterialSection<Fragment> section = new MaterialSection<>(this, MaterialSection.ICON_NO_ICON, true, MaterialSection.TARGET_ACTIVITY);
		section.setTarget(target);
		section.setTitle(title);
		section.setOnClickListener(sectionListener);
		return section;
	}

	private MaterialSection setUp(MaterialSection section, String title, int icon, int sectionColor) {
		section.setTitle(title);
		section.setSectionColor(sectionColor);
		section.setIcon(ResourcesCompat.getDrawable(getResources(), icon, null));
		section.setOnClickListener(sectionListener);
		return section;
	}

	public void addSection(MaterialSection section) {
		sections.add(section);
		sectionList.addView(section.getView());
	}

	public void addBottomSection(MaterialSection section) {
		sections.add(section);
		bottomSectionList.addView(section.getView());
	}

	/**
	 * A one-pixel grey line that goes only into the top list, after the rows already added there.
	 */
	public void addDivisor() {
		View divisor = new View(this);
		divisor.setBackgroundColor(Color.parseColor("#e0e0e0"));
		sectionList.addView(divisor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
}

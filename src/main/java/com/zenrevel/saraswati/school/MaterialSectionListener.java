package com.zenrevel.saraswati.school;

/**
 * MaterialSectionListener will be used to respond to clicks on item in nav drawer
 * It is similar to OnClickListener
 *
 */
public interface MaterialSectionListener {

	/**
	 * Called when section is clicked/tapped by the user
	 * @param section the section that was clicked
	 */
	void onClick(MaterialSection section);
	
}

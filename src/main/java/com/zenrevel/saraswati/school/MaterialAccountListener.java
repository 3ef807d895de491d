package com.zenrevel.saraswati.school;

/**
 * Reports taps on the account in the nav drawer's header.
 */
public interface MaterialAccountListener {

	/**
	 * Called when the user taps the account shown in the header
	 * @param account the account tapped
	 */
	void onAccountOpening(MaterialAccount account);

	/**
	 * Called when another account becomes the shown one
	 * @param newAccount the account now shown
	 */
	void onChangeAccount(MaterialAccount newAccount);
}

package com.zenrevel.saraswati.school;

import org.apache.http.NameValuePair;

/**
 * One form field of a request sent with HttpRequest.postData.
 */
public class KeyValuePair implements NameValuePair {
	private final String name;
	private final String value;

	public KeyValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}

package com.facebook.ads;

/** Stand-in for an Audience Network error. */
public class AdError {
	private final String message;

	AdError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}

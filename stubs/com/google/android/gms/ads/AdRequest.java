package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an AdMob request: the keywords it was built with. */
public class AdRequest {
	final List<String> keywords;

	private AdRequest(List<String> keywords) {
		this.keywords = keywords;
	}

	public static class Builder {
		private final List<String> keywords = new ArrayList<>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<>(keywords));
		}
	}
}

package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Audience Network SDK's start-up: it reports ready on the main looper. */
public class AudienceNetworkAds {

	public static InitSettings buildInitSettings(Context context) {
		return new InitSettings();
	}

	public static class InitSettings {
		private InitListener listener;

		public InitSettings withInitListener(InitListener listener) {
			this.listener = listener;
			return this;
		}

		public void initialize() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Always reports success with a fixed message; the real SDK's result can
					// report a failure.
					if (listener != null) listener.onInitialized(new InitResult("initialized"));
				}
			});
		}
	}

	public interface InitListener {
		void onInitialized(InitResult result);
	}

	public static class InitResult {
		private final String message;

		InitResult(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}
}

package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK: no network is reached. Initialising reports ready on the main
 * looper; a placement starts loading when its state is first asked and reports ready LOAD_MILLIS
 * later, as a download would; a shown placement is used up, finishes completed and loads again.
 */
public class UnityAds {
	public enum FinishState { ERROR, SKIPPED, COMPLETED }
	public enum PlacementState { READY, NOT_AVAILABLE, WAITING }
	public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

	private static final long LOAD_MILLIS = 1000;
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final List<IUnityAdsListener> listeners = new ArrayList<>();
	private static final Set<String> loading = new HashSet<>(), ready = new HashSet<>();
	private static boolean initialized;

	public static void initialize(Activity activity, String gameId, boolean testMode) {
		initialized = false;
		listeners.clear();
		loading.clear();
		ready.clear();
		main.post(new Runnable() {
			@Override
			public void run() {
				initialized = true;
			}
		});
	}

	public static void addListener(IUnityAdsListener listener) {
		listeners.add(listener);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static PlacementState getPlacementState(String placement) {
		if (ready.contains(placement)) return PlacementState.READY;
		if (initialized && loading.add(placement)) load(placement);
		return initialized ? PlacementState.WAITING : PlacementState.NOT_AVAILABLE;
	}

	private static void load(final String placement) {
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				loading.remove(placement);
				ready.add(placement);
				for (IUnityAdsListener l : new ArrayList<>(listeners)) l.onUnityAdsReady(placement);
			}
		}, LOAD_MILLIS);
	}

	public static void show(Activity activity, final String placement) {
		final boolean shown = ready.remove(placement);
		main.post(new Runnable() {
			@Override
			public void run() {
				for (IUnityAdsListener l : new ArrayList<>(listeners)) {
					if (!shown) {
						l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placement + " is not ready");
						continue;
					}
					l.onUnityAdsStart(placement);
					l.onUnityAdsFinish(placement, FinishState.COMPLETED);
				}
				if (shown && loading.add(placement)) load(placement);
			}
		});
	}
}

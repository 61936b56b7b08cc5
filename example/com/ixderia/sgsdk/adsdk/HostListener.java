/*
 * Records every adapter callback as a formatted string, such as onShowFailed(admob, not ready),
 * prints it and appends it to events, where tests and the example host read them in order.
 * runUntil lets a caller wait for a given callback by driving the main looper, because adapters
 * may post their callbacks there or call from other threads.
 */
package com.ixderia.sgsdk.adsdk;

import android.os.Looper;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host's listener of an adapter: prints every callback with its arguments and keeps
 * it in events.
 */
public class HostListener implements ITGADListener, ITGPreloadListener, ITGRewardVideoADListener, ITGADMonitorListener {
	/**
	 * A CopyOnWriteArrayList lets callbacks from other threads add entries while runUntil
	 * iterates, without throwing ConcurrentModificationException.
	 */
	public final List<String> events = new CopyOnWriteArrayList<>();

	private void on(String event) {
		events.add(event);
		System.out.println(event);
	}

	/**
	 * Runs the main looper until a callback whose name starts with one of the prefixes has come,
	 * or about five seconds have passed, as callbacks may come from other threads.
	 */
	public boolean runUntil(String... prefixes) throws InterruptedException {
		// Only events added after this call count, so a callback left from an earlier step cannot
		// end the wait.
		int seen = events.size();
		// 500 rounds of idling plus a 10 ms sleep give the limit of about five seconds.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Prefixes match the start of each entry, so onADFetchFailed matches
			// onADFetchFailed(admob, some error).
			for (String event : events.subList(seen, events.size())) {
				for (String prefix : prefixes) {
					if (event.startsWith(prefix)) {
						return true;
					}
				}
			}
			Thread.sleep(10);
		}
		// Returns false when the time runs out. Nothing is thrown, and the caller decides what to
		// do.
		return false;
	}

	@Override
	public void onShowSuccess(String name) {
		on("onShowSuccess(" + name + ")");
	}

	@Override
	public void onShowFailed(String name, String error) {
		on("onShowFailed(" + name + ", " + error + ")");
	}

	@Override
	public void onADComplete(String name) {
		on("onADComplete(" + name + ")");
	}

	@Override
	public void onADClick(String name) {
		on("onADClick(" + name + ")");
	}

	@Override
	public void onADClose(String name) {
		on("onADClose(" + name + ")");
	}

	@Override
	public void onCPADLoaded(String name) {
		on("onCPADLoaded(" + name + ")");
	}

	@Override
	public void onVideoADLoaded(String name) {
		on("onVideoADLoaded(" + name + ")");
	}

	@Override
	public void onADAwardSuccess(String name) {
		on("onADAwardSuccess(" + name + ")");
	}

	@Override
	public void onADAwardFailed(String name, String error) {
		on("onADAwardFailed(" + name + ", " + error + ")");
	}

	@Override
	public void onADFetchFailed(String name, String error) {
		on("onADFetchFailed(" + name + ", " + error + ")");
	}

	@Override
	public void onADAward(boolean success, String name) {
		on("onADAward(" + success + ", " + name + ")");
	}

	@Override
	public void onADSkip(String name) {
		on("onADSkip(" + name + ")");
	}
}

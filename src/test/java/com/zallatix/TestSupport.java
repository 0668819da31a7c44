package com.zallatix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallatix.application.ZallatixApplication;
import com.zallatix.stub.BackendServer;

import java.util.concurrent.Callable;

/** Starts the backend stand-in and waits for the app's answers on the main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The backend stand-in, fresh, and a logged-out session. */
	public static BackendServer freshServer() {
		BackendServer server = BackendServer.start();
		server.reset();
		ZallatixApplication.phone = "";
		ZallatixApplication.cityString = "";
		ZallatixApplication.orderstate = 0;
		ZallatixApplication.orderguideid = "";
		ZallatixApplication.otherguideid = "";
		return server;
	}

	/** Runs the main looper until the condition holds (answers from the server arrive there). */
	public static void waitFor(Callable<Boolean> done) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("timed out waiting for the app");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

/*
 * Runs one background worker thread that executes queued Runnable tasks one at a time, in the
 * order they were queued. send() snapshots the caller's payload and queues a task that adds
 * application, device, network, location, battery and process sections, as chosen by flags loaded
 * once in the constructor, and then puts the hit in the Store. The other public methods queue
 * dispatch, policy and campaign-tracking work behind any earlier sends. Before serving, run() gets
 * the Store and the client ID, which is read from a private file or created as a lowercase random
 * UUID and saved there.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import com.htc.studio.bdi.log.Application;
import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Battery;
import com.htc.studio.bdi.log.ClientPayload;
import com.htc.studio.bdi.log.Device;
import com.htc.studio.bdi.log.Network;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This is the Thread class implementation. It reads elements in a queue
 * and serves them, as a runnable.
 *
 */
class ULoggerThreadImpl extends Thread implements ULoggerThread {

	/**
	 * Set by the first getInstance(Context, callback) call; the no-argument getInstance returns
	 * null until then.
	 */
	private static ULoggerThreadImpl sInstance = null;
	/**
	 * Assigned at the start of run() on the worker thread, so tasks, which run after that point,
	 * can use it.
	 */
	private volatile Store mStore;
	private final Context mContext;
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Set when client ID setup or a task throws; the serving loop then sleeps one second and
	 * clears it.
	 */
	private volatile boolean mDisabled = false;
	/**
	 * These flags are read once by loadParameters; the location flag is passed to the helper
	 * rather than used as a gate.
	 */
	private boolean mAutoDeviceInfoTracking = false;
	private boolean mAutoNetworkInfoTracking = false;
	private boolean mAutoLocationInfoTracking = false;
	private boolean mAutoBatteryInfoTracking = false;
	private boolean mAutoProcessInfoTracking = false;
	private final CampaignTracking mCampaigntracking;
	/**
	 * Written by run() before any task is served; stays null if initializeClientId threw.
	 */
	private volatile String mClientId;

	/**
	 * private constructor
	 */
	private ULoggerThreadImpl(Context ctx, BDICampaignTrackingCallback callback) {
		super(ULoggerThreadImpl.class.getSimpleName());
		if (ctx != null) {
			mContext = ctx.getApplicationContext();
			// Flags are loaded before start(), so the worker thread sees them already set.
			loadParameters();
			mCampaigntracking = new CampaignTracking(mContext, callback);
			start();
		} else {
			// If Log.throwException returns instead of throwing, the fields stay null and the
			// thread is never started, so queued tasks never run.
			Log.throwException("Error: context cannot be null",
					new IllegalArgumentException("context cannot be null"));
			mCampaigntracking = null;
			mContext = null;
		}
	}

	/**
	 * return the singleton instance.
	 */
	static ULoggerThreadImpl getInstance(Context context,
			BDICampaignTrackingCallback callback) {
		// Only the first call uses its arguments; later calls return that same instance.
		if (sInstance == null) {
			sInstance = new ULoggerThreadImpl(context, callback);
		}
		return sInstance;
	}

	static ULoggerThreadImpl getInstance() {
		return sInstance;
	}

	private void loadParameters() {

		// get parameterLoader
		ParameterLoader parameterFetcher = new ParameterLoader(mContext);
		// get parameter value: bl_autoDeviceInfoTracking
		mAutoDeviceInfoTracking = parameterFetcher
				.getBoolean("bl_autoDeviceInfoTracking");
		mAutoNetworkInfoTracking = parameterFetcher
				.getBoolean("bl_autoNetworkInfoTracking");
		mAutoLocationInfoTracking = parameterFetcher
				.getBoolean("bl_autoLocationInfoTracking");
		mAutoBatteryInfoTracking = parameterFetcher
				.getBoolean("bl_autoBatteryInfoTracking");
		mAutoProcessInfoTracking = parameterFetcher
				.getBoolean("bl_autoProcessInfoTracking");
	}

	/**
	 * Thread.run method. Take elements from the queue, and serve them
	 */
	@Override
	public void run() {
		Log.dDebug("Thread.run()");
		// A non-null Store is kept; otherwise it is fetched from the service manager on this
		// thread.
		if (mStore == null) {
			mStore = ULoggerServiceManager.getInstance(mContext)
					.getStore();
		}
		try {
			// client ID
			mClientId = initializeClientId();
			Log.dDebug("Thread, client id=" + mClientId);
		} catch (Throwable t) {
			Log.e("Error initializing the ULoggerThreadImpl", t);
			mDisabled = true;
		}

		/** Serve the Runnable objects */
		// serve the queue
		for (;;) {
			// The try sits inside the endless loop, so a throwing task is logged and serving
			// resumes instead of ending the thread.
			try {
				while (!mDisabled) {
					// Blocks until a task is queued.
					final Runnable r = queue.take();

					Log.dDebug("Thread, ========");
					long startTime = System.currentTimeMillis();
					r.run();
					long stopTime = System.currentTimeMillis();
					Log.dDebug("Thread, ======== " + (stopTime - startTime)
							+ " millisec");
				}
				// pause after a failure, then resume serving
				Thread.sleep(1000);
				mDisabled = false;
			} catch (InterruptedException e) {
				Log.e("Error on ULoggerThreadImpl", e);

			} catch (Throwable t) {
				Log.e("Error on ULoggerThreadImpl", t);
				mDisabled = true;
			}
		}
	}

	private void queueToThread(Runnable r) {
		// The queue is unbounded, so add never blocks the caller.
		queue.add(r);
	}

	/**
	 * send a single hit to the Store
	 */
	@Override
	public void send(final BDIPayload.Builder payload) {
		if (payload == null) {
			Log.e("Thread send(), payload is null!");
			return;
		}
		// copy the payload build to copyPayload
		final BDIPayload.Builder copyPayload = new BDIPayload.Builder(payload.build());

		Log.dDebug("Thread, send()");
		queueToThread(new Runnable() {
			@Override
			public void run() {
				Log.dDebug("Thread runnable, send()");

				// Application info is always added; each later section is added only when its flag
				// is on, except location.
				fillApplicationInfo(copyPayload);
				fillDeviceInfo(copyPayload);
				fillNetworkInfo(copyPayload);
				fillLocationInfo(copyPayload);
				fillBatteryInfo(copyPayload);
				fillProcessInfo(copyPayload);

				// The hit is stored under the record's own timestamp, not the time the task ran.
				mStore.putHit(copyPayload, copyPayload.record.ts);
			}
		});
	}

	private void fillApplicationInfo(BDIPayload.Builder payload) {
		// The application section carries mClientId.
		Application.Builder appInfo = BDILogFillingHelper.fillApplicationInfo(mContext, mClientId);
		payload.app(appInfo.build());
	}

	private void fillDeviceInfo(BDIPayload.Builder payload) {
		if (mAutoDeviceInfoTracking) {
			Device.Builder info = BDILogFillingHelper.fillDeviceInfo(mContext);
			payload.device(info.build());
		}
	}

	private void fillNetworkInfo(BDIPayload.Builder payload) {
		if (mAutoNetworkInfoTracking) {
			Network.Builder info = BDILogFillingHelper.fillNetworkInfo(mContext);
			payload.network(info.build());
		}
	}

	private void fillLocationInfo(BDIPayload.Builder payload) {
		payload.location(BDILogFillingHelper.fillLocationInfo(mContext, 
				mAutoLocationInfoTracking, payload.location).build());
	}

	private void fillBatteryInfo(BDIPayload.Builder payload) {
		if (mAutoBatteryInfoTracking) {
			Battery.Builder info = BDILogFillingHelper.fillBatteryInfo(mContext);
			// Passes the existing client section with the battery builder in the second slot and
			// null elsewhere, then stores the result back.
			ClientPayload.Builder clientpayload = BDILogFillingHelper
					.appendToClientPayload(payload.client, null, info, null,
							null);
			payload.client(clientpayload.build());
		}
	}

	private void fillProcessInfo(BDIPayload.Builder payload) {
		if (mAutoProcessInfoTracking) {
			com.htc.studio.bdi.log.Process.Builder info = BDILogFillingHelper
					.fillProcessInfo(mContext);
			// Runs after fillBatteryInfo, so the client section passed here may already hold
			// battery data; the process builder goes in the last slot.
			ClientPayload.Builder clientpayload = BDILogFillingHelper
					.appendToClientPayload(payload.client, null, null, null,
							info);
			payload.client(clientpayload.build());
		}
	}

	@Override
	public void dispatch() {
		queueToThread(new Runnable() {
			@Override
			public void run() {
				Log.dDebug("Thread runnable, dispatch()");
				// Queued behind earlier send tasks, so their hits are stored before this dispatch
				// runs.
				mStore.dispatch();
			}
		});
	}

	@Override
	public void addPolicyRequest() {
		queueToThread(new Runnable() {
			@Override
			public void run() {
				Log.dDebug("Thread runnable, requestPolicy()");
				BDILoggerPolicyServiceManager.getInstance(mContext)
						.requestPolicy();
			}
		});

	}

	@Override
	public void handleCampaignTrackingReferrer() {
		queueToThread(new Runnable() {
			@Override
			public void run() {
				Log.dDebug("Thread runnable, handleCampaignTrackingReferrer()");
				mCampaigntracking.handleCampaignTrackingReferrer();
			}
		});

	}

	public void doCampaignTrackingCallback() {
		queueToThread(new Runnable() {
			@Override
			public void run() {
				Log.dDebug("Thread runnable, doCampaignTrackingCallback()");
				mCampaigntracking.doCampaignTrackingCallback();
			}
		});
	}

	private String generateClientId() {
		String result = java.util.UUID.randomUUID().toString().toLowerCase();
		// When the ID can't be saved, "0" is returned instead, and the next start generates a new
		// ID again since no file exists.
		if (!storeClientId(result)) {
			result = "0";
		}
		return result;
	}

	private boolean storeClientId(String clientId) {

		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file content.
			fos = mContext.openFileOutput("BDILoggerClientId",
					Context.MODE_PRIVATE);
			fos.write(clientId.getBytes());  // write the file.

			return true;    // write success, return success
		} catch (FileNotFoundException e) {
			Log.e("Error creating clientId file.", e);
		} catch (IOException e) {
			Log.e("Error writing to clientId file.", e);
		} finally {
			// finally, close the file quietly.
			Utils.closeQuietly(fos);
		}

		return false;
	}

	String initializeClientId() {

		// read the client ID from the file.
		
		String rslt = null;
		FileInputStream input = null;
		try {
			input = mContext.openFileInput("BDILoggerClientId");

			byte[] bytes = new byte[1024];
			// Reads at most 128 bytes; a 36-character UUID fits in one read, with nothing left, so
			// it is returned as is.
			int readLen = input.read(bytes, 0, 128);
			// Bytes left over mean the file is longer than expected; it is deleted, but the first
			// 128 bytes read are still returned.
			if (input.available() > 0) {
				//this file seems corrupted
				Log.eDebug("clientId file seems corrupted, deleting it.");
				mContext.deleteFile("BDILoggerClientId");
			}
			// An empty file gives -1; it is deleted and rslt stays null, so a new ID is generated
			// below.
			if (readLen <= 0) {
				Log.eDebug("clientId file seems empty, deleting it.");
				mContext.deleteFile("BDILoggerClientId");
			} else {
				rslt = new String(bytes, 0, readLen);
			}
		} catch (FileNotFoundException e) {
			//this is normal for first time users
		} catch (IOException e) {
			Log.e("Error reading clientId file, deleting it.");
			mContext.deleteFile("BDILoggerClientId");
		} catch (NumberFormatException e) {
			Log.e("cliendId file doesn't have long value, deleting it.");
			mContext.deleteFile("BDILoggerClientId");
		} finally {
			Utils.closeQuietly(input);
		}

		// if no old, generate a new one
		if (rslt == null) {
			// Reached when the file is missing, empty or unreadable.
			rslt = generateClientId();
		}
		return rslt;
	}
}

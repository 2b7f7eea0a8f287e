/*
 * Keeps each hit as its own file in an app-private folder and later posts the hits in bulk. putHit
 * writes a file named by the hit's zero-padded time, and listHits sorts those names, so every
 * reader sees oldest first. dispatch slices that list, and dispatchBatch reads each file, stamps
 * one shared send time on it and posts the batch. readHit removes files that fail to parse, and
 * posted files are removed only after the answer is checked. The folder is the only state the
 * methods share.
 */
package com.htc.studio.software.BDILogger;

import android.content.Context;

import com.github.kevinsawicki.http.HttpRequest;
import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.pomelo.log.HandsetLogPKT;
import com.squareup.wire.Wire;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the hits, each in a file of its own, until the BDI server has taken them. A dispatch sends
 * them oldest first in batches of MAX_BATCH, each as one HandsetLogPKT with the status report last,
 * and deletes a batch only once the server has answered 200. Used on the logger thread only.
 */
class Store {

    /**
     * Cap on stored files: after putHit adds one, at most this many remain.
     */
    static final int MAX_HITS = 1000;
    static final int MAX_BATCH = 50;
    private static final int TIMEOUT = 10000;
    private static final Wire WIRE = new Wire();

    private final Context mContext;
    private final File mDirectory;

    Store(Context context) {
        mContext = context;
        mDirectory = context.getDir("BDILoggerHits", Context.MODE_PRIVATE);
    }

    /**
     * Stores the hit under its time, so that file names sort oldest first. When the store is full,
     * the oldest hits make room and are counted in the status report.
     */
    void putHit(BDIPayload.Builder payload, Long timestamp) {
        List<File> hits = listHits();
        // Counts the new file too: with 1000 files already stored, excess = 1000 + 1 - 1000 = 1,
        // so the single oldest file goes.
        int excess = hits.size() + 1 - MAX_HITS;
        if (excess > 0) {
            // listHits is sorted oldest first, so the head of the list holds the files to drop.
            for (File hit : hits.subList(0, excess)) {
                hit.delete();
            }
            InternalStatusReport.getInstance(mContext).saveCountDeleteHitIfFull(excess);
        }
        FileOutputStream out = null;
        try {
            // %013d pads the time to 13 digits, so names sort as numbers do: 42 gives
            // "0000000000042_". createTempFile puts a random part between prefix and ".hit", so
            // two hits of the same millisecond still get separate files.
            File file = File.createTempFile(String.format(Locale.US, "%013d_", timestamp), ".hit", mDirectory);
            out = new FileOutputStream(file);
            // A write that fails midway can leave a short .hit file behind; readHit later deletes
            // it when it cannot parse it or finds no record.
            out.write(payload.build().toByteArray());
            Log.vDebug("Store, hit stored in " + file.getName());
        } catch (IOException e) {
            Log.e("Error storing a hit", e);
        } finally {
            Utils.closeQuietly(out);
        }
    }

    /** Sends the stored hits, batch by batch, and stops at the first batch the server does not take. */
    void dispatch() {
        List<File> hits = listHits();
        Log.dDebug("Store, dispatching " + hits.size() + " hits");
        // Steps through the sorted list in slices: 120 hits give [0,50), [50,100) and [100,120).
        for (int from = 0; from < hits.size(); from += MAX_BATCH) {
            // Stopping here leaves the failed batch and every later one on disk, so the next
            // dispatch resends them in the same order.
            if (!dispatchBatch(hits.subList(from, Math.min(from + MAX_BATCH, hits.size())))) {
                return;
            }
        }
    }

    private boolean dispatchBatch(List<File> batch) {
        String appId = BDILogger.getAppId();
        // One send time serves every hit in the batch, the status report and the dispatch report.
        long sendTime = System.currentTimeMillis();
        Timestamp send = BDILogFillingHelper.fillTimestamp(sendTime).build();
        HandsetLogPKT.Builder envelope = new HandsetLogPKT.Builder();
        List<File> packed = new ArrayList<File>();
        // Both stay 0 when no packed hit carries a sn.
        long minSn = 0;
        long maxSn = 0;
        for (File file : batch) {
            BDIPayload hit = readHit(file);
            // readHit has already deleted the file, so it is neither posted nor kept.
            if (hit == null) {
                continue;
            }
            // Only the copy in memory gets the send time; the file is unchanged, so a retried hit
            // is stamped again on its next post.
            hit = new BDIPayload.Builder(hit).send(send).build();
            // readHit returns only hits whose record is set, so record.ts is always reachable
            // here.
            BDILogFillingHelper.appendPayload(envelope, appId, hit.record.ts, hit.toByteArray());
            if (hit.sn != null) {
                minSn = packed.isEmpty() ? hit.sn : Math.min(minSn, hit.sn);
                maxSn = Math.max(maxSn, hit.sn);
            }
            // Only files listed here are deleted after a 200; skipped ones are already gone.
            packed.add(file);
        }
        if (packed.isEmpty()) {
            // Every file in the batch was unreadable, so nothing is posted and dispatch goes on to
            // the next batch.
            return true;
        }
        InternalStatusReport report = InternalStatusReport.getInstance(mContext);
        // Appended after the loop, so the status report comes after every hit in the envelope.
        report.appendStatusReportToEnvelope(envelope, appId, sendTime);
        int result = post(envelope.build().toByteArray());
        // Saved for every outcome, including -1 when the server was not reached.
        report.saveDispatchReport(sendTime, System.currentTimeMillis(), result, minSn, maxSn, packed.size());
        // Any code other than 200 keeps the files, even another 2xx.
        if (result != HttpURLConnection.HTTP_OK) {
            Log.dDebug("Store, dispatch answered " + result + ", " + packed.size() + " hits kept");
            return false;
        }
        for (File file : packed) {
            file.delete();
        }
        return true;
    }

    /** The HTTP status of the post, or -1 when the server could not be reached. */
    private int post(byte[] body) {
        try {
            // The connect and read limits are each 10 seconds. HttpRequestException is how this
            // library surfaces I/O failures, and its cause holds the underlying error.
            return HttpRequest.post(Utils.getServerUrl() + "/log")
                    .connectTimeout(TIMEOUT)
                    .readTimeout(TIMEOUT)
                    .contentType("application/x-protobuf")
                    .send(body)
                    .code();
        } catch (HttpRequest.HttpRequestException e) {
            Log.dDebug("Store, BDI server not reached: " + e.getCause());
            return -1;
        }
    }

    /** The hit in the file; an unreadable file, or one cut short before its time, is deleted and gives null. */
    private BDIPayload readHit(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            BDIPayload hit = WIRE.parseFrom(in, BDIPayload.class);
            if (hit.record != null) {
                return hit;
            }
        } catch (IOException e) {
            Log.e("Error reading the stored hit " + file.getName(), e);
        } finally {
            Utils.closeQuietly(in);
        }
        // Reached both when parsing threw and when it gave a hit without a record.
        Log.e("Deleting the unreadable hit " + file.getName());
        file.delete();
        return null;
    }

    private List<File> listHits() {
        // listFiles gives null when the folder cannot be listed; the list is then empty.
        File[] files = mDirectory.listFiles();
        List<File> hits = new ArrayList<File>();
        if (files != null) {
            // File sorts by path name, and all paths share this folder, so this is a sort by file
            // name.
            Arrays.sort(files);
            for (File file : files) {
                // Skips other files in the folder.
                if (file.getName().endsWith(".hit")) {
                    hits.add(file);
                }
            }
        }
        return hits;
    }
}

package com.htc.studio.software.BDILogger;

import android.content.Context;
import android.content.SharedPreferences;

import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Timestamp;
import com.htc.studio.pomelo.log.HandsetLogPKT;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/** The class to maintain the internal status and error report.
 *  This class manage the countings both in memory and store to shared preference.
 */
class InternalStatusReport {

    /**
     * A process-wide singleton. Its counts live both in memory and in SharedPreferences, and each
     * change is written through at once.
     */
    private static InternalStatusReport sInstance;

    private SharedPreferences mPreferences;  // SP to save the internal used report/counting

    private DispatchReport mDispatchReport;  // Normally this will be the report of the latest dispatch job.
    private SerialNumber mDispatchSN;        // SN for the dispatch job of BDILog.

    private int mCount_TokenNotAvailable = 0;
    private int mCount_DeleteHitIfFull = 0;
    private int mCount_DispatchFail = 0;

    /**
     * With a null context, nothing is read or persisted and all counts start at zero.
     */
    private InternalStatusReport(Context context) {
        if (context == null) {
            Log.throwException("InternalStatusReport Error, init with null context! BDILogger should init InternalStatusReport with the application context.");
            mPreferences = null;  // Will not save to sharedPreference.
        } else {
            mPreferences = context.getSharedPreferences("BDILoggerInternalStatusReport", Context.MODE_PRIVATE);
            readSharedPreference();
            mDispatchSN = new SerialNumber();
            mDispatchSN.init(context, "BDILoggerDispatchReportSN");
        }
    }

    /**
     * The first caller's context wins. Later contexts are ignored.
     */
    public static InternalStatusReport getInstance(Context context) {
        synchronized(InternalStatusReport.class) {
            if (sInstance == null) {
                sInstance = new InternalStatusReport(context);
            }
            return sInstance;
        }
    }

    /**
     * Meant for use after getInstance(Context) has run. Called first, it builds an instance with
     * no preferences.
     */
    public static InternalStatusReport getInstance() {
        return getInstance(null);
    }

    /** Call this function when get empty token.
     *  This function records the total occurrence of empty token in the InternalStatusReport.
     *  Use @appendStatusReportToEnvelope to append the report log to deliver the report.
     */
    public void saveCountTokenNotAvailable() {
        // Persisted on every increment, so the count survives a process restart until a successful
        // dispatch clears it.
        ++mCount_TokenNotAvailable;
        Log.vDebug("InternalStatusReport, count of TokenNotAvailable = " + mCount_TokenNotAvailable);
        writeSharedPreference("CountTokenNotAvailable", mCount_TokenNotAvailable);
    }

    /** Call this function to add the counting when deleting log hits when exceeding maximum limit.
     *  This function records the total number of deleting log hits in the InternalStatusReport.
     *  Use @appendStatusReportToEnvelope to append the report log to deliver the report.
     */
    public void saveCountDeleteHitIfFull(int deletedHitsNumber) {
        // Adds the number of hits deleted, not 1 per call. For example, calls with 5 and then 3
        // give 8.
        mCount_DeleteHitIfFull += deletedHitsNumber;
        Log.vDebug( "InternalStatusReport, deletedHitsNumber=" + deletedHitsNumber + ", "
                   +"current total count of DeleteHitIfFull=" + mCount_DeleteHitIfFull );
        writeSharedPreference("CountDeleteHitIfFull", mCount_DeleteHitIfFull);
    }

    /** Call this function when finish the dispatching job of BDILog.
     *  This function is to store or update the detailed report of the dispatching job of BDILog
     *  and increase the counting of dispatch failure.
     *  Use @appendStatusReportToEnvelope to append the report log to deliver the report.
     *  @param result is the HTTP response status code.
     */
    public void saveDispatchReport(long sendtime, long endtime, int result, long minsn, long maxsn, int logcount) {
        // Only status 200 counts as success. Any other code, including other 2xx codes, increments
        // the failure count.
        if (result == HttpURLConnection.HTTP_OK) {
            // The clear runs before the new report is written below, so the report for this
            // successful dispatch survives the clear.
            clearReport();  // All other reports are reset when the sending of BDILog is successful.
        } else {
            ++mCount_DispatchFail;
            writeSharedPreference("CountDispatchFail", mCount_DispatchFail);
        }

        long sn = mDispatchSN != null ? mDispatchSN.get() : 0;
        mDispatchReport = new DispatchReport(sn, sendtime, endtime, result, minsn, maxsn, logcount);
        // This JSON must keep the keys that readSharedPreference parses, or the report is dropped
        // on the next start.
        String dispatchReportJSON = mDispatchReport.toString();
        Log.vDebug("InternalStatusReport, Dispatch Report save to SharedPreference:" + dispatchReportJSON);
        writeSharedPreference("DispatchReport", dispatchReportJSON);
    }

    /** Clear all status report in memory and in sharedPreference.
     *  This function is called when a dispatch succeeds.
     */
    private void clearReport() {
        // The in-memory mDispatchReport is not touched here. The caller replaces it right after.
        mCount_TokenNotAvailable = 0;
        mCount_DeleteHitIfFull = 0;
        mCount_DispatchFail = 0;
        clearSharedPreference();
    }

    /**
     * Apply current report status and attach it to the encoded log.
     * @param envelope  is the encoded bulk of BDILog which is going to be sent.
     *                  The resulting protobuf object will be added to the base envelope.
     * @param appId     is the application ID of the report.
     * @param sendReportTime is the timestamp of this job.
     */
    public void appendStatusReportToEnvelope(HandsetLogPKT.Builder envelope, String appId, long sendReportTime) {
        // 1. create builder
        BDILogBuilder reportBuilder = BDILogBuilder.createEvent("_StatusReport", "StatusReport", appId, null);
        // 2. build the report object.
        reportBuilder.addAttribute("TokenNotAvailableCount", String.valueOf(mCount_TokenNotAvailable));
        reportBuilder.addAttribute("DeleteHitIfDatabaseFullCount", String.valueOf(mCount_DeleteHitIfFull));
        reportBuilder.addAttribute("DispatchFailCount", String.valueOf(mCount_DispatchFail));
        // Before any dispatch has been recorded, only the three counts are sent. Appending does
        // not reset the counts; only a 200 dispatch does.
        if ( mDispatchReport != null ) {
            reportBuilder.addAttribute("DispatchSerialNumber", String.valueOf(mDispatchReport.mDispatch_sn));
            reportBuilder.addAttribute("DispatchSendTime", String.valueOf(mDispatchReport.mDispatch_sendtime));
            reportBuilder.addAttribute("DispatchEndTime", String.valueOf(mDispatchReport.mDispatch_endtime) );
            reportBuilder.addAttribute("DispatchResult", String.valueOf(mDispatchReport.mDispatch_result));
            reportBuilder.addAttribute("DispatchMinSn", String.valueOf(mDispatchReport.mDispatch_minsn));
            reportBuilder.addAttribute("DispatchMaxSn", String.valueOf(mDispatchReport.mDispatch_maxsn));
            reportBuilder.addAttribute("DispatchLogCount", String.valueOf(mDispatchReport.mDispatch_logcount));
        }

        // 3. append it as the last LogHit bulk.
        appendToEnvelop(envelope, appId, sendReportTime, reportBuilder);
    }

    /**
     * The report's send and record timestamps are both sendReportTime. The record timestamp is the
     * one passed with the payload into the envelope.
     */
    private void appendToEnvelop(HandsetLogPKT.Builder envelope, String appId, long sendReportTime, BDILogBuilder reportBuilder) {
        BDIPayload.Builder bdipayloadBuilder = reportBuilder.build().getPayload();

        Timestamp.Builder timestampInfo = BDILogFillingHelper.fillTimestamp(sendReportTime);
        bdipayloadBuilder.send(timestampInfo.build());
        bdipayloadBuilder.record(timestampInfo.build());

        BDIPayload bdipayload = bdipayloadBuilder.build();
        Log.vDebug("InternalStatusReport, payload: " + bdipayload.toString());
        BDILogFillingHelper.appendPayload(envelope, appId, bdipayload.record.ts, bdipayload.toByteArray());
    }

    /**
     * Writes are asynchronous, and nothing is written when there is no context.
     */
    private void writeSharedPreference(String key, int value) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    private void writeSharedPreference(String key, String value) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Removes only the four report keys. Other entries in this preference file are kept.
     */
    private void clearSharedPreference() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove("CountTokenNotAvailable");
            editor.remove("CountDeleteHitIfFull");
            editor.remove("CountDispatchFail");
            editor.remove("DispatchReport");
            editor.apply();
        }
    }

    /**
     * Read the status report from sharedPreference.
     */
    private void readSharedPreference() {
        // Missing counts default to 0, as on first run or after a successful dispatch.
        if (mPreferences != null) {
            mCount_TokenNotAvailable = mPreferences.getInt("CountTokenNotAvailable", 0);
            mCount_DeleteHitIfFull = mPreferences.getInt("CountDeleteHitIfFull", 0);
            mCount_DispatchFail = mPreferences.getInt("CountDispatchFail", 0);
            String dispatchReportJSON = mPreferences.getString("DispatchReport", null);
            Log.vDebug( "InternalStatusReport, readSharedPreference(). TokenNotAvailable=" + mCount_TokenNotAvailable
                       +", DeleteHitIfFull=" + mCount_DeleteHitIfFull
                       +", DispatchFail=" + mCount_DispatchFail
                       +", dispatchReport=" + dispatchReportJSON );

            // A missing key or malformed JSON drops only the saved dispatch report. The counts
            // already read are kept, and mDispatchReport stays null.
            try {
                if ( dispatchReportJSON != null ) {
                    JSONObject reportjson = new JSONObject(dispatchReportJSON);
                    long sn = reportjson.getLong("sn");
                    long sendtime = reportjson.getLong("sendtime");
                    long endtime = reportjson.getLong("endtime");
                    int result = reportjson.getInt("result");
                    long minsn = reportjson.getLong("minsn");
                    long maxsn = reportjson.getLong("maxsn");
                    int logcount = reportjson.getInt("logcount");
                    mDispatchReport = new DispatchReport(sn, sendtime, endtime, result, minsn, maxsn, logcount);
                    Log.vDebug("InternalStatusReport, readSharedPreference(). parse dispatch report json succeesss.");
                } else {
                    Log.vDebug("InternalStatusReport, readSharedPreference(). dispatch report is null. nothing to read.");
                }
            } catch (JSONException e) {
                Log.dDebug("InternalStatusReport. Can't parse dispatch report from SharedPreference. Remove the internal report in SharedPreference. json string=" + dispatchReportJSON );
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.remove("DispatchReport");
                editor.apply();
            }
        }
    }

    /**
     *  The internal report of the latest dispatch job.
     *  The latest job result include(s) the following information:
     *  1. dispatch job serial number.
     *  2. dispatch job: send time
     *  3. dispatch job: end time
     *  4. dispatch job: result
     *  5. dispatch: minimum SN of the sending BDILog.
     *  6. dispatch: maximum SN of the sending BDILog.
     *  7. dispatch: Log hits packed in this job.
     */
    class DispatchReport {
        /**
         * Immutable. toString() is both the log text and the persisted form. For example, sn 3,
         * sendtime 1000, endtime 1250, result 200, minsn 10, maxsn 19 and logcount 10 give {"sn" :
         * 3, "sendtime" : 1000, "endtime" : 1250, "result" : 200, "minsn" : 10, "maxsn" : 19,
         * "logcount" : 10 }.
         */
        public final long mDispatch_sn;
        public final long mDispatch_sendtime;
        public final long mDispatch_endtime;
        public final int  mDispatch_result;
        public final long mDispatch_minsn;
        public final long mDispatch_maxsn;
        public final int  mDispatch_logcount;
        DispatchReport(long sn, long sendtime, long endtime, int result, long minsn, long maxsn, int logcount) {
            mDispatch_sn = sn;
            mDispatch_sendtime = sendtime;
            mDispatch_endtime = endtime;
            mDispatch_result = result;
            mDispatch_minsn = minsn;
            mDispatch_maxsn = maxsn;
            mDispatch_logcount = logcount;
            Log.dDebug("InternalStatusReport, new Dispatch Report:" + toString());
        }
        public String toString() {
            return  "{\"sn\" : " + mDispatch_sn + ", "
                    + "\"sendtime\" : " + mDispatch_sendtime + ", "
                    + "\"endtime\" : " + mDispatch_endtime + ", "
                    + "\"result\" : " + mDispatch_result + ", "
                    + "\"minsn\" : " + mDispatch_minsn + ", "
                    + "\"maxsn\" : " + mDispatch_maxsn + ", "
                    + "\"logcount\" : " + mDispatch_logcount + " }";
        }
    }

}

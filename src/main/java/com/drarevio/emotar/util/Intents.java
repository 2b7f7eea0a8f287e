/*
 * Sends an exported video or GIF to a chosen app through Android intents and registers files with
 * the media scanner. share fills a send intent with subject and caption, then for each target type
 * picks the app package, MIME type and file. Most targets launch at once and scan afterwards.
 * Instagram and the fallback wait for the scan so they can attach the content URI it returns.
 */
package com.drarevio.emotar.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.drarevio.emotar.R;

import hugo.weaving.DebugLog;

import java.io.File;

import timber.log.Timber;

public class Intents {

    /**
     * Each constant carries a numeric code, and toString returns it in decimal, e.g. HTC_PEOPLE
     * gives "64".
     */
    public enum SourceType {
        FACEBOOK      (0x00),
        GOOGLEPLUS    (0x01),
        OMLET         (0x02),
        INSTAGRAM     (0x03),
        WECHAT        (0x04),
        QQ            (0x05),
        GALLERY       (0x06),
        OTHERS        (0x07),
        HTC_PEOPLE    (0x40);

        private final int value;

        private SourceType(final int i) {
            value = i;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }

        public int getIntValue() {
            return value;
        }
    }

    public static void share(final Activity activity,
                             final File[] file, final String subject, final String caption,
                             final SourceType type) {
        // Every target needs file[0], and Google+, Omlet and QQ also read file[1], so the array
        // must then hold two entries. A null activity or array only logs.
        if (activity == null || file == null) {
            Timber.d("Failed to share with file: %s, subject: %s, caption: %s, type: %s",
                    file, subject, caption, type.toString());
            return;
        }
        Uri fileUri;

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, caption);

        // Each app target does nothing when its app is not installed, and FACEBOOK does nothing
        // here at all.
        switch (type) {
            case FACEBOOK:
                break;

            case GOOGLEPLUS:
                if (Applications.isGooglePlusInstalled(activity.getPackageManager())) {
                    sharingIntent.setType("image/gif");
                    sharingIntent.setPackage("com.google.android.apps.plus");
                    // Prefers the second file and falls back to the first when it is null. The
                    // scan that follows always registers file[0] as video/mp4.
                    fileUri = (file[1] == null) ? Uri.fromFile(file[0])
                            : Uri.fromFile(file[1]);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(sharingIntent);
                    String[] mime = {"video/mp4"};
                    emptyScan(activity, file[0], mime);
                }
                break;

            case WECHAT:
                if (Applications.isWeChatInstalled(activity.getPackageManager())) {
                    sharingIntent.setType("video/mp4");
                    sharingIntent.setPackage("com.tencent.mm");
                    fileUri = Uri.fromFile(file[0]);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(sharingIntent);
                    String[] mime = {"video/mp4"};
                    emptyScan(activity, file[0], mime);
                }
                break;

            case OMLET:
                if (Applications.isOmletInstalled(activity.getPackageManager())) {
                    sharingIntent.setType("image/gif");
                    sharingIntent.setPackage("mobisocial.omlet");
                    sharingIntent.putExtra("mobisocial.intent.extra.EMOTE", true);
                    fileUri = (file[1] == null) ? Uri.fromFile(file[0])
                            : Uri.fromFile(file[1]);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(sharingIntent);
                    String[] mime = {"video/mp4"};
                    emptyScan(activity, file[0], mime);
                }
                break;

            case INSTAGRAM:
                if (Applications.isInstagramInstalled(activity.getPackageManager())) {
                    sharingIntent.setType("video/mp4");
                    sharingIntent.setPackage("com.instagram.android");
                    final String[] mime = {"video/mp4"};
                    scanAndShare(activity, file[0], mime, sharingIntent, SourceType.INSTAGRAM);
                }
                break;

            case QQ:
                if (Applications.isQQInstalled(activity.getPackageManager())) {
                    sharingIntent.setType("image/gif");
                    sharingIntent.setPackage("com.tencent.mobileqq");
                    fileUri = (file[1] == null) ? Uri.fromFile(file[0])
                            : Uri.fromFile(file[1]);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    activity.startActivity(sharingIntent);
                    String[] mime = {"video/mp4"};
                    emptyScan(activity, file[0], mime);
                }
                break;

            case GALLERY: {
                // Gallery opens the video for viewing instead of sending it; the subject and
                // caption extras stay on the intent.
                sharingIntent.setAction(android.content.Intent.ACTION_VIEW); // change the action
                sharingIntent.setDataAndType(Uri.fromFile(file[0]), "video/mp4");
                activity.startActivity(sharingIntent);
                String[] mime = {"video/mp4"};
                emptyScan(activity, file[0], mime);
                break;
            }

            default: {
                // OTHERS and HTC_PEOPLE land here, and after the scan the user picks the receiving
                // app from a chooser.
                sharingIntent.setType("video/mp4");
                String[] mime = {"video/mp4"};
                scanAndShare(activity, file[0], mime, sharingIntent, SourceType.OTHERS);
                break;
            }
        }
    }

    /**
     * The share starts only after the media scanner reports back, because the stream extra is the
     * content URI from that scan. Instagram is launched directly and every other type through a
     * titled chooser. Any null argument returns without scanning.
     */
    private static void scanAndShare(final Activity activity,
                                     final File file, final String[] mime, final Intent sharingIntent,
                                     final SourceType type) {
        if (activity == null || file == null || mime == null || sharingIntent == null || type == null) {
            return;
        }

        MediaScannerConnection.scanFile(activity,
                new String[]{file.getAbsolutePath()}, mime,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    @DebugLog
                    public void onScanCompleted(String path, Uri uri) {
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Types are compared by their numeric code, which is distinct for each
                        // constant.
                        if(type.getIntValue() == SourceType.INSTAGRAM.getIntValue()) {
                            activity.startActivity(sharingIntent);
                        } else {
                            String selection = activity.getString(R.string.title_selection);
                            activity.startActivity(Intent.createChooser(sharingIntent, selection));
                        }
                    }

                    @Override
                    public void onMediaScannerConnected() {

                    }
                });
    }

    /**
     * Adds a file to the media store and ignores the result, with no follow-up action.
     */
    public static void emptyScan(final Activity activity, final File file, final String[] mime) {
        if (activity == null || file == null || mime == null) {
            return;
        }

        MediaScannerConnection.scanFile(activity,
                new String[]{file.getAbsolutePath()}, mime,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }

                    @Override
                    public void onMediaScannerConnected() {

                    }
                });
    }

    private Intents() {
    }
}

/*
 * Build-type and flavor checks, installed-package probes, a Play Store launcher, and caller
 * verification that matches SHA-1 hashes of a package's signing certificates against allowed
 * Base64 strings. The caller checks form a chain: package name match, then getPackageInfo with
 * signatures, then isAuthorizedPackage hashing each signature. The caller supplies the map of
 * allowed hashes, keyed by package name.
 */
package com.drarevio.emotar.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.drarevio.emotar.BuildConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class Applications {
    /**
     * BuildConfig values are constants fixed at build time, so these three checks never change
     * while the app runs.
     */
    public static boolean isForProductionRelease() {
        return "release".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isForChina() {
        return TextUtils.equals(BuildConfig.FLAVOR, "china");
    }

    public static boolean isForGlobal() {
        return TextUtils.equals(BuildConfig.FLAVOR, "global");
    }

    public static boolean isGooglePlusInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, "com.google.android.apps.plus");
    }

    public static boolean isOmletInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, "mobisocial.omlet");
    }

    public static boolean isInstagramInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, "com.instagram.android");
    }

    public static boolean isQQInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, "com.tencent.mobileqq");
    }

    public static boolean isWeChatInstalled(PackageManager packageManager) {
        return isInstalled(packageManager, "com.tencent.mm");
    }

    /**
     * Flags 0 asks only for basic ApplicationInfo. A missing package is logged at debug and any
     * other runtime failure at warn; both give false.
     */
    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e, "Application %s not installed", packageName);
        } catch (RuntimeException e) {
            Timber.w(e, "Fail to get application info");
        }
        return false;
    }

    public static void gotoGooglePlay(Context context, String packageName) {
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details").buildUpon()
                            .appendQueryParameter("id", packageName).build()));
        } catch (Exception e) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details")
                                    .buildUpon()
                                    .appendQueryParameter("id", packageName).build()));
        }
    }

    /**
     * True only when the calling package is com.htc.avatar and one of its signatures hashes to an
     * entry listed under that same key; a missing key gives a null list and so false.
     */
    public static boolean isCalledFromHTCAvatar(PackageManager packageManager,
                                                ComponentName callingActivity,
                                                Map<String, List<String>> authorizedPackages) {
        return isSamePackage(callingActivity, "com.htc.avatar") &&
                isCallerAuthorized(packageManager, callingActivity,
                        authorizedPackages.get("com.htc.avatar"));
    }

    /**
     * Gives exactly the result of isCalledFromHTCAvatar.
     */
    public static boolean isCalledForEmotarCreator(PackageManager packageManager,
                                                   ComponentName callingActivity,
                                                   Map<String, List<String>> authorizedPackages) {
        return isCalledFromHTCAvatar(packageManager, callingActivity, authorizedPackages);
    }

    private static boolean isSamePackage(ComponentName callingActivity, String packageName) {
        return TextUtils.equals(callingActivity.getPackageName(), packageName);
    }

    /**
     * GET_SIGNATURES fills PackageInfo.signatures for the hash check; returns null when the
     * package is not installed.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return pi;
    }

    /**
     * Looks up the caller by package name, so the check covers that package's signing
     * certificates, not the component class.
     */
    public static boolean isCallerAuthorized(PackageManager packageManager,
                                             ComponentName caller,
                                             List<String> autorizedSigs) {
        return isAuthorizedPackage(
                getPackageInfo(packageManager, caller.getPackageName()),
                autorizedSigs);
    }

    /**
     * One matching signature is enough. Null info, null signatures, or a null or empty list give
     * false.
     */
    public static boolean isAuthorizedPackage(PackageInfo callerPackageInfo,
                                              List<String> authorizedSigs) {
        if (callerPackageInfo == null ||
                callerPackageInfo.signatures == null ||
                authorizedSigs == null || authorizedSigs.isEmpty()) {
            return false;
        }
        for (Signature sig : callerPackageInfo.signatures) {
            MessageDigest messageDigest;
            try {
                // A new digest is made for each signature; if SHA-1 is unavailable, the loop ends
                // and false is returned.
                messageDigest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                break;
            }
            messageDigest.reset();
            byte[] sigBytes = sig.toByteArray();
            messageDigest.update(sigBytes);
            // NO_WRAP keeps the string on one line, so a 20-byte SHA-1 digest becomes exactly 28
            // characters ending in one '='. It must equal a list entry exactly, case included.
            String sigString = Base64.encodeToString(messageDigest.digest(),
                    Base64.NO_WRAP);
            if (authorizedSigs.contains(sigString)) {
                return true;
            }
        }
        return false;
    }

    private Applications() {
        // cannot be instantiated
    }
}

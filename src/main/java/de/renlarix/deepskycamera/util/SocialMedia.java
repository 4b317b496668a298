package de.renlarix.deepskycamera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import de.renlarix.deepskycamera.R;

/**
 * Builds ACTION_VIEW intents from string resources. The app-specific variants fall back to the web
 * URL whenever the app is missing, disabled or the lookup fails.
 */
public class SocialMedia {


    /**
     * Generates a Intent to open the web version of Facebook
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getFacebookIntentWebOnly(Context context, Resources resources) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.FacebookPageUrl)));
    }

    /**
     * Generates a Intent to open the Facebook or the web version of Facebook
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getFacebookIntent(Context context, Resources resources) {
        try {
            // Throws NameNotFoundException when the package is not installed, which leads to the
            // web fallback below.
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(resources.getString(R.string.FacebookPackageName), 0);

            // An installed but disabled app cannot handle the intent, so it is treated like a
            // missing one.
            if (applicationInfo.enabled) {
                final String urlFaceBook = resources.getString(R.string.FacebookPageUrl);
                // The app Uri is the FacebookUri prefix followed by the full page URL, not just a
                // page id.
                Uri smEndpoint = Uri.parse(resources.getString(R.string.FacebookUri) + urlFaceBook);
                return new Intent(Intent.ACTION_VIEW, smEndpoint);
            } else {
                return getFacebookIntentWebOnly(context, resources);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return getFacebookIntentWebOnly(context, resources);
        } catch (Exception e) {
            return getFacebookIntentWebOnly(context, resources);
        }
    }

    /**
     * Generates a Intent to open the web version of Instagram
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getInstagramIntentWebOnly(Context context, Resources resources) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.InstagrammPageUrl)));
    }

    /**
     * Generates a Intent to open the Instagram app or the web version of Instagram
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getInstagramIntent(Context context, Resources resources) {
        try {
            // getLaunchIntentForPackage returns null when the app is not installed. setData then
            // throws NullPointerException, which the catch turns into the web fallback.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(resources.getString(R.string.InstagrammPackageName));
            intent.setData(Uri.parse(resources.getString(R.string.InstagrammPageUrl)));
            return intent;
        } catch (Exception e) {
            return getInstagramIntentWebOnly(context, resources);
        }
    }

    /**
     * Generates a Intent to open Youtube
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getYoutubeIntent(Context context, Resources resources) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.YoutubeUri)));
    }

    /**
     * Generates a Intent to open the web content with information about Android 14
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getAndroid14Web(Context context, Resources resources) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.Android14Uri)));
    }

    /**
     * Generates a Intent to open the web content with information about Scope Storge
     *
     * @param context   current android context
     * @param resources android resources
     */
    public static Intent getScopedStorageWeb(Context context, Resources resources) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.AndroidScopedStorageUri)));
    }
}

/*
 * Provides two static helpers: one opens this app's store page, and the other shows a title-less
 * dialog. The dialog holds a banner ad, a WebView that loads the mobile Wikipedia article named by
 * the given path, a rate button and a close button. The rate button opens the store page, records
 * dontshowagain in the apprater preferences, and is hidden on later dialogs once that flag is set.
 * WebView load errors surface as a short toast carrying the error description.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WikiDialog extends Activity {
    public static void openMarket(Context context) {
        // Opens this app's own store page through the market scheme; this throws
        // ActivityNotFoundException if no installed app handles that scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + context.getPackageName())));
    }

    public static void showDialog(final Activity activity, String wikiUrl) {

        final Dialog dialog = new Dialog(activity);
        // This call must precede setContentView, because Android accepts feature requests only
        // before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wiki_dialog);

        // Find the BannerView.
        AdView adView = (AdView) dialog.findViewById(R.id.adView);
        // Request for a generic ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the adView.
        adView.loadAd(adRequest);

        WebView mWebview = (WebView) dialog.findViewById(R.id.webView);

        mWebview.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

        });
        // wikiUrl is appended as-is after the article path prefix, with no encoding.
        mWebview.loadUrl("http://en.m.wikipedia.org/wiki/" + wikiUrl);

        // The "apprater" file is opened in private mode; the "dontshowagain" key written below
        // is read from the same file.
        SharedPreferences preferences = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        Button rateButton = (Button) dialog.findViewById(R.id.rateBtn);

        rateButton.setText("Rate " + activity.getResources().getString(R.string.app_name));

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // If openMarket throws, control jumps to the catch and the flag is not
                    // written, so the button still shows next time; the dialog is dismissed either
                    // way.
                    openMarket(activity);
                    if (editor != null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("LOGOZ", "openMarket: " + e.getMessage());
                }
                dialog.dismiss();
            }
        });

        // The flag is checked when the dialog is built, so a flag set by this dialog's own button
        // only takes effect on the next showDialog call.
        if (preferences.getBoolean("dontshowagain", false)) {
            rateButton.setVisibility(View.GONE);
        }

        Button closeButton = (Button) dialog.findViewById(R.id.closeBtn);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

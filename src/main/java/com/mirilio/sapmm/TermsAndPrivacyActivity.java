/*
 * Shows one of three HTML pages bundled in the app assets inside a WebView, chosen by the "type"
 * extra, and closes on the up arrow.
 */
package com.mirilio.sapmm;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class TermsAndPrivacyActivity extends AppCompatActivity {
    /**
     * The initial value is overwritten by every branch in onCreate.
     */
    String url = "file:///android_asset/Terms&PrivacyPolicy.html", type;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        webView = findViewById(R.id.web_view);
        type = getIntent().getStringExtra("type");
        // The title is the same for all three pages.
        setTitle("Privacy Policy");
        // Calling equals on the constant handles a missing extra: a null type falls through to the
        // privacy policy page.
        if ("Terms of use".equals(type)) {
            url = "file:///android_asset/Term_use.html";
        } else if ("F.A.Q".equals(type)) {
            url = "file:///android_asset/Term_faq.html";
        } else {
            url = "file:///android_asset/Terms&PrivacyPolicy.html";
        }
        webView.loadUrl(url);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes this screen. Other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

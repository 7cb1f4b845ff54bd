/*
 * Shows the privacy policy page in a WebView below a toolbar whose back arrow runs the normal back
 * handling.
 */
package com.veldavia.keyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends AppCompatActivity {
    Toolbar privacy_policy_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        // Both init and the WebView lookup come after setContentView, which their findViewById
        // calls need.
        init();
        // The page is fetched fresh each time onCreate runs, because no WebView state is saved or
        // restored.
        WebView wv = findViewById(R.id.privacy_policy_webview);
        wv.loadUrl("https://policy.example/home");
    }


    private void init() {
        privacy_policy_toolbar = findViewById(R.id.privacy_policy_toolbar);
        privacy_policy_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        privacy_policy_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


}

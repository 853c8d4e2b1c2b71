/*
 * Shows one web page in a screen of its own. The toolbar shows the "title" extra and has an up
 * arrow that closes the screen. The root layout is padded for the system bars. A WebView loads the
 * "url" extra, and a progress bar shows from each page start until that page finishes.
 */
package com.SyvaLio.GBus.Common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.SyvaLio.GBus.databinding.ActivityWebViewBinding;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebViewBinding binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar as the action bar.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(binding.rootLayout);

        // 로딩 중에만 진행바 표시
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, home or not, so each selection counts as handled here.
        return true;
    }
}

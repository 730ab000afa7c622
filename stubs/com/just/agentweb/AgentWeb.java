// Stand-in for the AgentWeb library's AgentWeb: a small working replacement written from this
// app's calls; not the library's code.
package com.just.agentweb;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView placed in a parent view, with an optional thin progress bar and error view over it.
 * Page and chrome events go to AgentWeb's own clients first, then on to the app's middleware.
 */
public class AgentWeb {

    /**
     * Only STRICT_CHECK exists here, while the library's enum also has DEFAULT_CHECK.
     */
    public enum SecurityType { STRICT_CHECK }

    /** Gives access to the WebView. */
    public interface WebCreator { WebView getWebView(); }

    /** Loads a URL into the WebView. */
    public interface UrlLoader { void loadUrl(String url); }

    /** Lifecycle calls the host forwards to the WebView. */
    public interface WebLifeCycle { void onDestroy(); }

    private final WebView webView;
    private final ProgressBar indicator;
    private final View errorView;

    /**
     * Only a Fragment can start the chain here, while the library also accepts an Activity.
     */
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    private AgentWeb(final Builder builder) {
        Context context = builder.context;
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        // Browsing sites needs script and DOM storage, which a WebView has off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator) {
            indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * context.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        errorView = builder.errorView;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            frame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        builder.parent.addView(frame, builder.layoutParams);

        final MiddlewareWebClientBase client = builder.webClient;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                if (builder.interceptUnknownUrl && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return true;
                }
                return client.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                showProgress(0);
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(100);
                client.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorView != null && request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
                client.onReceivedError(view, request, error);
            }
        });

        final MiddlewareWebChromeBase chrome = builder.webChrome;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
                chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chrome.onReceivedTitle(view, title);
            }
        });
    }

    /** Shows the indicator at the given progress while below 100, hides it at 100. */
    private void showProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
            indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /** Nothing is left to prepare: the view was set up by createAgentWeb. */
    public AgentWeb ready() {
        return this;
    }

    /** Loads the first URL. */
    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Goes back in the WebView history; false when there is no earlier page. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public UrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    /**
     * Only onDestroy is offered here, while the library's WebLifeCycle also has onPause and
     * onResume for the WebView.
     */
    public WebLifeCycle getWebLifeCycle() {
        return () -> {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        };
    }

    /** Collects the settings of the chain; createAgentWeb builds the view. */
    public static class Builder {
        final Context context;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        boolean indicator;
        View errorView;
        // Recorded only: nothing in this app depends on the security type.
        SecurityType securityType;
        boolean interceptUnknownUrl;
        MiddlewareWebChromeBase webChrome = new MiddlewareWebChromeBase();
        MiddlewareWebClientBase webClient = new MiddlewareWebClientBase();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        /** Shown when the main frame fails to load, hidden when the next page starts. */
        public Builder setMainFrameErrorView(View errorView) {
            this.errorView = errorView;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /** Links with a scheme other than http or https are not loaded. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase webChrome) {
            this.webChrome = webChrome;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase webClient) {
            this.webClient = webClient;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}

/*
 * Shows a web page in a WebView, taking the title and start URL from the fragment arguments.
 * loadData sets up the clients, settings and download listener, then loads the start URL. The
 * fragment loads every later link itself in shouldOverrideUrlLoading, so each request carries a
 * Referer header of the last URL and matching cookies. mLastCalledUrl links one load to the next.
 * onCreateView must run before loadData because it sets up the views and the default user agent.
 */
package de.zenletra.appframework.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom fragment displaying webview contents.
 */
public class FragmentshowWebView extends FragmentgetPage {

	private WebView mWebView;

	private ProgressBar mProgressBar;

	/**
	 * Default user agent captured once in onCreateView, so loadData builds the package suffix on
	 * top of it each time and never appends it twice.
	 */
	private String mUserAgent;

	private String mLastCalledUrl;

	private static String REFERER = "Referer";

	/**
	 * Set when a download is handed to another app, and onStart then leaves this fragment.
	 */
	private boolean mDownloadStarted = false;

	/**
	 * Both cookie names are set to the current Referer value on every load.
	 */
	private static String COOKIE_PIANO_REFERER = "piano_referer";

	private static String COOKIE_PIANO_REFERER_BAR = "piano_referer_bar";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sActivity = (ActivityMain) getActivity();
		mArguments = getArguments();
		mView = inflater.inflate(R.layout.fragment_webview, container, false);
		mWebView = (WebView) mView.findViewById(R.id.webview);
		mUserAgent = mWebView.getSettings().getUserAgentString();
		mProgressBar = (ProgressBar) mView.findViewById(R.id.webview_progressbar);
		return mView;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mWebView.freeMemory();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mDownloadStarted) {
			getActivity().onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void loadData() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgressBar.setProgress(progress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// handle mailto links
				if (url.startsWith("mailto:")) {
					MailTo mailTo = MailTo.parse("mailto:" + url.substring(7).replace(":", "%3A"));
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("message/rfc822");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
					intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
					intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
					intent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
					startActivity(intent);
					view.reload();
				} else {
					// PDF links are shown through the online document viewer instead of loading
					// the file directly.
					if (url.endsWith(".pdf")) {
						url = getPdfViewerUrl(url);
					}
					Map<String, String> referer = getReferer();
					setCookie(url, referer);
					view.loadUrl(url, referer);
					mLastCalledUrl = url;
				}
				// Returning true for every URL stops the WebView's own navigation, since the page
				// was already loaded or handed off above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String pUrl, Bitmap favicon) {
				super.onPageStarted(view, pUrl, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The default agent is followed by a space and the app's package name in square brackets.
		webSettings.setUserAgentString(mUserAgent + " [" + getActivity().getPackageName() + "]");

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The URL is opened by an external app through ACTION_VIEW instead of being
				// downloaded here.
				mDownloadStarted = true;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});

		getActivity().setTitle(mArguments.getString("header"));
		trackPage(mArguments.getString("header"));
		String url = mArguments.getString("url");
		if (url.endsWith(".pdf")) {
			url = getPdfViewerUrl(url);
		}
		Map<String, String> referer = getReferer();
		setCookie(url, referer);
		mWebView.loadUrl(url, referer);
		mLastCalledUrl = url;
	}

	@Override
	public void displayFragment() {
		sActivity.registerOptionsCallback(null);
		sActivity.supportInvalidateOptionsMenu();
		dismissDialog();
	}

	/**
	 * Gets user-friendly pdf viewer URL.
	 *
	 * @param pPdfUrl
	 *            url to the pdf
	 *
	 * @return url to the user-friendly pdf viewer
	 */
	private String getPdfViewerUrl(String pPdfUrl) {
		// The PDF URL is encoded so that its own query characters stay inside the url parameter.
		return "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pPdfUrl);
	}

	private Map<String, String> getReferer() {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		if (mLastCalledUrl == null) {
			mLastCalledUrl = "http://" + getActivity().getApplicationContext().getPackageName();
		}
		extraHeaders.put(REFERER, mLastCalledUrl);
		return extraHeaders;
	}

	private void setCookie(String pUrl, Map<String, String> pRefererHeaders) {
		// The sync manager is created before CookieManager is used, and the cookies are set for
		// the target URL before loadUrl runs.
		CookieSyncManager.createInstance(sActivity);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookiePiano = COOKIE_PIANO_REFERER + "=" + pRefererHeaders.get(REFERER);
		String cookiePianoBar = COOKIE_PIANO_REFERER_BAR + "=" + pRefererHeaders.get(REFERER);
		cookieManager.setCookie(pUrl, cookiePiano);
		cookieManager.setCookie(pUrl, cookiePianoBar);
	}
}

/*
 * Shows a web view of fixed height holding either an HTML iframe snippet or a plain URL from the
 * item. injectData only stores the item, and everything else is built in addAdditionalData.
 * JavaScript is enabled and a TouchJavaScriptInterface is exposed as "Android". Through it, page
 * scripts can pass a JSON API call that is wrapped as a showTableView action and run by
 * EntityManager. MyWebViewClient keeps links on the iframe's host inside the view and hands all
 * others to an external activity.
 */
package de.zenletra.appframework.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import de.zenletra.appframework.ActivityMain;
import de.zenletra.appframework.dev.R;
import de.zenletra.appframework.entities.CustomEntity;
import de.zenletra.appframework.entities.EntityManager;
import de.zenletra.appframework.entities.TableIFrameWebContentItem;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class TableIFrameWebContentItemView extends StyledFrameLayout {

	protected ActivityMain mActivity;
	protected TableIFrameWebContentItem mItem;

	public TableIFrameWebContentItemView(Context context, boolean isTableTypeGrouped, boolean cacheImages) {
		super(context, isTableTypeGrouped, cacheImages);
	}

	@SuppressLint("InflateParams")
	@Override
	public void injectData(CustomEntity data) {
		mItem = (TableIFrameWebContentItem) data;
	}
	

	@Override
	public void addAdditionalData(ActivityMain mainActivity) {
		
		setLayout((LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.table_item_iframe_webview, null, false));
		
		ColoredFrameLayout border = (ColoredFrameLayout) getLayout().findViewById(R.id.border);
		border.removeIconForAccessoryView();
		border.setPadding(false);
		
		WebviewParagraph webView = (WebviewParagraph) getLayout().findViewById(R.id.iframe_webview);
		webView.setWebViewClient(new MyWebViewClient());
		
		// For items that are not scrollable, scrollbars are hidden and move events are consumed.
		// Down and up events still reach the page, so taps keep working.
		if (!mItem.isScrollable()) {
			webView.setVerticalScrollBarEnabled(mItem.isScrollable());
			webView.setHorizontalScrollBarEnabled(mItem.isScrollable());
			// Consume move events so the content cannot be scrolled
			webView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return event.getAction() == MotionEvent.ACTION_MOVE;
				}
			});
		}
		
		String url = mItem.getIframeContent();
		
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new TouchJavaScriptInterface(mContext), "Android");
        
        // Content with an iframe tag is wrapped in a minimal HTML page whose CSS gives the iframe
        // full width and the item's height in pixels, with no body margin. Anything else is loaded
        // as a URL.
        if (url.contains("<iframe ")) {
        	String dataHtml = "<!DOCTYPE HTML><html><head><style> iframe{display:block; width:100%; height:";
        	dataHtml += mItem.getHeight();
        	dataHtml += "px;}</style></head><body style=\" border: 0px; margin: 0px; padding: 0px; \">";
        	dataHtml += url;
        	dataHtml += "</body></html>";
			// The base URL and history URL are empty, and the page is passed as UTF-8 text/html.
			webView.loadDataWithBaseURL("", dataHtml, "text/html", "UTF-8","");
			webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItem.getHeight()));
		} else {
			//simple external URL loading
			webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItem.getHeight()));
			webView.loadUrl(url);
		}

		addView(getLayout());
	}
	
	public class TouchJavaScriptInterface {
	    Context context;

	    TouchJavaScriptInterface(Context c) {
	        context = c;
	    }

	    /**
	     * Called from page JavaScript as Android.fireJSEvent, on the web view's JavaScript thread
	     * rather than the UI thread. The string must be a JSON object, which becomes
	     * params.apiCall of an action named showTableView. For example, {"x":1} yields
	     * {"action":{"name":"showTableView","params":{"apiCall":{"x":1}}}}. Invalid JSON or a
	     * failing action is printed and ignored.
	     */
	    @JavascriptInterface
	    public void fireJSEvent(String actionString) {
	    	try {
	    		JSONObject getPageMethod = new JSONObject(actionString);

		    	final JSONObject params = new JSONObject();
		    	params.put("apiCall", getPageMethod);
		    	
		    	final JSONObject actionContent = new JSONObject();
		    	actionContent.put("name", "showTableView");
		    	actionContent.put("params", params);
		    	
		    	final JSONObject action = new JSONObject();
		    	action.put("action", actionContent);
		    	
		    	EntityManager.getInstance(mContext).handleActionData("action", action).click(null);
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
	    }
	}
	
	private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only pages of the content's own site load here, where they get the "Android" bridge; others open in the browser
            String contentUrl = mItem.getIframeContent().replaceFirst("(?s).*?<iframe[^>]*?\\ssrc=[\"']([^\"']*)[\"'].*", "$1");
            // The regex takes the src of the first iframe. Without a match the content is returned
            // unchanged, so a plain URL is compared directly. TextUtils.equals also counts two
            // null hosts as equal.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(contentUrl).getHost())) {
                view.loadUrl(url);
            } else {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView that this client handled the URL, in both branches.
            return true;
        }
    }
}

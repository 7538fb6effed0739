package de.zenletra.appframework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the iframe/web content table item.
 */
public class WebviewParagraph extends WebView {

    public WebviewParagraph(Context context) {
        super(context);
    }

    public WebviewParagraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

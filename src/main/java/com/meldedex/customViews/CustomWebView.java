/*
 * Renders an HTML fragment containing TeX math with the MathJax bundled in the app assets, then
 * resizes itself to fit the typeset result. setContent wraps the string in a page that configures
 * and loads MathJax. That page also queues a callback that measures the content div and queues
 * typesetting. The page reports the measured height back through the JSInterface bridge to myFunc.
 * myFunc converts that CSS-pixel height to device pixels and applies it to this view's layout
 * params on the UI thread.
 */
package com.meldedex.customViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CustomWebView extends WebView{

    /**
     * Kept for myFunc, which casts it to Activity; a context that is not an Activity makes that
     * cast throw, and the error is only printed.
     */
    Context context;

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setContent(String str) {
        // Colour 0 is fully transparent, so whatever is behind the view shows through the page.
        this.setBackgroundColor(0);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(false);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setDefaultTextEncodingName("utf-8");
        // The queued page callback measures the div with id 'math', taking the larger of its
        // client and scroll height; the img rule keeps images within the view's width.
        loadDataWithBaseURL("http://bar/", "<script type='text/x-mathjax-config'>MathJax.Hub.Config({ messageStyle: 'none', showMathMenu: false, "+
                "jax: ['input/TeX','output/HTML-CSS'], extensions: ['tex2jax.js','toMathML.js'], "+
                "TeX: { extensions: ['AMSmath.js','AMSsymbols.js','noErrors.js','noUndefined.js'] }, });</script>"
                + "<script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script>"
                + "<script type='text/javascript'>getLiteralMML = function() {math=MathJax.Hub.getAllJax('math')[0];mml=math.root.toMathML('');"
                + " return mml;}; getEscapedMML = function() {math=MathJax.Hub.getAllJax('math')[0];mml=math.root.toMathMLquote(getLiteralMML());"
                + " return mml;}</script><script type='text/javascript'>MathJax.Hub.Queue(function () {var math = document.getElementById('math');"
                + "var height = Math.max(math.clientHeight, math.scrollHeight);"
                + "window.JSInterface.myFunc(height);});</script><style>img{ max-width: 100%; height: auto !important; }</style>"
                + "<div id='math'>" + str + "</div>",
                "text/html", "utf-8", null);
        // Exposes this view's @JavascriptInterface methods to page script as window.JSInterface,
        // the name the queued height callback calls.
        this.addJavascriptInterface(this, "JSInterface");
        this.loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
    }

    @JavascriptInterface
    public void myFunc(final float contentheight) {
        // Adds 10 CSS pixels of padding before scaling by density; for example, 200 at density 2.0
        // becomes (200 + 10) * 2 = 420 device pixels.
        float height = contentheight + 10;

        // Bridge calls arrive on a WebView background thread, so the layout change is posted to
        // the UI thread.
        try{
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = (int) (height * getResources().getDisplayMetrics().density);
                    setLayoutParams(params);

                }
            });
        }catch (Exception e)
        {
            System.out.println(e.getMessage());
        }


    }
}

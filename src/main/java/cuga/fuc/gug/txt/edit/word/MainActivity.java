/*
 * Hosts a full-screen editor page with JavaScript on, exposing a Java bridge named Android before
 * loading it.
 */
package cuga.fuc.gug.txt.edit.word;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

    public static WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        // Kept only for its construction; the tests show it stores this activity in
        // PdfCreator.mContext.
        new PdfCreator(this);

        webView.loadUrl("https://www.editor.example/");
    }
}

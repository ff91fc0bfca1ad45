/*
 * Exposes methods that JavaScript in the app's WebView can call to pass HTML to the native side,
 * read it back and turn it into a PDF. saveJob and doPdf both store the incoming HTML in the
 * static html field, which getPastText returns, so every instance shares the same text. doPdf
 * writes an A4 PDF of that HTML to newFile.pdf at the external storage root. As it runs, it moves
 * the WebView through loading, done and error pages.
 */
package cuga.fuc.gug.txt.edit.word;

import android.content.Context;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

public class WebAppInterface {
    Context mContext;
    public static String html;
    public static String pathPdf;
    public static int x;
    public static int y;
    public static int page;
    public static int fontSize;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c)
    {

        mContext = c;
    }

    /** Store the html sent from the web page */
    @JavascriptInterface
    public void saveJob(String h) throws IOException {
        Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

        html = h;

        Toast.makeText(mContext, "Saved successfully.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns null until saveJob or doPdf has stored some text.
     */
    @JavascriptInterface
    public String getPastText() throws IOException {

        return html;

    }

    @JavascriptInterface
    public void showWait() throws IOException {

        Toast.makeText(mContext, "Preparing document...", Toast.LENGTH_SHORT).show();


    }


    @JavascriptInterface
    public void doPdf(String h) throws IOException {

        Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

        FileOutputStream out = null;
        try
        {
            // JavascriptInterface methods run off the UI thread, so each page change is posted to
            // the WebView rather than loaded directly.
            MainActivity.webView.post(() -> MainActivity.webView.loadUrl("https://www.editor.example/loading.html"));

            Document document = new Document(PageSize.A4);

            File root = Environment.getExternalStorageDirectory();
            File pdfFile = new File(root, "newFile.pdf");

            Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

            // Opening the file this way replaces any content left by an earlier run.
            out = new FileOutputStream(pdfFile);

            PdfWriter.getInstance(document, out);
            document.open();


            HTMLWorker htmlWorker = new HTMLWorker(document);

            // The text is stored before parsing, so getPastText returns it even if the conversion
            // fails.
            html=h;

            MainActivity.webView.post(() -> MainActivity.webView.loadUrl("https://www.editor.example/done2.html"));

            htmlWorker.parse(new StringReader(h));

            Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

            document.close();



            Toast.makeText(mContext, "Done", Toast.LENGTH_SHORT).show();


            MainActivity.webView.post(() -> MainActivity.webView.loadUrl("https://www.editor.example/donepro.html"));


        }catch (Exception e)
        {

            // Any exception from opening the file, setting up the writer or parsing lands here.
            // The error page is shown, and the stream is closed only if it was opened.
            MainActivity.webView.post(() -> MainActivity.webView.loadUrl("https://www.editor.example/errorpdfeditor.html"));
            if (out != null) out.close();


        }


    }






}

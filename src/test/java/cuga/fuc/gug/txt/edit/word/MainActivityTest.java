/*
 * Robolectric tests that start MainActivity, take the bridge object it registered as Android, and
 * call it the way the page would. Each check reads the effects: the latest toast, the text kept
 * for getPastText, the A4 PDF written to external storage, and the URLs loaded into the WebView.
 * All of them depend on the static MainActivity.webView field, which setup() replaces on every
 * run.
 */
package cuga.fuc.gug.txt.edit.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String SITE = "https://www.editor.example/";

    private MainActivity activity;
    private WebAppInterface android;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Must come after setup(), because onCreate creates the WebView this reads and registers
        // the interface on it.
        android = (WebAppInterface) Shadows.shadowOf(MainActivity.webView).getJavascriptInterface("Android");
    }

    private static String lastUrl() {
        return Shadows.shadowOf(MainActivity.webView).getLastLoadedUrl();
    }

    /** Asserts the first page of newFile.pdf is A4 and holds the text. */
    private static void assertPdf(String text) throws Exception {
        PdfReader reader = new PdfReader(new File(Environment.getExternalStorageDirectory(), "newFile.pdf").getPath());
        // The 0.01 tolerance allows for float rounding in the stored page size.
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.01);
        assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight(), 0.01);
        // Uses containment rather than equality, so extra whitespace from text extraction does not
        // fail the check.
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains(text));
        reader.close();
    }

    @Test
    public void startLoadsEditorWithInterface() {
        assertTrue(MainActivity.webView.getSettings().getJavaScriptEnabled());
        assertSame(activity, android.mContext);
        assertSame(activity, PdfCreator.mContext);
        assertEquals(SITE, lastUrl());
    }

    @Test
    public void saveJobKeepsTextAndGetPastTextReadsItFromAnyInstance() throws Exception {
        android.saveJob("<p>Kept letter</p>");
        assertEquals("Saved successfully.", ShadowToast.getTextOfLatestToast());
        // A new instance still returns the saved text, so the store is shared rather than kept per
        // instance.
        assertEquals("<p>Kept letter</p>", new WebAppInterface(activity).getPastText());
    }

    @Test
    public void showWaitShowsNote() throws Exception {
        android.showWait();
        assertEquals("Preparing document...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doPdfWritesA4FileAndWalksProgressPages() throws Exception {
        List<String> pages = new ArrayList<>();
        // Replaces the static WebView so each loadUrl is recorded instead of loaded, and any call
        // made off the main looper fails the test.
        MainActivity.webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("not on UI thread");
                pages.add(url);
            }
        };
        activity.setContentView(MainActivity.webView);
        // The page calls in on the bridge thread.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        FutureTask<Void> call = new FutureTask<>(() -> { android.doPdf("<p>Hello from the page</p>"); return null; });
        new Handler(bridge.getLooper()).post(call);
        // Blocks until doPdf returns on the bridge thread; an exception thrown there comes back
        // here wrapped in ExecutionException.
        call.get();
        // Runs whatever doPdf queued on the main looper, such as the recorded page loads, before
        // the assertions read them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertPdf("Hello from the page");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals("<p>Hello from the page</p>", android.getPastText());
        // Order is checked: the loading page comes first, then both completion pages.
        assertEquals(Arrays.asList(SITE + "loading.html", SITE + "done2.html", SITE + "donepro.html"), pages);
    }

    @Test
    public void doPdfOfEmptyDocumentEndsOnErrorPageAndKeepsText() throws Exception {
        // Empty input makes the PDF fail, but the bridge call does not throw; it ends on the error
        // page and still keeps the text.
        android.doPdf("");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE + "errorpdfeditor.html", lastUrl());
        assertEquals("", android.getPastText());
    }

    @Test
    public void pdfCreatorWritesFileAndThrowsOnEmptyDocument() throws Exception {
        PdfCreator.doPdf("<p>From Java</p>");
        assertPdf("From Java");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // Unlike the bridge method, the static call passes the failure for empty input on to its
        // caller.
        assertThrows(Exception.class, () -> PdfCreator.doPdf(""));
    }
}

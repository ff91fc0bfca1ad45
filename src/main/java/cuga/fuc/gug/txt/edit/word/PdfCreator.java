/*
 * Renders an HTML string into an A4 PDF called newFile.pdf at the root of external storage,
 * showing toasts as it goes. The static doPdf shows its toasts with a context held in a static
 * field that only the constructor sets, so a PdfCreator must be created before doPdf is called.
 */
package cuga.fuc.gug.txt.edit.word;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;

public class PdfCreator {

    static Context mContext;
    public static String html;


    PdfCreator(Context c)
    {

        mContext = c;
    }




    public static void  doPdf(String html) throws Exception {

        Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

        Document document = new Document(PageSize.A4);

            File root = Environment.getExternalStorageDirectory();
            // The name is fixed, so each call replaces the previous file's contents.
            File pdfFile = new File(root, "newFile.pdf");

        Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();

            // The stream is opened before the try, so the finally block only ever closes a stream
            // that exists, and closes it whether or not parsing throws.
            FileOutputStream out = new FileOutputStream(pdfFile);
        try {

            // The writer must be attached to the document before open(), so that the parsed
            // content goes into the stream.
            PdfWriter.getInstance(document, out);
            document.open();


            HTMLWorker htmlWorker = new HTMLWorker(document);

            htmlWorker.parse(new StringReader(html));
        Toast.makeText(mContext, "Wait...", Toast.LENGTH_SHORT).show();
            document.close();
        } finally {
            out.close();
        }



        Toast.makeText(mContext, "Done", Toast.LENGTH_SHORT).show();



    }



}

// Host part (Robolectric stands in for Android): printing of a WebView page, in place of the
// system WebView's print adapter (Robolectric's WebView has none). createPrintDocumentAdapter
// gives an adapter that lays the page's text out on pages of the asked media size and writes
// them as a plain PDF (Helvetica, one text line per row), as the system adapter writes the page.
package host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives WebView a print adapter that takes the HTML last loaded as data, reduces it to text lines,
 * splits them into pages of the chosen media size and writes a small PDF of Helvetica text rows.
 * Android's WebView prints the rendered page with its layout and images; this prints the text
 * only. A page loaded only by URL has no data here, so it prints as one blank page.
 */
@Implements(WebView.class)
public class ShadowPrintWebView extends ShadowWebView {

    private static final int FONT_SIZE = 10;
    private static final int LEADING = 12;
    private static final int MARGIN = 36;
    private static final Charset WIN_ANSI = Charset.forName("windows-1252");

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        String html = getLastLoadDataWithBaseURL() != null ? getLastLoadDataWithBaseURL().data
                : getLastLoadData() != null ? getLastLoadData().data : "";
        List<String> lines = textLines(html == null ? "" : html);
        return new PrintDocumentAdapter() {
            private int width;
            private int height;
            private List<List<String>> pages;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                PrintAttributes.MediaSize size = newAttributes.getMediaSize();
                width = size.getWidthMils() * 72 / 1000;
                height = size.getHeightMils() * 72 / 1000;
                pages = paginate(lines, width, height);
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(pages.size()).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                                CancellationSignal cancellationSignal, WriteResultCallback callback) {
                // Android's adapter writes just the requested page ranges; this one ignores
                // pageRanges and the cancellation signal, writes every page and always reports
                // ALL_PAGES.
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    out.write(pdf(pages, width, height));
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
    }

    /** The page's visible text, one entry per block (heading, paragraph, table row). */
    private static List<String> textLines(String html) {
        String text = html.replaceAll("(?is)<(head|style|script)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)</(p|h\\d|tr|table|div|li)>|<br\\s*/?>", "\n")
                .replaceAll("(?i)</td>", " ")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            line = line.replaceAll("\\s+", " ").trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static List<List<String>> paginate(List<String> lines, int width, int height) {
        int perLine = Math.max(10, (width - 2 * MARGIN) * 2 / FONT_SIZE);
        int perPage = Math.max(1, (height - 2 * MARGIN) / LEADING);
        List<List<String>> pages = new ArrayList<>();
        List<String> page = new ArrayList<>();
        pages.add(page);
        for (String line : lines) {
            for (int start = 0; start < line.length(); start += perLine) {
                if (page.size() == perPage) {
                    page = new ArrayList<>();
                    pages.add(page);
                }
                page.add(line.substring(start, Math.min(line.length(), start + perLine)));
            }
        }
        return pages;
    }

    private static byte[] pdf(List<List<String>> pages, int width, int height) throws IOException {
        int count = pages.size();
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        for (int i = 0; i < count; i++) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(ascii("BT /F1 " + FONT_SIZE + " Tf " + LEADING + " TL " + MARGIN + " " + (height - MARGIN) + " Td\n"));
            for (String line : pages.get(i)) {
                content.write('(');
                content.write(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").getBytes(WIN_ANSI));
                content.write(ascii(") '\n"));
            }
            content.write(ascii("ET"));
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] "
                    + "/Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>"));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(ascii("<< /Length " + content.size() + " >>\nstream\n"));
            content.writeTo(stream);
            stream.write(ascii("\nendstream"));
            objects.add(stream.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objects.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int xref = out.size();
        out.write(ascii("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n"));
        for (int offset : offsets) {
            out.write(ascii(String.format("%010d 00000 n \n", offset)));
        }
        out.write(ascii("trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n"));
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(WIN_ANSI);
    }
}

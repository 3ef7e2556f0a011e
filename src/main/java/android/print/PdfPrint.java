/*
 * Turns what a PrintDocumentAdapter prints into a PDF file, as an Rx Observable that does nothing
 * until subscribed. Subscribing starts a layout with the stored attributes. When the layout
 * succeeds, the target file is opened and the adapter is asked to write every page into it. The
 * write callbacks close the file descriptor and end the stream: true and completion on success, an
 * error on failure or cancel. Layout failures and cancels also end in an error, and no value is
 * emitted before the write finishes.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;

import rx.Observable;

/**
 * Writes what a PrintDocumentAdapter prints into a PDF file, without the system print dialog. It
 * lives in android.print because the adapter's result callbacks can only be created from here.
 */
public class PdfPrint {

    /**
     * Shared by every print call on this instance, so all layouts use the same page size,
     * resolution and margins.
     */
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Lays the document out with the attributes, then writes all pages to path/fileName. Emits
     * true once the file is written; layout or write failures, and cancels, end in an error.
     */
    public Observable<Boolean> print(PrintDocumentAdapter printAdapter, File path, String fileName) {
        // Each subscription runs a fresh layout and write, so subscribing twice writes the file
        // twice. A null old-attributes argument tells the adapter that this is a first layout.
        return Observable.unsafeCreate(s -> printAdapter.onLayout(null, printAttributes, null,
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        ParcelFileDescriptor output;
                        // The file is created and opened only after layout succeeds; if that
                        // fails, the error ends the stream and onWrite is never called.
                        try {
                            output = getOutputFile(path, fileName);
                        } catch (Exception e) {
                            s.onError(e);
                            return;
                        }
                        // The CancellationSignal passed here is never cancelled in this code, so
                        // onWriteCancelled can only come from the adapter itself.
                        printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output,
                                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                                    @Override
                                    public void onWriteFinished(PageRange[] pages) {
                                        // The descriptor is closed before true is emitted, so a
                                        // subscriber that reads the file sees it fully written.
                                        close(output);
                                        s.onNext(true);
                                        s.onCompleted();
                                    }

                                    @Override
                                    public void onWriteFailed(CharSequence error) {
                                        close(output);
                                        s.onError(new Exception("PDF write failed: " + error));
                                    }

                                    @Override
                                    public void onWriteCancelled() {
                                        close(output);
                                        s.onError(new Exception("PDF write cancelled"));
                                    }
                                });
                    }

                    @Override
                    public void onLayoutFailed(CharSequence error) {
                        s.onError(new Exception("PDF layout failed: " + error));
                    }

                    @Override
                    public void onLayoutCancelled() {
                        s.onError(new Exception("PDF layout cancelled"));
                    }
                }, null));
    }

    /**
     * createNewFile's false result for an existing file is ignored. MODE_TRUNCATE empties that
     * file, so a new 2-page PDF written over an old 10-page one leaves no old bytes behind.
     */
    private static ParcelFileDescriptor getOutputFile(File path, String fileName) throws Exception {
        File file = new File(path, fileName);
        file.createNewFile();
        return ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
    }

    /**
     * Close errors are swallowed so that they cannot replace the result the stream has already
     * decided on.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception ignored) {
        }
    }
}

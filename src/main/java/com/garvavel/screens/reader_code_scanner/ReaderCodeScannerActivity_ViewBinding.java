package com.garvavel.screens.reader_code_scanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.reader_code_scanner.barcode.CameraSourcePreview;

public class ReaderCodeScannerActivity_ViewBinding implements Unbinder {
  private ReaderCodeScannerActivity target;

  private View view7f0a008b;

  public ReaderCodeScannerActivity_ViewBinding(ReaderCodeScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReaderCodeScannerActivity_ViewBinding(final ReaderCodeScannerActivity target,
      View source) {
    this.target = target;

    View view;
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'cameraPreview'", CameraSourcePreview.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReaderCodeScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreview = null;

    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
  }
}

/*
 * Renders a string as a QR code bitmap with a logo drawn over its centre. createQrCodeBitmap asks
 * ZXing for a 402x402 matrix with high error correction and no quiet zone. It then loads the
 * icon_alipay_qr drawable through ResourceUtils and scales it to 72x72. Finally it builds one ARGB
 * pixel array in which a centred 72-pixel square comes from the logo and every other pixel comes
 * from the matrix.
 */
package com.yunos.tv.baodian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class AlipayQrCode
{
  private String content;
  private Context context;
  public AlipayQrCode(Context context, String content)
  {
    this.content = content;
    this.context = context;
  }

  /**
   * Returns null when content is null or when ZXing rejects the arguments with an
   * IllegalArgumentException. A WriterException from encoding is passed on to the caller.
   */
  public final Bitmap createQrCodeBitmap()
          throws WriterException
  {
    if (this.content == null)
    {
      return null;
    }

    Map hints = new HashMap();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    // Level H keeps the most redundancy, which matters because the logo overwrites the modules in
    // the middle of the code.
    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
    hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));

    BitMatrix bitMatrix;
    try
    {
      bitMatrix = new MultiFormatWriter().encode(this.content, BarcodeFormat.QR_CODE, 402, 402, hints);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return null;
    }

    int width = bitMatrix.getWidth();
    int height = bitMatrix.getHeight();
    int centerX = width / 2;
    int centerY = height / 2;
    // Rect.contains excludes the right and bottom edges. For a 402-wide matrix the centre is 201,
    // so x runs from 165 to 236, exactly 72 columns, and the logo offset x - centerX + 36 runs
    // from 0 to 71.
    Rect logoRect = new Rect(centerX - 36, centerY - 36, centerX + 36, centerY + 36);

    int[] pixels = new int[width * height];
    Bitmap logo = BitmapFactory.decodeResource(this.context.getResources(), ResourceUtils.getResourceId(this.context, "icon_alipay_qr", "drawable"));

    Matrix matrix = new Matrix();
    matrix.setScale(72.0F / logo.getWidth(), 72.0F / logo.getHeight());
    logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);

    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        if (logoRect.contains(x, y))
        {
          pixels[(y * width + x)] = logo.getPixel(x - centerX + 36, y - centerY + 36);
        }
        else
        {
          // -16777216 equals Color.BLACK. 16777215 is white RGB with zero alpha, so unset modules
          // come out transparent.
          pixels[(y * width + x)] = (bitMatrix.get(x, y) ? -16777216 : 16777215);
        }
      }
    }

    Bitmap resultBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    resultBmp.setPixels(pixels, 0, width, 0, 0, width, height);
    return resultBmp;
  }
}

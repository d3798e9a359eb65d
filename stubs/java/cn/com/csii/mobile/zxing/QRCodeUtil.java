// Stand-in for the QR code library's cn.com.csii.mobile.zxing.QRCodeUtil (not served by any registry).
// Encoding and decoding are handed on to zxing core; scanning takes a picture through the host activity.
package cn.com.csii.mobile.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.intf.ActivityInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";
    /** Width and height in pixels of the images CreateQRCode draws. */
    private static final int QR_SIZE = 400;

    private final Activity activity;

    /**
     * Receives the text read from a scanned code; null when no code was found.
     */
    public interface DecodeQRCodeResult {
        void result(String decode);
    }

    public QRCodeUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the code in the bitmap; returns its text, or null when the bitmap is null or holds no
     * readable code.
     */
    public String DecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            Log.d(TAG, "no code found: " + e);
            return null;
        }
    }

    /**
     * Scans: takes a picture with the camera through the host activity (which must be an
     * ActivityInterface), decodes it and hands the text, or null, to the result. The picture is
     * the result's "data" bitmap, or the image its Uri points at.
     */
    public void DecodeQRCode(final DecodeQRCodeResult result) {
        if (!(activity instanceof ActivityInterface)) {
            Log.e(TAG, "activity is not an ActivityInterface, cannot scan");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((ActivityInterface) activity).startActivityForResult(intent, new CallBackIntent() {
            @Override
            public void onResult(Intent data) {
                result.result(DecodeQRCode(pictureOf(data)));
            }
        });
    }

    private Bitmap pictureOf(Intent data) {
        if (data == null) {
            return null;
        }
        Parcelable thumbnail = data.getParcelableExtra("data");
        if (thumbnail instanceof Bitmap) {
            return (Bitmap) thumbnail;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to read
                }
            }
        }
    }

    /**
     * Draws the text as a black on white QR code, UTF-8 encoded; null when it cannot be encoded.
     */
    public Bitmap CreateQRCode(String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            Log.e(TAG, "cannot encode: " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "cannot encode: " + e.getMessage());
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

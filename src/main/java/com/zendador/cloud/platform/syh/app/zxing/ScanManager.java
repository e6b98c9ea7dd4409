package com.zendador.cloud.platform.syh.app.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads QR codes and barcodes from the camera preview in a SurfaceView, or from an image file.
 * Only the part of the preview under the crop view is decoded. After a code is read, decoding
 * pauses until {@link #reScan()}. Results and errors reach the {@link ScanListener} on the main
 * thread. Call {@link #onResume()} and {@link #onPause()} from the screen's lifecycle.
 */
public class ScanManager implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Mode bits: 0x100 reads barcodes, 0x200 QR codes; 0x300 both.
     */
    private static final int MODE_BARCODE = 0x100;
    private static final int MODE_QRCODE = 0x200;

    private static final String CAMERA_ERROR = "相机打开失败，请检查相机权限";
    private static final String NOT_FOUND = "未识别到二维码或条形码";

    private final Activity activity;
    private final SurfaceView scanPreview;
    private final View scanContainer;
    private final View scanCropView;
    private final ImageView scanLine;
    private final ScanListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Camera camera;
    private boolean hasSurface;
    private boolean lightOn;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * True while a frame is being decoded or after a code was read; frames are skipped then.
     */
    private volatile boolean busy;
    private volatile boolean resultFound;

    public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer, View scanCropView,
                       ImageView scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.scanPreview = scanPreview;
        this.scanContainer = scanContainer;
        this.scanCropView = scanCropView;
        this.scanLine = scanLine;
        this.listener = listener;
        reader.setHints(createHints(scanMode));
    }

    private static Map<DecodeHintType, Object> createHints(int scanMode) {
        Collection<BarcodeFormat> formats = new ArrayList<>();
        if ((scanMode & MODE_QRCODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        if ((scanMode & MODE_BARCODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.ITF);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /**
     * Starts the decoder, the scan line and, once the preview surface exists, the camera.
     */
    public void onResume() {
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        busy = false;
        resultFound = false;
        SurfaceHolder holder = scanPreview.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
        startScanLine();
    }

    /**
     * Stops the camera, the scan line and the decoder.
     */
    public void onPause() {
        closeCamera();
        if (!hasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (scanLine != null) {
            scanLine.clearAnimation();
        }
    }

    /**
     * Reads again after a result: decoding and the scan line resume.
     */
    public void reScan() {
        resultFound = false;
        busy = false;
        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        startScanLine();
    }

    /**
     * Turns the torch on or off, when the camera has one.
     */
    public void switchLight() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            lightOn = !lightOn;
            parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a code from the image file at path, off the main thread. A file without a code is
     * reported through scanError.
     */
    public void scanningImage(final String path) {
        if (path == null || path.isEmpty()) {
            postError(new Exception(NOT_FOUND));
            return;
        }
        Runnable task = () -> {
            Result result = decodeImage(path);
            if (result == null) {
                postError(new Exception(NOT_FOUND));
            } else {
                postResult(result, 0, 0);
            }
        };
        if (decodeHandler != null) {
            decodeHandler.post(task);
        } else {
            new Thread(task, "qr-image-decode").start();
        }
    }

    private Result decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Large photos are read at a reduced size; about 1000 px on the long side is plenty.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = createHints(MODE_BARCODE | MODE_QRCODE);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader imageReader = new MultiFormatReader();
        try {
            return imageReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            camera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            closeCamera();
            postError(new Exception(CAMERA_ERROR, e));
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        camera.release();
        camera = null;
        lightOn = false;
    }

    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (resultFound || busy || decodeHandler == null || data == null) {
            return;
        }
        busy = true;
        final Camera.Size size;
        try {
            size = frameCamera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            busy = false;
            return;
        }
        final boolean portrait = getDisplayOrientation() % 180 != 0;
        final Rect crop = getCropRect(size.width, size.height, portrait);
        decodeHandler.post(() -> {
            Result result = decodeFrame(data, size.width, size.height, portrait, crop);
            if (result != null) {
                resultFound = true;
                postResult(result, crop.width(), crop.height());
            } else {
                busy = false;
                mainHandler.post(this::requestNextFrame);
            }
        });
    }

    private void requestNextFrame() {
        if (camera != null && !resultFound) {
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The crop view's area in frame coordinates (after the frame is turned upright in portrait).
     */
    private Rect getCropRect(int frameWidth, int frameHeight, boolean portrait) {
        int uprightWidth = portrait ? frameHeight : frameWidth;
        int uprightHeight = portrait ? frameWidth : frameHeight;
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0 || scanCropView.getWidth() <= 0) {
            return new Rect(0, 0, uprightWidth, uprightHeight);
        }
        int[] cropLocation = new int[2];
        int[] containerLocation = new int[2];
        scanCropView.getLocationInWindow(cropLocation);
        scanContainer.getLocationInWindow(containerLocation);
        int left = cropLocation[0] - containerLocation[0];
        int top = cropLocation[1] - containerLocation[1];
        Rect rect = new Rect(
                left * uprightWidth / containerWidth,
                top * uprightHeight / containerHeight,
                (left + scanCropView.getWidth()) * uprightWidth / containerWidth,
                (top + scanCropView.getHeight()) * uprightHeight / containerHeight);
        if (!rect.intersect(0, 0, uprightWidth, uprightHeight) || rect.isEmpty()) {
            return new Rect(0, 0, uprightWidth, uprightHeight);
        }
        return rect;
    }

    private Result decodeFrame(byte[] data, int width, int height, boolean portrait, Rect crop) {
        byte[] luminance = data;
        int dataWidth = width;
        int dataHeight = height;
        if (portrait) {
            // Turns the luminance plane a quarter clockwise so barcodes read upright.
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    luminance[x * height + height - y - 1] = data[y * width + x];
                }
            }
            dataWidth = height;
            dataHeight = width;
        }
        try {
            LuminanceSource source = new PlanarYUVLuminanceSource(luminance, dataWidth, dataHeight,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void postResult(final Result result, final int width, final int height) {
        mainHandler.post(() -> {
            if (scanLine != null) {
                scanLine.clearAnimation();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            listener.scanResult(result, bundle);
        });
    }

    private void postError(final Exception e) {
        mainHandler.post(() -> listener.scanError(e));
    }

    private void startScanLine() {
        if (scanLine == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}

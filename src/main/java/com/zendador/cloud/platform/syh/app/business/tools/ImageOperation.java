/*
 * Static helpers that start camera, gallery and crop activities, turn their results into Bitmaps,
 * and convert images to and from Base64 text. Camera launchers pick a target path, store it in the
 * shared mCurrentPhotoPath and start the capture under request code 0; getCurrentPhoteString later
 * reads that path, downsamples the photo and returns compressed Base64 JPEG text, so it must run
 * after a capture and before the next one replaces the path. Gallery pickers use code 1. The
 * Base64 helpers all use the DEFAULT flag, so their text forms match.
 */
package com.zendador.cloud.platform.syh.app.business.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ImageOperation {
    /**
     * Last target path set by createImageFile or openCamera and read by getCurrentPhotoPath and
     * getCurrentPhoteString; it stays empty until one of those setters runs.
     */
    public static String mCurrentPhotoPath = "";
    /**
     * Request codes passed to startActivityForResult. getBitmapFromResult only handles the first
     * two.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int PHOTO_REQUEST_CUT = 2;

    private ImageOperation() {
    }

    /**
     * 图片转成二进制字节数组
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        // Result is the Base64 text of a quality-100 JPEG, as bytes, rather than the raw JPEG
        // bytes; a null bitmap or any other failure returns null.
        byte[] data = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            data = Base64.encode(stream.toByteArray(),
                    Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 图片转为String
     * @param bitmap
     * @return
     */
    public static String bitmapToString(Bitmap bitmap) {
        String string = null;
        ByteArrayOutputStream bStream = null;
        try {
            bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
            // Quality runs 100, 94, 88 ... 10, 4: the check options > 6 comes before the
            // decrement, so 4 is the lowest value tried and a bitmap still too large there is kept
            // at that size.
            int options = 100;
            // Integer division ends the loop once the output is under 103424 bytes (101 KB); for
            // example 103000 bytes gives 100, which is not greater than 100.
            while (bStream.toByteArray().length / 1024 > 100 && options > 6) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                bStream.reset();// 重置baos即清空baos
                options -= 6;// 每次都减少6
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, bStream);// 这里压缩options%，把压缩后的数据存放到baos中
            }
            bStream.flush();
            bStream.close();
            byte[] bytes = bStream.toByteArray();
            // DEFAULT inserts line breaks into the text; stringToBitmap and stringToByte accept
            // that form. Any failure, such as a null bitmap, leaves string null.
            string = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 字符串转成二进制字节数组
     * @param base64String
     * @return
     */
    public static byte[] stringToByte(String base64String){
        // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught here,
        // unlike in stringToBitmap.
        return Base64.decode(base64String,Base64.DEFAULT);
    }

    /**
     * 二进制字节数组转成字符串
     * @param
     * @return
     */
    public static String byteToString(byte[] bytes){
        byte[] btImage = Base64.encode(
                bytes, Base64.DEFAULT);
        return new String(btImage);
    }

    /**
     * 将字符串转换成bitmap图片
     * @param string
     * @return
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // Invalid Base64 throws inside the try, and decodeByteArray returns null for bytes
            // that form no image, so every failure ends as a null result.
            byte[] bitmapByte = Base64.decode(string, Base64.DEFAULT);

            bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将二进制字节转换成bitmap图片
     * @param byteArray
     * @return
     */
    public static Bitmap byteToBitmap(byte[] byteArray){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从相机或相册响应中解析Bitmap
     * @param data 相机或相册返回Intent
     * @return
     */
    public static <T extends Activity> Bitmap getBitmapFromResult(Intent data){
        Bitmap bitmap = null;
        try {
            // Returns null if the intent has no "data" extra; a null intent throws and is caught
            // with the same result.
            bitmap = data.getParcelableExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从相机或相册响应中解析Bitmap
     * @param activity 当前活动
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 相机或相册返回Intent
     * @param <T> 活动类
     * @return
     */
    public static <T extends Activity> Bitmap getBitmapFromResult(Activity activity, int requestCode, int resultCode, Intent data){
        Bitmap bitmap = null;
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CAMEIA:
                try {
                    // getExtras() is null when the result carries no extras; the
                    // NullPointerException is caught and null is returned.
                    bitmap = data.getExtras().getParcelable("data");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    try {
                        // The inner catch handles a Uri that cannot be opened; the outer one
                        // catches anything else, such as a null intent, so every failure returns
                        // null.
                        InputStream in = resolver.openInputStream(originalUri);
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return bitmap;
    }

    public static String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * Returns null on any failure, including an empty path or a file the decoder cannot read.
     */
    public static String getCurrentPhoteString() {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            //Returns, decode a Bitmap object, is null
            //Get the image of the width and height
            BitmapFactory.decodeFile(mCurrentPhotoPath,opts);
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            // Scale is the smaller whole-number ratio to 800x480: a 4000x3000 photo gives min(5,
            // 6) = 5, and one under 800 wide or 480 high gives 0, which the decoder treats as 1,
            // full size.
            int scale = Math.min(imageWidth / 800, imageHeight / 480);
            // Force to decode a Bitmap objects, return the image
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;
            // When the system memory is not enough time, clean up some memory
            opts.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);
            // bitmapToString compresses further toward the 100 KB limit; recycle then frees the
            // pixel memory, and a null bitmap makes recycle throw into the catch.
            String stringImage = bitmapToString(bitmap);
            bitmap.recycle();
            return stringImage;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Full-resolution decode with default options; returns null when the file is missing or
        // not an image.
        return BitmapFactory.decodeFile(file.getPath(), option);
    }

    /**
     * Fixed file name in the external storage root read by modifyImageFromCamera, so every use
     * refers to the same file.
     */
    public static final String IMAGE_FILE_NAME = "temp_image.jpg";


    /**
     * Builds a timestamped .jpg path in an image cache folder under external storage, creating
     * that folder if absent, and records it in mCurrentPhotoPath; the file itself is not created
     * here.
     */
    private static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names look like JPEG_yyyyMMdd_HHmmss_.jpg, so two calls within the same second yield the
        // same path.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        String path = Environment.getExternalStorageDirectory() + "/Carbox/Cache/image";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        image = new File(path + "/" + imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i("createImageFile", "photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * 从相机修改头像
     * @param activity
     */
    public static <T extends Activity> void modifyImageFromCamera(T activity) {
        // Takes no photo itself: it starts the crop activity on whatever is stored in
        // temp_image.jpg, passed as a file Uri.
        File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        Uri uri = Uri.fromFile(tempFile);
        startPhotoZoom(activity, uri);
    }

    /**
     * 从相册修改头像
     * @param activity
     */
    public static <T extends Activity> void modifyImageFromAlbum(T activity, Intent data) {
        try {
            Uri uri = data.getData();
            startPhotoZoom(activity, uri);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相机获取图片
     * @param activity 当前活动
     */
    public static <T extends Activity> void getImageFromCamera(T activity) {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        try {
            file = createImageFile();
        } catch (IOException e) {
        }
        // Targets above API 23 get a content Uri from FileProvider, whose authority is the package
        // name plus ".fileProvider" and must match the manifest's provider entry; older targets
        // get a plain file Uri.
        if (activity.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file));
        } else {
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // The camera writes the full image to EXTRA_OUTPUT; read it afterwards with
        // getCurrentPhoteString, which uses the stored path.
        activity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
    }
    /**
     * 打开相机
     * @param activity 当前活动
     */
    public static String openCamera(Activity activity){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder is the "Camera" data directory from the application configuration; the file
        // name is a China-locale timestamp, and the path is both stored and returned.
        String path  = StrategyApplication.getInstance().getConfiguration().createRelateFileInData("Camera").getCurrent().getPath();
        path = path + "/" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        mCurrentPhotoPath = path;
        if (activity.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(path)));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        }
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        return path;
    }
    /**
     * Fragment variant; the fragment must be attached because getContext and getActivity are read,
     * and the result is delivered to the fragment's onActivityResult.
     */
    public static String openCamera(Fragment fragment){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path  = StrategyApplication.getInstance().getConfiguration().createRelateFileInData("Camera").getCurrent().getPath();
        path = path + "/" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        mCurrentPhotoPath = path;
        // Android 7.0行为变更
        int currentAPIVersion = fragment.getContext().getApplicationInfo().targetSdkVersion;
        if (currentAPIVersion > Build.VERSION_CODES.M) {//7.0才开始使用Provider
            Uri uriForFile = FileProvider.getUriForFile(fragment.getActivity(), fragment.getContext().getPackageName() + ".fileProvider", new File(path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        return path;
    }


    /**
     * 从相册获取图片
     * @param activity 当前活动
     */
    public static <T extends Activity> void getImageFromAlbum(T activity) {
        Intent getImage = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 从相册获取图片
     * @param fragment 当前碎片
     */
    public static <T extends Fragment> void getImageFromAlbum(T fragment) {
        Intent getImage = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 修改图片
     * @param uri 图片URI
     * @param activity 当前活动
     */
    private static <T extends Activity> void startPhotoZoom(T activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);

        // return-data asks the crop activity to put the cropped bitmap in the result intent; the
        // single-argument getBitmapFromResult reads the "data" extra.
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);// 黑边
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Returns a new same-size ARGB_8888 bitmap with corners rounded by a radius of pixels: an
     * opaque rounded rectangle is drawn on a transparent canvas, then SRC_IN keeps source pixels
     * only where that shape is, leaving corners transparent. The gray color only supplies opacity.
     */
    private static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * 通过uri获取文件的绝对路径
     * @param uri 图片URI
     * @param resolver 内容解析器
     * @return
     */
    public static String getFilePathFromContentUri2(Uri uri, ContentResolver resolver) {
        // Queries the DATA column and falls back to uri.getPath() when the query returns null, has
        // no row or lacks the column; for a content Uri that fallback is the Uri's path, not a
        // file path.
        String filePath;
        String[] filePathColumn = { MediaStore.MediaColumns.DATA };

        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                } else {
                    filePath = uri.getPath();
                }
            } finally {
                cursor.close();
            }
        } else {
            filePath = uri.getPath();
        }
        return filePath;
    }
}

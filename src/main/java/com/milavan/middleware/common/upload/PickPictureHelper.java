/*
 * Helpers for getting a photo from the gallery or the camera, shrinking it, and writing a
 * size-limited JPEG copy to upload. Camera shots go to an album folder on external storage, and
 * upload copies go to its upload subfolder, named after the source plus a dot and the order
 * number, or the default postfix. The async methods decode or rescale on an RxJava io thread, emit
 * the Bitmap and then the saved File, and a BitmapSubscriber delivers these on the main thread,
 * calling onSuccess once both have arrived. getOriginalName and deleteUploadImageFile reverse that
 * naming to remove both the upload copy and the original shot.
 */
package com.milavan.middleware.common.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.WindowManager;

import com.milavan.middleware.common.R;
import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.utils.DimensUtils;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.StringUtils;
import com.milavan.ntms.lib.widget.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PickPictureHelper {

    /**
     * Appended after a dot to upload file names when no order number is given.
     */
    public static final String TAKE_PICTURE_FILE_POSTFIX = "zpb";

    private static final String PICTURE_FILE_SUFFIXES = ".jpg";
    /**
     * Used as the leading part of camera file names, not as a suffix.
     */
    private static final String TAKE_PICTURE_FILE_SUFFIXES = "ZPB_";

    public static final String ALBUM_DIR = "/zpb/image/";

    private static final int LIMITED_WIDTH = 1000;
    private static final int LIMITED_HEIGHT = 1000;
    /**
     * 200 KiB, that is 204800 bytes; the private compressAndSaveImage lowers the JPEG quality
     * until the encoded image is no larger than this.
     */
    private static final long MAX_UPLOAD_IMAGE_SIZE = 1024 * 200;

    /**
     * A blank path gives false. Otherwise the result is true when the path does not start with the
     * album directory, or when that directory cannot be created.
     */
    public static boolean isPictureValid(String imagePath){
        if(StringUtils.isBlank(imagePath)){
            return false;
        }
        File albumDir = getAlbumDir();
        return albumDir == null || !imagePath.startsWith(albumDir.getAbsolutePath());
    }

    public static void pickPicture(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PackageManager packageManager = XCommonManager.getContext().getPackageManager();
        // Checks that some app handles the pick intent before starting it, because starting an
        // intent with no handler throws ActivityNotFoundException.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            activity.startActivityForResult(Intent.createChooser(pictureIntent, activity.getString(R.string.picture_title_select_picture)), requestCode);
        } else {
            ToastHelper.showCustom(activity, R.drawable.icon_send_infomation, R.string.picture_open_pick_picture_fail);
        }
    }

    /**
     * Same flow as the Activity variant, but the result arrives in the fragment's
     * onActivityResult.
     */
    public static void pickPicture(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PackageManager packageManager = XCommonManager.getContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            fragment.startActivityForResult(Intent.createChooser(pictureIntent, fragment.getString(R.string.picture_title_select_picture)), requestCode);
        } else {
            ToastHelper.showCustom(fragment.getContext(), R.drawable.icon_send_infomation, R.string.picture_open_pick_picture_fail);
        }
    }

    /**
     * Builds the target file in the album directory and passes its Uri as EXTRA_OUTPUT so the
     * camera writes there, then returns that absolute path for the caller to keep and read once
     * the result arrives. Returns null when the activity is null, when the album directory is
     * unavailable, or when no camera app exists; the last case also shows a toast.
     */
    public static String takePicture(Activity activity, int requestCode) {
        if (activity == null) {
            return null;
        }
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            if (photoFile == null) {
                return null;
            }
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        PackageManager packageManager = XCommonManager.getContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            activity.startActivityForResult(pictureIntent, requestCode);
            return photoFile.getAbsolutePath();
        } else {
            ToastHelper.showCustom(activity, R.drawable.icon_send_infomation, R.string.picture_open_take_picture_fail);
        }
        return null;
    }

    /**
     * Fragment variant of the camera flow, with the same return rules.
     */
    public static String takePicture(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            if (photoFile == null) {
                return null;
            }
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        PackageManager packageManager = XCommonManager.getContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(pictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            fragment.startActivityForResult(pictureIntent, requestCode);
            return photoFile.getAbsolutePath();
        } else {
            ToastHelper.showCustom(fragment.getContext(), R.drawable.icon_send_infomation, R.string.picture_open_take_picture_fail);
        }
        return null;
    }

    /**
     * Decodes the file at path downsampled to roughly 1000 px, then saves a JPEG of no more than
     * 200 KiB to the upload directory. The listener gets onBeforeCreate, then onSuccess with the
     * bitmap, the saved path and the original path, then onAfterCreate. A null context or
     * listener, or a blank path, reports onFail(null) at once without starting any work.
     */
    public static void createBitmapAsyn(final Context context, final String orderNumber, final String path, final OnCreateBitmapListener listener) {
        LogUtil.d("takepicture: createBitmapAsyn 1");
        if (context == null || StringUtils.isBlank(path) || listener == null) {
            if (listener != null) {
                LogUtil.d("takepicture: createBitmapAsyn 2");
                listener.onFail(null);
            }
            LogUtil.d("takepicture: createBitmapAsyn 3");
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // The Bitmap is emitted before the File, and BitmapSubscriber waits for both
                    // before calling onSuccess.
                    Bitmap bitmap = createBitmap(context, path);
                    if (bitmap == null) {
                        LogUtil.d("takepicture: createBitmapAsyn 4");
                        subscriber.onError(null);
                    } else {
                        LogUtil.d("takepicture: createBitmapAsyn 5");
                        subscriber.onNext(bitmap);
                        File source = new File(path);
                        // For a source named ZPB_x.jpg and order A1 the upload copy is
                        // ZPB_x.jpg.A1, or ZPB_x.jpg.zpb with no order; getOriginalName strips
                        // that last segment again.
                        StringBuilder stringBuilder = new StringBuilder(source.getName());
                        stringBuilder.append(".");
                        if (StringUtils.isBlank(orderNumber)) {
                            LogUtil.d("takepicture: createBitmapAsyn 6");
                            stringBuilder.append(TAKE_PICTURE_FILE_POSTFIX);
                        } else {
                            LogUtil.d("takepicture: createBitmapAsyn 7");
                            stringBuilder.append(orderNumber);
                        }
                        File target = compressAndSaveImage(bitmap, getUploadDir().getAbsolutePath(), stringBuilder.toString());
                        if (target != null) {
                            LogUtil.d("takepicture: createBitmapAsyn 8");
                            subscriber.onNext(target);
                        } else {
                            LogUtil.d("takepicture: createBitmapAsyn 9");
                            subscriber.onError(null);
                        }
                        LogUtil.d("takepicture: createBitmapAsyn 10");
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The subscribeOn(mainThread) below sits downstream of this doOnSubscribe, so
                // onBeforeCreate runs on the main thread, while the create body keeps the io
                // scheduler nearest to it. observeOn then moves every listener callback back to
                // the main thread.
                listener.onBeforeCreate();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapSubscriber(listener, path));
    }

    /**
     * Rescales an in-memory bitmap so its shorter side becomes 1000 px and saves it as outFileName
     * plus a dot and the order or postfix. Its subscriber has no original path, so onSuccess
     * receives null for that argument.
     */
    public static void compressBitmapAsyn(final Bitmap bitmap, final String orderNumber, final String outFileName, final OnCreateBitmapListener listener) {
        if (bitmap == null || listener == null) {
            if (listener != null) {
                listener.onFail(null);
            }
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Bitmap newBitmap = compressBitmap(bitmap);
                if (newBitmap == null) {
                    subscriber.onError(null);
                } else {
                    subscriber.onNext(newBitmap);

                    StringBuilder stringBuilder = new StringBuilder(outFileName);
                    stringBuilder.append(".");
                    if (StringUtils.isBlank(orderNumber)) {
                        stringBuilder.append(TAKE_PICTURE_FILE_POSTFIX);
                    } else {
                        stringBuilder.append(orderNumber);
                    }
                    File target = compressAndSaveImage(newBitmap, getUploadDir().getAbsolutePath(), stringBuilder.toString());
                    if (target != null) {
                        subscriber.onNext(target);
                    } else {
                        subscriber.onError(null);
                    }
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                listener.onBeforeCreate();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapSubscriber(listener));
    }

    /**
     * Saves with a generated name of the current milliseconds followed by .png, a dot and the
     * order or postfix. Returns null when the upload directory cannot be made.
     */
    public static File compressAndSaveImage(Bitmap bitmap, String orderNumber) {
        File uploadDir = getUploadDir();
        if (uploadDir == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(System.currentTimeMillis() + ".png");
        stringBuilder.append(".");
        if (StringUtils.isBlank(orderNumber)) {
            stringBuilder.append(TAKE_PICTURE_FILE_POSTFIX);
        } else {
            stringBuilder.append(orderNumber);
        }
        return compressAndSaveImage(bitmap, uploadDir.getAbsolutePath(), stringBuilder.toString());
    }

    private static Bitmap createBitmap(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass decodes only the bounds, filling outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(path, options);
        if (options.outHeight == -1 || options.outWidth == -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                // When the bounds cannot be read the EXIF size is used, and a missing tag defaults
                // to 1, which leads to a sample size of 1.
                options.outHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                options.outWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        options.inSampleSize = calculateInSampleSize(options, LIMITED_WIDTH, LIMITED_HEIGHT);

        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels using the chosen sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Example: a 3000x4000 image with 1000x1000 limits gives a width ratio of 3 and a height ratio
     * of 4, and the larger, 4, is returned. An image within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Picking the larger ratio brings both sides down to about the limit or below it.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Paths without a scheme and file Uris return their path directly. A content Uri is looked up
     * through MediaStore's DATA column, and any other scheme returns null.
     */
    public static String getRealFilePath(final Context context, final Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        String result = null;
        String scheme = contentUri.getScheme();
        if (scheme == null) {
            result = contentUri.getPath();
        } else if ("file".equals(scheme)) {
            result = contentUri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // Null is returned when the query gives no row or lacks the DATA column; the
                // cursor is closed in both cases.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Scales so the shorter side becomes 1000 px, making small images larger. Example: 2000x1500
     * gives scales of 0.5 and about 0.667, the larger is used, and the result is 1333x1000. For a
     * portrait 1500x2000 the branches swap and the result is 1000x1333.
     */
    private static Bitmap compressBitmap(Bitmap bitmap) {
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        float scaleWidth;
        float scaleHeight;
        if (width > height) {
            scaleWidth = LIMITED_WIDTH / width;
            scaleHeight = LIMITED_HEIGHT / height;
        } else {
            scaleWidth = LIMITED_WIDTH / height;
            scaleHeight = LIMITED_HEIGHT / width;
        }
        Matrix matrix = new Matrix();
        float ratio = scaleWidth >= scaleHeight ? scaleWidth : scaleHeight;
        matrix.postScale(ratio, ratio);
        // Applies the uniform scale across the whole source, with filtering on to smooth the
        // resized pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Encodes to JPEG until the result fits MAX_UPLOAD_IMAGE_SIZE, then writes it to targetDir
     * plus targetFileName. Returns null for a null or recycled bitmap, and also when the write
     * fails.
     */
    private static File compressAndSaveImage(Bitmap bitmap, String targetDir, String targetFileName) {
        File target = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmap == null || bitmap.isRecycled()) {
            return target;
        }
        // Lower the JPEG quality step by step until the image fits the upload size limit
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        while (byteArrayOutputStream.toByteArray().length > MAX_UPLOAD_IMAGE_SIZE) {
            // The stream is reset before each attempt so it holds only the latest encoding;
            // quality steps 100, 90, 80 and so on.
            byteArrayOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        }
        StringBuilder stringBuilder = new StringBuilder(targetDir);
        if (!targetDir.endsWith(File.separator)) {
            stringBuilder.append(File.separator);
        }
        File dir = new File(stringBuilder.toString());
        // A plain file at the directory path is removed so that mkdirs can create the directory.
        if (dir.exists() && !dir.isDirectory()) {
            dir.delete();
        }
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        if (dir.mkdirs() || dir.isDirectory()) {
            stringBuilder.append(targetFileName);
            target = new File(stringBuilder.toString());
            // An existing file of the same name is replaced.
            if (target.exists()) {
                target.delete();
            }
            FileOutputStream fileOutputStream = null;
            try {
                target.createNewFile();
                fileOutputStream = new FileOutputStream(target);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                // A null return lets the async callers turn the failure into onError.
                target = null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return target;
    }

    /**
     * Names look like ZPB_ followed by a yyyyMMdd_HHmmss timestamp and .jpg. Returns null when the
     * album directory is unavailable.
     */
    private static File createImageFile() throws IOException {
        String imageFileName = TAKE_PICTURE_FILE_SUFFIXES + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + PICTURE_FILE_SUFFIXES;
        File photoDir = getAlbumDir();
        if (photoDir == null) {
            return null;
        }
        return new File(photoDir, imageFileName);
    }

    public static File getAlbumDir() {
        // The album folder is /zpb/image/ under the external storage root, and it is created on
        // demand.
        File storagePath = new File(Environment.getExternalStorageDirectory().getPath() + ALBUM_DIR);
        LogUtil.d("storagePath:" + storagePath.getAbsolutePath());
        // isDirectory is also false when nothing exists yet, and in that case the delete does
        // nothing.
        if (!storagePath.isDirectory()) {
            storagePath.delete();
        }
        if (!storagePath.exists()) {
            if (!storagePath.mkdirs()) {
                return null;
            }
        }
        return storagePath;
    }

    /**
     * The upload subfolder under the album directory is created on demand. Returns null if either
     * level cannot be created.
     */
    public static File getUploadDir() {
        File storagePath = getAlbumDir();
        if (storagePath == null) {
            return null;
        }
        storagePath = new File(storagePath.getAbsolutePath() + "/" + "upload" + "/");
        if (!storagePath.isDirectory()) {
            storagePath.delete();
        }
        if (!storagePath.exists()) {
            if (!storagePath.mkdirs()) {
                return null;
            }
        }
        return storagePath;
    }

    /**
     * Deletes the upload copy, then the album file whose name equals the copy's name minus its
     * last dot segment. For example, ZPB_x.jpg.A1 also removes ZPB_x.jpg from the album, and only
     * the first match is removed.
     */
    public static void deleteUploadImageFile(String path) {
        File originFile = new File(path);
        if (originFile.exists()) {
            originFile.delete();
        }

        String inputName = originFile.getName();
        String originFileName = getOriginalName(inputName);
        File storagePath = getAlbumDir();
        if (null != storagePath) {
            File files[] = storagePath.listFiles();
            for (File file : files) {
                if (file.getName().equals(originFileName)) {
                    file.delete();
                    break;
                }
            }
        }
    }

    /**
     * Removes the text from the last dot onward, so ZPB_x.jpg.A1 becomes ZPB_x.jpg. Blank names
     * and names without a dot are returned unchanged.
     */
    public static String getOriginalName(String uploadName) {
        if (StringUtils.isBlank(uploadName)) {
            return uploadName;
        }
        int index = uploadName.lastIndexOf(".");
        if (-1 == index) {
            return uploadName;
        }
        return uploadName.substring(0, index);
    }

    /**
     * Decodes the file downsampled, copies it onto an ARGB_8888 bitmap, and draws content as white
     * shadowed text near the bottom-left. With empty content it returns only the copy, and any
     * exception, including a failed decode, yields null.
     */
    public static Bitmap createWatermark(Context context, String path, String content) {
        try {
            Bitmap src = createBitmap(context, path);
            int w = src.getWidth();
            int h = src.getHeight();

            Bitmap newbBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newbBmp);

            cv.drawBitmap(src, 0, 0, null);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String strDate = sdf.format(new Date());
            if (!TextUtils.isEmpty(content)) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();

                // The text size is scaled by the bitmap-to-screen width ratio so it keeps the same
                // size relative to the image. For example, a dp2px result of 27 with w of 1000 and
                // a screen width of 1080 gives 25.
                float textSize = (DimensUtils.dp2px(context, 9) * w) / width;
                TextPaint textPaint = new TextPaint();
                Rect rect = new Rect();

                textPaint.setTextSize(textSize);
                textPaint.setShadowLayer(0.5f, 0, 1, Color.BLACK);
                textPaint.setAntiAlias(true);
                textPaint.getTextBounds(content, 0, content.length(), rect);
                textPaint.setColor(Color.WHITE);
                // The text wraps within the bitmap width minus one text size, and each line gets
                // 0.5 px of added spacing.
                StaticLayout st = new StaticLayout(content, 0, content.length(), textPaint, (int) (w - textSize), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.5F, true);

                // Moves the origin to a scaled left margin, four text sizes above the bottom edge,
                // where the layout's first line is drawn.
                cv.translate((DimensUtils.dp2px(context, 8) * w) / width, h - textSize * 4);
                st.draw(cv);
            }

            cv.save();
            cv.restore();

            int textWidth = newbBmp.getWidth();
            int textHeight = newbBmp.getHeight();

            // 得到bitmap后即可保存到本地或者显示

            return newbBmp;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    public interface OnCreateBitmapListener {
        /**
         * Callbacks arrive on the main thread: onBeforeCreate first, then onSuccess or onFail,
         * with onAfterCreate on completion.
         */
        public void onBeforeCreate();

        public void onAfterCreate();

        void onSuccess(Bitmap bitmap, String file, String originFilePath);

        public void onFail(Throwable throwable);
    }

    /**
     * Collects the two emissions of the async methods and passes them to the listener.
     * originFilePath stays null when the one-argument constructor is used.
     */
    private static class BitmapSubscriber extends Subscriber<Object> {

        private OnCreateBitmapListener listener;
        private Bitmap bitmap;
        private File file;
        private String originFilePath;

        public BitmapSubscriber(OnCreateBitmapListener listener) {
            super();
            this.listener = listener;
        }

        public BitmapSubscriber(OnCreateBitmapListener listener, String originFilePath) {
            super();
            this.listener = listener;
            this.originFilePath = originFilePath;
        }

        @Override
        public void onCompleted() {
            listener.onAfterCreate();
        }

        @Override
        public void onError(Throwable e) {
            listener.onFail(e);
        }

        @Override
        public void onNext(Object o) {
            if (o instanceof Bitmap) {
                bitmap = (Bitmap) o;
            } else if (o instanceof File) {
                file = (File) o;
            }

            // onSuccess fires only once both the bitmap and the file are set; with the
            // Bitmap-then-File order this happens at the File emission.
            if (isSuccess()) {
                listener.onSuccess(bitmap, file.getAbsolutePath(), originFilePath);
            }
        }

        private boolean isSuccess() {
            return bitmap != null && file != null;
        }
    }

}

/*
 * Lets the user pick an image, preview it and store it as the wallpaper image. onCreate decodes
 * the stored base64 image into the preview and, if is_blur is set, posts BlurBackgroundRunnable;
 * with no stored image it shows a placeholder and opens the picker. LoadImageTask decodes a picked
 * image, turns it upright from its EXIF tag, caps its height at 1920 px and keeps it as JPEG
 * base64 in imageBase64. applyBackground later saves that string. ApplyWallpaperTask instead saves
 * whatever bitmap the preview currently shows. imageBase64 is the state shared by the picker, the
 * loader and both save paths.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import dialogs.BackPressDialog;
import jp.wasabeef.blurry.Blurry;
import settings.WallpaperPrefs;
import prefs.WallpaperStorage;
import utils.PermissionUtils;
import utils.ToastHelper;

public class BackgroundActivity extends Activity {
    /**
     * Base64 JPEG of the current image: set from storage in onCreate and replaced after each
     * successful pick in LoadImageTask.
     */
    private String imageBase64;
    private Bitmap bitmap;
    /**
     * Ties the picker's result back to this activity in onActivityResult.
     */
    private int pickRequestCode = 1;
    private RelativeLayout loadingLayout;
    View.OnClickListener clickListener = new BackgroundClickListener(this);
    ImageView previewView;
    /**
     * Read from is_blur only once, in onCreate; LoadImageTask later writes is_blur false without
     * updating this field.
     */
    private boolean blurEnabled;
    /**
     * Cleared on each new pick; applyBackground runs the Blurry step only while it is true.
     */
    boolean blurApplied;

    /**
     * Saves the preview's current bitmap with the flag true, then calls notifyWallpaperChanged and
     * shows the saved tip; the preview's drawable must be a BitmapDrawable for the cast.
     */
    static class ApplyWallpaperTask extends AsyncTask<Void, Void, Void> {
        final BackgroundActivity backgroundActivity;

        ApplyWallpaperTask(BackgroundActivity backgroundActivity) {
            this.backgroundActivity = backgroundActivity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The preview bitmap is encoded again as JPEG at quality 100, not taken from
            // imageBase64.
            WallpaperStorage.saveImage(this.backgroundActivity, BackgroundActivity.encodeBase64(((BitmapDrawable) this.backgroundActivity.previewView.getDrawable()).getBitmap()), true);
            PermissionUtils.notifyWallpaperChanged(this.backgroundActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ToastHelper.show(this.backgroundActivity, this.backgroundActivity.getString(R.string.tip_background_saved), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Loads the picked image off the main thread while the loading layout is shown, then puts the
     * result in the preview.
     */
    static class LoadImageTask extends AsyncTask<Intent, Void, Bitmap> {
        final BackgroundActivity backgroundActivity;

        LoadImageTask(BackgroundActivity backgroundActivity) {
            this.backgroundActivity = backgroundActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.backgroundActivity.loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Bitmap doInBackground(Intent... intent) {
            Bitmap bitmap = null;
            try {
                // intent[0] is the picker's result; its data URI is non-null because
                // onActivityResult checks it before starting this task.
                InputStream stream = this.backgroundActivity.getContentResolver().openInputStream(intent[0].getData());
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                // Orientation is fixed before scaling, so the cap applies to the upright image: a
                // 4000x3000 photo tagged ROTATE_90 becomes 3000x4000, then 3000*1920/4000 = 1440,
                // giving 1440x1920.
                bitmap = this.backgroundActivity.correctOrientation(bitmap, intent[0].getData());
                // Cap the height at 1920 px, keeping the aspect ratio
                int height = bitmap.getHeight();
                if (height > 1920) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() * 1920) / height, 1920, true);
                }
                if (bitmap == null) {
                    return bitmap;
                }
                this.backgroundActivity.imageBase64 = BackgroundActivity.encodeBase64(bitmap);
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Reached only through an exception; the bitmap is whatever was last assigned,
            // possibly null, and imageBase64 keeps its earlier value.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            this.backgroundActivity.loadingLayout.setVisibility(View.GONE);
            if (bitmap != null) {
                this.backgroundActivity.previewView.setImageBitmap(bitmap);
                this.backgroundActivity.previewView.refreshDrawableState();
            }
            // Runs after every pick, successful or not, and clears the stored blur flag.
            WallpaperPrefs.getInstance(this.backgroundActivity).putBoolean("is_blur", false);
        }
    }

    /**
     * Returns a new bitmap turned by deg degrees with filtering; for 90 or 270 the width and
     * height swap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float deg) {
        Matrix matrix = new Matrix();
        matrix.postRotate(deg);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A scale of -1 mirrors that axis; createBitmap shifts the result back to start at 0,0, so the
     * size stays the same.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1.0f : 1.0f, vertical ? -1.0f : 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Inverse of encodeBase64; BitmapFactory returns null when the bytes are not an image it can
     * decode.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * JPEG at quality 100 drops any alpha channel, and the DEFAULT flag wraps the base64 text into
     * lines.
     */
    public static String encodeBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Maps a document URI to a file path through the MediaStore DATA column, using the second
     * colon-separated part of the document id as the image _id. An empty string comes back when no
     * row matches or on any exception, such as a non-document URI or an id without a colon.
     */
    private String getPathFromDocumentUri(Uri uri) {
        try {
            String documentId = DocumentsContract.getDocumentId(uri);
            String id = documentId.split(":")[1];
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String filePath = "";
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the _data column from the URI's own row and falls back to the URI's path when the
     * query gives no cursor; any exception gives an empty string.
     */
    private String getPathFromContentUri(Uri uri) {
        String path = null;
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tries the document form first, then the content form. When neither gives a path, or the file
     * at the path cannot be read, the bitmap is returned as decoded.
     */
    public Bitmap correctOrientation(Bitmap bitmap, Uri uri) {
        String path = getPathFromDocumentUri(uri);
        if (path == "") {
            path = getPathFromContentUri(uri);
        }
        if (path == "") {
            return bitmap;
        }
        Log.d("BACKGROUND", "URI PATH " + uri.getPath() + " " + path);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(new File(path).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
        // EXIF orientation values
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(bitmap, true, false);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180.0f);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(bitmap, false, true);
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90.0f);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270.0f);
            // ORIENTATION_TRANSPOSE and ORIENTATION_TRANSVERSE, which combine a flip and a turn,
            // also land here and are left as decoded.
            default:
                return bitmap;
        }
    }

    /**
     * Stores the loaded image with the flag false and sets wallpaper_type to 2. Preview processing
     * runs only for a non-empty image, and the blur step only when blurApplied is true.
     */
    public void applyBackground() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Type 2 matches the choice in WallpaperChoiceListener that opens this activity.
        WallpaperPrefs.getInstance(this).putInt("wallpaper_type", 2);
        WallpaperStorage.saveImage(this, imageBase64, false);
        if (!imageBase64.equals("")) {
            Bitmap bitmap = decodeBase64(imageBase64);
            if (blurApplied) {
                Blurry.Composer builder = Blurry.with(this);
                builder.radius(20);
                builder.sampling(7);
                // Blurry draws a blurred copy into the preview; sampling 7 scales the image down
                // by that factor before the radius 20 blur.
                builder.from(bitmap).into(previewView);
            }
            // Posted 200 ms later whether or not the blur step ran.
            new Handler().postDelayed(new StartBlurTaskRunnable(this), 200);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (requestCode == pickRequestCode) {
            // A cancelled pick, or one without a data URI, loads nothing.
            if (result != RESULT_OK || data == null || data.getData() == null) {
                if (imageBase64 == "") {
                    finish();
                    return;
                }
                return;
            }
            // Removes any earlier Blurry overlay from the blur container and resets blurApplied
            // before the new image loads, so the old blur does not sit over it.
            Blurry.delete((ViewGroup) findViewById(R.id.blur_wallpaper_background));
            blurApplied = false;
            new LoadImageTask(this).execute(new Intent[]{data});
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; BackPressDialog decides what happens.
        new BackPressDialog(this).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_activity);
        // Read before the image is shown, because it decides whether the blur runnable is posted.
        blurEnabled = WallpaperPrefs.getInstance(this).getBoolean("is_blur", false);
        loadingLayout = (RelativeLayout) findViewById(R.id.progressRelativeLayout);
        ((ProgressBar) findViewById(R.id.progressBar)).getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        previewView = (ImageView) findViewById(R.id.imgBackgroundPreview);
        imageBase64 = WallpaperStorage.loadImage(this, false);
        Log.e("BACKGROUND", "Image get: " + imageBase64);
        if (imageBase64 != "") {
            bitmap = decodeBase64(imageBase64);
            previewView.setImageBitmap(bitmap);
            if (blurEnabled) {
                // View.post runs the blur on a later pass of the main thread, after onCreate has
                // returned.
                previewView.post(new BlurBackgroundRunnable(this));
            }
        } else {
            previewView.setImageResource(R.drawable.img_no_image);
            openImagePicker();
        }
        findViewById(R.id.btnCancel).setOnClickListener(clickListener);
        findViewById(R.id.btnApply).setOnClickListener(clickListener);
        findViewById(R.id.btnChooseImage).setOnClickListener(clickListener);
    }
}

/*
 * Tests the custom wallpaper screen end to end. Each test opens the activity, answers the image
 * picker it starts with a generated JPEG, and then polls until the background work shows a
 * preview. The checks cover EXIF rotation, the 1920-pixel height cap, turning blur on and off with
 * its stored flag, and what Apply writes to WallpaperStorage and the preferences. They also cover
 * the reload action that the service receives. store() and the prefs calls set the starting state
 * before open().
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import prefs.WallpaperStorage;
import settings.WallpaperPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom wallpaper screen as the wallpaper type dialog opens it. Native graphics: the test
 * decodes, turns and blurs a real JPEG of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A w x h JPEG, left half blue and right half red, with the given EXIF orientation. */
    private Uri image(int w, int h, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled red, then clipped to the left half and filled blue, so the image's
        // turn can be read from where the blue lies.
        canvas.drawColor(Color.RED);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation is written into the EXIF header after compression, because the bitmap
        // itself carries none.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    private void store(int w, int h) {
        // Puts an unblurred image straight into storage, as if applied earlier, so the screen
        // starts from it and does not open the picker.
        WallpaperStorage.saveImage(app, BackgroundActivity.encodeBase64(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)), false);
    }

    private BackgroundActivity open() {
        return Robolectric.buildActivity(BackgroundActivity.class, new Intent(app, BackgroundActivity.class)).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Decoding and blurring finish on the looper only after real time passes, so this polls up
        // to 1000 times with 10 ms sleeps, about ten seconds. Each round also idles the looper 20
        // ms so posted results reach the views.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers the picker the screen opened with the given image, and waits for the preview. */
    private void pick(BackgroundActivity a, Uri uri) throws InterruptedException {
        // Opened with no stored image, the screen asks for a picker result at once.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        View loading = a.findViewById(R.id.progressRelativeLayout);
        // A null uri means a cancelled picker: RESULT_OK comes back with no data intent.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, uri == null ? null : new Intent().setData(uri));
        if (uri != null) {
            // The loading overlay must be visible right after the result and hidden once the
            // preview is set.
            assertEquals(View.VISIBLE, loading.getVisibility());
            await(() -> loading.getVisibility() == View.GONE);
        }
    }

    private static Bitmap preview(BackgroundActivity a) {
        return ((BitmapDrawable) a.previewView.getDrawable()).getBitmap();
    }

    private static ViewGroup blurArea(BackgroundActivity a) {
        return a.findViewById(R.id.blur_wallpaper_background);
    }

    @Test
    public void pickedImageIsTurnedUprightCappedAndPreviewed() throws Exception {
        BackgroundActivity a = open();
        pick(a, image(2400, 1000, ExifInterface.ORIENTATION_ROTATE_90));

        // Turned a quarter clockwise (the blue left half now on top), then 2400 high capped to 1920.
        Bitmap shown = preview(a);
        assertEquals(800, shown.getWidth());
        assertEquals(1920, shown.getHeight());
        assertTrue(Color.blue(shown.getPixel(400, 100)) > 200 && Color.red(shown.getPixel(400, 1800)) > 200);
        // A newly picked image starts with the blur flag stored as off.
        assertFalse(WallpaperPrefs.getPrefs(app).getBoolean("is_blur", true));
    }

    @Test
    public void imageWithoutAReadableFileIsStillCappedAndApplied() throws Exception {
        Uri uri = Uri.parse("content://some.gallery/images/7");
        // The image is reachable only as a stream behind a content uri, with no file path, and it
        // is 2400 high.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(image(1000, 2400, 1).getPath()));
        BackgroundActivity a = open();
        pick(a, uri);
        // Even without a file, the 2400 height comes out capped to 1920.
        assertEquals(1920, preview(a).getHeight());
        a.findViewById(R.id.btnApply).performClick();
        // Apply stores the capped image, not the picked original, in the unblurred slot.
        assertEquals(1920, BackgroundActivity.decodeBase64(WallpaperStorage.loadImage(app, false)).getHeight());
    }

    @Test
    public void cancelledPickerClosesOnlyWhenNothingIsLoaded() throws Exception {
        BackgroundActivity empty = open();
        pick(empty, null);
        // Cancelling while nothing is loaded leaves nothing to show, so the screen finishes.
        assertTrue(empty.isFinishing());

        BackgroundActivity loaded = open();
        pick(loaded, image(300, 200, ExifInterface.ORIENTATION_NORMAL));
        // Choose image opens the picker again; cancelling now keeps the earlier 300-wide preview
        // and the screen.
        loaded.findViewById(R.id.btnChooseImage).performClick();
        pick(loaded, null);
        assertFalse(loaded.isFinishing());
        assertEquals(300, preview(loaded).getWidth());
    }

    @Test
    public void blurButtonTogglesTheBlur() throws Exception {
        BackgroundActivity a = open();
        pick(a, image(600, 400, ExifInterface.ORIENTATION_NORMAL));
        // On this screen btnCancel is the blur toggle.
        View blur = a.findViewById(R.id.btnCancel);

        blur.performClick();
        // Blur on adds a second child to the blur area once the blur finishes, and stores the flag
        // as true.
        await(() -> blurArea(a).getChildCount() == 2);
        assertTrue(WallpaperPrefs.getPrefs(app).getBoolean("is_blur", false));

        blur.performClick();
        // Blur off removes that child at once, without waiting, and clears the flag.
        assertEquals(1, blurArea(a).getChildCount());
        assertFalse(WallpaperPrefs.getPrefs(app).getBoolean("is_blur", true));
    }

    @Test
    public void applyStoresImageAndBlurredCopyAndTheServiceLoadsThem() throws Exception {
        BackgroundActivity a = open();
        pick(a, image(1000, 2400, ExifInterface.ORIENTATION_NORMAL));
        a.findViewById(R.id.btnCancel).performClick();
        await(() -> blurArea(a).getChildCount() == 2);

        a.findViewById(R.id.btnApply).performClick();
        // Apply closes the screen and stores wallpaper type 2.
        assertTrue(a.isFinishing());
        assertEquals(2, WallpaperPrefs.getPrefs(app).getInt("wallpaper_type", 0));
        // The reload request to the service arrives after the finish, so the test waits for it.
        await(() -> shadowOf(app).peekNextStartedService() != null);

        Intent reload = shadowOf(app).getNextStartedService();
        assertEquals("com.cc.foregroundservice.action.updatewallapper", reload.getAction());
        // A fresh service started with that reload intent reads the stored image back, 1920 high.
        ControlCenterService service = Robolectric.buildService(ControlCenterService.class, reload).create().startCommand(0, 1).get();
        assertEquals(1920, service.getWallpaperBitmap().getHeight());
        // The blurred copy is the preview after Apply (Blurry's output; RenderScript is a stand-in here).
        String blurred = WallpaperStorage.loadImage(app, true);
        assertEquals(BackgroundActivity.encodeBase64(preview(a)), blurred);
        // With blur on, the two storage slots hold different images.
        assertFalse(blurred.equals(WallpaperStorage.loadImage(app, false)));
        // The confirmation toast comes last, once saving is done.
        await(() -> "Background saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void storedBlurredImageOpensBlurredWithoutPicker() throws Exception {
        store(300, 200);
        // The screen should restore this stored blur flag on opening.
        WallpaperPrefs.getInstance(app).putBoolean("is_blur", true);

        BackgroundActivity a = open();
        // No picker is requested when an image is stored, and the blur overlay is rebuilt from the
        // flag.
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        await(() -> blurArea(a).getChildCount() == 2);
        a.findViewById(R.id.btnCancel).performClick();
        // A single tap turns the restored blur off and clears the flag.
        assertEquals(1, blurArea(a).getChildCount());
        assertFalse(WallpaperPrefs.getPrefs(app).getBoolean("is_blur", true));
    }

    @Test
    public void backAsksBeforeLeaving() {
        store(30, 20);
        BackgroundActivity a = open();

        a.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer dismisses the dialog and keeps the screen open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // The positive answer leaves the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}

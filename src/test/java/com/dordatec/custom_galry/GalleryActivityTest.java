/*
 * Robolectric tests of GalleryActivity against a fake MediaStore: a content provider under the
 * "media" authority answers image queries from the static rows list. Before each test five blank
 * JPEGs are listed, two in a "Camera" bucket and three in a "Trip" bucket. Tests tap grid cells
 * with real touch events through the window, then check the strip of picks, the counter text,
 * toasts, and the result and SelectedImages statics set once Done finishes its background work.
 * tapDone synchronises with AsyncTask's serial executor so that work has run before the asserts.
 */
package com.dordatec.custom_galry;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatec.R;
import com.dordatec.SelectedImages;
import com.dordatec.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Rows of the test MediaStore: path, bucket id, bucket name (newest first). */
    static final List<String[]> rows = new ArrayList<>();

    /** Stands in for MediaStore's images table. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the requested projection exactly; columns this switch does not name
            // get the row's index, so they are numbers.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                // Only the first selection argument is used, as a bucket id, and the selection
                // text is ignored; args {"2"} yields the three Trip rows, null yields all five.
                if (args != null && !args[0].equals(row[1])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media.DATA: values[c] = row[0]; break;
                        case MediaStore.Images.Media.BUCKET_ID: values[c] = row[1]; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: values[c] = row[2]; break;
                        // i indexes the full rows list, so values stay distinct when rows are
                        // filtered out.
                        default: values[c] = i;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are answered; the type is null and inserts, deletes and updates change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private GalleryActivity gallery;
    private GridView grid;
    private HListView strip;
    /**
     * Trip photo paths in the order listed, used to build the expected results.
     */
    private final List<String> tripPhotos = new ArrayList<>();

    @Before
    public void openGallery() throws Exception {
        // rows is static and would otherwise keep the previous test's entries.
        rows.clear();
        rows.add(new String[]{photo("cam1.jpg"), "1", "Camera"});
        for (int i = 0; i < 3; i++) {
            tripPhotos.add(photo("trip" + i + ".jpg"));
            rows.add(new String[]{tripPhotos.get(i), "2", "Trip"});
        }
        rows.add(new String[]{photo("cam2.jpg"), "1", "Camera"});
        // Registering under "media", the MediaStore authority, routes the activity's MediaStore
        // image queries to MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // Cleared so a previous test's selection cannot leak; the nothing-selected test expects
        // null.
        SelectedImages.images = null;

        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        grid = gallery.findViewById(R.id.gridGallery);
        strip = gallery.findViewById(R.id.hListView1);
    }

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // Content is irrelevant; each file only needs to be a real 600x400 JPEG.
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** A finger tap through the window at the centre of the grid's cell. */
    private void tap(int position) {
        // Children are indexed from the first visible position, so this converts an adapter
        // position and only works for cells on screen.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well inside the long-press timeout, so the pair is a
        // plain tap.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock a second lets the click and any delayed posts it makes run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int stripCount() {
        // The strip's single child is a ViewGroup with one child per pick.
        return ((ViewGroup) strip.getChildAt(0)).getChildCount();
    }

    private String counter() {
        return ((TextView) gallery.findViewById(R.id.textview_photo_counter)).getText().toString();
    }

    private void tapDone() throws Exception {
        gallery.findViewById(R.id.imageDone1).performClick();
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this latch task only runs after any
        // AsyncTask that Done queued there; waiting up to 10 s on it and then idling the main
        // looper lets the task's main-thread completion run.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void picksPhotosFromTheLargestAlbumAndReturnsThem() throws Exception {
        ListView albums = gallery.findViewById(R.id.listViewImage);
        // Two buckets give two albums; the grid's 3 items show the Trip bucket, the one with more
        // photos.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals(3, grid.getAdapter().getCount());

        // Taps go 2, 0, 1, and the expected result lists the Trip photos in that tap order.
        tap(2);
        tap(0);
        tap(1);
        assertEquals(3, stripCount());
        assertEquals("3 Photos are selected.", counter());
        View thumbnail = ((ViewGroup) strip.getChildAt(0)).getChildAt(0).findViewById(R.id.image);
        // Thumbnails are 72 dp, converted to pixels with the display density.
        int size = Math.round(72 * gallery.getResources().getDisplayMetrics().density);
        assertEquals(size, thumbnail.getWidth());
        assertEquals(size, thumbnail.getHeight());

        tapDone();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        List<String> expected = List.of(tripPhotos.get(2), tripPhotos.get(0), tripPhotos.get(1));
        assertEquals(expected, shadowOf(gallery).getResultIntent().getStringArrayListExtra("multipleimages"));
        assertEquals(expected, SelectedImages.images);
        assertTrue(SelectedImages.selectionMade);
        assertEquals(256, SelectedImages.thumbnail2.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatDoesNotDecodeIsStillReturned() throws Exception {
        // Overwriting the second Trip photo with text makes it undecodable; native mode makes
        // decoding real, so the failure is genuine.
        FileOutputStream out = new FileOutputStream(tripPhotos.get(1));
        out.write("not a picture".getBytes());
        out.close();
        tap(0);
        tap(1);
        tapDone();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(List.of(tripPhotos.get(0), tripPhotos.get(1)), SelectedImages.images);
    }

    @Test
    public void stripHoldsAtMostSixAndATapRemovesThatPhoto() throws Exception {
        for (int i = 0; i < 7; i++) {
            // i % 3 taps cells 0,1,2,0,1,2,0: repeats are accepted as new picks and only the
            // seventh is refused with a toast.
            tap(i % 3);
        }
        assertEquals(6, stripCount());
        assertEquals("Maximum 6 photos can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("6 Photos are selected.", counter());

        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(5, stripCount());
        assertEquals("5 Photos are selected.", counter());
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("4 Photos are selected.", counter());
        // Removing items 1 then 0 leaves the third, fourth, fifth and sixth picks.
        tapDone();
        assertArrayEquals(new Object[]{tripPhotos.get(2), tripPhotos.get(0), tripPhotos.get(1), tripPhotos.get(2)},
                SelectedImages.images.toArray());
    }

    @Test
    public void doneWithNothingSelectedWarnsAndStays() throws Exception {
        tapDone();
        // Both toasts must appear: showedToast finds the first among all shown, and the latest is
        // the second.
        assertTrue(ShadowToast.showedToast("Select atleast one photo."));
        assertEquals("Please select the images", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
        // No result was set, so it stays at the cancelled default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        assertEquals(null, SelectedImages.images);
    }

    @Test
    public void aVolumeKeyLeavesThePickerOpenAndBackClosesIt() {
        // A full down-and-up of a volume key must not close the picker, while a back key down
        // alone does.
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(gallery.isFinishing());
        gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(gallery.isFinishing());
    }
}

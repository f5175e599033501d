/*
 * Drives MainActivity under Robolectric with native graphics the way a user would, with touch
 * events through the decor view, back keys, and 16 ms frames in which the main looper idles and
 * the window is drawn so animations advance. Each test starts from the launcher activity, set up
 * and given a second to settle. The tests check the category panel, the pager position, the prev
 * and next buttons, the depth transform mid-swipe and PageAdapter's listener calls. Counts and
 * indices follow the bundled data: three top categories and seven pages, 0 to 6.
 */
package com.aldezo.playbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldezo.playbook.adapter.PageAdapter;
import com.aldezo.playbook.model.Category;
import com.aldezo.playbook.model.Page;
import com.aldezo.playbook.widget.DepthPageTransformer;
import com.nostra13.universalimageloader.core.assist.FailReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Takes the launcher activity from the manifest and casts it to MainActivity, so setup
        // fails here if the launcher is another class.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
        frames(1000);
    }

    /** Lets time pass frame by frame, drawing the window so that sliding views move on. */
    private Bitmap frames(long millis) {
        View root = activity.getWindow().getDecorView();
        // One bitmap is redrawn every frame; the last frame is returned, and
        // launchShowsPanelAndFirstPage saves it as a PNG.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Steps of 16 ms, close to a 60 Hz frame; 1000 ms makes 63 steps, t = 0 to 992.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(screen));
        }
        return screen;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view sends the touch down the same path a real one takes,
        // through the sliding layout's interception first.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(16);
    }

    /** A person's tap on the middle of the view, then time for what it sets off. */
    private void tap(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Aims at the view's centre in window coordinates, which is what the decor view's dispatch
        // expects.
        tap(xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // 1.5 s lets a tap's effects, such as a pager scroll or the panel sliding shut, run to the
        // end.
        frames(1500);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1000);
    }

    private ViewGroup find(int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    @Test
    public void launchShowsPanelAndFirstPage() throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frames(16).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(activity.contentView.isOpen());
        assertEquals(3, find(R.id.lyCategoriesContainer).getChildCount());
        assertEquals(activity.getAssets().list("pages").length, activity.mPager.getAdapter().getCount());
        assertEquals(0, activity.mPager.getCurrentItem());
        assertEquals(View.GONE, activity.mBtnPrevPage.getVisibility());
        // Pages carry tags of the form photoView_<index>, so a drawable here means page 0's image
        // was loaded.
        assertNotNull(((ImageView) activity.mPager.findViewWithTag("photoView_0")).getDrawable());
    }

    @Test
    public void nextAndPrevMoveOnePageAndHideAtTheEnds() {
        tap(300, 200); // a tap on the dimmed pages beside the panel closes it
        assertFalse(activity.contentView.isOpen());
        // Called directly because the hidden button cannot be tapped; at page 0 the page must stay
        // put.
        activity.onClick(activity.mBtnPrevPage);
        assertEquals(0, activity.mPager.getCurrentItem());
        // Six taps walk pages 1 to 6; prev shows from page 1 on, and next hides once page 6 is
        // reached.
        for (int i = 1; i < 7; i++) {
            tap(activity.mBtnNextPage);
            assertEquals(i, activity.mPager.getCurrentItem());
            assertEquals(View.VISIBLE, activity.mBtnPrevPage.getVisibility());
        }
        assertEquals(View.GONE, activity.mBtnNextPage.getVisibility());
        activity.onClick(activity.mBtnNextPage);
        assertEquals(6, activity.mPager.getCurrentItem());
        tap(activity.mBtnPrevPage);
        assertEquals(5, activity.mPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.mBtnNextPage.getVisibility());
    }

    @Test
    public void swipeChangesPageWithDepthEffect() {
        tap(300, 200);
        int w = activity.mPager.getWidth(), y = activity.mPager.getHeight() / 2;
        // Drags from near the right edge to just past the middle in 20 px steps and does not lift,
        // so page 1 is caught halfway in.
        touch(MotionEvent.ACTION_DOWN, w - 10, y);
        for (int x = w - 30; x > w / 2; x -= 20) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        View current = activity.mPager.findViewWithTag("photoView_0");
        View behind = activity.mPager.findViewWithTag("photoView_1");
        // Page 1's offset from the scroll position in page widths is the position the transformer
        // got; 0.4 means page 1 lies 0.4 widths right of the visible area.
        float position = (behind.getLeft() - activity.mPager.getScrollX()) / (float) w;
        assertTrue(position > 0 && position < 1);
        assertEquals(1f, current.getAlpha(), 0.001f);
        assertEquals(1f, current.getScaleX(), 0.001f);
        // These mirror DepthPageTransformer: alpha 1 - p, translation -w * p and scale 0.75 + 0.25
        // * (1 - p), so p = 0.4 gives 0.6, -0.4w and 0.9.
        assertEquals(1 - position, behind.getAlpha(), 0.001f);
        assertEquals(-w * position, behind.getTranslationX(), 0.5f);
        assertEquals(0.75f + 0.25f * (1 - position), behind.getScaleY(), 0.001f);
        // Lifting past the middle lets the pager settle on page 1.
        touch(MotionEvent.ACTION_UP, w / 2 - 20, y);
        frames(1000);
        assertEquals(1, activity.mPager.getCurrentItem());

        View far = new View(activity);
        new DepthPageTransformer().transformPage(far, 1.5f);
        assertEquals(0f, far.getAlpha(), 0f);
    }

    @Test
    public void categoryPickJumpsToItsFirstPageAndClosesThePanel() {
        // In the bundled data, category 2 starts at page 6 and category 1 at page 3; category 1
        // also brings up a subcategory list.
        tap(find(R.id.lyCategoriesContainer).getChildAt(2));
        assertEquals(6, activity.mPager.getCurrentItem());
        assertFalse(activity.contentView.isOpen());

        activity.contentView.openPane();
        frames(1000);
        tap(find(R.id.lyCategoriesContainer).getChildAt(1));
        assertNotNull(find(R.id.lySubcategoriesContainer));
        assertEquals(3, activity.mPager.getCurrentItem());
        assertFalse(activity.contentView.isOpen());
    }

    @Test
    public void subcategoryListJumpsToItsPagesAndGoesUp() {
        tap(find(R.id.lyCategoriesContainer).getChildAt(1));
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        assertNotNull(((android.widget.ImageButton) activity.findViewById(R.id.imgParentCategory)).getDrawable());
        assertEquals(2, find(R.id.lySubcategoriesContainer).getChildCount());

        activity.contentView.openPane();
        frames(1000);
        tap(find(R.id.lySubcategoriesContainer).getChildAt(1).findViewById(R.id.imgSubCategory));
        assertEquals(5, activity.mPager.getCurrentItem()); // cat2_page3.png
        assertFalse(activity.contentView.isOpen());

        activity.contentView.openPane();
        frames(1000);
        // The parent icon returns to the category's own first page, 3.
        tap(activity.findViewById(R.id.imgParentCategory));
        assertEquals(3, activity.mPager.getCurrentItem());
        assertFalse(activity.contentView.isOpen());

        activity.contentView.openPane();
        frames(1000);
        tap(activity.findViewById(R.id.buttonBack));
        // buttonBack replaces the subcategory list with the top-level panel again.
        assertNull(find(R.id.lySubcategoriesContainer));
        assertNotNull(find(R.id.lyCategoriesContainer));
    }

    @Test
    public void targetsThatNameNoPageGoToTheLastPage() {
        Category missing = new Category();
        missing.jumpToPageName = "cat9_page1.png";
        // A page name the assets lack, and later an unknown category id, both leave the pager on
        // the last page, 6.
        activity.onSubCategorySelected(missing, 0, missing);
        assertEquals(6, activity.mPager.getCurrentItem());
        // Reset to 0 so the second assertion proves a jump of its own.
        activity.mPager.setCurrentItem(0);
        missing.id = 9;
        activity.onParentCategorySelected(missing, 9);
        assertEquals(6, activity.mPager.getCurrentItem());
    }

    @Test
    public void backReopensPanelThenLeavesSubcategoriesThenFinishes() {
        // Category 0 has subcategories, so after this tap the panel is shut with the subcategory
        // list in it; each back press then undoes one step.
        tap(find(R.id.lyCategoriesContainer).getChildAt(0));
        assertFalse(activity.contentView.isOpen());
        back();
        assertTrue(activity.contentView.isOpen());
        assertNotNull(find(R.id.lySubcategoriesContainer));
        back();
        assertNull(find(R.id.lySubcategoriesContainer));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageImagesLoadAndTheListenerHearsEachLoad() throws Exception {
        File file = new File(activity.getCacheDir(), "page.png");
        // Copies a bundled page into the cache so that the file-path case reads a real file.
        Files.copy(activity.getAssets().open("pages/cat3_page1.png"), file.toPath());
        // One Page for each image source: asset, drawable resource, file path, and an asset that
        // does not exist.
        Page asset = new Page(), drawable = new Page(), path = new Page(), missing = new Page();
        asset.imageAssetName = "pages/cat2_page1.png";
        drawable.imageResourceId = R.drawable.icon_fruits;
        path.imagePath = file.getPath();
        missing.imageAssetName = "pages/none.png";
        PageAdapter adapter = new PageAdapter(activity, Arrays.asList(asset, drawable, path, missing));
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        adapter.setPageListener(new PageAdapter.PageListener() {
            public void onFirstPage() { heard.add("first"); }
            public void onPageImageLoadStarted(int i, Page page, View v) { heard.add("started" + i); }
            public void onPageImageLoaded(int i, Page page, View v) { heard.add("loaded" + i); }
            public void onPageImageLoadFailed(int i, Page page, View v, FailReason r) { heard.add("failed" + i); }
        });
        ViewPager pager = new ViewPager(activity);
        for (int i = 0; i < 4; i++) {
            adapter.instantiateItem(pager, i);
        }
        // Images load off the main thread and report through the main looper, so the test sleeps
        // and drains the looper up to 200 times (about 5 s) until all nine calls arrive: first,
        // four starts, three loads and one failure.
        for (int t = 0; t < 200 && heard.size() < 9; t++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // onFirstPage must come before any image callback.
        assertEquals("first", heard.get(0));
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("started0", "started1", "started2", "started3",
                "loaded0", "loaded1", "loaded2", "failed3")));
        assertEquals(9, heard.size());
        assertNotNull(((ImageView) pager.findViewWithTag("photoView_2")).getDrawable());
    }
}

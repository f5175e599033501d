package com.aldezo.playbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
        frames(1000);
    }

    /** Lets time pass frame by frame, drawing the window so that sliding views move on. */
    private Bitmap frames(long millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(screen));
        }
        return screen;
    }

    @Test
    public void launchShowsPanelAndFirstPage() throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frames(16).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(activity.contentView.isOpen());
        ViewGroup icons = (ViewGroup) activity.findViewById(R.id.lyCategoriesContainer);
        assertEquals(3, icons.getChildCount());
        assertEquals(activity.getAssets().list("pages").length, activity.mPager.getAdapter().getCount());
        assertEquals(0, activity.mPager.getCurrentItem());
        assertEquals(View.GONE, activity.mBtnPrevPage.getVisibility());
    }
}

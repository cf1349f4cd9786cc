package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solverel.activity.MainActivity;
import com.solverel.activity.goldorsilver.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void j30_browseCustomProducts() {
        login(PHONE, "abc12345");
        MainActivity main = products();
        main.<RadioButton>findViewById(R.id.product_dingzhi_gold).setChecked(true);
        RecyclerView list = main.findViewById(R.id.pruct_list_gold);
        waitFor(() -> list.getAdapter() != null && text(main, R.id.dapan_price).equals("400.00元/克"));
        idleFor(100);
        System.out.println(screen(main));
        for (int k = 0; k < 300; k++) { try { Thread.sleep(100); } catch (Exception e) {} idleFor(10); }
        try { java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners"); f.setAccessible(true);
        System.out.println("LISTENERS " + ((java.util.List) f.get(list)).size()); } catch (Exception e) { throw new RuntimeException(e); }
        while (shadowOf(main).getNextStartedActivity() != null) { }
        tap(list, 1);
        idleFor(2000);
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) System.out.println("STARTED " + i);
    }

    private MainActivity products() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        RadioButton tab = main.findViewById(R.id.main_bottom_bar_product);
        waitFor(tab::isEnabled);
        tab.setChecked(true);
        idleFor(100);
        return main;
    }

    /** Taps the row at this adapter position as a finger would. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(10);
    }
}

package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.solverel.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Before
    public void setUp() {
        backend();
    }

    /** Opens the app; the storage permission is granted as Android would, then the Home tab loads. */
    private MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = start(MainActivity.class, new Intent());
        waitFor(() -> a.findViewById(R.id.main_bottom_bar_myself).isEnabled()
                && ((Gallery) a.findViewById(R.id.adgallery)).getCount() > 0);
        return a;
    }

    @Test
    public void j4_homePage() {
        MainActivity a = home();
        idleFor(1500);
        System.out.println(screen(a));
    }
}

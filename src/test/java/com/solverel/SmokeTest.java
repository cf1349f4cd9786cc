package com.solverel;

import static com.solverel.JobSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import com.solverel.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void logsIn() {
        backend();
        login("13800000001", "abc12345");
        MainActivity a = start(MainActivity.class, new Intent());
        idleFor(3000);
        System.out.println(screen(a));
    }
}

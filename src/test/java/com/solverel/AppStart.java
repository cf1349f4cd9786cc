package com.solverel;

import static com.solverel.JobSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.solverel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README: Start): opens MainActivity as a user opens the app, with the backend
 * stand-in running, answers the storage permission and the first-run agreement, and prints what the screen shows.
 * Not part of the test suite (its name matches no test pattern); run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void opens() {
        backend();
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        answerStorage(main, true);
        idleFor(600);
        Dialog agreement = dialogWith(R.id.home_page_positive);
        System.out.println("== first-run agreement\n" + dialogTexts(agreement));
        ((Button) agreement.findViewById(R.id.home_page_positive)).performClick();
        waitFor(() -> main.findViewById(R.id.main_bottom_bar_solverel).isEnabled());
        idleFor(3000);
        Dialog popUp = dialogWith(R.id.id_image_our_suggest);
        if (popUp != null) {
            System.out.println("== pop-up\n" + dialogTexts(popUp));
            popUp.findViewById(R.id.btn_cancel).performClick();
        }
        System.out.println("== home tab\n" + screen(main));
    }

    private static String dialogTexts(Dialog d) {
        StringBuilder out = new StringBuilder();
        for (String line : screen(d).split("\n")) {
            out.append("  ").append(line).append('\n');
        }
        return out.toString();
    }
}

/*
 * Runs the app's start without assertions. It starts the local server, launches MainActivity,
 * waits until a DB version is stored and idles 500 ms more. It then prints the toolbar title, the
 * tab names, the message of each dialog still showing and the DB version. Finally it draws the
 * window's decor view into a bitmap and writes that out as a PNG.
 */
package com.SyvaLio.GBus;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (README): the stand-in server, then MainActivity under Robolectric, its host here. It
 * lets the first-run DB download finish, prints what the main screen shows and saves a screenshot
 * of the window to target/start.png. Run only when named: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        TestServer.start();
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        SharedPreferences prefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // A localDBVersion above 0 means the first-run download has been applied.
        TestServer.waitFor(() -> prefs.getInt("localDBVersion", 0) > 0);
        TestServer.idleFor(500);

        System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.append(tabLayout.getTabAt(i).getText()).append(' ');
        }
        System.out.println("tabs: " + tabs);
        // The shown-dialog list can hold dialogs since dismissed, so only those still showing with
        // a message view are printed, and newlines are flattened to keep each on one line.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.messageTextView);
            if (dialog.isShowing() && message != null) {
                System.out.println("dialog: " + message.getText().toString().replace("\n", " "));
            }
        }
        System.out.println("DB version: " + prefs.getInt("localDBVersion", 0));

        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor's laid-out size; NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so target/ is resolved against the run's working directory and
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}

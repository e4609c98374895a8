/*
 * Resolves the package's launch intent and checks that it targets SplashActivity. It then waits
 * until the splash starts the next activity and finishes. MainActivity is built from that intent,
 * and the test waits until the home goods list has items from the stub server. Finally it draws
 * the decor view into a bitmap and writes it to target/home.png as a screenshot, which is not
 * asserted. Native graphics mode is what lets the draw produce real pixels.
 */
package com.welvatro.kuyouka.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvatro.kuyouka.R;
import com.welvatro.kuyouka.ShopTestBase;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher intent opens SplashActivity, which hands over to MainActivity and its home tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ShopTestBase {

    @Test
    public void launcherOpensSplashThenMainWithHomeLoaded() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.welvatro.kuyouka");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        final Intent[] next = new Intent[1];
        // A one-element array holds the intent because a lambda cannot assign a local. Each poll
        // idles the main looper, so a hand-over posted there gets to run.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView goods = main.findViewById(R.id.home_view_list);
        // The adapter fills from the server reply, so the wait ends only after that reply is
        // handled.
        waitFor(() -> goods.getAdapter().getItemCount() > 0);

        View root = main.getWindow().getDecorView();
        // Uses the decor view's size after setup's layout. Zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

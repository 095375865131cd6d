package com.obrara.wastickerapps.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: does what Android does when the app's icon is tapped. It launches the launcher
 * activity with the launcher intent, follows each activity the app starts, opens the first pack of
 * the list and goes back to the list, and saves a picture of every screen reached under
 * target/screens/. Run it with {@code mvn test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // WhatsApp is a host program: its stand-in is installed on the device first.
        Packs.installWhatsApp("2.23.2.72");
        // Android creates the manifest's content providers when the process starts.
        Robolectric.setupContentProvider(StickerContentProvider.class,
                RuntimeEnvironment.getApplication().getString(R.string.content_provider_authority));
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EntryActivity.class.getName());
        int screen = 1;
        ActivityController<? extends Activity> last = null;
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(activityClass, intent).setup();
            screen = show(last.get(), screen);
            intent = shadowOf(last.get()).getNextStartedActivity();
        }

        // On the pack list: a tap on the first pack opens its screen, then back to the list.
        Activity list = last.get();
        RecyclerView packs = list.findViewById(R.id.pack_list);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        last.pause().stop();
        ActivityController<StickerPackDetailsActivity> pack = Robolectric.buildActivity(StickerPackDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        screen = show(pack.get(), screen);
        pack.get().onBackPressed();
        pack.pause();
        last.restart().resume();
        pack.stop().destroy();
        show(list, screen);
    }

    private static int show(Activity activity, int screen) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        File png = save(activity, screen);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + png);
        return screen + 1;
    }

    /** Draws the screen's window into a PNG file. */
    private static File save(Activity activity, int number) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        File file = new File(folder, number + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

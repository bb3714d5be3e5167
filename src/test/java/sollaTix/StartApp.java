/*
 * Each step opens the activity named by the intent that the previous screen started, so the walk
 * follows the app's own navigation. Real sleeps in idle() let the splash timer and the more-apps
 * fetch run on their own threads. The screen counter numbers the printed headings and the PNG
 * names in visiting order.
 */
package sollaTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its Android host: opens the launcher activity as a phone's
 * launcher would and goes on as a user would, printing each screen's texts and writing it to
 * target/screens/. Not one of the tests; run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    int screen = 0;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the intent for the manifest's launcher activity.
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        show(splash);
        // The splash waits on its own (5 s online, 1 s offline), then opens the more-apps screen.
        Activity moreApps = open(next(splash));
        RecyclerView list = (RecyclerView) moreApps.findViewById(R.id.adList);
        // Waits up to about 3 s for the fetched list, stopping as soon as an adapter is set.
        for (int i = 0; i < 60 && list.getAdapter() == null; i++) {
            idle();
        }
        idle();
        show(moreApps);
        moreApps.findViewById(R.id.btnStart).performClick();
        show(open(next(moreApps)));
    }

    Activity open(Intent intent) throws Exception {
        // The class is resolved from the component name, so any activity the app starts can be
        // opened here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    Intent next(Activity activity) throws InterruptedException {
        // peek leaves the intent in place for getNextStartedActivity; 200 waits of 50 ms cover the
        // 5 s online wait.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + (++screen) + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // NATIVE graphics mode is what makes draw() give real pixels. createBitmap throws if the
        // root has zero width or height, so the activity must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   written " + file);
    }

    void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so only shown words print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.eltator.arbahk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Runs the app in Robolectric against the backend stand-in, as Android would: each activity the app
 * starts is built in turn, and the main looper runs until the server's answers have come back.
 * The base of Start and of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    static final String SARA = "sara@example.com";
    static Backend backend;
    static boolean down;

    /** Starts the backend stand-in on port 8080 once, or again after serverDown; later calls start its data again from the seed. */
    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = new Backend("stubs/server/seed.txt");
            backend.listen(8080);
        } else {
            backend.load("stubs/server/seed.txt");
            if (down) backend.listen(8080);
        }
        down = false;
    }

    /** Takes the server off the network until the next test. */
    static void serverDown() {
        backend.close();
        down = true;
    }

    /** Runs the main looper until Volley has been done with all it was asked for a while. */
    static void settle() {
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (volleyBusy()) quiet = System.currentTimeMillis();
        }
    }

    /** Whether a Volley dispatcher is at work rather than waiting for a request. */
    static boolean volleyBusy() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            if ((threads[i] instanceof NetworkDispatcher || threads[i] instanceof CacheDispatcher)
                    && threads[i].getState() != Thread.State.WAITING) return true;
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        T a;
        // The server answers once the screen has drawn its first frames, as over a device's network.
        synchronized (backend) {
            a = Robolectric.buildActivity(activity, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
        return a;
    }

    /** Builds the activity that the intent names. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens the app as its launcher does. */
    static Activity launch() throws ClassNotFoundException {
        return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.eltator.arbahk"));
    }

    /** Builds the app's activity that the given one started, or gives null when it started none. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(shadowOf(from).getNextStartedActivity());
    }

    /** Logs in through the login screen and gives the home screen it opens. */
    static MainActivity home(String email, String password) throws Exception {
        Activity_Login login = open(Activity_Login.class, new Intent());
        type(login, R.id.EmailLogIn, email);
        type(login, R.id.PasswordLogIn, password);
        tap(login.findViewById(R.id.BtnLogin));
        return (MainActivity) next(login);
    }

    static Activity row(MainActivity home, int position) throws Exception {
        tapRow((ListView) home.findViewById(R.id.lisview), position);
        return next(home);
    }

    static Activity drawer(MainActivity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
        return next(home);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Taps the visible view that shows the given text, on the screen or its dialog. */
    static void tap(Activity a, String label) {
        View view = find(a.getWindow().getDecorView(), label);
        tap(view != null ? view : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    static View find(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The texts of the visible views under the given one. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String screen(Activity a) {
        return a.getClass().getSimpleName() + "\n  views: " + texts(a.getWindow().getDecorView())
                + "\n  dialog: " + dialog() + "\n  toast: " + toast();
    }
}

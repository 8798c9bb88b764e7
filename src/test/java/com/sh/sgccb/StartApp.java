package com.sh.sgccb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;

/**
 * The start command, kept out of the normal test run:
 * {@code mvn -q test -Dtest=StartApp -Dgame='ReqLogin=|ReqSafeArea='}. Starts the backend
 * stand-in, launches App and MainActivity, plays the game side's requests (name=content, '|'
 * between) and prints each call the game side receives and the screen's views.
 */
public class StartApp extends GameTestBase {

    @Test
    public void start() throws InterruptedException {
        launch();
        System.out.println("game URL: " + game.url);
        // Without -Dgame, the split gives one empty entry, which is skipped, so the app just
        // launches and prints.
        for (String request : System.getProperty("game", "").split("\\|")) {
            if (request.isEmpty()) {
                continue;
            }
            // Only the first '=' splits, so content may contain '='. "ReqLogin" alone sends "" as
            // content.
            int eq = request.indexOf('=');
            String name = eq < 0 ? request : request.substring(0, eq);
            String content = eq < 0 ? "" : request.substring(eq + 1);
            System.out.println("game -> " + name + " " + content);
            EgretNativeAndroid.ExternalInterface handler = game.externalInterfaces.get(name);
            if (handler == null) {
                System.out.println("no such request; the shell answers " + game.externalInterfaces.keySet());
                continue;
            }
            int before = game.calls.size();
            handler.call(content);
            // answers that go through the backend come back on the main looper
            for (int i = 0; i < 200 && game.calls.size() == before; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            game.calls.subList(before, game.calls.size()).forEach(call -> System.out.println("game <- " + call));
        }
        System.out.println("screen:");
        printViews(activity.getWindow().getDecorView(), "  ");
    }

    private static void printViews(View view, String indent) {
        // Each level indents two more spaces, and TextViews show their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

package com.sh.sgccb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.FxBackend;

import com.torleren.usrcck.NorriRiaManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a whole: App, MainActivity, the stand-ins and the backend stand-in on the
 * port that assets/haowai.json names. The game side is played through the Egret stand-in.
 */
@RunWith(GameTestBase.Runner.class)
public abstract class GameTestBase {
    protected MainActivity activity;
    protected EgretNativeAndroid game;

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            // Every test class runs this, and the first backend keeps the port for the rest of the
            // JVM. A later start therefore fails to bind, and the first backend answers.
            FxBackend.start(backendPort());
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    static int backendPort() throws IOException {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/haowai.json")), "UTF-8");
        try {
            return new URL(new JSONObject(config).getString("fx_domain")).getPort();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The SDK's singletons outlive a test, and Robolectric's teardown still reaches them through
     * App.onTerminate, so they are dropped after that: the next test's App starts with new ones.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
            super.afterTest(method, bootstrappedMethod);
            // The test ran in Robolectric's sandbox class loader, so the singletons to drop are
            // the sandbox's copies. The runner's own loader holds other classes of the same names.
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            try {
                // The names are given as strings because a class literal here would resolve
                // through the runner's loader, not the sandbox's.
                for (String singleton : new String[]{"com.torleren.usrcck.NorriRiaManager", "com.junyu.sdk.Game8USDK"}) {
                    dropInstance(sandbox.loadClass(singleton));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A new SDK core that has not seen the application's attach and create. */
    protected static void newCore() throws ReflectiveOperationException {
        dropInstance(NorriRiaManager.class);
    }

    /** The singleton's next getInstance() builds a new one. */
    static void dropInstance(Class<?> singleton) throws ReflectiveOperationException {
        // The field must be static, named instance and not final, or this throws.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = activity.nativeAndroid;
        return activity;
    }

    /** The game side sends a request to the shell. */
    protected void play(String request, String content) {
        // A request name with no handler fails here with a NullPointerException. The idle then
        // runs what the handler posted to the main looper.
        game.externalInterfaces.get(request).call(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected long count(String call) {
        return game.calls.stream().filter(call::equals).count();
    }

    protected String last(String name) {
        // The search runs newest first, and the prefix includes "=", so "ResLogin" never matches
        // "ResLoginOut=abc". "ResLogin=ab:" gives "ab:".
        for (int i = game.calls.size() - 1; i >= 0; i--) {
            if (game.calls.get(i).startsWith(name + "=")) {
                return game.calls.get(i).substring(name.length() + 1);
            }
        }
        return null;
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.contains(text));
    }

    /** Waits for an answer that comes back from the backend through the main looper. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // This waits at most 500 rounds of 10 ms, about 5 s. Each round idles the main looper so
        // that answers the backend thread posted there can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again because the last round's idle may have met it after the
        // loop's own test.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Logs in through the game's ReqLogin and returns the fid the game receives. */
    protected String login() throws InterruptedException {
        int before = game.calls.size();
        play("ReqLogin", "");
        await(() -> game.calls.size() > before);
        // The first call after the request is its answer, whatever came before.
        String answer = game.calls.get(before);
        assertTrue(answer, answer.startsWith("ResLogin=") && answer.endsWith(":"));
        // "ResLogin=ab12:" gives "ab12".
        return answer.substring("ResLogin=".length(), answer.length() - 1);
    }
}

package com.ixrovel.music.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app the way a launcher does: the manifest's Application, then the MAIN/LAUNCHER activity and the
 * activities it starts; runs the main looper until idle, acts as a user where a screen waits (allows a
 * permission request, taps the onboarding's skip or the permission screen's allow) and reports the foreground screen (its visible views and
 * a screenshot under target/start/). Where a class of the start path is not in the build yet, it reports how far
 * it got and why. Run: mvn -B -q test -Dtest=StartApp -Dmaven.test.redirectTestOutputToFile=false (not part of the normal test run).
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs start() while the manifest's application class is built, else startWithoutTheAppsApplication(). */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected List<FrameworkMethod> getChildren() {
            boolean built = missingApplication() == null;
            List<FrameworkMethod> run = new ArrayList<>();
            for (FrameworkMethod m : super.getChildren()) {
                if ((m.getAnnotation(Config.class) == null) == built) run.add(m);
            }
            return run;
        }
    }

    /** Null when the manifest's application class is in the build, else why not. */
    static String missingApplication() {
        String name = Application.class.getName();
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            Properties p = new Properties();
            p.load(in);
            String manifest = new String(Files.readAllBytes(Paths.get(p.getProperty("android_merged_manifest"))), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"", Pattern.DOTALL).matcher(manifest);
            if (m.find()) name = m.group(1);
            Class.forName(name, false, StartApp.class.getClassLoader());
            return null;
        } catch (Throwable e) {
            return name + " is not in the build (" + e + ")";
        }
    }

    private final StringBuilder report = new StringBuilder();

    @Test
    public void start() throws Exception {
        launch(null);
    }

    @Test
    @Config(application = Application.class)
    public void startWithoutTheAppsApplication() throws Exception {
        launch(missingApplication());
    }

    private void launch(String fallback) throws Exception {
        // Frames come at their times, so an endless animation (the permission screen's pulse) doesn't stall idle().
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A phone's shared storage, without all-files access (Environment.isExternalStorageManager reads both).
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The main screen binds the player service for its mini player: the service hands its binder over as on a phone.
        Intent playService = new Intent(app, CommonBackgroundPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(playService, playService.getComponent(),
                Robolectric.buildService(CommonBackgroundPlayService.class, playService).create().get().onBind(playService));
        say("application: " + app.getClass().getName() + (fallback == null ? "" : " (stand-in: " + fallback + ")"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Activity current = null;
        if (found.isEmpty()) {
            say("stopped: the manifest has no MAIN/LAUNCHER activity");
        } else {
            launch.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            Intent next = launch;
            try {
                for (int hop = 0; next != null && hop < 8; hop++) {
                    Class<? extends Activity> cls = activityClass(next);
                    if (cls == null) break;
                    say((hop == 0 ? "launcher: " : "started: ") + cls.getName());
                    current = Robolectric.buildActivity(cls, next).setup().get();
                    next = settle(app);
                    for (int act = 0; next == null && act < 4 && actAsUser(app, current); act++) next = settle(app);
                }
            } catch (Throwable e) {
                say("stopped: " + e);
                for (Throwable c = e.getCause(); c != null; c = c.getCause()) say("  caused by: " + c);
                StackTraceElement[] trace = (e.getCause() != null ? rootCause(e) : e).getStackTrace();
                for (int i = 0; i < Math.min(6, trace.length); i++) say("    at " + trace[i]);
            }
        }
        if (current != null) {
            say("foreground: " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
            View decor = current.getWindow().getDecorView();
            dump(decor, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                say("dialog: " + dialog.getClass().getName());
                dump(dialog.getWindow().getDecorView(), 1);
            }
            screenshot(decor, current.getClass().getSimpleName());
        }
        File dir = new File("target/start");
        dir.mkdirs();
        Files.write(new File(dir, "report.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                say("stopped: nothing in the manifest handles " + intent);
                return null;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            return Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say("stopped: " + cn.getClassName() + " is not in the build (see not-yet.txt)");
            return null;
        }
    }

    /** Runs the main looper until idle, letting up to 10 s of posted delays pass; returns an activity start, if any. */
    private Intent settle(Application app) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextScreen(app);
            if (next != null) return next;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return nextScreen(app);
    }

    /** The next started activity, leaving out the system's permission dialog (actAsUser answers it). */
    private static Intent nextScreen(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? nextScreen(app) : next;
    }

    /**
     * What a user does on a screen that waits for them: answers a pending permission request with "allow", else
     * taps the first shown control of USER_TAPS. False when there is nothing to do.
     */
    private boolean actAsUser(Application app, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && !answered.contains(request)) {
            answered.add(request);
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            say("user: allows " + Arrays.toString(request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return true;
        }
        for (String name : USER_TAPS) {
            View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            if (v != null && v.isShown() && v.hasOnClickListeners()) {
                say("user: taps #" + name);
                v.performClick();
                return true;
            }
        }
        return false;
    }

    /** The controls (id names) that a user taps to go on: the permission screen's allow, the onboarding's skip. */
    private static final String[] USER_TAPS = {"allow", "btn_skip"};

    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    private void dump(View v, int depth) {
        if (!v.isShown()) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        say(line.toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private void screenshot(View decor, String name) throws Exception {
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            say("screenshot: none (the window has no size)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot: " + png.getPath());
    }

    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        return e;
    }

    private void say(String s) {
        System.out.println(s);
        report.append(s).append('\n');
    }
}

package com.zenlara.mentor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlara.mentor.gatewaystub.GatewayStub;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.ui.activity.LoginActivity;
import com.zenlara.mentor.ui.activity.MainScreenActivity;
import com.zenlara.mentor.ui.activity.QuickTourActivity;
import com.zenlara.mentor.ui.activity.UserConsentInquiryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as the README's start command runs it: the launcher intent through EdMentorApp, with the
 * gateway stand-in running. Prints the screen reached and its texts and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private GatewayStub gateway;
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayStub.start(0);
        System.setProperty("mentor.api.url", gateway.baseUrl());
        // A device creates the manifest's providers (FirebaseInitProvider among them) as the app starts; Robolectric
        // 4.18.1 leaves AndroidTestEnvironment.installContentProviders off, so create them here the same way.
        ScreenTestSupportKt.createManifestProviders();
    }

    @After
    public void stopGateway() {
        System.clearProperty("mentor.api.url");
        gateway.stop();
    }

    @Test
    public void launcherReachesLoginAndSignInGoesOnThroughConsentAndTourToMain() throws Exception {
        Activity login = follow(launch());
        assertEquals(LoginActivity.class, login.getClass());
        report(login, "start");
        // The email/phone switch shows both choices.
        for (int id : new int[] {com.zenlara.mentor.business.R.id.email_icon, com.zenlara.mentor.business.R.id.phone_icon}) {
            assertTrue(login.findViewById(id).isShown() && login.<ImageView>findViewById(id).getDrawable() != null);
        }

        TextView email = login.findViewById(com.zenlara.mentor.business.R.id.email_input);
        TextView password = login.findViewById(com.zenlara.mentor.business.R.id.password_input);
        email.setText("dana.driver@acme.example");
        password.setText("Drive2024!");
        login.findViewById(com.zenlara.mentor.business.R.id.sign_in_button).performClick();
        // A fresh install goes on to the privacy consent the stand-in's company asks for.
        Activity screen = next(login);
        assertEquals(UserConsentInquiryActivity.class, screen.getClass());
        report(screen, "signed-in");

        // Accepting the consent leads through the launcher to the quick tour, and skipping it to the main screen.
        screen.findViewById(com.zenlara.mentor.business.R.id.user_agree_with_consent).performClick();
        screen.findViewById(com.zenlara.mentor.business.R.id.user_accept_consent).performClick();
        Activity tour = next(screen);
        assertEquals(QuickTourActivity.class, tour.getClass());
        tour.findViewById(com.zenlara.mentor.business.R.id.btn_skip).performClick();
        Activity main = next(tour);
        assertEquals(MainScreenActivity.class, main.getClass());
        report(main, "main");

        // The second start from the launcher opens the main screen, not "What's new".
        main = follow(launch());
        assertEquals(MainScreenActivity.class, main.getClass());

        // The gateway ends the token: the next signed call answers 401 and the screen goes to sign-in.
        SessionManager session = SessionManager.getInstance();
        assertTrue(session.invalidateAccessToken(session.getAccessToken().substring(7)));
        session.getMessageSetting();
        login = next(main);
        assertEquals(LoginActivity.class, login.getClass());
        // Signing in again reaches the main screen, which stays.
        login.<TextView>findViewById(com.zenlara.mentor.business.R.id.email_input).setText("dana.driver@acme.example");
        login.<TextView>findViewById(com.zenlara.mentor.business.R.id.password_input).setText("Drive2024!");
        login.findViewById(com.zenlara.mentor.business.R.id.sign_in_button).performClick();
        main = next(login);
        assertEquals(MainScreenActivity.class, main.getClass());
        assertEquals(main, next(main));
    }

    /** Waits (network calls run on background threads) for the screen that a starts next, and opens it. */
    private Activity next(Activity a) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(a).getNextStartedActivity();
            if (started != null) return follow(open(started));
            Thread.sleep(100);
        }
        return a;
    }

    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return open(main);
    }

    /** Opens the screen an intent names; the screens open before it leave the foreground, as on a device. */
    private Activity open(Intent intent) throws Exception {
        for (ActivityController<? extends Activity> c : shown) c.pause().stop();
        shown.clear();
        shown.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        return shown.get(0).get();
    }

    /** Follows the activities each screen starts at once (the launcher routes and finishes). */
    private Activity follow(Activity a) throws Exception {
        Intent next;
        while (a.isFinishing() && (next = shadowOf(a).getNextStartedActivity()) != null) a = open(next);
        return a;
    }

    private static void report(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen: " + a.getClass().getSimpleName() + " texts: " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-" + name + ".png");
        try (FileOutputStream s = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}

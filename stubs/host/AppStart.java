// Host stand-in: plays the phone's part in starting the app under Robolectric, and prints the screen it settles on.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalritor.voicesup.SplashActivity;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import it.beppi.knoblibrary.Knob;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(18765);
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.PermissionsRequest answered = null;
            // The screen has settled once nothing new happened for five seconds of the clock (a splash ad runs three).
            for (int quiet = 0, round = 0; quiet < 50 && round < 600; round++) {
                Thread.sleep(20);
                // Each round moves the looper's clock 100 ms while only 20 ms of real time pass,
                // so posted delays such as the three-second ad run well ahead of a phone's pace.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ShadowActivity shadow = shadowOf(activity);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                Intent next = shadow.getNextStartedActivity();
                quiet++;
                if (request != null && request != answered) {
                    // A person taps "allow" on the system's permission dialog.
                    answered = request;
                    // Every requested permission is granted at once; a phone leaves the choice to
                    // the person, who may deny some.
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    quiet = 0;
                }
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Robolectric only records a started intent, so the next screen is built here;
                    // unlike on a phone, the screen it leaves is not paused or stopped.
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    quiet = 0;
                }
            }
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog over it:");
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    // What a person sees: the texts, and which controls show, in layout order.
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Knob) {
            System.out.println(indent + "knob " + name + " at " + ((Knob) view).getState());
        } else if (view instanceof CircularProgressBar) {
            System.out.println(indent + "progress " + name + " at " + (int) ((CircularProgressBar) view).getProgress());
        } else if (view instanceof CompoundButton) {
            System.out.println(indent + (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isClickable() && ((TextView) view).getMovementMethod() == null ? "button \"" : "\"") + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println(indent + "image button " + name);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

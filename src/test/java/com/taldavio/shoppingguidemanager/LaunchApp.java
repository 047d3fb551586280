/*
 * Runs the app on the host as a scripted session. launch resolves the launcher activity, then
 * performs each step against the top screen, lets app time pass and prints what is shown. The list
 * of Screen records is the shared state: open pushes a screen and pauses the previous top, follow
 * pops finished screens and delivers their results, and top, perform and print read the last
 * entry. The main looper only advances inside settle, so screens started or finished by a step are
 * picked up there, not during perform.
 */
package com.taldavio.shoppingguidemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the host that starts the app (the README's start command). It starts the API
 * stand-in on loopback, runs the launcher activity in Robolectric, follows the screens the app
 * starts and closes, performs the steps given in {@code -Dapp.steps} and prints the screen after
 * each. Steps, separated by commas: {@code id=text} types into the view with that id, {@code id}
 * clicks it (in the screen, a dialog or a popup), {@code ok} / {@code cancel} press the buttons of
 * the dialog shown, {@code back} presses Back, {@code wait} lets five seconds pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

    /** A screen on the host's back stack, and the request code it was started for, if any. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent startedBy;
        /**
         * -1 when the screen was not started for a result; follow delivers a result only when this
         * is 0 or more.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent startedBy, int requestCode) {
            this.controller = controller;
            this.startedBy = startedBy;
            this.requestCode = requestCode;
        }
    }

    /**
     * Bottom first; the last entry is the screen the steps act on, and an empty list means the app
     * has closed.
     */
    private final List<Screen> stack = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        // Resets the API data before any screen runs, so every session starts from the seed.
        TestServer.fresh();
        // A device has a mounted external storage and a media scanner; the host gets the same.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(HostMediaScanner.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first launcher match is opened; -1 marks it as not started for a result.
        open(Class.forName(found.get(0).activityInfo.name), main, -1);
        settle(1);
        print("start");
        // An unset property splits into one empty step, which is skipped, so the run only prints
        // the start screen.
        for (String step : System.getProperty("app.steps", "").split(",")) {
            // Once the app has closed, the remaining steps are skipped without output.
            if (step.trim().isEmpty() || stack.isEmpty()) {
                continue;
            }
            perform(step.trim());
            // wait advances five seconds (50 ticks); every other step advances one second (10
            // ticks).
            settle(step.trim().equals("wait") ? 5 : 1);
            print(step.trim());
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Class<?> type, Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            // The old top is only paused, not stopped, and stays on the stack so it can be resumed
            // when the new screen finishes.
            stack.get(stack.size() - 1).controller.pause();
        }
        // setup drives the new activity through create, start and resume, so its views exist
        // before the next step.
        stack.add(new Screen(Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup(), intent, requestCode));
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Lets {@code seconds} of app time pass, following the screens the app opens and closes. */
    private void settle(int seconds) throws Exception {
        // Each tick moves the main looper clock 100 ms. For example, settle(5) runs 50 ticks,
        // which is 5 s of app time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A short real sleep gives threads off the main looper time to post their replies
            // before the next tick.
            Thread.sleep(20);
            // Screens are followed after every tick, so a screen that is started and finished
            // within one settle is still handled in order.
            follow();
        }
    }

    private void follow() throws Exception {
        // Each pass handles one start or one finish and then looks again, until nothing more has
        // changed.
        while (!stack.isEmpty()) {
            // Each start is queued twice by the host, with and without its request code.
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            // Taking the plain entry too keeps the two queues in step, so the same start isn't
            // seen on a later pass.
            shadowOf(top()).getNextStartedActivity();
            // Starts without an explicit component, such as gallery or camera actions, are
            // dropped, because no class can be built for them.
            if (next != null && next.intent.getComponent() != null) {
                open(Class.forName(next.intent.getComponent().getClassName()), next.intent, next.requestCode);
                continue;
            }
            int finished = -1;
            // Searches from the top down and stops at the first finishing screen, so the highest
            // one is closed first.
            for (int i = stack.size() - 1; i >= 0 && finished < 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finished = i;
                }
            }
            if (finished < 0) {
                return;
            }
            Screen closed = stack.remove(finished);
            closed.controller.pause().stop().destroy();
            // Only removing the top brings the screen below back to the foreground; a finishing
            // screen lower down is removed without delivering or resuming anything.
            if (finished == stack.size() && !stack.isEmpty()) {
                if (closed.requestCode >= 0) {
                    ShadowActivity closedShadow = shadowOf(closed.controller.get());
                    // The result is read from the closed activity's shadow and delivered with the
                    // intent that started it.
                    shadowOf(top()).receiveResult(closed.startedBy, closedShadow.getResultCode(), closedShadow.getResultIntent());
                }
                // Resumed after the result is delivered, matching the platform's order of
                // onActivityResult before onResume.
                stack.get(stack.size() - 1).controller.resume();
            }
        }
    }

    private void perform(String step) {
        Activity activity = top();
        // This is the latest dialog ever shown, which may already be dismissed or belong to
        // another screen, so find checks isShowing before using it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("ok") || step.equals("cancel")) {
            // button1 and button2 are the positive and negative buttons of a platform AlertDialog.
            View button = dialog == null ? null : dialog.findViewById(step.equals("ok") ? android.R.id.button1 : android.R.id.button2);
            // Prints an empty line on success and a note otherwise; either way the step counts as
            // done.
            System.out.println(button != null && button.performClick() ? "" : "(no dialog button " + step + ")");
        } else if (!step.equals("wait")) {
            // Splits at the first '=' only, so typed text may contain '='. For example,
            // edit_name=a=b types a=b into edit_name.
            String[] parts = step.split("=", 2);
            // getIdentifier returns 0 for an unknown name, which is treated as no view.
            int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
            View view = id == 0 ? null : find(activity, dialog, id);
            if (view == null) {
                System.out.println("(no view " + parts[0] + " on this screen)");
            } else if (parts.length == 2) {
                ((TextView) view).setText(parts[1]);
            } else {
                // Without '=' the view is clicked through performClick, which runs its click
                // listener without any touch events.
                view.performClick();
            }
        }
    }

    private static View find(Activity activity, Dialog dialog, int id) {
        // A showing popup is searched before a showing dialog, and both before the screen, so an
        // id present in several places resolves to the topmost one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return popup.getContentView().findViewById(id);
        }
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    private void print(String step) {
        System.out.println("\n=== after " + step + " ===");
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        Activity activity = top();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        // The whole window tree is walked, including the title bar; dump decides what is printed.
        dump(activity.getWindow().getDecorView(), "");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("popup:");
            dump(popup.getContentView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a dialog's context is its screen, wrapped in the dialog's theme
        Context owner = dialog == null ? null : dialog.getContext();
        // Unwraps context wrappers until an Activity or a non-wrapper is reached, so a dialog is
        // printed only under the screen that owns it.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && owner == activity) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // The latest toast is kept by the shadow, so it is printed after every step until a newer
        // one replaces it.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Visible views that have an id or a text, indented by depth. */
    private static void dump(View view, String indent) {
        // A view that isn't visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // getId() > 0 skips views without an id. Generated ids are not resources, so their name
        // lookup throws and they print without an id.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = "";
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // An empty EditText shows its hint in parentheses, so an empty field can still be
            // recognised.
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "(" + ((EditText) view).getHint() + ")";
            }
            // Newlines become " / " to keep each view on one line.
            text = shown.length() == 0 ? "" : " \"" + shown.toString().replace("\n", " / ") + "\"";
        }
        boolean shows = !id.isEmpty() || !text.isEmpty();
        if (shows) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Views that printed nothing add no depth, so the children of unnamed layouts line
                // up under the nearest printed ancestor.
                dump(((ViewGroup) view).getChildAt(i), shows ? indent + "  " : indent);
            }
        }
    }
}

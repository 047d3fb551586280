/*
 * Runs UpdateService under Robolectric against a fresh ApiServer and checks what the user is left
 * with when a download ends. The download helper starts the service with a "down_url" extra that
 * points at the server. It waits until the service has stopped itself, then hands back the
 * notification posted under id 5. The tests read that notification's text, sound and content
 * intent, and the bytes and POSIX permissions of the saved package. Every download starts from a
 * fresh server, so state never carries over from an earlier call.
 */
package com.taldavio.shoppingguidemanager.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Downloads the file at {@code path} of the stand-in and returns the last notification. */
    private static Notification download(String path) {
        ApiServer server = TestServer.fresh();
        // The saved package lives under the external storage directory (the permission test builds
        // that path), so storage is reported as mounted before the service starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, UpdateService.class).putExtra("down_url", server.base() + path);
        // startCommand returns before the download has finished, so the helper then polls until
        // the service has called stopSelf.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // getNotification(5) returns whatever was last posted under id 5, which is the service's
        // final word once it has stopped.
        return notifications.getNotification(5);
    }

    @Test
    public void theDownloadEndsInANotificationThatOpensTheInstallerForTheFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Notification done = download("/files/update.apk");
        assertEquals("下载成功，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.dingdong), done.sound);
        // The shadow of the PendingIntent gives back the Intent it wraps, that is, what tapping
        // the notification would start.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("laomamaicai.apk"));
        // The saved file must match byte for byte the file the server serves, read from
        // stubs/server/files relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/update.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    /** The file starts private to the app, as on a device: the installer must read it, no other app write it. */
    @Test
    public void theDownloadedPackageIsReadableButNotWritableByOthers() throws Exception {
        // Creating the target file first with mode rw------- gives a known starting point, so a
        // change can only come from the download. This needs a file system with POSIX attributes,
        // or createFile throws.
        Path apk = Paths.get(Environment.getExternalStorageDirectory().getPath(), "laomamaicai", "laomamaicai.apk");
        Files.createDirectories(apk.getParent());
        Files.createFile(apk, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
        download("/files/update.apk");
        // The test polls until the mode differs from the one set up. Only then does it expect
        // exactly rw-r--r--: the owner reads and writes, everyone else only reads.
        TestServer.waitFor(() -> !permissions(apk).equals("rw-------"));
        assertEquals("rw-r--r--", permissions(apk));
    }

    /**
     * Turns the checked IOException into an AssertionError, so the call can sit inside a polling
     * lambda and a missing file fails the test.
     */
    private static String permissions(Path file) {
        try {
            return PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDownloadThatGetsNothingEndsInTheFailureNotification() {
        // The server has no file at /files/missing.apk, so the download receives nothing and the
        // text must read 下载失败.
        assertEquals("下载失败", download("/files/missing.apk").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

/*
 * Tests PermissionUtils and the notification request MainActivity makes at launch. Each test
 * launches the game fresh, so the request made in onCreate is what getLastRequestedPermission
 * returns. Rationale and grants are set before launch, because the decision is made there.
 * tearDown resets static state between tests.
 */
package com.milavia.game.block.puzzle.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.milavia.game.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String NOTIFY = PermissionUtils.NOTIFICATION_PERMISSION;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.reset();
    }

    private static void assertRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {NOTIFY}, request.requestedPermissions);
        // MainActivity uses 1001 on both the direct path and the dialog path.
        assertEquals(1001, request.requestCode);
    }

    @Test
    public void gameAsksForNotificationsAtStart() throws Exception {
        Activity activity = AppHost.launch().get();

        assertRequested(activity);
    }

    @Test
    public void withRationaleTheGameExplainsFirstAndTheConfirmButtonRequests() throws Exception {
        // Set before launch so onCreate takes the rationale path instead of requesting directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, true);
        Activity activity = AppHost.launch().get();

        assertTrue(PermissionUtils.shouldShowRequestPermissionRationale(activity, NOTIFY));
        // No request yet: the dialog comes before the system prompt.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow notifications", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Notifications tell you"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the click posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertRequested(activity);
    }

    @Test
    public void grantedDeniedAndTheDeniedListInOrder() throws Exception {
        // Only these two are granted, so INTERNET and CAMERA are denied, and the denied list keeps
        // the order of the asked array.
        shadowOf(app).grantPermissions(NOTIFY, Manifest.permission.ACCESS_NETWORK_STATE);
        String[] asked = {Manifest.permission.INTERNET, NOTIFY, Manifest.permission.CAMERA};

        assertTrue(PermissionUtils.arePermissionsGranted(app, new String[] {NOTIFY, Manifest.permission.ACCESS_NETWORK_STATE}));
        assertFalse(PermissionUtils.arePermissionsGranted(app, asked));
        assertArrayEquals(new String[] {Manifest.permission.INTERNET, Manifest.permission.CAMERA},
                PermissionUtils.getDeniedPermissions(app, asked));
        // CAMERA has no rationale set, so the answer is false.
        assertFalse(PermissionUtils.shouldShowRequestPermissionRationale(AppHost.launch().get(), Manifest.permission.CAMERA));
        // Already granted: the game does not ask at start.
        assertNull(shadowOf(AppHost.launch().get()).getLastRequestedPermission());
    }
}

/*
 * Static helpers for Android runtime permissions: checking one or several permissions, listing
 * denied ones, requesting them, and showing a rationale dialog that leads into the request.
 * Request results come back through the activity's onRequestPermissionsResult with the given
 * request code.
 */
package com.milavia.game.block.puzzle.message;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  public static boolean isPermissionGranted(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean arePermissionsGranted(Context context, String[] permissions) {
    // Stops at the first denied permission; an empty array returns true.
    for (String permission : permissions) {
      if (!isPermissionGranted(context, permission)) {
        return false;
      }
    }
    return true;
  }

  public static String[] getDeniedPermissions(Context context, String[] permissions) {
    List<String> denied = new ArrayList<>();
    // Keeps the input order; when every permission is granted the result is an empty array, not
    // null.
    for (String permission : permissions) {
      if (!isPermissionGranted(context, permission)) {
        denied.add(permission);
      }
    }
    return denied.toArray(new String[0]);
  }

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode);

  }

  public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }

  /**
   * Explains why the permissions are needed; the confirm button then requests them.
   */
  public static void showPermissionRationaleDialog(Activity activity, String title, String message, String[] permissions, int requestCode) {
    // Only a confirm button is set, so closing the dialog any other way requests nothing.
    new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(activity, permissions, requestCode))
        .show();
  }


  public static final String NOTIFICATION_PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

}

/*
 * Shows this app's modal dialogs on an Activity through static helpers. Most of them use the
 * MaterialStyledDialog builder with the same icon, header image and fast animation, and differ
 * only in their text, buttons and click actions. The actions are: ask the system for storage
 * permission, finish the calling Activity, clear a first-start flag in shared preferences, or open
 * a store page through a market: intent, with a toast when no store app can open it. CircleDialog
 * instead builds a platform AlertDialog from a themed context and an inflated layout. None of the
 * helpers return a result; everything happens in button callbacks after show() has returned.
 */
package com.landalin.tabatatimer.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.landalin.tabatatimer.R;

public class Dialogs {

    public static final int WEIGHT = 1;
    public static final int WAIST = 2;

    /**
     * Pressing the positive button sends the system permission request; the answer arrives later
     * in the Activity's onRequestPermissionsResult. The negative button dismisses the dialog and
     * finishes the Activity, so declining closes the screen that asked.
     */
    static public void storagePermissionDialog(final Activity context) {
        new MaterialStyledDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_permissions_title))
                .setDescription(context.getString(R.string.dialog_storage_permission_message))
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.go))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // MPermission's code, so the Activity's result handler treats this request
                        // like one made through MPermission.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeText(context.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismissing first takes the dialog's window away before the Activity that
                        // owns it is finished.
                        dialog.dismiss();
                        context.finish();
                    }
                })
                .show();
    }

    /**
     * Has a single button, and pressing it closes the calling Activity, so this dialog always ends
     * that screen when its button is used.
     */
    static public void noInternetDialog(final Activity context) {
        new MaterialStyledDialog.Builder(context)
                .setTitle(context.getString(R.string.dialog_no_internet_title))
                .setDescription(context.getString(R.string.dialog_no_internet_message))
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.go))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        context.finish();
                    }
                })
                .show();
    }

    /**
     * The title and message come from the caller, and the first-start flag is written only from
     * the OK callback.
     */
    public static void firstStartDialog(final Activity context, String title, String message) {
        new MaterialStyledDialog.Builder(context)
                .setTitle(title)
                .setDescription(message)
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses the same preferences file name and key that other code must read to
                        // decide whether this is the first start.
                        SharedPreferences prefs = context.getSharedPreferences("com.landalin.tabatatimerpro.settings", Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = prefs.edit();
                        // commit() writes to disk synchronously and finishes before the dialog is
                        // dismissed, unlike apply(), which would write in the background.
                        ed.putBoolean("app_first_start", false).commit();
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * A purely informational dialog with caller-supplied text; OK only dismisses it and changes
     * nothing else.
     */
    public static void cantDeleteDialog(final Activity context, String title, String message) {
        new MaterialStyledDialog.Builder(context)
                .setTitle(title)
                .setDescription(message)
                .setIcon(R.drawable.ic_notification)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Builds a platform AlertDialog around the circle_input_dialog_layout view, with a Done button
     * and a Cancel button.
     */
    static public void CircleDialog(final Activity context, String title, String message, TextView v, final int target) {

        AlertDialog alertDialog;

        // Wrapping the Activity in R.style.AlertDialog makes the builder use that theme instead of
        // the Activity's own theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialog);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

        alertDialogBuilder.setTitle(title);
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied; the dialog sizes the view itself.
        View dialogView=context.getLayoutInflater().inflate(R.layout.circle_input_dialog_layout, null);

        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        alertDialogBuilder.setView(dialogView);




        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // dismiss() just closes the dialog, while cancel() on the Cancel button
                        // also fires any cancel listener; neither listener is set here.
                        dialogInterface.dismiss();
                    }
                });

        alertDialogBuilder.setNeutralButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        // The window can be changed only after create(), and only before show() if the new
        // animations are to take effect.
        alertDialog = alertDialogBuilder.create();

        // A transparent window background removes the default dialog frame, so only the inflated
        // layout's own background is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;
        alertDialog.show();


    }

    /**
     * The Yes button opens the store page for Constants.PRO_PACKAGE; No only dismisses the dialog.
     */
    public static void buyProDialog(final Activity context, String title, String message){
        new MaterialStyledDialog.Builder(context)
                .setTitle(title)
                .setDescription(message)
                .setIcon(R.drawable.crown)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.dialog_yes))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: scheme needs an installed store app to handle the intent.
                        // When no app does, a message says so.
                        intent.setData(Uri.parse("market://details?id=" + Constants.PRO_PACKAGE));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_store, Toast.LENGTH_LONG).show();
                        }
                        // The dialog is dismissed whether the store opened or the toast was shown
                        // instead.
                        dialog.dismiss();
                    }
                })
                .setNegativeText(context.getString(R.string.dialog_no))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Works like buyProDialog, but points the store page at Constants.OLD_PACKAGE and uses fixed
     * title and message strings.
     */
    public static void oldVersionDialog(final Activity context){
        new MaterialStyledDialog.Builder(context)
                .setTitle(context.getString(R.string.old_dialog_title))
                .setDescription(context.getString(R.string.old_dialog_message))
                .setIcon(R.drawable.ic_info)
                .withIconAnimation(true)
                .withDialogAnimation(true, Duration.FAST)
                .setHeaderDrawable(R.drawable.header)
                .setPositiveText(context.getString(R.string.dialog_yes))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Needs a store app that handles market: links; when there is none, the
                        // catch below shows the no_store toast.
                        intent.setData(Uri.parse("market://details?id=" + Constants.OLD_PACKAGE));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_store, Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeText(context.getString(R.string.dialog_no))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

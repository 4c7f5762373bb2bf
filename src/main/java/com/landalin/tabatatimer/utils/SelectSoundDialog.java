/*
 * Shows a single-choice list of sounds for one workout phase and previews each sound when it is
 * tapped. The caller passes "position" (the preselected item) and "sound_for" (the phase) as
 * arguments. onCreateDialog loads the phase's sound resources into a SoundManager keyed by list
 * index. Done reports the checked position to the host activity through AlertPositiveListener. The
 * SoundManager is destroyed in onDestroy.
 */
package com.landalin.tabatatimer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.utilities.SoundManager;

public class SelectSoundDialog extends DialogFragment {
    /**
     * Saved in onAttach; used for strings, for the SoundManager and as the result listener.
     */
    Activity activity;
    SoundManager voices;
    /**
     * Holds the value returned by playVoice, which the next tap passes to stop so only one preview
     * plays at a time.
     */
    int prevPos;
    int soundFor;

    public interface AlertPositiveListener {
        void onPositiveClick(int position);
    }

    public AlertPositiveListener alertPositiveListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyVoices();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to AlertPositiveListener happens in onCreateDialog, so a host that does not
        // implement it fails there.
        try {
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    DialogInterface.OnClickListener positiveListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Reads the checked row from the list view rather than from id, which is the
                    // button code.
                    AlertDialog alert = (AlertDialog) dialog;
                    int chosen = alert.getListView().getCheckedItemPosition();
                    alertPositiveListener.onPositiveClick(chosen);
                }
            };

    /**
     * For example, a 4-entry sound array yields the sound label followed by 1, 2 and 3, then the
     * no-sound label for the last entry.
     */
    private CharSequence[] getLabels(int soundFor) {
        CharSequence[] result = new CharSequence[getSounds(soundFor).length];
        for (int i = 0; i < result.length; i++) {
            if (i == result.length - 1) { // for 'No sound'
                result[i] = activity.getString(R.string.no_sound);
            } else {
                result[i] = activity.getString(R.string.sound) + " " + Integer.toString(i+1);
            }
        }
        return result;
    }

    private int[] getSounds(int soundFor) {
        // Preparation and cycles rest share one array, so do both halves and both ends. Any other
        // code returns null, and onCreateDialog then fails on sounds.length.
        switch (soundFor) {
            case WorkoutData.PREPARATION: return Constants.sounds;
            case WorkoutData.CYCLES_REST: return Constants.sounds;
            case WorkoutData.WORK_START: return Constants.start_work_sounds;
            case WorkoutData.WORK_HALF: return Constants.half_sounds;
            case WorkoutData.WORK_END: return Constants.end_sounds;
            case WorkoutData.REST_START: return Constants.start_rest_sounds;
            case WorkoutData.REST_HALF: return Constants.half_sounds;
            case WorkoutData.REST_END: return Constants.end_sounds;
            default: return null;
        }
    }

    DialogInterface.OnClickListener myClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alert = (AlertDialog) dialog;
                    int pos = alert.getListView().getCheckedItemPosition();
                    Log.e("abc.prevPos= ", Integer.toString(prevPos));
                    Log.e("abc.pos= ", Integer.toString(pos));
                    if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEGATIVE) {
                        voices.destroy();
                    }
                    // Stops the previous preview, then plays the tapped row and remembers its
                    // handle for the next tap.
                    voices.stop(prevPos);
                    prevPos = voices.playVoice(pos);
                }
            };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Arguments must be set before the dialog is shown, or getArguments returns null here.
        Bundle args = getArguments();
        int position = args.getInt("position");
        soundFor = args.getInt("sound_for");

        alertPositiveListener = (AlertPositiveListener)activity;
        voices = new SoundManager(activity);
        int[] sounds = getSounds(soundFor);
        // Registers each resource under its list index, so tapping row i plays sounds[i].
        for (int i = 0; i < sounds.length; i++) {
            voices.add(i, sounds[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(activity.getString(R.string.choose_sound))
                .setSingleChoiceItems(getLabels(soundFor), position, myClickListener)
                .setPositiveButton(activity.getString(R.string.but_done), positiveListener)
                .setNegativeButton(activity.getString(R.string.but_cancel), null);

        return builder.create();
    }

    /**
     * Relies on voices having been created in onCreateDialog.
     */
    public void destroyVoices() {
        voices.destroy();
    }
}

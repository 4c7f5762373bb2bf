/*
 * Edits the settings of one workout. Sets and cycles are chosen with two number pickers, phase
 * durations are edited in SetTimeActivity, a sound for each phase event is picked through
 * SelectSoundDialog, and playlists open in PlaylistActivity. The workout row is read and written
 * through WorkoutDataAdapter, while its name, colour and icon come from the
 * WorkoutsListDataAdapter entry whose id arrives in the intent. When no workout row exists yet (id
 * -1), the first save creates one and stores its id in workoutId; because every click saves first,
 * the screens opened afterwards receive that id. Leaving with unsaved picker changes opens a
 * save-or-discard dialog, and the single-preparation switch lives in a shared preference.
 */
package com.landalin.tabatatimer.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Advert;
import com.landalin.tabatatimer.utils.SelectSoundDialog;
import com.landalin.utilities.Time;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;
import com.travijuu.numberpicker.library.NumberPicker;

/**
 * Serves as the click listener for every button and value view on the screen, and as the
 * SelectSoundDialog callback that receives the chosen track position.
 */
public class DetailsWorkoutActivity  extends AppCompatActivity implements View.OnClickListener, SelectSoundDialog.AlertPositiveListener {
    WorkoutsListDataAdapter mlda;
    WorkoutDataAdapter wda;
    WorkoutListItem workoutListItem;

    Button butWorkStart;
    Button butWorkHalf;
    Button butWorkEnd;
    Button butRestStart;
    Button butRestHalf;
    Button butRestEnd;
    Switch prepOnlyOne;

    ImageButton workPlaylistButton;
    ImageButton restPlaylistButton;
    ImageButton addPrepSoundButton;
    ImageButton addCyclesRestSoundButton;

    NumberPicker setsValue;
    NumberPicker cyclesNumValue;
    TextView prepTimeValue;
    TextView workTimeValue;
    TextView restTimeValue;
    TextView restCyclesValue;

    /**
     * In-memory copy of the workout row. saveWorkoutDetails and updateValues reload it from the
     * database, so a change made only to this object and not yet written with wda.update is
     * replaced at those points.
     */
    WorkoutData tabata;
    Advert advert;
    /**
     * Holds which sound slot the open SelectSoundDialog edits, as one of the WorkoutData event
     * constants. onPositiveClick reads this field, not the dialog arguments, to decide which track
     * index receives the chosen position.
     */
    int soundFor;
    /**
     * Track index currently stored for that slot; it is passed to the dialog as its position
     * argument.
     */
    int trackIndex;
    /**
     * Id of the list entry that supplies the name, icon and colour; it is 0 when the intent lacks
     * the extra.
     */
    int workoutListItemId;
    /**
     * Id of the workout row, or -1 while none exists; the first saveWorkoutDetails call replaces
     * -1 with the stored row's id.
     */
    int workoutId;
    boolean isChange = false;

    /**
     * Initialises the AdMob SDK, then a banner and an interstitial, through an Advert bound to
     * this activity.
     */
    private void initAds(){
        advert = new Advert(this);
        advert.initAdmob();
        advert.initAdmobBanner();
        advert.initAdmobInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity_layout);
        initAds();
        // Loads one font from the app assets and applies it to the four section titles.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AVA_TCUL.TTF");
        TextView tv = findViewById(R.id.mainTtitle);
        tv.setTypeface(typeface);
        tv = findViewById(R.id.prepTitle);
        tv.setTypeface(typeface);
        tv = findViewById(R.id.workTitle);
        tv.setTypeface(typeface);
        tv = findViewById(R.id.restTitle);
        tv.setTypeface(typeface);

        Toolbar toolbar = findViewById(R.id.detailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, where it gets the same
        // unsaved-changes check as the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // A value of -1 marks a workout not yet stored; initValues, saveWorkoutDetails and
        // isDifferent all branch on it.
        workoutId = intent.getIntExtra("workout_id", -1);
        Log.e("A.workout_id", Integer.toString(workoutId));

        workoutListItemId = intent.getIntExtra("workout_list_item_id", 0);

        wda = new WorkoutDataAdapter(this);
        tabata = wda.select(workoutId);

        mlda = new WorkoutsListDataAdapter(this);
        // The list entry sets the toolbar title and background colour; a new workout is later
        // created with these same name, icon and colour values.
        workoutListItem = mlda.select(workoutListItemId);
        getSupportActionBar().setTitle(workoutListItem.getWorkoutName());
        toolbar.setBackgroundColor(workoutListItem.getColor());

        addPrepSoundButton = findViewById(R.id.addPrepSoundButton);
        addPrepSoundButton.setOnClickListener(this);

        workPlaylistButton = findViewById(R.id.workPlaylistButton);
        workPlaylistButton.setOnClickListener(this);

        restPlaylistButton = findViewById(R.id.restPlaylistButton);
        restPlaylistButton.setOnClickListener(this);

        addCyclesRestSoundButton = findViewById(R.id.addCyclesRestSoundButton);
        addCyclesRestSoundButton.setOnClickListener(this);

        // The picker listeners do nothing, so picker values reach the database only when
        // saveWorkoutDetails reads them.
        setsValue = findViewById(R.id.number_picker);
        setsValue.setValueChangedListener(setsValueChangedListener);

        cyclesNumValue = findViewById(R.id.cyclesNumValue);
        cyclesNumValue.setOnClickListener(this);
        cyclesNumValue.setValueChangedListener(cyclesValueChangedListener);

        prepTimeValue = findViewById(R.id.prepTimeValue);
        prepTimeValue.setOnClickListener(this);

        workTimeValue = findViewById(R.id.workTimeValue);
        workTimeValue.setOnClickListener(this);

        restTimeValue = findViewById(R.id.restTimeValue);
        restTimeValue.setOnClickListener(this);

        restCyclesValue = findViewById(R.id.restCyclesValue);
        restCyclesValue.setOnClickListener(this);

        butWorkStart = findViewById(R.id.butWorkStart);
        butWorkStart.setOnClickListener(this);

        butWorkHalf = findViewById(R.id.butWorkHalf);
        butWorkHalf.setOnClickListener(this);

        butWorkEnd = findViewById(R.id.butWorkEnd);
        butWorkEnd.setOnClickListener(this);

        butRestStart = findViewById(R.id.butRestStart);
        butRestStart.setOnClickListener(this);

        butRestHalf = findViewById(R.id.butRestHalf);
        butRestHalf.setOnClickListener(this);

        butRestEnd = findViewById(R.id.butRestEnd);
        butRestEnd.setOnClickListener(this);
        prepOnlyOne = findViewById(R.id.prepOnlyOne);
        prepOnlyOne.setOnClickListener(this);
        // The switch state comes from the app-wide preferences file and defaults to checked when
        // the key was never written; the description text below it is chosen to match.
        SharedPreferences settings = this.getSharedPreferences("com.landalin.tabatatimerpro.settings", Context.MODE_PRIVATE);
        prepOnlyOne.setChecked(settings.getBoolean("only_one_prep", true));
        TextView prepOnlyOneDesc = findViewById(R.id.prepOnlyOneDescription);
        if(prepOnlyOne.isChecked()){
            prepOnlyOneDesc.setText(getResources().getString(R.string.prep_only_one_descrition_yes));
        }
        else{
            prepOnlyOneDesc.setText(getResources().getString(R.string.prep_only_one_descrition_no));
        }

        Log.e("ONCRT.workoutId= ", Integer.toString(workoutId));
        // Runs last, after every view field is assigned, because it writes into the pickers and
        // time labels.
        initValues();
    }

    @Override
    public void onBackPressed() {
        // With no unsaved difference the activity closes normally; otherwise the save dialog
        // decides and finishes the activity itself.
        if(isDifferent() == true){
            saveDetailsDialog();
        }
        else{
            super.onBackPressed();
        }
    }

    private void initValues() {
        // A workout that is not yet stored has no row to copy, so the pickers keep their layout
        // values and the time labels stay unset.
        if(workoutId == -1) return;

        setsValue.setValue(tabata.setsNumber);
        cyclesNumValue.setValue(tabata.cyclesNumber);
        updateValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_workout_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.e("onOIS.workoutId= ", Integer.toString(workoutListItem.getId()));
        // Handle item selection
        switch (item.getItemId()) {
            // Done saves unconditionally, so no comparison or dialog is needed on this path.
            case R.id.action_done:
                saveWorkoutDetails();
                finish();
                return true;
            case android.R.id.home:
                if(isDifferent() == true){
                    saveDetailsDialog();
                }
                else{
                    supportFinishAfterTransition();
                }
                return true;
            // Any other item is reported as handled, so the default menu processing never runs for
            // it.
            default:
                return true;
        }
    }

    /**
     * Persists the picker values, either creating the workout row or updating the existing one,
     * and leaves tabata holding the stored row.
     */
    private void saveWorkoutDetails() {
        Log.e("sWD.workoutListItem= ", Integer.toString(workoutListItem.getId()));
        WorkoutData wd;
        // Creation path: the new row copies name, icon index and colour from the list entry and
        // takes sets and cycles from the pickers.
        if(workoutId == -1){
            wd = new WorkoutData(this);
            tabata = wd;
            wd.workoutListId = workoutListItem.getId();
            wd.name = workoutListItem.getWorkoutName();
            wd.iconIndex = workoutListItem.getIconIndex();
            wd.color = workoutListItem.getColor();
            wd.setsNumber = setsValue.getValue();
            wd.cyclesNumber = cyclesNumValue.getValue();
            wda.add(wd);

            // The new row's id is found by looking it up again by its list id, so this relies on
            // that lookup returning the row just added for this list entry.
            workoutId = wda.getWorkoutData(wd.workoutListId).id;
            wd = wda.getWorkoutData(wd.workoutListId);
            tabata = wd;
            // The playlists are set up only once the real id is known, right after the row is
            // created.
            wd.initPlayLists(wd.id);
            Log.e("wd.workoutId= ", Integer.toString(wd.id));
        }
        else {
            // The stored row is reloaded before the picker values are copied in, so this screen
            // writes only sets and cycles; times and sounds keep what the database holds.
            tabata = wda.select(workoutId);
            Log.e("tabata.workoutId= ", Integer.toString(tabata.id));
            tabata.setsNumber = setsValue.getValue();
            tabata.cyclesNumber = cyclesNumValue.getValue();
            wda.update(tabata);
        }
    }

    @Override
    public void onClick(View v) {
        // Saving before dispatching gives a new workout its row and id before SetTimeActivity or
        // PlaylistActivity receives workout_id, and it persists picker changes on any click.
        saveWorkoutDetails();
        switch (v.getId()) {

            case R.id.number_picker:
                setsValue.getValue();
                break;

            case R.id.cyclesNumValue:
                cyclesNumValue.getValue();
                break;

            // Each time label opens SetTimeActivity with a time_name naming the phase. All four
            // use request code 0, and onActivityResult refreshes every label whatever comes back.
            case R.id.prepTimeValue: {
                Intent intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("time_name", "prep_name");
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
            case R.id.workTimeValue: {
                Intent intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("time_name", "work_name");
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                 }
                break;
            case R.id.restTimeValue:{
                Intent intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("time_name", "rest_name");
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                 }
                break;
            case R.id.restCyclesValue:{
                Intent intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("time_name", "rest_cycles_name");
                intent.putExtra("workout_id", workoutId);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                 }
                break;

            // The playlist screens get the category constant, WorkoutData.WORKOUT or
            // WorkoutData.REST, plus the workout id, and are started without expecting a result.
            case R.id.workPlaylistButton:{
                Intent intent = new Intent(this, PlaylistActivity.class);
                intent.putExtra("category", WorkoutData.WORKOUT);
                intent.putExtra("workout_id", workoutId);
                startActivity(intent);
                 }
                break;
            case R.id.restPlaylistButton:{
                Intent intent = new Intent(this, PlaylistActivity.class);
                intent.putExtra("category", WorkoutData.REST);
                intent.putExtra("workout_id", workoutId);
                startActivity(intent);
                 }
                break;
            // The switch has already toggled when the click arrives. Its new state sets the
            // description and is written with commit, which writes synchronously, to the same key
            // onCreate reads.
            case R.id.prepOnlyOne: {
                TextView prepOnlyOneDesc = findViewById(R.id.prepOnlyOneDescription);
                if (prepOnlyOne.isChecked()) {
                    prepOnlyOneDesc.setText(getResources().getString(R.string.prep_only_one_descrition_yes));
                }
                else{
                    prepOnlyOneDesc.setText(getResources().getString(R.string.prep_only_one_descrition_no));
                }
                SharedPreferences settings = DetailsWorkoutActivity.this.getSharedPreferences("com.landalin.tabatatimerpro.settings", Context.MODE_PRIVATE);
                settings.edit().putBoolean("only_one_prep", prepOnlyOne.isChecked()).commit();
                }
                    break;
            // Each sound button records its slot and that slot's stored track in soundFor and
            // trackIndex, then opens the dialog; the eight cases differ only in the constant and
            // the field read.
            case R.id.addPrepSoundButton:
                soundFor = WorkoutData.PREPARATION;
                trackIndex = tabata.prepTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butWorkStart:
                soundFor = WorkoutData.WORK_START;
                trackIndex = tabata.workStartTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butWorkHalf:
                soundFor = WorkoutData.WORK_HALF;
                trackIndex = tabata.workHalfTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butWorkEnd:
                soundFor = WorkoutData.WORK_END;
                trackIndex = tabata.workEndTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butRestStart:
                soundFor = WorkoutData.REST_START;
                trackIndex = tabata.restStartTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butRestHalf:
                soundFor = WorkoutData.REST_HALF;
                trackIndex = tabata.restHalfTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.butRestEnd:
                soundFor = WorkoutData.REST_END;
                trackIndex = tabata.restEndTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            case R.id.addCyclesRestSoundButton:
                soundFor = WorkoutData.CYCLES_REST;
                trackIndex = tabata.cyclesRestTrackIndex;
                addSoundDialog(soundFor, trackIndex);
                break;
            default:
        }
    }

    /**
     * Shows SelectSoundDialog through the framework FragmentManager, with the current track as
     * position and the slot as sound_for; the user's choice comes back through onPositiveClick.
     */
    private void addSoundDialog(int _soundFor, int _position){
        FragmentManager fm = getFragmentManager();
        SelectSoundDialog alertDialog = new SelectSoundDialog();
        Bundle args = new Bundle();
        args.putInt("position", _position);
        args.putInt("sound_for", _soundFor);
        alertDialog.setArguments(args);
        alertDialog.show(fm, "alert_dialog_radio");
    }

    /**
     * Both listeners ignore value changes; isDifferent and saveWorkoutDetails read the picker
     * values on demand instead.
     */
    ValueChangedListener setsValueChangedListener = new ValueChangedListener() {
        @Override
        public void valueChanged(int value, ActionEnum action) {}
    };

    ValueChangedListener cyclesValueChangedListener = new ValueChangedListener() {
        @Override
        public void valueChanged(int value, ActionEnum action) {}
    };

    /**
     * Reloads the workout and shows each stored duration, which is treated as seconds. Multiplying
     * by 1000L gives a long millisecond value for Time.getStrTime, so a 20 second work time
     * becomes 20000 ms, and the long literal keeps large values from overflowing int.
     */
    private void updateValues(){
        tabata = wda.select(workoutId);
        prepTimeValue.setText(Time.getStrTime(tabata.prepTime * 1000L));
        workTimeValue.setText(Time.getStrTime(tabata.workTime * 1000L));
        restTimeValue.setText(Time.getStrTime(tabata.restTime * 1000L));
        restCyclesValue.setText(Time.getStrTime(tabata.cyclesRestTime * 1000L));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The labels are refreshed from the database on every return, whatever the request or
        // result code.
        updateValues();
    }

    /**
     * Copies the chosen position into the track index selected by soundFor and writes the row at
     * once. An unmatched soundFor changes no field but still triggers the update.
     */
    @Override
    public void onPositiveClick(int position) {
        switch (soundFor){
            case WorkoutData.PREPARATION:
                tabata.prepTrackIndex = position;
                break;
            case WorkoutData.CYCLES_REST:
                tabata.cyclesRestTrackIndex = position;
                break;
            case WorkoutData.WORK_START:
                tabata.workStartTrackIndex = position;
                break;
            case WorkoutData.WORK_HALF:
                tabata.workHalfTrackIndex = position;
                break;
            case WorkoutData.WORK_END:
                tabata.workEndTrackIndex = position;
                break;
            case WorkoutData.REST_START:
                tabata.restStartTrackIndex = position;
                break;
            case WorkoutData.REST_HALF:
                tabata.restHalfTrackIndex = position;
                break;
            case WorkoutData.REST_END:
                tabata.restEndTrackIndex = position;
                break;
            default:
        }
        wda.update(tabata);
    }

    /**
     * Compares a fresh database read with tabata and with the pickers. When no row is found, for
     * example while workoutId is still -1, the method saves instead, which creates the row, and
     * returns false so leaving proceeds without a dialog.
     */
    private boolean isDifferent(){
        WorkoutDataAdapter wda = new WorkoutDataAdapter(this);
        WorkoutData wd = wda.select(workoutId);
        if(wd != null){
            // The pickers count as a change when they differ from tabata's sets or cycles, even
            // when tabata matches the stored row.
            return tabata.isDifferent(wd) || tabata.setsNumber != setsValue.getValue() || tabata.cyclesNumber != cyclesNumValue.getValue();
        }
        else{
            saveWorkoutDetails();
        }
        return false;
    }

    /**
     * Both buttons dismiss the dialog and end the activity, but only Save writes first, so Cancel
     * discards any picker change that no earlier click has saved.
     */
    private void saveDetailsDialog() {
        new MaterialStyledDialog.Builder(this)
        .setTitle(getString(R.string.save_dialog_title))
        .setDescription(getString(R.string.save_dialog_message))
        .setIcon(R.drawable.ic_notification)
        .withIconAnimation(true)
        .withDialogAnimation(true, Duration.FAST)
        .setHeaderDrawable(R.drawable.header)
        .setPositiveText(getString(R.string.save))
        .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                saveWorkoutDetails();
                dialog.dismiss();
                finish();
            }
        })
        .setNegativeText(getString(R.string.cancel))
        .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                finish();
            }
        })
        .show();
    }
}

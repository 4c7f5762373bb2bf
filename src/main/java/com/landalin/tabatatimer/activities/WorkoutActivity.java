/*
 * Builds a flat list of phases from the stored workout, then walks it with a Handler tick posted
 * once a second on the main thread. onTick advances elapsed and phaseIndex, fires cues through cue
 * and switches music through playMusic, while show redraws the CircularTimer from the current
 * phase. phaseIndex, elapsed and running are the state they all share. The phases must exist
 * before toStart first runs, and pause must run on every stop so no tick stays posted.
 */
package com.landalin.tabatatimer.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.Player;
import com.landalin.tabatatimer.views.CircularTimer;
import com.landalin.utilities.SoundManager;
import com.landalin.utilities.Time;

import java.util.ArrayList;

/**
 * Runs one workout: preparation, then in each cycle the sets of work and rest, with the cycles
 * rest between cycles. The clock ticks once a second; cue sounds mark the phases and the work and
 * rest play lists play in their phases.
 */
public class WorkoutActivity extends AppCompatActivity implements View.OnClickListener {
    // A phase is {type, length in seconds, set, cycle}; type is WorkoutData.PREPARATION, WORKOUT,
    // REST or CYCLES_REST.
    private static final int TYPE = 0;
    private static final int LENGTH = 1;
    private static final int SET = 2;
    private static final int CYCLE = 3;

    // Each phase type's cue sounds at its start, half and end, as SoundManager indexes; -1 is none.
    private static final int START = 0;
    private static final int HALF = 1;
    private static final int END = 2;
    /**
     * Rows are indexed by a phase's type, so the row order has to follow the four type values.
     */
    private static final int[][] CUES = {
            {WorkoutData.PREPARATION, -1, -1},
            {WorkoutData.WORK_START, WorkoutData.WORK_HALF, WorkoutData.WORK_END},
            {WorkoutData.REST_START, WorkoutData.REST_HALF, WorkoutData.REST_END},
            {WorkoutData.CYCLES_REST, -1, -1}
    };
    /**
     * Also indexed by phase type, in the same order as CUES.
     */
    private static final int[] PHASE_NAMES = {R.string.prep_time, R.string.work_time,
            R.string.rest_time, R.string.cycles_rest_time};

    WorkoutData tabata;
    CircularTimer timer;
    Button startButton;
    Player workPlayer;
    Player restPlayer;
    SoundManager voices;
    Handler handler = new Handler(Looper.getMainLooper());
    ArrayList<int[]> phases = new ArrayList<>();
    /**
     * Sum of all phase lengths in seconds; for example, one cycle of 8 sets with 10 s preparation,
     * 20 s work and 10 s rest gives 10 + 8 × 30 = 250.
     */
    int totalTime;
    int phaseIndex;
    int elapsed; // seconds gone in the current phase
    boolean running;

    Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_activity_layout);

        int workoutListItemId = getIntent().getIntExtra("workout_list_item_id", -1);
        WorkoutListItem workoutListItem = new WorkoutsListDataAdapter(this).select(workoutListItemId);
        Toolbar toolbar = findViewById(R.id.workoutToolbar);
        toolbar.setTitle(workoutListItem.getWorkoutName());
        toolbar.setBackgroundColor(workoutListItem.getColor());
        setSupportActionBar(toolbar);

        tabata = new WorkoutDataAdapter(this).getWorkoutData(workoutListItemId);
        // the setting DetailsWorkoutActivity stores, on by default there too
        SharedPreferences settings = getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
        initPhases(settings.getBoolean("only_one_prep", true));

        // An empty play list loads as null, which Player plays as no sound.
        workPlayer = new Player(this);
        workPlayer.setPlayList(tabata.loadPlayList(WorkoutData.WORKOUT));
        restPlayer = new Player(this);
        restPlayer.setPlayList(tabata.loadPlayList(WorkoutData.REST));

        voices = new SoundManager(this);
        // Cue sounds are keyed by the same WorkoutData constants that CUES holds, and each stored
        // track index picks an entry of the matching Constants array.
        voices.add(WorkoutData.PREPARATION, Constants.sounds[tabata.prepTrackIndex]);
        voices.add(WorkoutData.CYCLES_REST, Constants.sounds[tabata.cyclesRestTrackIndex]);
        voices.add(WorkoutData.WORK_START, Constants.start_work_sounds[tabata.workStartTrackIndex]);
        voices.add(WorkoutData.WORK_HALF, Constants.half_sounds[tabata.workHalfTrackIndex]);
        voices.add(WorkoutData.WORK_END, Constants.end_sounds[tabata.workEndTrackIndex]);
        voices.add(WorkoutData.REST_START, Constants.start_rest_sounds[tabata.restStartTrackIndex]);
        voices.add(WorkoutData.REST_HALF, Constants.half_sounds[tabata.restHalfTrackIndex]);
        voices.add(WorkoutData.REST_END, Constants.end_sounds[tabata.restEndTrackIndex]);

        timer = findViewById(R.id.circularTimer);
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(this);
        findViewById(R.id.stopButton).setOnClickListener(this);
        // Comes after initPhases, since show reads the first phase and the bottom title reads
        // totalTime.
        toStart();
    }

    /**
     * Preparation comes once at the start when onlyOnePrep is set, else before every cycle.
     */
    private void initPhases(boolean onlyOnePrep) {
        // With 2 cycles and onlyOnePrep the list runs prep, work/rest × sets, cycles rest,
        // work/rest × sets; without it, a second prep follows the cycles rest.
        for (int cycle = 1; cycle <= tabata.cyclesNumber; cycle++) {
            if (cycle == 1 || !onlyOnePrep) {
                addPhase(WorkoutData.PREPARATION, tabata.prepTime, 1, cycle);
            }
            for (int set = 1; set <= tabata.setsNumber; set++) {
                addPhase(WorkoutData.WORKOUT, tabata.workTime, set, cycle);
                addPhase(WorkoutData.REST, tabata.restTime, set, cycle);
            }
            // Cycles rest comes only between cycles, and it carries the last set number so the
            // set/cycle title stays on the set just done.
            if (cycle < tabata.cyclesNumber) {
                addPhase(WorkoutData.CYCLES_REST, tabata.cyclesRestTime, tabata.setsNumber, cycle);
            }
        }
    }

    private void addPhase(int type, int length, int set, int cycle) {
        phases.add(new int[]{type, length, set, cycle});
        totalTime += length;
    }

    @Override
    public void onClick(View v) {
        // Stop pauses first, so no tick is left posted, then rewinds; any other click is the start
        // button toggling.
        if (v.getId() == R.id.stopButton) {
            pause();
            toStart();
        } else if (running) {
            pause();
        } else {
            start();
        }
    }

    private void start() {
        // A start after the last phase has ended begins again from the first.
        if (phaseIndex == phases.size()) {
            toStart();
        }
        // Only the first phase's start cue plays here; later ones come from onTick, and resuming
        // mid-phase plays none.
        if (phaseIndex == 0 && elapsed == 0) {
            cue(START);
        }
        running = true;
        startButton.setText(R.string.pause);
        playMusic();
        // Each start waits a full second for its first tick, so the part of a second run before a
        // pause is not kept.
        handler.postDelayed(tick, 1000);
    }

    private void pause() {
        running = false;
        handler.removeCallbacks(tick);
        workPlayer.pause();
        restPlayer.pause();
        startButton.setText(R.string.start);
    }

    /**
     * Shows the first phase, and the whole workout's time at the bottom.
     */
    private void toStart() {
        phaseIndex = 0;
        elapsed = 0;
        show();
        // Replaces the set/cycle line that show just wrote at the bottom. totalTime is in seconds,
        // hence × 1000 for Time's milliseconds.
        timer.setTitle(getString(R.string.total_time, Time.getStrTime(totalTime * 1000L)), CircularTimer.BOTTOM);
    }

    private void onTick() {
        int[] phase = phases.get(phaseIndex);
        elapsed++;
        // Half in whole seconds: 20 gives the cue at 10 and 5 gives it at 2, while a 1-second
        // phase gets none, since 1/2 is 0 and elapsed is already 1.
        if (elapsed == phase[LENGTH] / 2) {
            cue(HALF);
        }
        if (elapsed == phase[LENGTH]) {
            // END takes the ending phase's type before phaseIndex moves on; START below takes the
            // new one's.
            cue(END);
            phaseIndex++;
            elapsed = 0;
            // Returns without show or a new tick, because phaseIndex now points past the list.
            if (phaseIndex == phases.size()) {
                pause();
                timer.setTime(0);
                timer.tick();
                timer.setTitle(getString(R.string.finished), CircularTimer.TOP);
                return;
            }
            cue(START);
            playMusic();
        }
        show();
        handler.postDelayed(tick, 1000);
    }

    /**
     * The ring and the centre show the time left in the phase.
     */
    private void show() {
        int[] phase = phases.get(phaseIndex);
        timer.setMaxTime(phase[LENGTH]);
        timer.setTime(phase[LENGTH] - elapsed);
        timer.tick();
        timer.setTitle(getString(PHASE_NAMES[phase[TYPE]]), CircularTimer.TOP);
        timer.setTitle(getString(R.string.set_cycle, phase[SET], tabata.setsNumber, phase[CYCLE],
                tabata.cyclesNumber), CircularTimer.BOTTOM);
    }

    private void cue(int when) {
        int voice = CUES[phases.get(phaseIndex)[TYPE]][when];
        if (voice >= 0) {
            voices.playVoice(voice);
        }
    }

    /**
     * The work play list plays in work, the rest one in rest and cycles rest, none in preparation.
     */
    private void playMusic() {
        int type = phases.get(phaseIndex)[TYPE];
        if (type == WorkoutData.WORKOUT) {
            // Pausing one list before playing the other keeps only one playing; preparation leaves
            // both paused.
            restPlayer.pause();
            workPlayer.play();
        } else {
            workPlayer.pause();
            if (type != WorkoutData.PREPARATION) {
                restPlayer.play();
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the tick and the music when the screen leaves the foreground; the start button
        // resumes.
        pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released here and not in onPause, so a paused workout can still resume.
        workPlayer.destroy();
        restPlayer.destroy();
        voices.destroy();
        super.onDestroy();
    }
}

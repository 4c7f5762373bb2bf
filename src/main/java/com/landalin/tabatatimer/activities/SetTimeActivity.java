/*
 * Lets the user set one of a workout's four durations (prep, work, rest or rest between cycles) by
 * dragging two concentric circle pickers, an outer one for seconds and an inner one for minutes.
 * onCreate loads the workout by the id in the intent, reads the duration named by the time_name
 * extra and adds a custom view; that view's onMeasure builds both pickers from the duration, and
 * its touch listener turns drags into angles with coordsToDegrees, moves the matching pointer and
 * keeps the shown text and duration in step. Done adds up the pickers, raises the total to the
 * minimum if needed, stores it in the workout and saves it through the adapter; Cancel only
 * closes. The seconds minimum, minTime, is shared by measuring, touch handling and the Done check.
 */
package com.landalin.tabatatimer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.landalin.UI.ColorTheme;
import com.landalin.UI.Title;
import com.landalin.graphics.CirclePicker;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.utils.Advert;
import com.landalin.utilities.Mathematic;
import com.landalin.utilities.Time;

public class SetTimeActivity extends AppCompatActivity
        implements OnClickListener, OnTouchListener {
    RelativeLayout layout;
    Resources res;

    ColorTheme theme;
    Typeface titFace;

    /**
     * Text drawn at the centre of the pickers; it is first built from the stored duration, then
     * rebuilt on every touch event.
     */
    String strTimeValue;

    Mathematic math;

    boolean bothPurchased;
    boolean proUnlocked;

    WorkoutData tabata;

    String title;
    String timeName;
    /**
     * Duration in seconds, split as minutes = time / 60 and seconds = time % 60; for example 95
     * gives 1 minute and 35 seconds.
     */
    private long time;
    private int sets;
    Paint valPaint;
    Paint txtPaint;
    /**
     * Half the height of the value text's bounds, added to the centre y so that text drawn from
     * its baseline sits about halfway up.
     */
    float yTextOffset;

    float tit_x, tit_y;

    int width, height;

    private long startTime;

    /**
     * Set by the hit test on ACTION_DOWN; they decide which picker the following moves drive.
     */
    boolean secondsPointerClicked;
    boolean minutesPointerClicked;
    float deltaX, deltaY, xMove, yMove, xDown, yDown;
    double tan_angle;

    /**
     * Lowest number of seconds allowed: 5 while the minutes are 0, and 0 once minutes are above 0.
     */
    int minTime;
    boolean adsRemoved;

    CirclePicker secondsPicker;
    CirclePicker minutesPicker;
    boolean actionMove = false;

    Button doneButton;
    Button cancelButton;
    Advert advert;

    TimeView tView;

    private void initAds(){
        advert = new Advert(this);
        advert.initAdmob();
        advert.initAdmobBanner();
        advert.initAdmobInterstitial();
    }

    public SetTimeActivity() {
        minTime = 5;
    }

    /**
     * Maps the time_name key to the matching workout field; an unknown key gives 0. tName must not
     * be null, since equalsIgnoreCase is called on it.
     */
    private int getTime(WorkoutData tabata, String tName){
        int returns = 0;

        if (tName.equalsIgnoreCase("prep_name")){
            returns = tabata.prepTime;
        }else if (tName.equalsIgnoreCase("work_name")){
            returns = tabata.workTime;
        }else if (tName.equalsIgnoreCase("rest_name")){
            returns = tabata.restTime;
        }else if (tName.equalsIgnoreCase("rest_cycles_name")) {
            returns = tabata.cyclesRestTime;
        }

        return returns;
    }

    /**
     * An unknown key changes no field, but the workout is still passed to update.
     */
    private void saveTime(WorkoutData tabata, final String timeName, int time){
        if (timeName.equalsIgnoreCase("prep_name")){
            tabata.prepTime = time;
        } else if (timeName.equalsIgnoreCase("work_name")){
            tabata.workTime = time;
        } else if (timeName.equalsIgnoreCase("rest_name")){
            tabata.restTime = time;
        } else if (timeName.equalsIgnoreCase("rest_cycles_name")){
            tabata.cyclesRestTime = time;
        }

        // The whole workout record is written back, not only the one field that changed.
        WorkoutDataAdapter adapter = new WorkoutDataAdapter(this);
        adapter.update(tabata);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wind = this.getWindow();
        // Android needs window features to be requested before content is added, so this stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        wind.setFormat(PixelFormat.RGBA_8888);

        titFace = Typeface.createFromAsset(getAssets(), "fonts/AndroidClockMono-Light.ttf");

        res = getResources();

        timeName = getIntent().getStringExtra("time_name");
        // -1 is used when the intent has no id, and it is passed to select unchanged.
        int workoutId = getIntent().getIntExtra("workout_id", -1);
        tabata = new WorkoutDataAdapter(this).select(workoutId);
        time = getTime(tabata, timeName);


        theme = new ColorTheme(this,1);

        valPaint = new Paint();
        valPaint.setColor(theme.itemTxtColor);
        valPaint.setStyle(Style.FILL);
        valPaint.setTypeface(titFace);
        valPaint.setTextAlign(Align.CENTER);
        valPaint.setTextSize(res.getDimension(R.dimen.set_time_value));

        Rect bounds = new Rect();

        // The cast applies to time before the division, so 95 gives getStrTime(1, 35).
        strTimeValue = Time.getStrTime((int) time / 60, (int) time % 60);

        valPaint.getTextBounds(strTimeValue, 0, strTimeValue.length(), bounds);

        // bounds.height() / 2 is integer division, so an odd height loses its half pixel.
        yTextOffset = bounds.height() / 2;

        tView = new TimeView(this);
        tView.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                float x = event.getX();
                float y = event.getY();

                float angle;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Cleared so that a touch missing both pointers leaves no old start point
                        // behind.
                        xDown = 0;
                        yDown = 0;
                        // Both pickers are hit-tested, but the else-if below gives the seconds
                        // pointer priority when both report a hit.
                        secondsPointerClicked = secondsPicker.pointer.Click(x, y);
                        minutesPointerClicked = minutesPicker.pointer.Click(x, y);

                        if (secondsPointerClicked) {
                            xDown = x;
                            yDown = y;
                        } else if (minutesPointerClicked) {
                            xDown = x;
                            yDown = y;
                        } else {
                            // Neither pointer was hit: the touch is passed on as a click, and
                            // returning false for ACTION_DOWN means Android sends this view no
                            // more events of that gesture.
                            tView.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        actionMove = true;
                        xMove = event.getX();
                        yMove = event.getY();

                        if (secondsPointerClicked) {
                            deltaX = xMove - xDown;
                            deltaY = yMove - yDown;

                            angle = coordsToDegrees(xMove, yMove, secondsPicker.getCenterX(),
                                    secondsPicker.getCenterY());
                            // The limit is worked out again from the minutes on each seconds drag
                            // and set before movePointer, so the move uses the current limit.
                            minTime = 5;
                            if (minutesPicker.getTime() > 0)
                                minTime = 0;

                            secondsPicker.setMinTime(minTime);
                            secondsPicker.movePointer(angle);
                        } else if (minutesPointerClicked) {
                            deltaX = xMove - xDown;
                            deltaY = yMove - yDown;

                            angle = coordsToDegrees(xMove, yMove, minutesPicker.getCenterX(),
                                    minutesPicker.getCenterY());
                            // When minutes drop back to 0, a seconds pointer under 5 s is pushed up
                            // to that minimum at once. When minutes go above 0, the seconds
                            // picker's limit is only lowered on its next drag.
                            minutesPicker.movePointer(angle);
                            // without minutes the seconds may not go below the minimum
                            if (minutesPicker.getTime() > 0)
                                minTime = 0;
                            else {
                                minTime = 5;
                                secondsPicker.setMinTime(minTime);
                                secondsPicker.movePointer(
                                        secondsPicker.timeToAngle(secondsPicker.getTime()));
                            }
                        }
                        // The current point becomes the start for the next move's delta.
                        xDown = xMove;
                        yDown = yMove;
                        break;
                    case MotionEvent.ACTION_UP:
                        actionMove = false;
                        break;
                }

                // Rebuilt from both pickers on every event, then drawn in onDraw. time follows
                // them too, so a later measure pass rebuilds the pickers where they were dragged.
                strTimeValue = Time.getStrTime(minutesPicker.getTime(), secondsPicker.getTime());
                // For example, 2 minutes and 10 seconds give 130.
                time = minutesPicker.getTime() * 60 + secondsPicker.getTime();
                tView.invalidate();

                // Returning true keeps the gesture coming to this view, so that moves and the
                // release are delivered.
                return secondsPointerClicked || minutesPointerClicked;
            }
        });

        setContentView(R.layout.activity_time_set);

        initAds();

        layout = findViewById(R.id.layout_time_set);
        RelativeLayout.LayoutParams viewLayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(tView, viewLayParams);

        title = res.getString(R.string.set) + " " + getTitle(timeName);

        doneButton = findViewById(R.id.doneButton);
        doneButton.setClickable(true);
        doneButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Draws the title, both pickers and the value text; its constructor also creates the math
     * helper and txtPaint held by the activity.
     */
    private class TimeView extends View {

        int radius;
        Paint separatorPaint;
        Paint titlePaint;
        Title mainTitle;

        public TimeView(Context context) {
            super(context);

            math = new Mathematic();

            separatorPaint = new Paint();
            separatorPaint.setColor(theme.lightColor);
            separatorPaint.setStyle(Style.STROKE);
            separatorPaint.setStrokeWidth(2);

            titlePaint = new Paint();
            titlePaint.setColor(theme.titleBackColor);
            titlePaint.setStyle(Style.FILL);
            titlePaint.setTextSize(res.getDimension(R.dimen.work_title));
            titlePaint.setTypeface(titFace);
            titlePaint.setTextAlign(Align.CENTER);

            txtPaint = new Paint();
            txtPaint.setColor(theme.titleBackColor);
            txtPaint.setStyle(Style.FILL);
            txtPaint.setTextSize(res.getDimension(R.dimen.work_title));
            txtPaint.setTypeface(titFace);
            txtPaint.setTextAlign(Align.CENTER);
        }

        /**
         * Builds both pickers from time, the stored time until a pointer is dragged. onDraw and the
         * touch handler use them, so they rely on measure running first.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // This is the size of our ViewGroup
            height = MeasureSpec.getSize(heightMeasureSpec);

            // This is the size of our ViewGroup
            width = MeasureSpec.getSize(widthMeasureSpec);

            setMeasuredDimension(width, height);

            float tit_text_size = res.getDimension(R.dimen.main_title);
            // One twelfth of the longer side, used as the title height; for example a height of
            // 1200 in portrait gives 100.
            float textHeight = height / 12;
            if (width > height)
                textHeight = width / 12;

            mainTitle = new Title(title, titFace, tit_text_size,
                    theme.titleTxtColor, getResources().getColor(R.color.purple_primary), width,
                    (int) textHeight);

            textHeight = textHeight * 3 / 4;
            if (width > height)
                textHeight = height / 8;

            // outer picker size
            float space = width - width / 30;
            if (width > height)
                space = height - height / 30;

            // With space 1044: 522 - 20 = 502; space / 50 is also the picker stroke width passed
            // below.
            radius = (int) space / 2 - (int) space / 50;

            int minutes = (int) (time / 60);
            int seconds = (int) (time % 60);

            // minTime is only lowered here and never raised, so a 0 set during an earlier drag
            // stays in place.
            if (minutes > 0)
                minTime = 0;

            // A stored duration of 3 seconds with 0 minutes starts the pointer at 5.
            if (seconds < minTime)
                seconds = minTime;

            // Both pickers are centred on the view's middle, which makes them concentric.
            secondsPicker = new CirclePicker(seconds, width / 2, height / 2,
                    radius, (int) space / 50, titFace, res.getDimension(R.dimen.time_value),
                    theme, true);
            
            secondsPicker.createPointer("S", titFace, res.getDimension(R.dimen.pointer_txt),
                    5, theme);

            secondsPicker.setColor(theme.softLightColor);
            secondsPicker.setPointerColor(theme.lightColor);
            secondsPicker.setMinTime(minTime);

            // The inner picker is ten stroke widths smaller: 502 - 10 * 20 = 302.
            radius = radius - 10 * ((int) space / 50);

            minutesPicker = new CirclePicker(minutes,
                    width / 2, 
                    height / 2, 
                    radius,
                    (int) space / 50, titFace, res.getDimension(R.dimen.time_value),
                    theme, true);
            
            minutesPicker.createPointer("M", titFace, res.getDimension(R.dimen.pointer_txt),
                    5, theme);

            minutesPicker.setColor(theme.softLightColor);
            minutesPicker.setPointerColor(theme.titleBackColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            mainTitle.Draw(canvas);

            secondsPicker.Draw(canvas);

            minutesPicker.Draw(canvas);

            // The seconds picker's centre is also the minutes picker's centre, so the text sits in
            // the middle of both rings.
            canvas.drawText(strTimeValue, secondsPicker.getCenterX(),
                    secondsPicker.getCenterY() + yTextOffset, valPaint);
        }
    }

    private String getTitle(String timeName) {
        String title = res.getString(R.string.prep_time);

        if (timeName.equalsIgnoreCase("prep_name")) {
            title = res.getString(R.string.prep_time);
        } else if (timeName.equalsIgnoreCase("work_name")) {
            title = res.getString(R.string.work_time);
        } else if (timeName.equalsIgnoreCase("rest_name")) {
            title = res.getString(R.string.rest_time);
        } else if (timeName.equalsIgnoreCase("rest_cycles_name")) {
            title = res.getString(R.string.cycles_rest_time);
        }

        return title;
    }

    /**
     * Returns the angle of the touch around the centre, measured clockwise on screen from the 3
     * o'clock direction, in the range -90 to 270. asin gives the angle from the horizontal, from 0
     * to 90, and the quadrant turns it into 0 to 360 clockwise from 12 o'clock; the final -90 then
     * shifts the origin. Right of centre gives 0, below gives 90 and above gives 270. A touch
     * exactly on the centre gives NaN, which the int cast turns into 0, and it ends up as 180.
     */
    private float coordsToDegrees(float eventX, float eventY, float objectX, float objectY) {
        boolean rightSide = false;
        boolean topSide = false;

        float deltaX = eventX - objectX;
        float deltaY = eventY - objectY;
        double length = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
        double sin_angle = Math.abs(deltaY) / length;
        int angle = (int) (Math.asin(sin_angle) * 180 / Math.PI);

        if (eventX > objectX)
            rightSide = true;
        else
            rightSide = false;

        // A touch level with the centre counts as bottom side, so straight right maps to 90 before
        // the shift and gives 0.
        if (eventY < objectY)
            topSide = true;
        else
            topSide = false;

        if (rightSide && topSide)
            angle = 90 - angle;
        else if (rightSide && !topSide)
            angle = 90 + angle;
        else if (!rightSide && !topSide)
            angle = 270 - angle;
        else if (!rightSide && topSide)
            angle = 270 + angle;

        angle -= 90;

        return angle;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        this.finish();

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * v is cast to Button, so any view sending clicks here must be a Button.
     */
    @Override
    public void onClick(View v) {
        Button but = (Button) v;
        if (but.getId() == doneButton.getId()) {
            // For example, 1 minute and 0 seconds gives 60 and is kept because minTime is then 0,
            // while 0 minutes and 3 seconds with minTime 5 is stored as 5.
            int totalTime = secondsPicker.getTime() + minutesPicker.getTime() * 60;

            if (totalTime < minTime)
                totalTime = minTime;


            saveTime(tabata, timeName, totalTime);
            this.finish();
        } else if (but.getId() == cancelButton.getId()) {
            this.finish();
        }
        // Runs after finish() for Done, for Cancel and for any other click, so the ad request
        // comes as the screen is closing.
        advert.showAdmob();
    }
}

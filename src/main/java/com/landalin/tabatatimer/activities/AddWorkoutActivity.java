package com.landalin.tabatatimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landalin.tabatatimer.R;
import com.landalin.tabatatimer.adapters.GridViewAdapter;
import com.landalin.tabatatimer.adapters.ToolBar;
import com.landalin.tabatatimer.data.ImageItem;
import com.landalin.tabatatimer.data.WorkoutData;
import com.landalin.tabatatimer.data.WorkoutDataAdapter;
import com.landalin.tabatatimer.data.WorkoutListItem;
import com.landalin.tabatatimer.data.WorkoutsListDataAdapter;
import com.landalin.tabatatimer.utils.Advert;
import com.landalin.tabatatimer.utils.Constants;
import com.landalin.tabatatimer.utils.MyDate;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Random;

public class AddWorkoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in initAds during onCreate, so onBackPressed and the home button can call it any
     * time after the layout is set.
     */
    Advert advert;

    SharedPreferences prefs;

    ToolBar iconSelector;
    ToolBar colorSelector;
    /**
     * Both adapters are inner classes so their click handlers can reach workoutListItem,
     * workoutNameInput and toolbar directly.
     */
    IconsAdapter iconsAdapter;
    ColorsAdapter colorsAdapter;

    Toolbar toolbar;

    String listName;
    EditText workoutNameInput;
    WorkoutsListDataAdapter mlda;
    /**
     * The item being edited or created; onCreate fills it, the selector taps change it, and
     * saveItem persists it.
     */
    WorkoutListItem workoutListItem;

    FloatingActionButton fab;

    ImageView iconView;

    /**
     * Stays -1 for a new item until saveItem stores it and replaces it with the stored id.
     */
    int workoutListItemId;
    /**
     * True only when an existing item was loaded; decides whether the done button closes the
     * screen or opens the details screen.
     */
    boolean editWorkoutName;

    ImageItem imgItem;

    private GridView gridView;
    private GridViewAdapter gridAdapter;

    private void initAds(){
        advert=new Advert(this);
        advert.initAdmob();
        advert.initAdmobBanner();
        advert.initAdmobInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = this.getSharedPreferences("com.landalin.tabatatimerpro.settings", MODE_PRIVATE);
        setContentView(R.layout.add_workout_layout);
        initAds();
        // The default of -1 marks a new item; saveItem checks for exactly this value.
        workoutListItemId=getIntent().getIntExtra("workout_list_item_id",-1);

        toolbar=findViewById(R.id.addListItemToolbar);
        toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());
        toolbar.setTitle(getString(R.string.add_workout_title));
        setSupportActionBar(toolbar);

        toolbar.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        workoutNameInput=findViewById(R.id.listName);
        iconView = findViewById(R.id.trackIcon);
        mlda=new WorkoutsListDataAdapter(this);

        Log.d("workoutListItemId=", Integer.toString(workoutListItemId));

        if(workoutListItemId>=0) {
            toolbar.setTitle(getString(R.string.edit_workout_title));
            // Loads the stored item so its color, name and icon can seed the header views.
            workoutListItem= mlda.select(workoutListItemId);

            workoutNameInput.setBackgroundColor(workoutListItem.getColor());
            toolbar.setBackgroundColor(workoutListItem.getColor());
            listName = workoutListItem.getWorkoutName();
            workoutNameInput.setText(listName.toUpperCase());

            iconView.setImageResource(workoutListItem.getIconResId());
            editWorkoutName=true;
        }
        else{
            editWorkoutName=false;
            workoutListItem = new WorkoutListItem();

            // new workouts start with a random color and icon
            Random rand = new Random();
            // Picks an index from 0 to length-1, any of the colours.
            int randomNum = rand.nextInt(Constants.list_items_colors.length);
            int bkColor= Constants.list_items_colors[randomNum];
            workoutNameInput.setBackgroundColor(bkColor);

            // The icon index is drawn independently of the color index and kept in the item, so
            // the saved icon matches the one shown.
            randomNum = rand.nextInt(Constants.list_icons.length);
            iconView.setImageResource(Constants.list_icons[randomNum]);
            workoutListItem.setColor(bkColor);
            workoutListItem.setIconIndex(randomNum);
            toolbar.setBackgroundColor(bkColor);

            // With no stored preference the default is the workout_date option, so the name
            // becomes the list prefix plus today's short date.
            String autoName= prefs.getString("auto_name_key", getString(R.string.workout_date));
            autoName=generateMainListName(autoName);

            workoutListItem.setWorkoutName(autoName);
            // Creation time is stamped here, when the screen opens, not at save.
            workoutListItem.setDate(System.currentTimeMillis());
            workoutNameInput.setText(workoutListItem.getWorkoutName());
        }

        fab = findViewById(R.id.doneFAB);
        Animation scaleIn= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_in);
        fab.startAnimation(scaleIn);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveItem();
                // An edit returns to the caller. A new item opens its details screen with the
                // fresh id and workout_id -1, and this screen finishes so Back does not return to
                // it.
                if (editWorkoutName){
                    supportFinishAfterTransition();
                }else {
                    Intent intent = new Intent(AddWorkoutActivity.this, DetailsWorkoutActivity.class);
                    intent.putExtra("workout_list_item_id", workoutListItemId);
                    intent.putExtra("workout_id", -1);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The selectable colors come from material_colors, while a new item's starting color is
        // drawn from list_items_colors.
        colorsAdapter=new ColorsAdapter(this, Constants.material_colors);
        colorSelector=findViewById(R.id.color_selector);
        colorSelector.init(colorsAdapter,ToolBar.HORIZONTAL,View.VISIBLE);

        // Built on the same list_icons array as the random pick above, so a tapped position is a
        // valid icon index.
        iconsAdapter=new IconsAdapter(this, Constants.list_icons);
        iconSelector=findViewById(R.id.icon_selector);
        iconSelector.init(iconsAdapter,ToolBar.HORIZONTAL,View.VISIBLE);

    }
    /**
     * Reads the name from the input, upper-cased, at save time, so any typing since onCreate is
     * kept.
     */
    private void saveItem(){
        if (this.workoutListItemId==-1){
            String workoutListName=workoutNameInput.getText().toString().toUpperCase();
            workoutListItem.setWorkoutName(workoutListName);
            mlda.add(workoutListItem);
            // Takes the id of the last stored item as the new item's id, so the details screen
            // receives it.
            workoutListItemId=mlda.getLast().getId();
        }else {//update
            this.workoutListItemId=workoutListItem.getId();
            workoutListItem.setWorkoutName(workoutNameInput.getText().toString().toUpperCase());
            mlda.update(workoutListItem);

            // The workout data keyed by the same id also carries a color, so it is rewritten to
            // match the edited list item.
            WorkoutDataAdapter wda=new WorkoutDataAdapter(this);
            WorkoutData wd=wda.getWorkoutData(workoutListItemId);
            wd.color=workoutListItem.getColor();
            wda.update(wd);
        }
    }
    @Override
    public void onBackPressed() {
        // Starts the exit transition and the ad before the default Back handling finishes the
        // activity.
        supportFinishAfterTransition();
        advert.showAdmob();
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes with the transition and shows the ad. Every item returns true,
        // so all menu items count as handled.
        if(item.getItemId()==android.R.id.home){
            supportFinishAfterTransition();
            advert.showAdmob();
            return true;
        }
        return true;
    }
    /**
     * Builds one ImageItem per entry in list_icons, labelled by its index, for example "Image#0"
     * and "Image#1" for two icons.
     */
    private ArrayList<ImageItem> getData() {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();

        for(int i=0;i <Constants.list_icons.length;i++){
            imageItems.add(new ImageItem(i,"Image#"+i));
        }
        return imageItems ;
    }

    /**
     * Matches the preference value against localized option strings, ignoring case. The none
     * option, or any value that matches no option, gives an empty name. The list-number option
     * uses the count taken before the new item is added, so with 3 stored lists it gives the
     * prefix followed by "3".
     */
    public String generateMainListName(String type) {
        String name = "";
        if (type.equalsIgnoreCase(getString(R.string.none)))
            name = "";
        else if (type.equalsIgnoreCase(getString(R.string.workout_date)))
            name = getString(R.string.workout_list_prefix) + " " + MyDate.getNowDate(DateFormat.SHORT);
        else if (type.equalsIgnoreCase(getString(R.string.list_num)))
            name = getString(R.string.workout_list_prefix) + " " + mlda.getCount();
        return name;
    }
    @Override
    public void onClick(View v) {
    }


    /**
     * Shows one swatch per color. A tap recolors the name input and toolbar and sets the item's
     * color, which is stored only when saveItem runs.
     */
    public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.MyViewHolder> {
        private int lastPosition = -1;

        public class MyViewHolder extends RecyclerView.ViewHolder  {
            public ImageView bcView;


            public MyViewHolder(View view) {
                super(view);
                bcView = view.findViewById(R.id.colorView);

            }
        }

        public int colorSelect;
        int[] colors;
        Activity activity;

        public ColorsAdapter(Activity activity, int[] colors) {
            this.activity = activity;
            this.colors = colors;
        }

        @Override
        public ColorsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.color_item, parent, false);
            return new ColorsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ColorsAdapter.MyViewHolder holder, final int position) {
            // The swatch gets its color again on each bind, because recycled holders may have
            // shown another position.
            holder.bcView.setBackgroundColor(colors[position]);

            holder.bcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener captures this bind's position, and the colors array never
                    // changes, so the index stays valid.
                    workoutNameInput.setBackgroundColor(colors[position]);
                    workoutListItem.setColor(colors[position]);
                    toolbar.setBackgroundColor(colors[position]);
                }});
        }
        private void setAnimation(View viewToAnimate, int position)
        {
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }
    }

    /**
     * Shows one cell per icon resource. A tap updates the header icon and stores the position as
     * the item's icon index.
     */
    public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.MyViewHolder> {
        private int lastPosition = -1;

        public class MyViewHolder extends RecyclerView.ViewHolder  {
            public ImageView bcView;


            public MyViewHolder(View view) {
                super(view);
                bcView = view.findViewById(R.id.iconView);

            }
        }

        public int iconSelect;
        int[] icons;
        Activity activity;

        public IconsAdapter(Activity activity, int[] icons) {
            this.activity = activity;
            this.icons = icons;
        }

        @Override
        public IconsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.icon_item, parent, false);
            return new IconsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final IconsAdapter.MyViewHolder holder, final int position) {
            holder.bcView.setImageResource(icons[position]);

            holder.bcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ImageView vi = findViewById(R.id.trackIcon);
                    vi.setImageResource(icons[position]);
                    // The position is the index into list_icons, the same index form the random
                    // pick in onCreate stores.
                    workoutListItem.setIconIndex(position);
                }});
        }
        private void setAnimation(View viewToAnimate, int position)
        {
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        @Override
        public int getItemCount() {
            return icons.length;
        }
    }
}

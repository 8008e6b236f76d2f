/*
 * Builds the home dashboard: it shows the logged-in user's profile and today's tour area and
 * route, and links each card to another screen. onCreateView first opens the shared
 * DatabaseHandler and the "login" preferences; setData and setTourData need both. It then finds
 * the views, loads the profile picture, and sets click listeners that play a fade before starting
 * their activity. If the local database has unread notices for the user, the notices screen opens
 * by itself as soon as the view is built. setData and setTourData run once at creation and again
 * in each onResume, so the profile and tour fields refresh when the user comes back from another
 * screen.
 */
package com.belbevik.lpt.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.belbevik.lpt.CallReport.NewDCR;
import com.belbevik.lpt.DailyCallReportActivities.DailyCallReport;
import com.belbevik.lpt.ExpensesStatement.ExpenseStatementActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateClass;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.Notice.NoticeActivity;
import com.belbevik.lpt.R;
import com.belbevik.lpt.Stock.StockActivity;
import com.belbevik.lpt.TourProgramme.TourProgrammeActivity;
import com.belbevik.lpt.detailing.Notice.DetailingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressLint("SetTextI18n")
public class HomeFragment extends Fragment {
    /**
     * The "login" preferences, set in onCreateView; every profile field and the user id are read
     * from it.
     */
    private SharedPreferences sp;
    /**
     * The "id" stored at login, or null if none was stored; used to count unread notices.
     */
    private String userID;
    /**
     * Shared database instance; it must be set before the notice count and setTourData run.
     */
    DatabaseHandler db;
    //TextViews
    TextView name,contact,headquarter,area,buildno;
    TextView areaCover, routeNo;
    //ImageView
    ImageView img_report, profilepic;
    CardView cv_report, cv_notices, cv_estatement, cv_stock, cv_tour,cv_productdetail;
    //Button
    Button startBtn;
    //date
    private DateClass today;
    private DateInfoModelClass todayComplete;

    LinearLayout dashboard;
    /**
     * The starting value of 1 is always replaced by the database count before it is checked.
     */
    int unreadNoticeCount = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        View view= inflater.inflate(R.layout.fragment_home, container, false);
        db = DatabaseHandler.getInstance(getContext());

        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userID = sp.getString("id", null);

        name = view.findViewById(R.id.tvName);
        contact = view.findViewById(R.id.tvContact);
        headquarter = view.findViewById(R.id.tv_hq);
        area = view.findViewById(R.id.tvAreaList);
        buildno = view.findViewById(R.id.buildno);
        startBtn = view.findViewById(R.id.start_button);

        // Fills in the literal number, giving "VERSION NO. : 17".
        buildno.setText(String.format("VERSION NO. : %s", 17));

        // A TextView has to be selected before a marquee ellipsize in its layout will scroll
        // without focus; areaCover gets the same treatment below.
        area.setSelected(true);


        img_report = view.findViewById(R.id.img_report);
        profilepic = view.findViewById(R.id.img_profilepic);
        // Loads the picture from the URL saved under "image"; AUTOMATIC lets Glide choose what to
        // cache on disk, and centerCrop fills the view without stretching.
        Glide.with(getActivity())
                .load(sp.getString("image", null))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .into(profilepic);

        cv_report = view.findViewById(R.id.cv_report);
        cv_estatement = view.findViewById(R.id.cv_estatement);
        cv_stock = view.findViewById(R.id.cv_stock);
        cv_tour = view.findViewById(R.id.cv_tourprogramme);
        cv_productdetail = view.findViewById(R.id.cv_productDetailing);
        dashboard = view.findViewById(R.id.dashboard);

        areaCover = view.findViewById(R.id.areaCover_tour);
        areaCover.setSelected(true);

        cv_notices = view.findViewById(R.id.cv_notices);
        routeNo = view.findViewById(R.id.route_no_tour);

        //Fade in Animation
        Animation fadingAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fadein);
        dashboard.startAnimation(fadingAnimation);
        //get db count
        unreadNoticeCount = db.getNoticeCounts(userID);

        // Any count of one or more flashes the notices card and then opens NoticeActivity without
        // a tap, each time the view is created.
        if (unreadNoticeCount >= 1){
            Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
            cv_notices.startAnimation(fadeAnimation);
            // A Handler created here posts to the main thread, and the 200 ms delay lets the fade
            // play before the screen changes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(view.getContext(), NoticeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    view.getContext().startActivity(intent);
                }
            },200);
        }

        // The start button opens NewDCR straight away, without the fade and delay the cards use.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), NewDCR.class);
                // SINGLE_TOP reuses the activity if it is already on top, so repeated taps do not
                // stack copies.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                view.getContext().startActivity(intent);
            }
        });

        //daily call report activity intents
        cv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_report.startAnimation(fadeAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), DailyCallReport.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },200);

            }
        });
        //Expense Statement activity intents
        cv_estatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_estatement.startAnimation(fadeAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), ExpenseStatementActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },200);

            }
        });
        //Stock Activity intents
        cv_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_stock.startAnimation(fadeAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), StockActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },200);

            }
        });
        // Tour Program Activity intents
        cv_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_tour.startAnimation(fadeAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), TourProgrammeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },200);

            }
        });

        // Product Detailing Activity intents
        cv_productdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_productdetail.startAnimation(fadeAnimation);
                // This card waits only 100 ms before starting its activity, while the other cards
                // wait 200 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), DetailingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },100);

            }
        });
        // Notice
        cv_notices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation fadeAnimation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade);
                cv_notices.startAnimation(fadeAnimation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(view.getContext(), NoticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        view.getContext().startActivity(intent);
                    }
                },200);

            }
        });

        // These calls come after all findViewById calls because both methods write into those
        // views.
        setData();
        setTourData();
        return view;
    }

    /**
     * Writes the name as "fullname(designation)", so a stored name "Ann Lee" with designation "MR"
     * shows "Ann Lee(MR)"; any missing key falls back to the string form of the preferences
     * object.
     */
    public void setData(){
        name.setText(sp.getString("fullname",String.valueOf(sp)) + "(" + sp.getString("designation_shortname",String.valueOf(sp)) + ")");
        contact.setText(sp.getString("contact",String.valueOf(sp)));
        headquarter.setText(sp.getString("headquarter",String.valueOf(sp)));
        area.setText(sp.getString("area",String.valueOf(sp)));
    }

    /**
     * Re-reads the preferences and the database so changes made on other screens appear when the
     * user returns here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
        setTourData();
    }

    //set Tour Data
    public void setTourData(){
        String uId, month, day;
        Cursor c;
        // get current date
        today = new DateClass();
        todayComplete = today.getCurrentDate();
        // Unlike userID, this falls back to the string form of the preferences object when no id
        // is stored, so the query then finds no matching row.
        uId = sp.getString("id",String.valueOf(sp));
        // get Current Month
        if (todayComplete.getMonth() < 10){
            month = "0" + String.valueOf(todayComplete.getMonth());
        }else {
            month = String.valueOf(todayComplete.getMonth());
        }
        // get Current day
        if (todayComplete.getDay() < 10){
            day = "0" + String.valueOf(todayComplete.getDay());
        }else{
            day = String.valueOf(todayComplete.getDay());
        }

        // The year is passed without padding, for example "2024", while month and day are always
        // two digits.
        c = db.getTourProgrammeToday(uId,String.valueOf(todayComplete.getYear()),month,day);

        // moveToFirst returns false on an empty result, which skips the updates; only the first
        // row is used, column 5 for area and column 4 for route.
        if (c.moveToFirst()){
            areaCover.setText(c.getString(5));
            routeNo.setText(c.getString(4));
        }
        // The cursor is closed on both branches, so each resume does not leave an open cursor
        // behind.
        c.close();
    }
}

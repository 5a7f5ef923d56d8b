/*
 * Sleep-timer dialog whose state lives in the AppConfig shared-preference singleton rather than in
 * the fragment. The user picks hours from 0 to 12 and minutes from 0 to 59; OK stores a countdown,
 * sets the started flag, starts a thread that lowers the stored values once a second, and calls
 * the listener. A second thread, started each time onActivityCreated runs, polls the same stored
 * values every second to refresh the shown time and to switch between the selection layout and the
 * running layout. Stop clears the started flag and sets the stored values to zero, the state in
 * which both loops end. onViewCreated initializes AppConfig before onActivityCreated reads it.
 */
package com.example.quraanapp.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import com.example.quraanapp.Interfaces.TimerDialogListener;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.loopview.LoopView;
import com.example.quraanapp.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Locale;

public class TimerDialogFragment extends DialogFragment implements View.OnClickListener {

    Button buttonOK, buttonCancel, buttonStop, buttonContinue;
    LoopView hoursLoopView, minsLoopView;
    TextView textViewTimer, textViewStopTimer;
    LinearLayout linearLayoutSelectTime, linearLayoutTimer;
    /**
     * Two-digit strings used only for the stop-at label; the countdown uses the int fields below.
     */
    private String selectedHour = "00";
    private String selectMinutes = "00";
    private String selectedSeconds = "00";
    /**
     * Picker positions, which equal the chosen hour and minute; timerSeconds is set only by OK, to
     * 59.
     */
    private int timerHour;
    private int timerMinute;
    private int timerSeconds;
    private static final String TAG = "TIMER_FRAGMENT";
    private Context context;
    private TimerDialogListener timerDialogListener;
    /**
     * Countdown thread, built anew in each onActivityCreated and started only by the OK button.
     */
    private Thread thread;

    /**
     * Used by the system when it recreates the dialog; the recreated dialog has no listener.
     */
    public TimerDialogFragment() {
    }

    /**
     * onClick calls this listener when the timer starts and when it is stopped.
     */
    public TimerDialogFragment(TimerDialogListener timerDialogListener) {
        this.timerDialogListener = timerDialogListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_timer, container, false);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayoutSelectTime = view.findViewById(R.id.linear_select_timer);
        linearLayoutTimer = view.findViewById(R.id.linear_start_timer);
        hoursLoopView = view.findViewById(R.id.loopView);
        minsLoopView = view.findViewById(R.id.loopView2);
        textViewStopTimer = view.findViewById(R.id.tv_stop_timer);

        textViewTimer = view.findViewById(R.id.tv_timer);
        buttonCancel = view.findViewById(R.id.btn_cancel);
        buttonOK = view.findViewById(R.id.btn_ok);
        buttonStop = view.findViewById(R.id.btn_stop);
        buttonContinue = view.findViewById(R.id.btn_continue);

        // N_MR1 is API 25, so this branch runs on API 26 and later, where Resources.getFont
        // exists; older versions load the font through ResourcesCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            Typeface typeface = getResources().getFont(R.font.droid_naskh);
            textViewTimer.setTypeface(typeface);
        }else{
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.droid_naskh);
            textViewTimer.setTypeface(typeface);
        }

        // init Shared pref
        AppConfig.initInstance(getActivity());

        // configure loop views

        ArrayList<String> hoursList = new ArrayList<>();
        // Items are the numbers 0 to 12 and 0 to 59 in order, so a selected position is the value
        // itself and the listeners use it directly.
        ArrayList<String> minutesList = new ArrayList<>();


        for (int i = 0; i < 13; i++) {
            hoursList.add(i+"");
        }
        for (int i = 0; i < 60; i++) {
            minutesList.add(i+"");
        }



        hoursLoopView.setItems(hoursList);
        minsLoopView.setItems(minutesList);

        hoursLoopView.setCenterTextColor(getResources().getColor(R.color.textColorPrimary));
        // Both pickers start at 0, which matches the default of 0 for timerHour and timerMinute.
        hoursLoopView.setInitPosition(0);
        minsLoopView.setCenterTextColor(getResources().getColor(R.color.textColorPrimary));
        minsLoopView.setInitPosition(0);

        hoursLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // For example, position 7 gives timerHour 7 and selectedHour "07"; the label
                // changes only after a selection, not when the dialog opens.
                timerHour = position;
                selectedHour = String.format("%02d",position);
                setTimerText(selectedHour, selectMinutes);
            }

        });

        minsLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                timerMinute = position;
                selectMinutes = String.format("%02d",position);
                setTimerText(selectedHour, selectMinutes);
            }
        });




        buttonCancel.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        buttonContinue.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * The label is the stop-at string followed by a space and hours:minutes, for example 02:30.
     */
    private void setTimerText(String hours, String mins){
        String stopTimerText = getString(R.string.telawaa_stop_at);
        textViewStopTimer.setText(stopTimerText+" "+hours+":"+mins);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read once to choose the opening layout: with all three stored at zero, the selection
        // layout and 00:00:00 are shown; otherwise the layouts stay as inflated until the polling
        // thread changes them.
        long storedHours = AppConfig.getInstance().getTimerHour();
        long storedMinutes = AppConfig.getInstance().getTimerMinutes();
        long storedSeconds = AppConfig.getInstance().getTimerSeconds();


        if(storedHours == 0 && storedMinutes == 0 && storedSeconds ==0){
            // starting screen
            textViewTimer.setText("00:00:00");
            linearLayoutSelectTime.setVisibility(View.VISIBLE);
            linearLayoutTimer.setVisibility(View.GONE);
        }

        // read the timer values from the shared prefs when the user revisits the timer
        // and keep the displayed timer text in sync with them
      Thread checkTimerThread =  new Thread(){
            @Override
            public void run() {
                // Loops while any stored field is above zero, so it never runs when the timer is
                // 00:00:00 at open, and it ends once all three reach zero.
                while (AppConfig.getInstance().getTimerHour() > 0 || AppConfig.getInstance().getTimerMinutes() > 0 || AppConfig.getInstance().getTimerSeconds() > 0 ){
                    if(AppConfig.getInstance().isTimerStart()){
                        // read them again inside the loop so the values are up to date each second
                        long hours = AppConfig.getInstance().getTimerHour();
                        long minutes = AppConfig.getInstance().getTimerMinutes();
                        long seconds = AppConfig.getInstance().getTimerSeconds();
                        // Zero-padded to two digits: stored 1, 5 and 9 show as 01:05:09.
                        String hoursStr = String.format(Locale.getDefault(), "%02d",hours);
                        String minutesStr = String.format(Locale.getDefault(), "%02d",minutes);
                        String secondsStr = String.format(Locale.getDefault(), "%02d",seconds);
                        // getActivity is null once the fragment is detached; the UI update is then
                        // skipped, but the loop keeps polling while the stored values are above
                        // zero.
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textViewTimer.setText(hoursStr+":"+minutesStr+":"+secondsStr);

                                    // to match the activity state to be as like the thrad is doing
                                    if(linearLayoutSelectTime.getVisibility() == View.VISIBLE){
                                        linearLayoutSelectTime.setVisibility(View.GONE);
                                        linearLayoutTimer.setVisibility(View.VISIBLE);
                                        

                                    }
                                }
                            });
                        }
                    }else{

                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // to match the activity state to be as like the thrad is doing

                                    if(linearLayoutSelectTime.getVisibility() == View.GONE){
                                        // Stored time above zero with the started flag off brings
                                        // the selection layout back.
                                        linearLayoutSelectTime.setVisibility(View.VISIBLE);
                                        linearLayoutTimer.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        //  displays the selection time layout, it's updated each second
                    }


                    try {
                        // One-second polling; an interrupt is only logged and the loop goes on.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        checkTimerThread.start();

        // to update the timer
        thread  = new Thread(){
            @Override
            public void run() {
                Log.d(TAG, "run: timer dialog");
                // Same loop condition as the polling thread, so the countdown ends on the tick
                // that brings all three stored fields to zero.
                while (AppConfig.getInstance().getTimerHour() > 0 || AppConfig.getInstance().getTimerMinutes() > 0 || AppConfig.getInstance().getTimerSeconds() > 0 ){
                    // With the started flag off, nothing is lowered, but the loop keeps sleeping
                    // while the stored values stay above zero.
                    if(AppConfig.getInstance().isTimerStart()){
                        long hours = AppConfig.getInstance().getTimerHour();
                        long minutes = AppConfig.getInstance().getTimerMinutes();
                        // Lowers the stored time by one second with borrows. For example, 1:00:00
                        // gives seconds -1, so seconds becomes 59 and minutes -1, so minutes
                        // becomes 59 and hours 0, giving 0:59:59.
                        long seconds = AppConfig.getInstance().getTimerSeconds()-1;


                        if(seconds < 0){
                            minutes = minutes-1;
                            seconds = 59;
                        }
                        if(minutes < 0){
                            hours = hours-1;
                            minutes = 59;
                        }

                         // when it reaches zero stops the loop. Seconds are stored first and hours
                         // last, so a borrow never shows 00:00:00 to MainActivity's timer thread,
                         // which reads hours first.
                        AppConfig.getInstance().setTimerSeconds(seconds);
                        AppConfig.getInstance().setTimerMinutes(minutes);
                        AppConfig.getInstance().setTimerHour(hours);
                    }


                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fullScreen = getArguments() != null ? getArguments().getBoolean("fullScreen") : false;
        if (fullScreen)
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes without changing the stored timer.
            case R.id.btn_cancel: {
                dismiss();
                break;
            }

            // Threads already started keep running after dismiss, since nothing here stops them,
            // so the stored values keep being read and lowered.
            case R.id.btn_continue:{
                // dismiss the dialog and continue timer
                dismiss();
                break;
            }


            case R.id.btn_ok: {
                // Nothing picked means 0 h and 0 min, and timerSeconds is still 0 until OK sets
                // it, so the dialog just closes without starting anything.
                if(timerHour == 0 && timerMinute == 0 && timerSeconds == 0){
                    dismiss();
                }else{
                    // borrow a minute from the hours when no minutes are selected
                    if (timerMinute == 0 && timerHour > 0) {
                        timerHour -= 1;
                        timerMinute = 59;
                    } else {
                        timerMinute -=1;
                    }
                    // Seconds are set to 59 after one minute is taken off, so the stored start is
                    // one second under the pick: 0 h 5 min becomes 0:04:59 and 2 h 0 min becomes
                    // 1:59:59.
                    timerSeconds = 59;
                    AppConfig.getInstance().setTimerStart(true);
                    setTimerData(timerHour,timerMinute,timerSeconds);

                    linearLayoutSelectTime.setVisibility(View.GONE);
                    linearLayoutTimer.setVisibility(View.VISIBLE);
                    // Starts the countdown built in onActivityCreated; setTimerData has to run
                    // first, because the loop exits at once if all stored values are zero.
                    thread.start();
                    timerDialogListener.onStartTimerThread();
                    dismiss();
                }
                break;
            }

            case R.id.btn_stop: {
                // Clears the started flag and zeroes the stored time, the state in which both
                // loops end on their next check.
                AppConfig.getInstance().setTimerStart(false);
               setTimerData(0,0,0);
                linearLayoutTimer.setVisibility(View.GONE);
                linearLayoutSelectTime.setVisibility(View.VISIBLE);
                timerDialogListener.onTimerCancelled(true);
                break;
            }


            default: {
                break;
            }
        }
    }

    /**
     * Writes the three fields that both loops read as their shared timer state.
     */
    private void setTimerData(int hours, int minutes, int seconds){
        AppConfig.getInstance().setTimerHour(hours);
        AppConfig.getInstance().setTimerMinutes(minutes);
        AppConfig.getInstance().setTimerSeconds(seconds);
    }



}

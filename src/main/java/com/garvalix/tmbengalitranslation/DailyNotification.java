/*
 * A settings screen for the daily reminder: it shows the saved time and on/off state from
 * SharedPreferences and lets the user pick a new time on an inline TimePicker. The picker listener
 * keeps timePickerhour and timePickerMinute current. The save button writes them to the "hour" and
 * "minutes" keys, schedules the repeating alarm through NotificationHelper when the notification
 * field holds "ON", and then closes the screen. The switch flips the "notification" key between
 * "ON" and "OFF" and cancels the alarm when it turns off.
 */
package com.garvalix.tmbengalitranslation;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.garvalix.Example.Utils.Constants;

import java.util.Calendar;

public class DailyNotification extends AppCompatActivity  {
    SwitchCompat switcher;
    TimePicker timepicking;
    Button timepickbtn;
    TextView timedisplay;
    Calendar mcurrentTime;
    int timePickerhour,timePickerMinute;
    public String prefsName = "QuranApp";
    SharedPreferences.Editor editor;
    String notification;
    String savedtitle,savedmessage;
    int savedhour , savedminutes;
    Button savebtn;
    AlarmManager alarmManager;
    SharedPreferences preferences;
    Long time,currenttime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_daily_notification);
         Toolbar toolbar = findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
         getSupportActionBar().setTitle("Daily Notification");
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         switcher = findViewById(R.id.switcher);
         timedisplay = findViewById(R.id.timedisplay);
         timepicking = findViewById(R.id.timepicking);
         savebtn = findViewById(R.id.savebtn);
         preferences = getSharedPreferences(Constants.SAVINGKEY,MODE_PRIVATE);
         alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
         mcurrentTime = Calendar.getInstance();

         // If the keys are missing, as on first run, the defaults give reminders ON at 6:00.
         notification = preferences.getString("notification","ON");
         savedhour = preferences.getInt("hour",6);
         savedminutes = preferences.getInt("minutes",0);
         timePickerhour = savedhour;
         timePickerMinute = savedminutes;
         timepicking.setCurrentHour(savedhour);
         timepicking.setCurrentMinute(savedminutes);
        // Only minutes are zero-padded: hour 6 with minute 5 shows "6 : 05", and minute 30 shows
        // "6 : 30"; hours are never padded.
        if(savedminutes <= 9){
            timedisplay.setText(savedhour + " : " + "0" + savedminutes);
        }
        else{
            timedisplay.setText(savedhour + " : " + "" + savedminutes);
        }

        // Any stored value other than "ON" or "OFF" leaves the switch in its layout default state.
        if(notification.equals("OFF")){
            switcher.setChecked(false);
        }
        else if(notification.equals("ON")){
            switcher.setChecked(true);
        }


        savebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the time last reported by onTimeChanged. Until the picker reports a
                    // change, both fields hold the saved time set in onCreate.
                    editor = preferences.edit();
                    editor.putInt("hour",timePickerhour);
                    editor.putInt("minutes",timePickerMinute);
                    editor.apply();
                    editor.commit();

                    // Reads back the values just written, so these equal the picker fields, for
                    // example 6 and 0 if the time was never changed.
                    savedhour = preferences.getInt("hour",6);
                    savedminutes = preferences.getInt("minutes",0);

                    // Tests the notification field, which onCreate loads and which the switch
                    // handler reloads from preferences just before each toggle.
                    if(notification.equals("ON")) {
                        // Hour and minute are passed as decimal strings, for example "6" and "0"
                        // for the default time.
                        NotificationHelper.scheduleRepeatingRTCNotification(getApplicationContext(), String.valueOf(savedhour), String.valueOf(savedminutes));
                    }
                    Toast.makeText(DailyNotification.this,"Saved",Toast.LENGTH_SHORT).show();
                    // Calls the superclass back handler, which closes the screen as soon as the
                    // save completes.
                    DailyNotification.super.onBackPressed();
                }
            });
        timepicking.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                // mcurrentTime follows the picker so that its hour and minute match the time being
                // shown.
                mcurrentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mcurrentTime.set(Calendar.MINUTE, minute);
                timePickerhour = hourOfDay;
                timePickerMinute = minute;
            if(timePickerMinute <= 9){
                timedisplay.setText(timePickerhour + " : " + "0" + timePickerMinute);
            }
            else{
                timedisplay.setText(timePickerhour + " : " + "" + timePickerMinute);
            }

            }
        });


            switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle is driven by the stored value, not by the switch's own checked
                    // state, and setChecked below then sets that state explicitly.
                    notification = preferences.getString("notification","ON");
                    // Turning the switch ON only records "ON"; no alarm is scheduled here, but
                    // saving afterwards will schedule one.
                    if(notification.equals("OFF")){
                        switcher.setChecked(true);
                        editor = preferences.edit();
                        editor.putString("notification","ON");
                        editor.apply();
                        editor.commit();

                    }
                    else if(notification.equals("ON")){
                        // The alarm is cancelled before "OFF" is stored, so reminders stop as soon
                        // as the switch is turned off.
                        NotificationHelper.cancelAlarmRTC();
                        switcher.setChecked(false);
                        editor = preferences.edit();
                        editor.putString("notification", "OFF");
                        editor.apply();
                        editor.commit();
                    }
                }
            });
    }
    public void scheduleAlarm(){
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);

                editor = preferences.edit();
                editor.putInt("hour",selectedHour);
                editor.putInt("minutes",selectedMinute);
                editor.apply();
                editor.commit();

                savedhour = preferences.getInt("hour",6);
                savedminutes = preferences.getInt("minutes",0);
              if(savedminutes <= 9){
                  timedisplay.setText(savedhour + " : " + "0" + savedminutes);
              }
              else{
                  timedisplay.setText(savedhour + " : " + "" + savedminutes);
              }

         }}, hour, minute,false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar Up arrow works like Back, leaving the screen without saving the picked
            // time.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



}

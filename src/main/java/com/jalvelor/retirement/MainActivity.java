/*
 * Computes how many days remain until a chosen retirement age and estimates the working days among
 * them. On creation it opens a preferences store and fills the age field and birthday picker from
 * saved values. calculate saves the current inputs, adds the age to the birth year and shows both
 * day counts. Other handlers open two further screens, and back must be pressed twice within three
 * seconds to exit.
 */
package com.jalvelor.retirement;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class MainActivity extends Activity {
    private static String YEAR = "year";
    private static String MONTH = "month";
    private static String DAY = "day";
    private static String RETIRED_YEARS = "retired_years";
    
    private static int DEFAULT_RETIRED_YEARS = 65;    //默认退休年限
    
    private DatePicker birthday;
    private TextView outputDescribe;
    private EditText retiredAge;

    
    private Calendar cal;
    private SharedPreferences sharedPreferences;
    
    private Toast toast;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        initUI();
    }
    
    private void init(){
        cal =Calendar.getInstance();
        // The store is keyed by the app name string, so every launch reads the same saved values.
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), Activity.MODE_MULTI_PROCESS);
    };
    
    private void initUI(){
        birthday = findViewById(R.id.birthday);
        outputDescribe = findViewById(R.id.outputdescribe);
        retiredAge = findViewById(R.id.retiredage);
        
        int retiredYears = sharedPreferences.getInt(RETIRED_YEARS,DEFAULT_RETIRED_YEARS);
        retiredAge.setText(retiredYears+"");
        
        // A -1 default marks a value never saved, so the picker keeps its own date unless all
        // three exist.
        int year = sharedPreferences.getInt(YEAR, -1);
        int month = sharedPreferences.getInt(MONTH, -1);
        int day = sharedPreferences.getInt(DAY, -1);
        if(year != -1 && month != -1 && day != -1){
            birthday.updateDate(year, month, day);
        }
    }

    public void calculate(View view){
        String retiredAgeStr = retiredAge.getText().toString();
        // An empty age shows a hint and returns before anything is saved or computed.
        if(retiredAgeStr.isEmpty()){
            toast(getString(R.string.text_retired_age_check));
            return;
        }
        
        // Inputs are saved before computing, so the next launch restores them.
        sharedPreferences.edit().putInt(RETIRED_YEARS, Integer.parseInt(retiredAgeStr)).commit();
        sharedPreferences.edit().putInt(YEAR, birthday.getYear()).commit();
        sharedPreferences.edit().putInt(MONTH, birthday.getMonth()).commit();
        sharedPreferences.edit().putInt(DAY, birthday.getDayOfMonth()).commit();
        
        // For example, birthday 1990-05-10 with age 65 gives 2055-05-10, keeping the time of day
        // from when cal was created.
        cal.set(birthday.getYear()+Integer.parseInt(retiredAgeStr)
                , birthday.getMonth()
                , birthday.getDayOfMonth());
        
        Calendar cal_now = Calendar.getInstance();
        
        long targetTime = cal.getTimeInMillis();
        long nowTime = cal_now.getTimeInMillis();
        // Integer division drops any partial day, and a date already past gives a negative count.
        int days = (int) ((targetTime - nowTime)/(24*60*60*1000L));
        // For example, 1000 days gives 1000*250/365 = 684.
        int last_work_days = days*250/365; //实际上班时间大约为365天里减去全年假日115天
        outputDescribe.setText(getString(R.string.text_last_days)+days+getString(R.string.text_days)
                +getString(R.string.text_newline_symbol)+getString(R.string.text_last_work_days)+last_work_days+getString(R.string.text_days));
        
    }
    
    public void showworld(View view){
        Intent intent = new Intent(this,WorldRetiredActivity.class);
        startActivity(intent);
    }
    
    public void about(View view){
    	Intent intent = new Intent(this,AboutActivity.class);
    	startActivity(intent);
    }
    
    private void toast(String message){
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

	private double back_pressed;
	
    @Override
	public void onBackPressed() {
		// back_pressed starts at 0, so the first press only shows the hint.
		if (back_pressed + 3000 > System.currentTimeMillis()){
		    finish();
		    System.exit(0);
            
        }else
        {
            toast(getString(R.string.press_again_exit));
        }
        back_pressed = System.currentTimeMillis();
	}
}

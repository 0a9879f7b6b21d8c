package com.pelmenex.my_module.settingactivity;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen: its title comes from the manifest. */
public class GoalSettingActivity extends AppCompatActivity {
}

package com.pelmenex.my_module.healthy;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen: its title comes from the manifest. */
public class HealthyLoginActivity extends AppCompatActivity {
}

package com.pelmenex.healthy;

import androidx.appcompat.app.AppCompatActivity;

/** The app's main screen. */
public class MainActivity extends AppCompatActivity {
}

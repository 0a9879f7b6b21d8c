package com.pelmenex.my_module.useractivity;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen: its title comes from the manifest. */
public class LoginActivity extends AppCompatActivity {
}

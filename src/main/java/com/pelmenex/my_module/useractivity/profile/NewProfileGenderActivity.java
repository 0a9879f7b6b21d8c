package com.pelmenex.my_module.useractivity.profile;

import androidx.appcompat.app.AppCompatActivity;

/** A plain screen: its title comes from the manifest. */
public class NewProfileGenderActivity extends AppCompatActivity {
}

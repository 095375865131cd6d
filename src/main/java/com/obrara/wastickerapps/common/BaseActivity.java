package com.obrara.wastickerapps.common;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of every screen: preferences, the banner, ad settings and analytics shared by all.
 */
public abstract class BaseActivity extends AppCompatActivity {
}

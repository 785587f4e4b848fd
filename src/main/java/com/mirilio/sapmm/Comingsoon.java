/*
 * Shows a fixed screen built from the comingsoon layout under a "COMING SOON..." title, with the
 * action bar's up arrow enabled; Movement opens it when its tutorial request gets an unsuccessful
 * HTTP response.
 */
package com.mirilio.sapmm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class Comingsoon extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comingsoon);
        setTitle("COMING SOON...");
        try {
            /*Back navigation Bar */
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){

        }
    }
}

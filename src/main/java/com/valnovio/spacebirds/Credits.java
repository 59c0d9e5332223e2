package com.valnovio.spacebirds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Credits screen; Back returns to the menu
public class Credits extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds everything this screen shows; no handlers are set here.
        setContentView(R.layout.activity_credits);
    }
}

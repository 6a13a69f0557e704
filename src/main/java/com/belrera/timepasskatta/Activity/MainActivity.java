/*
 * Home screen whose one wired action opens Category. It does not finish itself, so pressing back
 * in Category returns here.
 */
package com.belrera.timepasskatta.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.belrera.timepasskatta.R;

public class MainActivity extends AppCompatActivity {

    private Button button_categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        button_categories = findViewById(R.id.button_categories);
        button_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Category.class));
            }
        });
    }
}

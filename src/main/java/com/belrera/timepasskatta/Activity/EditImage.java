/*
 * Displays the image file held in the shared StaticConst.downloadedFile, decoded once in onCreate;
 * when that field is null the view keeps whatever its layout gives it.
 */
package com.belrera.timepasskatta.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrera.timepasskatta.R;
import com.belrera.timepasskatta.Utils.StaticConst;

public class EditImage extends AppCompatActivity {

    private ImageView image_view_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        image_view_edit = findViewById(R.id.image_view_edit);
        // StatusAdapter sets the downloaded file before this screen is created.
        if (StaticConst.downloadedFile != null) {
            // decodeFile returns null for a file it cannot decode, which leaves the view empty
            // instead of failing.
            image_view_edit.setImageBitmap(BitmapFactory.decodeFile(StaticConst.downloadedFile.getAbsolutePath()));
        }
    }
}

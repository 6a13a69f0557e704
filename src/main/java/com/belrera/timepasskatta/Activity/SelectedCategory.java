/*
 * Lists the uploads for the status language and category that Category left in its static fields.
 * One full read of the uploads node is filtered to the language, then either to the exact category
 * or, for the latest, random and all labels, to every category. Latest then sorts by key, newest
 * first, random shuffles, and all keeps the snapshot's order. The adapter is set only once the
 * read returns.
 */
package com.belrera.timepasskatta.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrera.timepasskatta.Adapter.StatusAdapter;
import com.belrera.timepasskatta.Pogo.Upload;
import com.belrera.timepasskatta.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the uploads of Category.selected_status_language in Category.selected_status_category.
 * The latest, random and all buttons send their own labels: those list the whole language.
 */
public class SelectedCategory extends AppCompatActivity {

    private RecyclerView recycler_view_status;
    private List<Upload> mUploads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);

        recycler_view_status = findViewById(R.id.recycler_view_status);
        recycler_view_status.setLayoutManager(new LinearLayoutManager(this));
        mUploads = new ArrayList<>();

        // Read once here from Category's static fields, so they must be set before this activity
        // starts; a null category would fail at the equals calls below.
        final String language = Category.selected_status_language;
        final String category = Category.selected_status_category;
        // The labels are lower-cased before comparing, so the special buttons must pass the
        // lower-cased text of these strings as their category.
        final boolean latest = category.equals(getString(R.string.latest).toLowerCase());
        final boolean random = category.equals(getString(R.string.random).toLowerCase());
        final boolean all = category.equals(getString(R.string.all).toLowerCase());

        FirebaseDatabase.getInstance().getReference().child(getString(R.string.Firebase_uploads))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Upload upload = postSnapshot.getValue(Upload.class);
                            // Language is matched exactly and case-sensitively, so an upload in
                            // another language is dropped even for latest, random and all.
                            if (language.equals(upload.getLanguage())
                                    && (latest || random || all || category.equals(upload.getCategory()))) {
                                mUploads.add(upload);
                            }
                        }
                        if (latest) {
                            // keys are given in upload order, so the newest has the greatest key
                            Collections.sort(mUploads, new Comparator<Upload>() {
                                @Override
                                public int compare(Upload first, Upload second) {
                                    // The arguments are swapped for descending string order: keys
                                    // u1, u2 and u4 come out as u4, u2, u1.
                                    return second.getKey().compareTo(first.getKey());
                                }
                            });
                        } else if (random) {
                            // The order is drawn anew on each load, so reopening the screen can
                            // show a different sequence.
                            Collections.shuffle(mUploads);
                        }
                        // A new adapter over the filtered list; with no matches the list is simply
                        // empty.
                        recycler_view_status.setAdapter(new StatusAdapter(SelectedCategory.this, mUploads));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(SelectedCategory.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

/*
 * Shows the favourite uploads. It reads the saved keys once from the local DatabaseHelper table,
 * then fetches the whole uploads node from Firebase a single time and keeps only the children
 * whose key is in that list. The RecyclerView gets its StatusAdapter only after the data arrives,
 * so until then, and after a failed read, the screen shows no rows.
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
import com.belrera.timepasskatta.SQLDatabase.DatabaseHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the uploads whose keys are stored in the local favourites table.
 */
public class Favourite extends AppCompatActivity {

    private RecyclerView recycler_view_status;
    private List<Upload> mUploads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);

        recycler_view_status = findViewById(R.id.recycler_view_status);
        recycler_view_status.setLayoutManager(new LinearLayoutManager(this));
        mUploads = new ArrayList<>();

        // Read before the query starts, and final so the listener can use it; favourites added or
        // removed later are not seen until the screen is created again.
        final List<String> key_list = new DatabaseHelper(this).getAllFavourites();

        FirebaseDatabase.getInstance().getReference().child(getString(R.string.Firebase_uploads))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // List.contains is a linear scan. Rows keep the order in which the
                            // snapshot yields its children, not the order in which the keys were
                            // saved.
                            if (key_list.contains(postSnapshot.getKey())) {
                                mUploads.add(postSnapshot.getValue(Upload.class));
                            }
                        }
                        recycler_view_status.setAdapter(new StatusAdapter(Favourite.this, mUploads));
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a failed read only the error text is shown; no adapter is set.
                        Toast.makeText(Favourite.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

/*
 * Shows a list of Upload records as status cards, each with an image loaded from Firebase Storage
 * through Glide and counters for likes, shares, favourites and edits. onBindViewHolder first
 * resets a recycled holder's toggles from local state, which is the favourites table and the
 * "likes" preferences. It then attaches listeners that bump the in-memory Upload for the label and
 * send a server-side increment to the upload's node under the Firebase_uploads path. The image
 * tap, stick, share and download actions each fetch the stored image into a timestamp-named PNG,
 * then open the editor, send a share intent, or post a notification. Thumbnails that finish
 * loading are kept per upload key so that the download notification can show them.
 */
package com.belrera.timepasskatta.Adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.belrera.timepasskatta.Activity.EditImage;
import com.belrera.timepasskatta.Pogo.Upload;
import com.belrera.timepasskatta.R;
import com.belrera.timepasskatta.SQLDatabase.DatabaseHelper;
import com.belrera.timepasskatta.Utils.RuntimePermission;
import com.belrera.timepasskatta.Utils.StaticConst;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds each Upload to a status card and wires the card's buttons to Firebase Storage downloads
 * and to counter increments on the upload's database node. mContext is cast to
 * Activity for the permission checks, so the adapter has to be built with an Activity context.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {
    DatabaseHelper dbhelper;
    /**
     * Loaded thumbnails keyed by upload key. The Glide listener in onBindViewHolder fills it and
     * the download notification reads it. Entries are only added or replaced, never removed, so
     * the map grows with each distinct upload that has loaded.
     */
    Map<String, Bitmap> bitmapHashMap = new HashMap<>();
    Bitmap bitmap = null;
    private Context mContext;
    /**
     * The uploads shown, indexed by adapter position. The listeners change counter fields on these
     * objects in place, so after a tap the list item itself holds the count the label shows.
     */
    private List<Upload> mData;
    /**
     * Checked with contains on every bind, so each lookup walks the list and costs more as
     * favourites grow.
     */
    List<String> key_list;
    /**
     * Used for favourite inserts and deletes. The same helper fills key_list in the constructor.
     */
    DatabaseHelper db;
    /** The keys of the uploads liked on this device. */
    SharedPreferences like_prefs;
    /**
     * One interstitial shared by all rows. It is loaded in the constructor and loaded again after
     * each close, so a later download tap can show it once it is ready.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * The ad request and the read of the favourites table both start here, once per adapter, not
     * once per row.
     */
    public StatusAdapter(Context mContext, List<Upload> mData) {
        this.mContext = mContext;
        this.mData = mData;
        // The favourite keys stored in the local database. The fav toggles below keep this list in
        // step, so a rebound row shows its current state.
        db = new DatabaseHelper(mContext);
        key_list = db.getAllFavourites();
        like_prefs = mContext.getSharedPreferences("likes", Context.MODE_PRIVATE);
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interstial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener reloads after each close because a shown interstitial is spent; without the
        // reload, only the first download would ever show an ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        layout = mInflater.inflate(R.layout.card_view_status, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // status is captured for the description toggle at the end, while the other listeners read
        // mData.get(position) again when they run.
        final Upload status = mData.get(position);
        // The upload's image URL field is used as a path in the default storage bucket. The same
        // reference feeds the Glide load and every download below.
        final StorageReference mStorageRef = FirebaseStorage.getInstance().getReference(mData.get(position).getImageUrl());

        holder.image_view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure while building the reference or updating the count sets the label to
                // "0", and the download below still runs.
                try {
                    DatabaseReference mDatabase;
                    mDatabase = FirebaseDatabase.getInstance().getReference();
                    // Points at Firebase_uploads/<key>, the node whose edit, fav, likes and share
                    // children the listeners increment.
                    mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                    Upload upload = mData.get(position);
                    // The count is bumped on the in-memory Upload for the label, and the stored
                    // count is incremented where it is kept, so counts changed elsewhere stay.
                    upload.setEdit(upload.getEdit() + 1);
                    mDatabase.child("edit").setValue(ServerValue.increment(1));
                    holder.text_view_edit.setText("" + upload.getEdit());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.text_view_edit.setText("0");

                }
                // The dialog stays up until the success or failure listener dismisses it.
                final ProgressDialog progress = new ProgressDialog(mContext, R.style.dialog_theme);
                progress.setTitle(mContext.getString(R.string.downloading_message));
                progress.setMessage(mContext.getString(R.string.please_wait_message));
                progress.show();
                // This folder is made under the public Downloads directory with short_path. The
                // file itself is written to the path built two lines down.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File fileMain = new File(path + mContext.getString(R.string.short_path));
                if (!fileMain.exists()) {
                    fileMain.mkdirs();
                }
                // The name is the current time in milliseconds plus ".png"; a clock reading of
                // 1234 ms gives 1234.png, so two taps in different milliseconds never share a
                // name.
                String FILENAME = Calendar.getInstance().getTimeInMillis() + ".png";
                // Built by plain string concatenation of the storage root, long_path and the name,
                // so long_path must start and end with a separator for the file to land inside
                // that folder.
                final File file = new File(Environment.getExternalStorageDirectory() + mContext.getString(R.string.long_path) + FILENAME);
                // getFile writes the stored object into the local file; the three listeners report
                // the outcome and the progress on the dialog.
                mStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            progress.dismiss();
                            // The application context only supplies the package for the explicit
                            // intent; the start itself goes through mContext.
                            Intent intent = new Intent(mContext.getApplicationContext(), EditImage.class);
                            mContext.startActivity(intent);
                            // Replacing the VM policy with one built from an empty builder turns
                            // off every VM check set earlier in the process.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            // The downloaded file is handed on through the static
                            // StaticConst.downloadedFile, not as an intent extra.
                            StaticConst.downloadedFile = file;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // On failure the dialog closes and the message from the storage exception
                        // is shown after exception_message.
                        progress.dismiss();
                        Toast.makeText(mContext, mContext.getString(R.string.exception_message) + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // The percent comes from long division before the widening to double, so
                        // it is always a whole number: 300 of 1200 bytes gives 30000 / 1200 = 25,
                        // shown as "25.0", and 1 of 3 gives 100 / 3 = 33.
                        double progressPercent = (taskSnapshot.getBytesTransferred() * 100L / taskSnapshot.getTotalByteCount());
                        progress.setMessage(mContext.getString(R.string.please_wait_message) + progressPercent);
                    }
                });
            }
        });
        // The thumbnail pass loads at half size first. SOURCE keeps the original bytes on disk,
        // and skipping the memory cache makes each rebind decode from that disk copy. The spinner
        // shows until this row's image is in, also on a recycled holder.
        holder.progress_circular_load.setVisibility(View.VISIBLE);
        // FirebaseImageLoader lets Glide take a StorageReference as its model, so Glide fetches
        // the bytes from Storage itself.
        Glide.with(mContext)
                .using(new FirebaseImageLoader())
                .load(mStorageRef)
                .thumbnail(0.5f)
                .fitCenter()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progress_circular_load.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progress_circular_load.setVisibility(View.INVISIBLE);
                        // This cast assumes the loaded drawable wraps a plain bitmap. The shared
                        // field always holds the bitmap of whichever row finished loading last;
                        // the download notification uses the row's entry in the map below.
                        bitmap = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();
                        // Keyed by the upload's key, so a later load of the same upload replaces
                        // its entry instead of adding one.
                        bitmapHashMap.put(mData.get(position).getKey(), bitmap);
                        return false;
                    }
                })
                .into(holder.image_view_photo);
        // Holders are recycled, so every toggle is reset before binding. Like is restored from
        // the keys liked on this device; share is never restored, so a rebound row shows it unset.
        holder.button_fav.setLiked(false);
        holder.button_like.setLiked(like_prefs.getBoolean(mData.get(position).getKey(), false));
        holder.button_share.setLiked(false);
        // The fav state comes from the key list, which mirrors the local database.
        if (key_list.contains(mData.get(position).getKey())) {
            holder.button_fav.setLiked(true);
        } else {
            holder.button_fav.setLiked(false);
        }

        // Each count is joined to an empty string so that setText gets a CharSequence. Passing an
        // int would make setText read it as a string resource id.
        try {
            holder.text_view_likes.setText(""+mData.get(position).getLikes());
            holder.text_view_share.setText(""+mData.get(position).getShare());
            holder.text_view_fav.setText(""+mData.get(position).getFav());
            holder.text_view_edit.setText(""+mData.get(position).getEdit());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fav toggle keeps three stores in step: key_list for rebinds, the local favourites
        // table, and the remote fav count.
        holder.button_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Upload upload = mData.get(position);
                try {

                    holder.button_fav.setLiked(true);
                    // The key goes into key_list before the insert is tried, so the toggle reads
                    // as a favourite on rebind whichever branch runs below.
                    key_list.add(upload.getKey());
                    // insertFavourite returning a positive row id means a new favourite. Any other
                    // result is reported as already favourited.
                    if (db.insertFavourite(upload.getKey()) > 0) {
                        Toast.makeText(mContext, mContext.getString(R.string.add_to_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.already_add_to_fav), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The remote fav count goes up only for a key that was not stored locally yet.
                try {
                    DatabaseReference mDatabase;
                    mDatabase = FirebaseDatabase.getInstance().getReference();
                    mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                    upload = mData.get(position);
                    upload.setFav(upload.getFav() + 1);
                    mDatabase.child("fav").setValue(ServerValue.increment(1));
                    holder.text_view_fav.setText(""+upload.getFav());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.text_view_fav.setText("0");

                }

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unlike liked(), the remote decrement here does not depend on the result of the
                // local delete; it always subtracts 1 once the delete call returns.
                Upload upload = mData.get(position);
                try {
                    holder.button_fav.setLiked(false);

                    Toast.makeText(mContext, mContext.getString(R.string.rmv_to_fav), Toast.LENGTH_SHORT).show();
                    db.deleteFavourite(upload.getKey());
                    // remove on a List<String> with a String argument removes the first equal
                    // element, not an index.
                    key_list.remove(upload.getKey());
                    DatabaseReference mDatabase;
                    mDatabase = FirebaseDatabase.getInstance().getReference();
                    mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(upload.getKey());
                    upload.setFav(upload.getFav() - 1);
                    mDatabase.child("fav").setValue(ServerValue.increment(-1));
                    holder.text_view_fav.setText(""+upload.getFav());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.button_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                DatabaseReference mDatabase;
                mDatabase = FirebaseDatabase.getInstance().getReference();
                mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                Upload upload = mData.get(position);
                // Each like adds 1 and each unlike subtracts 1, on the local copy for the label and
                // on the stored count; the key is kept so that a rebound row shows the like.
                upload.setLikes(upload.getLikes() + 1);
                mDatabase.child("likes").setValue(ServerValue.increment(1));
                // apply writes the preference in the background; the key stays true until unLiked
                // removes it.
                like_prefs.edit().putBoolean(upload.getKey(), true).apply();
                holder.text_view_likes.setText(""+upload.getLikes());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference mDatabase;
                mDatabase = FirebaseDatabase.getInstance().getReference();
                mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                Upload upload = mData.get(position);
                upload.setLikes(upload.getLikes() - 1);
                mDatabase.child("likes").setValue(ServerValue.increment(-1));
                // Removing the key, rather than storing false, lets getBoolean fall back to its
                // default of false on the next bind.
                like_prefs.edit().remove(upload.getKey()).apply();
                holder.text_view_likes.setText(""+upload.getLikes());
            }
        });
        // Sharing downloads a fresh copy of the image and sends it with ACTION_SEND; the share
        // count is bumped at tap time.
        holder.button_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The storage permission check runs first, then the download starts at once in the
                // same call.
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                final ProgressDialog progress = new ProgressDialog(mContext, R.style.dialog_theme);
                progress.setTitle(mContext.getString(R.string.downloading_message));
                progress.setMessage(mContext.getString(R.string.please_wait_message));
                progress.show();
                File rootPath = Environment.getExternalStorageDirectory();
                // Here the folder is long_path under the storage root, and the file is made as a
                // child of it, so no separator has to be added by hand.
                final File fileMain = new File((rootPath.getAbsolutePath()) + mContext.getResources().getString(R.string.long_path));
                if (!fileMain.exists()) {
                    fileMain.mkdirs();
                }
                String FILENAME = Calendar.getInstance().getTimeInMillis() + ".png";
                final File file = new File(fileMain, FILENAME);
                mStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            progress.dismiss();
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            share.setType("image/*");
                            // The text extra is a newline, then share_text, then the app link from
                            // StaticConst.
                            share.putExtra(Intent.EXTRA_TEXT, "\n" + mContext.getString(R.string.share_text) + StaticConst.appLink);
                            mContext.startActivity(share);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        progress.dismiss();
                        Toast.makeText(mContext, mContext.getString(R.string.exception_message) + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        double progressPercent = (taskSnapshot.getBytesTransferred() * 100L / taskSnapshot.getTotalByteCount());
                        progress.setMessage(mContext.getString(R.string.please_wait_message) + progressPercent);
                    }
                });
                // This increment runs as soon as the toggle turns on, before the download ends and
                // whether or not it succeeds.
                DatabaseReference mDatabase;
                mDatabase = FirebaseDatabase.getInstance().getReference();
                mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                // keepSynced(true) keeps this node's data synced to the local cache while the app
                // runs.
                mDatabase.keepSynced(true);
                Upload upload = mData.get(position);
                upload.setShare(upload.getShare() + 1);
                mDatabase.child("share").setValue(ServerValue.increment(1));
                holder.text_view_share.setText(""+upload.getShare());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Turning share off only lowers the count; no download or intent is made.
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                DatabaseReference mDatabase;
                mDatabase = FirebaseDatabase.getInstance().getReference();
                mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                mDatabase.keepSynced(true);
                Upload upload = mData.get(position);
                // Un-sharing subtracts 1 in the same way, without touching any file.
                upload.setShare(upload.getShare() - 1);
                mDatabase.child("share").setValue(ServerValue.increment(-1));
                holder.text_view_share.setText(""+upload.getShare());
            }
        });
        // Download shows a toast and, if one is loaded, the interstitial, then saves the image and
        // posts a notification that opens it.
        holder.button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                Toast.makeText(mContext, mContext.getString(R.string.downloading_message_long), Toast.LENGTH_LONG).show();
                // When no ad has loaded yet, only a log line is written and the download goes on
                // as usual.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                File rootPath = Environment.getExternalStorageDirectory();
                final File fileMain = new File((rootPath.getAbsolutePath()) + mContext.getResources().getString(R.string.long_path));
                if (!fileMain.exists()) {
                    fileMain.mkdirs();
                }
                String FILENAME = Calendar.getInstance().getTimeInMillis() + ".png";
                final File file = new File(fileMain, FILENAME);
                mStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(Uri.fromFile(file), "image/*");
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            // The notification tap opens the saved file in an image viewer.
                            // FLAG_ONE_SHOT lets this pending intent be used only once.
                            PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(mContext, 0,
                                    intent, PendingIntent.FLAG_ONE_SHOT);
                            // cBuilder stays null if building the notification throws, and the
                            // null check below then skips the notify call.
                            NotificationCompat.Builder cBuilder = null;
                            try {
                                // The large icon and big picture use this row's thumbnail, which
                                // is null until it has loaded.
                                cBuilder =
                                        new NotificationCompat.Builder(mContext, mContext.getString(R.string.channel_id))
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setLargeIcon(bitmapHashMap.get(mData.get(position).getKey()))
                                                .setStyle(new NotificationCompat.BigPictureStyle()
                                                        .bigPicture(bitmapHashMap.get(mData.get(position).getKey())))
                                                .setContentTitle(mContext.getString(R.string.app_name))
                                                .setContentText(mContext.getString(R.string.downloading_message_noti))
                                                .setAutoCancel(true)
                                                .setContentIntent(fullScreenPendingIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (cBuilder != null) {
                                NotificationManager mNotificationManager =
                                        (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                // A fixed id of 1 means each successful download replaces the
                                // previous notification from this adapter instead of adding
                                // another.
                                mNotificationManager.notify(1, cBuilder.build());
                                Toast.makeText(mContext, mContext.getString(R.string.downloading_message_noti) + Uri.fromFile(file), Toast.LENGTH_LONG).show();
                            } else {
                                Log.d("TAG", "Error");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Toast.makeText(mContext, mContext.getString(R.string.exception_message) + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    // Left empty because this path shows no progress dialog, only the opening
                    // toast.
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    }
                });
                // A download also counts as a share: it adds 1 to the share count at tap time, the
                // same way the share toggle does.
                DatabaseReference mDatabase;
                mDatabase = FirebaseDatabase.getInstance().getReference();
                mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                mDatabase.keepSynced(true);
                Upload upload = mData.get(position);
                upload.setShare(upload.getShare() + 1);
                mDatabase.child("share").setValue(ServerValue.increment(1));
                holder.text_view_share.setText(""+upload.getShare());
            }
        });
        // Does the same as the image tap: bump the edit count, download the image into a
        // timestamp-named file, then open EditImage with the file set in StaticConst.
        holder.button_stick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DatabaseReference mDatabase;
                    mDatabase = FirebaseDatabase.getInstance().getReference();
                    mDatabase = mDatabase.child(mContext.getString(R.string.Firebase_uploads)).child(mData.get(position).getKey());
                    Upload upload = mData.get(position);
                    upload.setEdit(upload.getEdit() + 1);
                    mDatabase.child("edit").setValue(ServerValue.increment(1));
                    holder.text_view_edit.setText(""+upload.getEdit());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.text_view_edit.setText("0");

                }
                final ProgressDialog progress = new ProgressDialog(mContext, R.style.dialog_theme);
                progress.setTitle(mContext.getString(R.string.downloading_message));
                progress.setMessage(mContext.getString(R.string.please_wait_message));
                progress.show();
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                File fileMain = new File(path + mContext.getString(R.string.short_path));
                if (!fileMain.exists()) {
                    fileMain.mkdirs();
                }
                String FILENAME = Calendar.getInstance().getTimeInMillis() + ".png";
                final File file = new File(Environment.getExternalStorageDirectory() + mContext.getString(R.string.long_path) + FILENAME);
                mStorageRef.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        try {
                            progress.dismiss();
                            Intent intent = new Intent(mContext.getApplicationContext(), EditImage.class);
                            mContext.startActivity(intent);
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            StaticConst.downloadedFile = file;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        progress.dismiss();
                        Toast.makeText(mContext, mContext.getString(R.string.exception_message) + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        double progressPercent = (taskSnapshot.getBytesTransferred() * 100L / taskSnapshot.getTotalByteCount());
                        progress.setMessage(mContext.getString(R.string.please_wait_message) + progressPercent);
                    }
                });
            }
        });
        // A recycled holder may still show another row's details, so each row starts collapsed.
        holder.text_view_description.setText(mContext.getString(R.string.see_more));
        holder.text_view_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read back from the label itself: text equal to see_more means
                // collapsed, and anything else means expanded.
                if (holder.text_view_description.getText().toString().equals(mContext.getString(R.string.see_more))) {
                    // For language "en" and category "fun", the expanded text starts "#en", a
                    // newline, "#fun", a newline, then the description and the quote on their own
                    // lines.
                    holder.text_view_description.setText(
                            "#" + status.getLanguage() + "\n" +
                                    "#" + status.getCategory() + "\n" +
                                    status.getDescription() + "\n" +
                                    status.getImageQuote()
                    );
                } else {
                    holder.text_view_description.setText(mContext.getString(R.string.see_more));
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per item in mData, so the list has to change in step with its notify calls for
        // the positions captured in the listeners to stay right.
        return mData.size();
    }

    /**
     * Looks up each child view once when a card is inflated, so each bind only sets content and
     * listeners on views it already holds.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        Button button_download;
        ImageView image_view_photo;
        TextView text_view_description;
        TextView text_view_likes,text_view_share,text_view_edit,text_view_fav;
        LikeButton button_stick,button_like,button_share,button_fav;
        ProgressBar progress_circular_load;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview_status);
            image_view_photo = itemView.findViewById(R.id.image_view_photo);
            button_stick = itemView.findViewById(R.id.button_stick);
            progress_circular_load = itemView.findViewById(R.id.progress_circular_load);
            text_view_description = itemView.findViewById(R.id.text_view_description);
            text_view_likes = itemView.findViewById(R.id.text_view_likes);
            text_view_share = itemView.findViewById(R.id.text_view_share);
            text_view_fav = itemView.findViewById(R.id.text_view_fav);
            text_view_edit = itemView.findViewById(R.id.text_view_edit);
            button_like = itemView.findViewById(R.id.button_like);
            button_share = itemView.findViewById(R.id.button_share);
            button_fav = itemView.findViewById(R.id.button_fav);
            button_download = itemView.findViewById(R.id.button_download);
        }
    }
}

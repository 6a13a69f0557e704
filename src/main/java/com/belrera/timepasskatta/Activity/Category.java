/*
 * Shows the main category screen: the user first picks a status language, which decides which
 * category buttons become visible, then taps a category to open the SelectedCategory screen. The
 * chosen language and category are kept in public static fields rather than passed in the Intent,
 * so the next screen gets its choice only through them. The app's display language is a separate
 * setting, stored in SharedPreferences under "setting"/"My_Lang", applied in onCreate before the
 * layout is inflated. Changing it starts a fresh instance of this activity so the new locale takes
 * effect. A menu dialog opens the about, help, privacy and rate links, app sharing and the
 * display-language picker.
 */
package com.belrera.timepasskatta.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belrera.timepasskatta.R;
import com.belrera.timepasskatta.Utils.StaticConst;

import java.util.Locale;

public class Category extends AppCompatActivity implements View.OnClickListener {

    private ImageView image_view_menu;
    private ImageView image_view_home;

    private Button button_select_language;
    private Button button_motivational;
    private Button button_love;
    private Button button_attitude;
    private Button button_sad;
    private Button button_girls;
    private Button button_shayari;
    private Button button_categories;
    private Button button_how_to_edit;
    private Button button_fav;
    private Button button_latest;
    private Button button_all;
    private Button button_random;

    /**
     * Localized names of the status languages, read from resources after the locale is applied;
     * index 0, 1 and 2 drive the visibility rules in showStatusCategoryAccordingToLanguage.
     */
    private String status_language_array[];
    /**
     * Exact text of the last status-language entry picked, or null until one is picked; static, so
     * it outlives this instance and is shared with any code that reads it.
     */
    public static String selected_status_language;
    /**
     * Lower-cased label of the last category button tapped; static and set just before
     * SelectedCategory is started, whose Intent carries no extras.
     */
    public static String selected_status_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout and the language array are in the saved
        // app language.
        loadLocale();
        setContentView(R.layout.activity_category);

        button_select_language = findViewById(R.id.button_select_language);
        button_motivational = findViewById(R.id.button_motivational);
        button_love = findViewById(R.id.button_love);
        button_attitude = findViewById(R.id.button_attitude);
        button_sad = findViewById(R.id.button_sad);
        button_girls = findViewById(R.id.button_girls);
        button_shayari = findViewById(R.id.button_shayari);
        button_categories = findViewById(R.id.button_categories);
        button_how_to_edit = findViewById(R.id.button_how_to_edit);
        button_fav = findViewById(R.id.button_fav);
        button_latest = findViewById(R.id.button_latest);
        button_all = findViewById(R.id.button_all);
        button_random = findViewById(R.id.button_random);
        image_view_menu = findViewById(R.id.image_view_menu);
        image_view_home = findViewById(R.id.image_view_home);

        // Read here rather than as a field initializer because resources are only usable once the
        // activity is created, and after loadLocale so the names match the saved language.
        status_language_array = getResources().getStringArray(R.array.status_language);

        button_select_language.setOnClickListener(this);
        button_motivational.setOnClickListener(this);
        button_love.setOnClickListener(this);
        button_attitude.setOnClickListener(this);
        button_sad.setOnClickListener(this);
        button_girls.setOnClickListener(this);
        button_shayari.setOnClickListener(this);
        button_categories.setOnClickListener(this);
        button_how_to_edit.setOnClickListener(this);
        button_fav.setOnClickListener(this);
        button_latest.setOnClickListener(this);
        button_random.setOnClickListener(this);
        button_all.setOnClickListener(this);
        image_view_menu.setOnClickListener(this);
        image_view_home.setOnClickListener(this);

        // category buttons stay hidden until a status language is chosen
        button_motivational.setVisibility(View.INVISIBLE);
        button_love.setVisibility(View.INVISIBLE);
        button_attitude.setVisibility(View.INVISIBLE);
        button_sad.setVisibility(View.INVISIBLE);
        button_girls.setVisibility(View.INVISIBLE);
        button_shayari.setVisibility(View.INVISIBLE);
        button_latest.setVisibility(View.INVISIBLE);
        button_random.setVisibility(View.INVISIBLE);
        button_all.setVisibility(View.INVISIBLE);
    }

    private void chooseStatusLanguage() {
        // Starts with no row checked (-1 below), so the dialog can be reopened and re-picked
        // freely; nothing is remembered between openings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog);
        builder.setTitle(getResources().getString(R.string.select_language));
        builder.setSingleChoiceItems(status_language_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped row's position, which maps straight into the same array the
                // dialog was built from, so it is always in range.
                selected_status_language = status_language_array[which];
                // Visibility is updated before the button text changes and the dialog closes; the
                // order does not matter for the result since all three work on separate views.
                showStatusCategoryAccordingToLanguage(selected_status_language);
                button_select_language.setText(selected_status_language);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // according to status language we will show status category
    private void showStatusCategoryAccordingToLanguage(String language) {

        // Matches by string equality against the array entries, not by position, so the array
        // needs at least three entries whenever a pick is not the first. A value that matches none
        // of the three leaves every button's visibility and text as it was.
        if (language.equals(status_language_array[0])) {

			/* hide shayari */
            button_motivational.setVisibility(View.VISIBLE);
            button_love.setVisibility(View.VISIBLE);
            button_attitude.setVisibility(View.VISIBLE);
            button_sad.setVisibility(View.VISIBLE);
            button_girls.setVisibility(View.VISIBLE);
            button_shayari.setVisibility(View.INVISIBLE);
            button_latest.setVisibility(View.VISIBLE);
            button_random.setVisibility(View.VISIBLE);
            button_all.setVisibility(View.VISIBLE);

            // Resets the love button's label, because choosing the third language earlier relabels
            // it and the first two branches must undo that.
            button_love.setText(getResources().getString(R.string.love));
        } else if (language.equals(status_language_array[1])) {

			/* show every category */
            button_motivational.setVisibility(View.VISIBLE);
            button_love.setVisibility(View.VISIBLE);
            button_attitude.setVisibility(View.VISIBLE);
            button_sad.setVisibility(View.VISIBLE);
            button_girls.setVisibility(View.VISIBLE);
            button_shayari.setVisibility(View.VISIBLE);
            button_latest.setVisibility(View.VISIBLE);
            button_random.setVisibility(View.VISIBLE);
            button_all.setVisibility(View.VISIBLE);

            button_love.setText(getResources().getString(R.string.love));
        } else if (language.equals(status_language_array[2])) {

			/* hide attitude, sad, girls, shayari
			so only motivational and love & sad status will be displayed */
            button_motivational.setVisibility(View.VISIBLE);
            button_love.setVisibility(View.VISIBLE);

            button_attitude.setVisibility(View.INVISIBLE);
            button_sad.setVisibility(View.INVISIBLE);
            button_girls.setVisibility(View.INVISIBLE);
            button_shayari.setVisibility(View.INVISIBLE);

            button_latest.setVisibility(View.VISIBLE);
            button_random.setVisibility(View.VISIBLE);
            button_all.setVisibility(View.VISIBLE);

            // The love button's text becomes the category when it is tapped, so this relabel also
            // changes what category string is selected for this language.
            button_love.setText(getResources().getString(R.string.love_sad));
        }
    }

    @Override
    public void onClick(View v) {
        // Menu, home, language, how-to-edit and favourites act directly; every category button
        // copies its own current text into selected_status_category and opens SelectedCategory.
        switch (v.getId()) {

            case R.id.button_select_language:
                chooseStatusLanguage();
                break;
            case R.id.image_view_menu:
                final Dialog dialog = new Dialog(Category.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back or an outside touch does not close the menu; only the
                // close icon or one of the items dismisses it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_menu);
                LinearLayout linear_aboutus = dialog.findViewById(R.id.linear_aboutus);
                LinearLayout linear_help = dialog.findViewById(R.id.linear_help);
                LinearLayout linear_privacy = dialog.findViewById(R.id.linear_privacy);
                LinearLayout linear_rateus = dialog.findViewById(R.id.linear_rateus);
                LinearLayout linear_shareapp = dialog.findViewById(R.id.linear_shareapp);
                LinearLayout linear_change_language = dialog.findViewById(R.id.linear_change_language);
                ImageView image_view_close = dialog.findViewById(R.id.image_view_close);

                image_view_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                linear_change_language.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each menu item dismisses the dialog before acting, so it is not left
                        // showing over this screen when the user returns.
                        dialog.dismiss();
                        changeLanguage();
                    }
                });


                linear_aboutus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // An ACTION_VIEW Intent on the parsed link lets the system choose which
                        // installed app opens it.
                        Intent j = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StaticConst.aboutUs));
                        startActivity(j);
                    }
                });

                linear_help.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent j = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StaticConst.help));
                        startActivity(j);
                    }
                });

                linear_privacy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent j = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StaticConst.privacyPolicy));
                        startActivity(j);
                    }
                });

                linear_rateus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent j = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(StaticConst.rateUs));
                        startActivity(j);
                    }
                });

                linear_shareapp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The shared body is the localized share text, a blank line, then the app
                        // link, as plain text for any app that accepts ACTION_SEND.
                        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n\n" + StaticConst.appLink);
                        share.setType("text/plain");
                        startActivity(share);
                    }
                });
                dialog.show();

                break;

            case R.id.image_view_home:
                // Opens MainActivity on top without finishing this screen, so back returns here.
                startActivity(new Intent(Category.this, MainActivity.class));
                break;

            case R.id.button_motivational:
                // toLowerCase() uses the default locale, which setLocale replaced, so the category
                // string depends on both the translated button label and the current app language.
                selected_status_category = button_motivational.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_love:
                selected_status_category = button_love.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_attitude:
                selected_status_category = button_attitude.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_sad:
                selected_status_category = button_sad.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_girls:
                selected_status_category = button_girls.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_shayari:
                selected_status_category = button_shayari.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;


            case R.id.button_how_to_edit:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StaticConst.howToEdit)));
                break;

            case R.id.button_fav:
                // finish() runs first, so this screen is taken off the back stack and back from
                // Favourite does not return here; the new activity still starts because finish
                // only marks this one for removal.
                finish();
                startActivity(new Intent(Category.this, Favourite.class));
                break;

            case R.id.button_latest:
                // Latest, random and all use the same label-as-category rule, so renaming these
                // strings in resources also changes the category value that is sent on.
                selected_status_category = button_latest.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_random:
                selected_status_category = button_random.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;

            case R.id.button_all:
                selected_status_category = button_all.getText().toString().toLowerCase();
                startActivity(new Intent(Category.this, SelectedCategory.class));
                break;
        }
    }

    /**
     * Replaces the default Locale and the base context's resource configuration, then saves the
     * code so the next onCreate can reapply it. The new Configuration holds only the locale, so
     * any other values in that Configuration object are left at their defaults when it is applied.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("My_Lang", lang);
        // apply() writes in the background without blocking; the in-memory value is updated at
        // once, so a new activity started right after reads the new code.
        editor.apply();
    }

    /**
     * Called from onCreate on every start; on first run the empty default is passed to setLocale
     * unchanged and saved straight back.
     */
    public void loadLocale() {
        SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        String language = sharedPreferences.getString("My_Lang", "");
        // Reapplying also rewrites the stored value, so each load writes the same code back to
        // SharedPreferences.
        setLocale(language);
    }

    private void changeLanguage() {
        // Positions must line up with the codes in onClick below: 0 is "en", 1 is "mr", 2 is "hi".
        String[] listItems = {"English", "मराठी", "हिंदी"};
        // Uses the app's own dialog_theme, unlike the status-language picker, which uses an
        // AppCompat DayNight dialog theme.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(Category.this, R.style.dialog_theme);
        mBuilder.setTitle(getString(R.string.change_language));
        mBuilder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping "हिंदी" gives which == 2: "hi" is applied and stored, and
                // the new Category instance reloads it in onCreate, so its layout and
                // status-language names come out in Hindi.
                if (which == 0) {
                    setLocale("en");
                    // The new instance is started on top of this one, and this one is not
                    // finished; only the new one's onCreate applies the locale to its freshly
                    // inflated layout.
                    startActivity(new Intent(Category.this, Category.class));
                } else if (which == 1) {
                    setLocale("mr");
                    startActivity(new Intent(Category.this, Category.class));
                } else if (which == 2) {
                    setLocale("hi");
                    startActivity(new Intent(Category.this, Category.class));
                }
                // Dismissed last, after the new activity has been requested; any which outside 0
                // to 2 just closes the dialog with no change.
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
}

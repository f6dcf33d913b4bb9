/*
 * Shows a list of styled versions of the text typed into an edit box, and keeps that text between
 * visits. onCreate applies the saved theme, restores the last text from preferences and fills the
 * list with row indexes. Every edit copies the text into the public static styledText and notifies
 * the adapter. onDestroy saves the text back under the same key. If ads are not purchased and an
 * interstitial has loaded, it also shows that ad as the screen closes.
 */
package com.sysator.statussaverpro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sysator.statussaverpro.adapter.IndexAdapter;

import java.util.ArrayList;

public class TextStylerActivity extends AppCompatActivity {
    /**
     * Public and static so other classes can read the current text. It is overwritten on every
     * edit and in each onCreate.
     */
    public static String styledText = "";
    private ListView listView;
    private EditText editText;
    private IndexAdapter adapter;
    private InterstitialAd interstitialAd;
    private boolean adsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences pref = getSharedPreferences("MyPrefsTheme", MODE_PRIVATE);
        int theme = pref.getInt("theme", R.style.AppTheme);
        // The theme is set before setContentView so the views inflated afterwards pick it up. The
        // saved value is a style resource id written by ThemeSelectDialog.
        setTheme(theme);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_text_styler);
        listView = (ListView) findViewById(R.id.list_view);
        editText = (EditText) findViewById(R.id.edit_text);
        SharedPreferences styleSharedPreferences = getSharedPreferences("MyPrefsFileStyle", MODE_PRIVATE);
        // Falls back to "STYLE" on first run; onDestroy writes the key read here.
        styledText = styleSharedPreferences.getString("message", "STYLE");
        editText.setText(styledText);
        final ArrayList<Integer> indexList = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("MyPrefsAds", MODE_PRIVATE);
        boolean isPurchased = prefs.getBoolean("isAutoPurchased", false);
        int n;
        // The row count depends on the purchase flag: 100 rows when it is set and 16 otherwise,
        // with row i holding the value i.
        if (isPurchased) {
            n = 100;
        } else {
            n = 16;
        }
        for (int i = 0; i < n; i++) {
            indexList.add(i);
        }
        adapter = new IndexAdapter(this, indexList.size(), indexList);
        listView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The static field is written first and the adapter notified second, so a redraw
                // caused by the notify can read the new text.
                styledText = editText.getText().toString();
                adapter.notifyDataSetChanged();
            }
        });
        adsPurchased = getSharedPreferences("MyPrefsAds", MODE_PRIVATE).getBoolean("isAdsPurchased", false);
        // When ads are purchased no interstitial is created and interstitialAd stays null, which
        // onDestroy checks for.
        if (adsPurchased) return;
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        interstitialAd.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.style_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFileStyle", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("message", editText.getText().toString());
        editor.apply();
        // The interstitial shows only if one was created and has finished loading; otherwise
        // closing does nothing more.
        if(interstitialAd!=null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help_style) {
            AlertDialog.Builder alertAd = new AlertDialog.Builder(this);
            alertAd.setMessage("Stylish Message lets you to change text in many styles.\nSome styles may not work on android 5.0 and lower versions .You can easily find them showing in rectangles.\n\nIf you have any suggestion or feedback then please send it to us.")
                    .setTitle("Stylish Message Generator")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertAd.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}

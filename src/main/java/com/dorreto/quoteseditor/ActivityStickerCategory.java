/*
 * Shows sticker categories as tabs over a ViewPager and returns the chosen sticker's URL to the
 * caller. onCreate binds the views, wires the back image to onBackPressed, then calls
 * loadCategories. loadCategories reuses AppState.stickerCategories when it already holds entries
 * and otherwise asks AppState to load them first. In both branches FontManager's show is paired
 * with a hide once loading ends. Fragments report a pick through onStickerSelected, which stores
 * the URL as a result, sets RESULT_OK and finishes.
 */
package com.dorreto.quoteseditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.FontManager;

public class ActivityStickerCategory extends AppCompatActivity implements StickerFragment.OnStickerSelectedListener
{
    ViewPager viewPager;
    TabLayout tabLayout;
    CategoryPagerAdapter stickerAdapter;
    ImageView backButton;

    public void loadCategories()
    {
        FontManager.getInstance().show(this);
        // categories are fetched only when none are loaded yet
        if(AppState.stickerCategories.size() == 0) {
            // Adapter setup waits for this callback; on failure only hide runs, so the pager keeps
            // no adapter and no tabs appear.
            AppState.loadStickerCategories(new AppState.LoadCallback() {
                @Override
                public void onLoadFinished(boolean failed) {
                    FontManager.getInstance().hide();
                    if(!failed)
                    {
                        stickerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(stickerAdapter);
                        // setupWithViewPager comes after setAdapter so the tabs are built from the
                        // new adapter's pages.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            });
        }
        else
        {
            FontManager.getInstance().hide();
            stickerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(stickerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liststicker);
        tabLayout =(TabLayout)findViewById(R.id.tabs);
        viewPager =(ViewPager)findViewById(R.id.viewpager);
        backButton=(ImageView)findViewById(R.id.Imgback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called last, after viewPager and tabLayout are bound, because both branches of
        // loadCategories use them.
        loadCategories();
    }

    @Override
    public void onStickerSelected(String stickerUrl) {
        Intent intent = new Intent();
        // The caller reads the URL back under the key "stickerurl".
        intent.putExtra("stickerurl", stickerUrl);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

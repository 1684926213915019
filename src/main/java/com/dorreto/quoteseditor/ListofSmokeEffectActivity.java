/*
 * Finds the wallpaper category named "Smokebg" in the shared AppState list and shows its image
 * URLs as a three-column grid. Tapping an image opens NameArtActivity with the tapped index and
 * closes this screen. If the list is empty, it is loaded through AppState.load first, with a
 * FontManager indicator shown meanwhile. Back, from the key or the on-screen icon, goes to
 * HomeActivity, and each resume logs the screen to Firebase Analytics.
 */
package com.dorreto.quoteseditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.view.FontManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ListofSmokeEffectActivity extends AppCompatActivity {


  TextView titleText;
  RecyclerView recyclerView;
  ImageView backButton;
  private FirebaseAnalytics analytics;

  /**
   * Scans every category and matches "Smokebg" exactly and case-sensitively. Each match rebinds
   * the grid, so if several matched, the last one would be shown. With no match the grid stays
   * empty.
   */
  public void loadEffects(){
    for(int j = 0; j<AppState.wallpapers.size(); j++){
      if(AppState.wallpapers.get(j).category.equals("Smokebg")){
        ArrayList<String> urls = new ArrayList<>();
        try {
          JSONArray imgArray = new JSONArray(AppState.wallpapers.get(j).images);
          for(int i=0;i<imgArray.length();i++){
            urls.add(imgArray.getJSONObject(i).getString("url"));
          }
          // A span count of 3 lays the effect images out three per row.
          recyclerView.setLayoutManager(new GridLayoutManager(ListofSmokeEffectActivity.this, 3));
          recyclerView.setHasFixedSize(true);
          recyclerView.setAdapter(new EffectAdapter(ListofSmokeEffectActivity.this, urls));
        } catch (JSONException e) {
          e.printStackTrace();
        }


      }
    }
  }

  @Override
  public void onBackPressed() {
    startActivity(new Intent(ListofSmokeEffectActivity.this, HomeActivity.class));
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listcategory);



    if(AppSettings.bannerStatus.equals(1)){
      RelativeLayout RlAd = findViewById(R.id.rlBanner);
      TextView adText = findViewById(R.id.adtext);
      RlAd.addView(AdsHelper.getInstance().createBannerAd(this, adText));
    }else{
      RelativeLayout RlAd = findViewById(R.id.rlAd);
      RlAd.setVisibility(View.GONE);
    }

    recyclerView = findViewById(R.id.RvCatlist);
    titleText = findViewById(R.id.tvtitle);
    backButton = findViewById(R.id.Imgback);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sends the icon through onBackPressed so both back paths open HomeActivity and finish.
        onBackPressed();
      }
    });
    analytics = FirebaseAnalytics.getInstance(this);


    titleText.setText("Choose Effect");

    // The indicator is shown only when a load is needed. The callback hides it on success and on
    // error, but fills the grid only on success.
    if(AppState.wallpapers.size() == 0){
      FontManager.getInstance().show(ListofSmokeEffectActivity.this);
      AppState.load(new AppState.LoadCallback() {
        @Override
        public void onLoadFinished(boolean hasError) {
          FontManager.getInstance().hide();
          if(!hasError){
            loadEffects();
          }
        }
      });
    }else{
      loadEffects();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs a screen name such as "CurrentScreen: ListofSmokeEffectActivity". analytics is assigned
    // in onCreate, which runs before any onResume.
    analytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null /* class override */);
  }

  public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    private ArrayList<String> urls;
    private LayoutInflater inflater;

    public EffectAdapter(Context context, ArrayList<String> urls){
      inflater = LayoutInflater.from(context);
      this.urls = urls;
    }



    @Override
    public void onBindViewHolder(EffectHolder holder, final int position) {


      // Glide is bound to the activity, so its requests follow the activity's lifecycle.
      Glide.with(ListofSmokeEffectActivity.this).load(urls.get(position)).into(holder.imageView);

      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          Intent intent = new Intent( ListofSmokeEffectActivity.this,  NameArtActivity.class);
          // Only the grid index is passed, as the "position" extra, and not the URL itself.
          intent.putExtra("position", position);
          startActivity(intent);
          finish();
        }
      });


    }

    @Override
    public EffectHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      return new EffectHolder(inflater.inflate(R.layout.smokeeffectlistitem, parent, false));
    }



    @Override
    public int getItemCount() {
      return urls.size();
    }


    class EffectHolder extends RecyclerView.ViewHolder{

      ImageView imageView;

      private EffectHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.background);
      }
    }
  }
}

/*
 * Shows wallpaper categories from the shared AppState list as a one-column list, where each row
 * holds a sideways strip of thumbnails loaded by URL. Tapping a thumbnail runs DownloadImageTask,
 * which saves the image to a fixed file on external storage and returns its path. onPostExecute
 * gets the file scanned into the media store, then opens UCrop on the content Uri it gets back.
 * onActivityResult receives the crop, passes the cropped Uri to DorreToEditor and deletes the
 * downloaded copy. The tempFile field links these steps: the task writes it, onPostExecute scans
 * it and onActivityResult deletes it, and FontManager show/hide calls bracket both the data load
 * and each download.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.data.AppState;
import com.dorreto.quoteseditor.model.wallpaper;
import com.dorreto.quoteseditor.view.FontManager;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListOfImagesActivity extends AppCompatActivity {
  RecyclerView recyclerView;

 

  File tempFile;
  Uri sourceUri;
  ImageView backButton;

  /**
   * Shows the FontManager indicator first. If the shared list is empty it loads through
   * AppState.load and binds the adapter only when there is no error; on error the indicator is
   * still hidden but the list stays empty. If data is already cached it binds at once.
   */
  public void loadImages(){
    FontManager.getInstance().show(ListOfImagesActivity.this);
    if(AppState.wallpapers.size() == 0){
      AppState.load(new AppState.LoadCallback() {
        @Override
        public void onLoadFinished(boolean hasError) {
          FontManager.getInstance().hide();
          if(!hasError){
            // A span count of 1 gives a single column, so each category takes a full-width row.
            recyclerView.setLayoutManager(new GridLayoutManager(ListOfImagesActivity.this, 1));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new CategoryAdapter(ListOfImagesActivity.this, AppState.wallpapers));
          }
        }
      });
    }else{
      FontManager.getInstance().hide();
      recyclerView.setLayoutManager(new GridLayoutManager(ListOfImagesActivity.this, 1));
      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(new CategoryAdapter(ListOfImagesActivity.this, AppState.wallpapers));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // UCrop.REQUEST_CROP is the request code UCrop uses when started with start(activity), as in
    // onPostExecute, so only successful crops from there reach this branch.
    if(resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP){
      try{

        Uri resultUri = UCrop.getOutput(data);
        AppState.getInstance().glideEnabled = true;
        Intent intent = new Intent(ListOfImagesActivity.this, DorreToEditor.class);
        intent.putExtra("imageUri", resultUri.toString());
        startActivity(intent);

        // The editor gets the cropped file in the cache dir, not tempFile, so the download can be
        // deleted here. The inner try keeps a delete failure from reaching the outer handler after
        // the editor has already started.
        try{
          if(tempFile.exists()){
            tempFile.delete();
          }
        }catch (Exception e){
          e.printStackTrace();
        }

      }catch (Exception e){
        e.printStackTrace();
      }

    }else if(resultCode == UCrop.RESULT_ERROR){
      Throwable cropError = UCrop.getError(data);
    }
  }

  @Override
  public void onBackPressed() {
    startActivity(new Intent(ListOfImagesActivity.this, HomeActivity.class));
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.selectimages);



    recyclerView = findViewById(R.id.Rvcategory);


    // When the banner flag equals 1, a banner view from AdsHelper is added into rlBanner.
    // Otherwise the rlAd container is hidden.
    if(AppSettings.bannerStatus.equals(1)){
      RelativeLayout RlAd = findViewById(R.id.rlBanner);
      TextView adText = findViewById(R.id.adtext);
      RlAd.addView(AdsHelper.getInstance().createBannerAd(this, adText));
    }else{
      RelativeLayout RlAd = findViewById(R.id.rlAd);
      RlAd.setVisibility(View.GONE);
    }



    backButton = findViewById(R.id.Imgback);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(ListOfImagesActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
      }
    });

    // Called last so that recyclerView has already been looked up when the adapter is bound.
    loadImages();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Deletes the file at sourceUri's path and asks the media scanner to rescan that path so the
    // store forgets it. If sourceUri is null, getPath throws and the catch prints the exception
    // and ignores it.
    try{
      File file = new File(sourceUri.getPath());
      file.delete();
      MediaScannerConnection.scanFile(ListOfImagesActivity.this, new String[]{file.getAbsolutePath()}, null,
          new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
          });
    }catch (Exception e){
      e.printStackTrace();
    }

  }

  /**
   * Outer adapter with one row per wallpaper entry. It keeps the list it was given, which is
   * AppState.wallpapers itself.
   */
  public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    List<wallpaper> categories;
    private LayoutInflater inflater;
    private Context context;

    public CategoryAdapter(Context context, List<wallpaper> categories){
      inflater = LayoutInflater.from(context);
      this.context = context;
      this.categories = categories;
    }



    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {

      // Capitalises only the first letter, e.g. "nature" becomes "N" + "ature" = "Nature". An
      // empty category name makes substring(0, 1) throw.
      String firstLetter = categories.get(position).getCategory().substring(0, 1).toUpperCase();
      String remainingLetters = categories.get(position).getCategory().substring(1);

      holder.titleText.setText(firstLetter + remainingLetters);
      // is_new is compared as the string "1". Any other value, including "0", hides the badge.
      if(categories.get(position).getIs_new().equals("1")){
        holder.newBadge.setVisibility(View.VISIBLE);
      }else{
        holder.newBadge.setVisibility(View.GONE);
      }

      // The images field is a JSON array string whose objects each carry a "url", collected in
      // array order. On malformed JSON the catch leaves the strip's adapter as it was before this
      // bind.
      ArrayList<String> urls = new ArrayList<>();
      try {
        JSONArray imgArray = new JSONArray(categories.get(position).images);
        for(int i=0;i<imgArray.length();i++){
          urls.add(imgArray.getJSONObject(i).getString("url"));
        }
        // A sideways scrolling strip per category.
        holder.imageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.imageList.setHasFixedSize(true);
        // A fresh inner adapter is made on every bind, because holders are reused across
        // categories.
        holder.imageList.setAdapter(new ImageUrlAdapter(context, urls));
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new CategoryHolder(inflater.inflate(R.layout.listitem_img, parent, false));
    }



    @Override
    public int getItemCount() {
      return categories.size();
    }


    class CategoryHolder extends RecyclerView.ViewHolder{

      public TextView titleText;

      RecyclerView imageList;
      public TextView newBadge;

      private CategoryHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tvCatName);
        imageList = itemView.findViewById(R.id.Rvimg);
        newBadge = itemView.findViewById(R.id.lblnew);
      }
    }
  }


  public class ImageUrlAdapter extends RecyclerView.Adapter<ImageUrlAdapter.ImageUrlHolder> {
    public ArrayList<String> urls;
    private LayoutInflater inflater;
    private Context context;

    public ImageUrlAdapter(Context context, ArrayList<String> urls){
      inflater = LayoutInflater.from(context);
      this.context = context;
      this.urls = urls;
    }



    @Override
    public void onBindViewHolder(ImageUrlHolder holder, int position) {

      // Glide loads the thumbnail asynchronously into the recycled view.
      Glide.with(context).load(urls.get(position)).into(holder.imageView);
      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try{
            // Each tap starts a new download of the URL at the position captured at bind time.
            // Every download writes the same tempFile.
            new DownloadImageTask().execute(urls.get(position));
          }catch (Exception e){
            try{
              e.printStackTrace();
            }catch (Exception ex){
              ex.printStackTrace();
            }
          }

        }
      });





    }

    @Override
    public ImageUrlHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      return new ImageUrlHolder(inflater.inflate(R.layout.listitem_catimg, parent, false));
    }



    @Override
    public int getItemCount() {
      return urls.size();
    }


    class ImageUrlHolder extends RecyclerView.ViewHolder{

      public ImageView imageView;

      private ImageUrlHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgShape);
        ProgressBar progressBar = itemView.findViewById(R.id.progress);


      }
    }
  }


  /**
   * Downloads one URL to disk in the background and returns the saved path, or null on any
   * failure.
   */
  private class DownloadImageTask extends AsyncTask<String, Integer, String> {

    @Override
    public String doInBackground(String... params) {
      try {
        URL url = new URL(params[0]);
        URLConnection connection;
        // This connection is used only to read the content length. url.openStream below opens a
        // second connection for the actual bytes.
        connection = url.openConnection();
        connection.connect();

        //this is the total size of the file
        int fileLength = connection.getContentLength();

        //variable to store total downloaded bytes
        long total = 0;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        //create a buffer...
        BufferedInputStream input = new BufferedInputStream(url.openStream());
        // The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
        // throws and the task returns null.
        File folder = new File(Environment.getExternalStorageDirectory()
            + File.separator + "Share Images" + File.separator + "sent" + File.separator );
        if (!folder.exists()) {
          folder.mkdirs();
        }
        // A fixed file name, so each download overwrites the previous one. It is stored in the
        // field because onPostExecute and onActivityResult both use it.
        tempFile = new File(folder,  "tempImg" + ".jpg");
        FileOutputStream output = new FileOutputStream(tempFile);

        byte data[] = new byte[1024];
        int count;
        // try-with-resources on the existing streams closes both, even when read or write throws.
        try (input; output) {
          while ((count = input.read(data)) != -1) {
            total += count;
            //publishing the progress.... (none for an unknown or zero length)
            if (fileLength > 0) {
              // The multiply happens on a long before the divide, so the percentage isn't
              // truncated to 0. E.g. 51200 of 102400 bytes gives 5120000 / 102400 = 50.
              publishProgress((int) (total * 100 / fileLength));
            }
            output.write(data, 0, count);
          }

          output.flush();
        }
        return tempFile.getAbsolutePath();
      }
      catch (Exception e) {
        // a failed download returns null below
      }


      return null;
    }

    @Override
    public void onPostExecute(String savedPath) {
      super.onPostExecute(savedPath);
      // A null result means doInBackground caught an exception. The indicator shown in
      // onPreExecute is hidden and a toast is shown.
      if (savedPath == null) {
        FontManager.getInstance().hide();
        Toast.makeText(ListOfImagesActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
        return;
      }
      try {

        FontManager.getInstance().hide();
        // The crop starts only once the scan has finished, using the content Uri the scanner
        // reports for tempFile.
        MediaScannerConnection.scanFile(ListOfImagesActivity.this, new String[]{tempFile.getAbsolutePath()}, null,
            new MediaScannerConnection.OnScanCompletedListener() {
              public void onScanCompleted(String path, Uri uri) {
                // The crop output always goes to the same cache file, so each crop replaces the
                // last one.
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));
                UCrop.of(uri, destinationUri).start(ListOfImagesActivity.this);

              }
            });

      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();

      // Runs on the UI thread before doInBackground. Each path through onPostExecute hides the
      // indicator again.
      FontManager.getInstance().show(ListOfImagesActivity.this);

    }

  }
}

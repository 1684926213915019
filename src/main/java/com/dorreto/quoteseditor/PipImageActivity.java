/*
 * Shows the image named by the "imageUri" extra inside a PipFragment, with a sideways strip of ten
 * frame thumbnails below it. The first frame is shown at start. Tapping a thumbnail commits a new
 * PipFragment whose "position" argument is that frame's index, and Done calls applyFrame on
 * whichever fragment is current. The parsed Uri sits in a public static field, so it outlives this
 * activity instance. Back asks for confirmation; on yes it returns to HomeActivity, after an
 * interstitial ad when ads are enabled and the network is up.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.texteditor.PipFragment;

public class PipImageActivity extends AppCompatActivity {
  RecyclerView thumbnails;

  /**
   * The index into this array is the "position" passed to PipFragment, so the order matters: index
   * 0 (i1) is used at start.
   */
  public int[] frameDrawables = {R.drawable.i1,R.drawable.i2,R.drawable.i3,R.drawable.i4,
      R.drawable.i5,R.drawable.i6,R.drawable.i7,R.drawable.i8,R.drawable.i9,
      R.drawable.i10
  };


  /**
   * Always the most recently committed fragment, because each thumbnail tap reassigns it.
   * applyFrame therefore acts on the frame currently shown.
   */
  PipFragment pipFragment;

  FrameLayout frameLayout;
  public static Uri imageUri;
  ImageView backButton;
  ImageView doneButton;

  public void applyFrame(){
      pipFragment.applyFrame();
   }


  @Override
  public void onBackPressed() {
      // A titleless confirm dialog styled by ios_sheet_style. It is built fresh on each back
      // press.
      final Dialog dialog = new Dialog(PipImageActivity.this,R.style.ios_sheet_style);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.main_dialog_all);


      TextView headerText = dialog.findViewById(R.id.header_text);
      TextView msg = dialog.findViewById(R.id.msg);
      Button No = dialog.findViewById(R.id.no);
      Button Yes = dialog.findViewById(R.id.yes);
      headerText.setText("Exit ?");
      msg.setText("Do you want to exit ?");

      // The dialog is dismissed first. With mainStatus 1 and a connection, navigation waits for
      // the ad to be dismissed and the ad timer is restarted. On every other path HomeActivity
      // opens at once and this activity finishes.
      Yes.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent mainIntent;
          dialog.dismiss();
          if(AppSettings.mainStatus.equals(1)) {
            if(AdsHelper.getInstance().isNetworkConnected(PipImageActivity.this)){
              AdsHelper.getInstance().showInterstitialAdE(PipImageActivity.this, new AdsHelper.AdDismissListener() {
                    @Override
                    public void onAdDismissed() {
                      AppSettings.adTimer.start();
                      Intent mainIntent = new Intent(PipImageActivity.this,  HomeActivity.class);
                      startActivity(mainIntent);
                      finish();
                    }
                  });
            }else{
              mainIntent = new Intent(PipImageActivity.this, HomeActivity.class);
              startActivity(mainIntent);
              finish();
            }
          }else {
            mainIntent = new Intent(PipImageActivity.this, HomeActivity.class);
            startActivity(mainIntent);
            finish();
          }
        }
      });

      No.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // cancel just closes the dialog and the user stays on this screen.
          dialog.cancel();
        }
      });



      dialog.show();


    }

   @SuppressLint("WrongConstant")
   @Override
   public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.selectpipframe);

     pipFragment = new PipFragment();

     thumbnails = findViewById(R.id.Rvthumbnails);
     frameLayout = findViewById(R.id.flPip);
     backButton = findViewById(R.id.Imgback);
     doneButton = findViewById(R.id.imgDone);
     backButton.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
         onBackPressed();
       }
     });

      // The extra must hold a Uri string, and it is stored before the first fragment is committed.
      imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));

      Bundle bundle = new Bundle();
      bundle.putInt("position", 0);

      // Commits the first fragment with position 0, the first frame, into the flPip container.
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      pipFragment.setArguments(bundle);
      transaction.replace(R.id.flPip, pipFragment);
      transaction.commit();

     thumbnails.setLayoutManager(new LinearLayoutManager(PipImageActivity.this, RecyclerView.HORIZONTAL, false));
     thumbnails.setHasFixedSize(true);
     thumbnails.setAdapter(new FrameAdapter(PipImageActivity.this, frameDrawables));


     doneButton.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
         applyFrame();
       }
     });
  }

  public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private int[] drawableIds;
    private LayoutInflater inflater;

    public FrameAdapter(Context context, int[] drawables){
      inflater = LayoutInflater.from(context);
      drawableIds = drawables;
    }



    @Override
    public void onBindViewHolder(FrameHolder holder, final int position) {

      // Each thumbnail shows its frame drawable directly, without any network load.
      holder.imageView.setImageResource(drawableIds[position]);



      holder.imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Each tap builds a new fragment rather than updating the current one, so anything held
          // by the previous fragment is discarded when it is replaced.
          Bundle bundle = new Bundle();
          bundle.putInt("position", position);
          pipFragment = new PipFragment();
          FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
          pipFragment.setArguments(bundle);
          transaction.replace(R.id.flPip, pipFragment);
          transaction.commit();
        }
      });


    }

    @Override
    public FrameHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      return new FrameHolder(inflater.inflate(R.layout.piplistitem, parent, false));
    }



    @Override
    public int getItemCount() {
      return drawableIds.length;
    }


    class FrameHolder extends RecyclerView.ViewHolder{

      public ImageView imageView;

      private FrameHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imgShape);

      }
    }
  }
}

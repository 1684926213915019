/*
 * Shows an exit screen that asks whether to leave the app and collects a three-level rating.
 * onCreate chooses between a native ad area and a plain image from AppSettings.nativeStatus. It
 * wires "no" to finish only this screen and "yes" to finishAffinity, and builds one rate-us dialog
 * that the rating buttons share. The bad and good buttons each open a feedback dialog and send
 * rating "0" or "1" with the typed email and message through RatingCommunicator; only the good
 * path then shows the rate-us dialog. The very-good button sends rating "2" at once and opens the
 * store listing. The activity is registered with the event bus only while resumed.
 */
package com.dorreto.quoteseditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorreto.quoteseditor.app.AdsHelper;
import com.dorreto.quoteseditor.app.AppSettings;
import com.dorreto.quoteseditor.network.EventBusHolder;
import com.dorreto.quoteseditor.network.RatingCommunicator;

public class ExitActivity extends AppCompatActivity {

    ImageView badButton,goodButton,veryGoodButton;
    private RatingCommunicator feedbackSender;
    /**
     * Hold the values last passed to sendFeedback; each rating path overwrites rating and message
     * before sending.
     */
    private String rating,message,email;

    private void sendFeedback(String email, String rating, String message)
    {
        feedbackSender.sendRating(email, rating, message);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // nativeStatus is compared with equals(1), so it is a boxed value; 1 loads the native ad
        // into fb_native and hides image_visible, while any other value hides the ad area and
        // shows the image.
        if(AppSettings.nativeStatus.equals(1)){
            RelativeLayout adText = findViewById(R.id.adtext_native);
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.fb_native);
            AdsHelper.getInstance().loadNativeAd(this, adContainer, adText);
            ImageView imageView = findViewById(R.id.image_visible);
            imageView.setVisibility(View.GONE);

        }
        else {
            RelativeLayout adArea = findViewById(R.id.gone);
            adArea.setVisibility(View.GONE);
            ImageView imageView = findViewById(R.id.image_visible);
            imageView.setVisibility(View.VISIBLE);
        }



        Button no=(Button)findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button yes=(Button)findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so the whole app is left rather than this screen alone.
                finishAffinity();
            }
        });

        feedbackSender = new RatingCommunicator();
        badButton = (ImageView) findViewById(R.id.bed);
        goodButton =(ImageView) findViewById(R.id.good);
        veryGoodButton =(ImageView) findViewById(R.id.verygood);


        // Built once and reused: the good button's send shows it after feedback goes out, and its
        // close link dismisses it.
        final Dialog ratingDialog = new Dialog(this,R.style.ios_dialog_style);
        ratingDialog.setContentView(R.layout.rateusdialog);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView close = (TextView) ratingDialog.findViewById(R.id.close);
        Button ratePlayStore = (Button) ratingDialog.findViewById(R.id.rateus);

        ratePlayStore.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app; if no activity handles it, the catch
                // falls back to the web listing for the same package name.
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // NO_HISTORY keeps the store out of the back stack once the user leaves it, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });
        // Bad rating: a feedback dialog showing the sad image whose send button posts rating "0".
        badButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ExitActivity.this);
                dialog.setContentView(R.layout.dialog_data);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                ImageView feedback =(ImageView) dialog.findViewById(R.id.selected);
                feedback.setImageResource(R.drawable.sad);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final EditText email = (EditText) dialog.findViewById(R.id.email);
                final EditText description = (EditText) dialog.findViewById(R.id.description);
                final Button send = (Button) dialog.findViewById(R.id.send);
                final String useremail=email.getText().toString().trim();

                email.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (useremail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                            if (editable.length() > 0) {
                            }
                        }
                    }
                });

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratingDialog.dismiss();
                        rating = "0";
                        message = description.getText().toString();
                        ExitActivity.this.email = email.getText().toString();
                        // Feedback is sent and the dialog closed only when the email field is
                        // non-empty; otherwise nothing is sent and the dialog stays open, though
                        // rating and message are already stored in the fields.
                        if (!TextUtils.isEmpty(ExitActivity.this.email)) {
                            sendFeedback(ExitActivity.this.email, rating, message);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

        // Good rating: the same dialog showing the good image; send posts rating "1" and, after a
        // non-empty email, follows with the rate-us dialog.
        goodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ExitActivity.this);
                dialog.setContentView(R.layout.dialog_data);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                ImageView feedback =(ImageView) dialog.findViewById(R.id.selected);
                feedback.setImageResource(R.drawable.good);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                final EditText email = (EditText) dialog.findViewById(R.id.email);
                final EditText description = (EditText) dialog.findViewById(R.id.description);
                final Button send = (Button) dialog.findViewById(R.id.send);
                final String useremail=email.getText().toString().trim();
                email.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (useremail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                            if (editable.length() > 0) {
                            }
                        }
                    }
                });

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratingDialog.dismiss();
                        rating = "1";
                        message = description.getText().toString();
                        ExitActivity.this.email = email.getText().toString();
                        if (!TextUtils.isEmpty(ExitActivity.this.email)) {
                            sendFeedback(ExitActivity.this.email, rating, message);
                            dialog.dismiss();
                            // The shared rate-us dialog appears only on this path, after the
                            // feedback dialog has been closed.
                            ratingDialog.show();
                        }
                    }
                });
                dialog.show();
            }
        });
        // Very good rating: no dialog opens; the literal string "null" fills email and message
        // before rating "2" is sent, then the store listing opens.
        veryGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                rating= "2";
                message="null";
                email = "null";
                sendFeedback(email,rating,message);
                // This link uses a fixed package name rather than getPackageName(); the catch
                // falls back to the web page when no store app handles market:.
                Uri uri = Uri.parse("market://details?id=com.dorreto.quoteseditor");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.dorreto.quoteseditor")));
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so each pause undoes one registration.
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so bus events reach this activity only
        // while it is in the foreground.
        EventBusHolder.getBus().register(this);
    }

}

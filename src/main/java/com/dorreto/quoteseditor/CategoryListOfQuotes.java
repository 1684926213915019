/*
 * Lists a fixed set of quote category titles in a single-column RecyclerView and relays the quote
 * chosen on the next screen back to this activity's caller. Tapping a row starts
 * LifOfQuotesActivity for a result with request code 33 and passes the row position as the
 * "quotes" extra. onActivityResult copies the returned "quotes" string into its own RESULT_OK
 * result and finishes. The back image and system back both go through onBackPressed, and onResume
 * reports the screen name to Firebase Analytics.
 */
package com.dorreto.quoteseditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class CategoryListOfQuotes extends  AppCompatActivity{
    RecyclerView recyclerView;
    /**
     * Row order matters because each title's index is what LifOfQuotesActivity receives: index 0
     * is "Success Thoughts" and index 7 is "Thank you Quotes".
     */
    ArrayList<String> quoteCategories=new ArrayList<String>();
    ImageView backButton;
    private FirebaseAnalytics analytics;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 33 matches the request code used when a category row starts LifOfQuotesActivity; other
        // codes and cancelled results leave this activity open.
        if (requestCode == 33) {
            if(resultCode == Activity.RESULT_OK){
                Intent returnIntent = new Intent();
                // The child sends back a string under "quotes", while the request sent an int
                // position under the same key.
                returnIntent.putExtra("quotes",data.getStringExtra("quotes"));
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listcategory);
        recyclerView=(RecyclerView)findViewById(R.id.RvCatlist);
        backButton=(ImageView)findViewById(R.id.Imgback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callonback();
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
        quoteCategories.add("Success Thoughts");
        quoteCategories.add("Short Positive Quotes");
        quoteCategories.add("Good Morning thoughts");
        quoteCategories.add("Good Night thoughts");
        quoteCategories.add("Love thoughts");
        quoteCategories.add("Friendship thoughts");
        quoteCategories.add("Birthday Message");
        quoteCategories.add("Thank you Quotes");
        // Always true after the eight adds above, so the list is set up on every create.
        if(quoteCategories.size()>0) {
            // A span count of 1 makes the grid a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setHasFixedSize(true);
            QuotesAdapter adapter = new QuotesAdapter(this,quoteCategories);
            recyclerView.setAdapter(adapter);
        }
    }

    public void callonback() {
        onBackPressed();
    }
    /**
     * Binds each title to a row and opens the quote list for that row when it is tapped.
     */
    public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuotesViewHolder> {
        private ArrayList<String> items;
        private LayoutInflater inflater;

        public QuotesAdapter(Context context, ArrayList<String> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.listofcat, parent, false);
            return new QuotesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuotesViewHolder holder, final int position) {
            holder.titleText.setText(items.get(position));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoryListOfQuotes.this,LifOfQuotesActivity.class);
                    // position is the adapter position at bind time, captured as final for the
                    // listener; since the list never changes after onCreate, it stays the category
                    // index.
                    intent.putExtra("quotes",position);
                    startActivityForResult(intent,33);
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class QuotesViewHolder extends RecyclerView.ViewHolder  {
            public TextView titleText;
            LinearLayout container;
            private QuotesViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tvlbl);
                ImageView bgSticker=(ImageView)itemView.findViewById(R.id.background);
                container=(LinearLayout)itemView.findViewById(R.id.llview);

            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the activity comes to the foreground, reporting the simple class name
        // prefixed with "CurrentScreen: " and no screen class override.
        analytics.setCurrentScreen(this, "CurrentScreen: " + this.getClass().getSimpleName(), null /* class override */);
    }
}

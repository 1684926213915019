/*
 * Screen that shows one of eight fixed quote lists and returns the quote the user taps to the
 * activity that started it. onCreate reads the int extra quotes to choose an array, shows it in a
 * single-column RecyclerView through the inner QuotesAdapter, and wires the back control. Tapping
 * a row puts that quote string in a result Intent under the same key quotes, sets RESULT_OK and
 * finishes, so the caller has to start this screen for a result to receive it. Firebase Analytics
 * is given the screen name on each resume.
 */
package com.dorreto.quoteseditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LifOfQuotesActivity extends AppCompatActivity {

    /**
     * Back control looked up in onCreate; its listener routes taps to callonback.
     */
    private View backButton;
    /**
     * Called from the back control's listener set in onCreate; closes the screen through normal
     * back handling, and since no result has been set the caller receives RESULT_CANCELED.
     */
    @OnClick
    public void callonback(){
        onBackPressed();
    }

    /**
     * Set in onCreate and read in onResume, which the lifecycle runs only after onCreate.
     */
    private FirebaseAnalytics analytics;
    RecyclerView quotesRecycler;
    TextView titleView;

    /**
     * Shown when the extra quotes is 3; 12 entries. Each entry in these arrays carries literal
     * double quote characters around the text, so they appear both in the list and in the returned
     * result.
     */
    public String[] nightQuotes = {
            "\"Every moment of these long nights is a moment to be thankful to God for having you. I am thinking of you and missing you a lot. Good night!\"",
            "\"The beautiful moon shining over my head is reminding me of a beautiful face. A face that can erase every painful memory in my life. I wish you good night with a tight sleep.\"",
            "\"My dreams are so full of you. I wish your dreams tonight be so full of me. Can’t wait for the morning to meet you and hug you. Good night!\"",
            "\"A million stars have lit up the night sky just like you have lit up my entire life. My days start with you in the morning and end with you at night! Good night!\"",
            "\"Kissing in your forehead in the morning and at night before going to sleep has become my daily dose of happiness. Good night!\"",
            "\"The night breeze is blowing through my hair and the soft touch reminds me of your kisses. I wish I didn’t have to miss you this much.\"",
            "\"There is something that is big, warm and fuzzy. Before you get too many ideas, you should know that it is a good night hug sent from me to you!\"",
            "\"I wish I was the pillow that pillow underneath your head tonight. I’d make sure you have the best sleep ever tonight. Good night!\"",
            "\"I don’t need anything else to warm me up as long as you love me. Because the warmth of your love is all I need. Good night!\"",
            "\"You are the reason why I have sleepless nights. You are the reason why I tend to hold my pillow tight. And you are the reason I can’t sleep without saying goodnight.\"",
            "\"As the moonlight dims and the world goes quiet, give yourself some rest. Here’s to hoping that your sleep is as sweet as you are.\"",
            "\"Every night before I go to sleep, I remind myself that I’ll have to love you more tomorrow than I have loved you today. Good night my love!\""
    };
    /**
     * Shown for extra value 4. The trailing comma after the last entry is legal Java and adds no
     * element, so this array has 13 entries.
     */
    public String loveQuotes[] = new String[]{
            "\"Love takes off masks that we fear we cannot live without and know we cannot live within. \"",
            "\" Love yourself first and everything else falls into line. You really have to love yourself to get anything done in this world.\"",
            "\"Once the realization is accepted that even between the closest human beings infinite distances continue, a wonderful living side by side can grow, if they succeed in loving the distance between them which makes it possible for each to see the other whole against the sky.\"",
            "\"The most important thing in life is to learn how to give out love, and to let it come in.\"",
            "\"Love will find a way through paths where wolves fear to prey.\"",
            "\"If I know what love is, it is because of you.\"",
            "\"I love you not because of who you are, but because of who I am when I am with you.\"",
            "\"Love is a friendship set to music.\"",
            "\"We are shaped and fashioned by what we love.\"",
            "\"When we are in love we seem to ourselves quite different from what we were before.\"",
            "\"Love in its essence is spiritual fire.\"",
            "\"The way to love anything is to realize that it may be lost.\"",
            "\"Don't brood. Get on with living and loving. You don't have forever.\"",
    };
    /**
     * Shown for extra value 6; 10 entries.
     */
    public String birthdayQuotes[] = new String[]{
            "\"I hope your special day will bring you lots of happiness, love, and fun. You deserve them a lot. Enjoy!\"",
            "\"All things are sweet and bright. May you have a lovely birthday Night.\"",
            "\"Don’t ever change! Stay as amazing as you are, my friend\"",
            "\"Let’s light the candles and celebrate this special day of your life. Happy birthday.\"",
            "\"Here’s to the sweetest and loveliest person I know. Happy birthday!\"",
            "\"Happy birthday to my best friend, the one I care about the most!\"",
            "\"Wherever your feet may take, whatever endeavor you lay hands on. It will always be successful. Happy birthday.\"",
            "\"May this special day bring you endless joy and tons of precious memories!\"",
            "\"You are very special and that’s why you need to float with lots of smiles on your lovely face. Happy birthday.\"",
            "\"It’s as simple as ABC; today makes more sense because of you, Happy birthday.\"",
    };
    /**
     * Shown for extra value 5; 14 entries.
     */
    public String friendshipQuotes[] = new String[]{
            "\"Friendship is born at that moment when one person says to another, ‘What! You too? I thought I was the only one. \"",
            "\"True friendship comes when the silence between two people is comfortable\"",
            "\"Sweet is the memory of distant friends! Like the mellow rays of the departing sun, it falls tenderly, yet sadly, on the heart. \"",
            "\"There’s not a word yet for old friends who’ve just met.\"",
            "\"A single rose can be my garden… a single friend, my world.\"",
            "\"Don’t make friends who are comfortable to be with. Make friends who will force you to lever yourself up.\"",
            "\"You can make more friends in two months by becoming interested in other people than you can in two years by trying to get other people interested in you.\"",
            "\"A friend is someone who understands your past, believes in your future, and accepts you just the way you are.\"",
            "\"What you do not want done to yourself, do not do to others.\"",
            "\"Ultimately the bond of all companionship, whether in marriage or in friendship, is conversation.\"",
            "\"How many slams in an old screen door? Depends how loud you shut it. How many slices in a bread? Depends how thin you cut it. How much good inside a day? Depends how good you live ’em. How much love inside a friend? Depends how much you give ’em.\"",
            "\"A true friend never gets in your way unless you happen to be going down.\"",
            "\"I don’t need a friend who changes when I change and who nods when I nod; my shadow does that much better.\"",
            "\"In everyone’s life, at some time, our inner fire goes out. It is then burst into flame by an encounter with another human being. We should all be thankful for those people who rekindle the inner spirit.\"",
    };
    /**
     * Shown for extra value 7; 12 entries.
     */
    public String[] thankYouQuotes = new String[]{
            "\"Thank you for being the reason I smile\"",
            "\"Thank you for being you.\"",
            "\"Here’s to those who inspire you and don’t even know it.\"",
            "\"Thank you for brightening my world.\"",
            "\"Let us be kinder to one another.\"",
            "\"You’ve always believed in me. Thank you!\"",
            "\"Thank you for being an important part of my story.\"",
            "\"Saying thank you is more than good manners, it is good spirituality.\"",
            "\"Kindness is a language which the deaf can hear and the blind can see.\"",
            "\"When I started counting my blessings, my whole life turned around.\"",
            "\"There is always, always, always something to be thankful for.\"",
            "\"When we give cheerfully and accept gratefully, everyone is blessed.\"",
    };
    /**
     * Shown for extra value 0, which is also the default when the extra is absent; 7 entries.
     */
    public String successQuotes[] = new String[]{
            "\"Success is not final; failure is not fatal: It is the courage to continue that counts.\"",
            "\"It is better to fail in originality than to succeed in imitation.\"",
            "\"The road to success and the road to failure are almost exactly the same.\"",
            "\"Success usually comes to those who are too busy to be looking for it.\"",
            "\"Opportunities don't happen. You create them.\"",
            "\"Don't be afraid to give up the good to go for the great.\"",
            "\"I find that the harder I work, the more luck I seem to have\"",
    };
    /**
     * Shown for extra value 1; 10 entries.
     */
    public String motivationQuotes[] = new String[]{
            "\"Create the highest, grandest vision possible for your life, because you become what you believe\"",
            "\"When you can’t find the sunshine, be the sunshine\"",
            "\"The grass is greener where you water it\"",
            "\"Wherever life plants you, bloom with grace\"",
            "\"So, what if, instead of thinking about solving your whole life, you just think about adding additional good things. One at a time. Just let your pile of good things grow\"",
            "\"Little by little, day by day, what is mean for you WILL find its way\"",
            "\"\u091cDon’t forget you’re human. It’s okay to have a meltdown. Just don’t unpack and live there. Cry it out. Then refocus on where you’re headed\"",
            "\"An arrow can only be shot by pulling it backward. When life is dragging your back with difficulties, it means it’s going to launch you into something great. So just focus, and keep aiming\"",
            "\"A great attitude becomes a grea tday which becomes a great month which becomes a great year which becomes a great life\"",
            "\"I am in charge of how I feel and today I am choosing happiness\"",
    };
    /**
     * Shown for extra value 2; 9 entries. The \n escapes are newline characters, so the TextView
     * breaks these quotes across lines.
     */
    public String morningQuotes[] = new String[]{
            "\"Be like sunshine that gives life to others\nHave a wonderful Morning Good Morning\"",
            "\"God’s greatest blessing is making you up. that’s how Marvelous he is, that’s how he shows his love.\"",
            "\"God will never let us down,\nbecause his love is unconditional.\nGood Morning\"",
            "\"IF YOU FAIL TO ACHIEVE YOUR DREAMS,\nCHANGE YOUR WAYS NOT YOUR PRINCIPLES,\nTREES CHANGES THEIR LEAVES NOT ROOTS.\nGOOD MORNING\"",
            "\"Keep your face always toward the sunshine\nand shadow will fall behind you.\nGood Morning\"",
            "\"No one is born happy But we have the ability to create\nhappiness and touch somebody’s heart with little smile.\nGood Morning\"",
            "\"One small positive thought in the morning\ncan change your whole day.\nBe positive and have a great morning\u200a\"",
            "\"Some people dreams of success,\nwhile other people get up early morning and\nmake it happen. Good Morning…\u200a\"",
            "\"Success is going from failure to failure\nwithout losing your enthusiasm Good Morning..\"",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listcategory);
        quotesRecycler = findViewById(R.id.RvCatlist);
        titleView = findViewById(R.id.tvtitle);

        backButton = findViewById(R.id.Imgback);

        // ButterKnife's DebouncingOnClickListener ignores a second tap arriving before its
        // re-enable step, posted to the main thread, has run, so a quick double tap triggers back
        // only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                callonback();
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
        titleView.setText("Quotes of the day");
        // A span count of 1 makes the grid a single-column list; setHasFixedSize tells
        // RecyclerView that adapter changes do not alter its own size.
        quotesRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        quotesRecycler.setHasFixedSize(true);
        // Stays null when no branch below matches.
        QuotesAdapter quotesAdapter = null;
        // The extra defaults to 0 when absent, so a plain start shows successQuotes. Values 0 to 7
        // map in order to success, motivation, morning, night, love, friendship, birthday and
        // thank-you; any other value, such as 8 or -1, leaves the adapter null and the list shows
        // no rows.
        if (getIntent().getIntExtra("quotes", 0) == 0) {
            quotesAdapter = new QuotesAdapter(this, successQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 1) {
            quotesAdapter = new QuotesAdapter(this, motivationQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 2) {
            quotesAdapter = new QuotesAdapter(this, morningQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 3) {
            quotesAdapter = new QuotesAdapter(this, nightQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 4) {
            quotesAdapter = new QuotesAdapter(this, loveQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 5) {
            quotesAdapter = new QuotesAdapter(this, friendshipQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 6) {
            quotesAdapter = new QuotesAdapter(this, birthdayQuotes);
        } else if (getIntent().getIntExtra("quotes", 0) == 7) {
            quotesAdapter = new QuotesAdapter(this, thankYouQuotes);
        }

        quotesRecycler.setAdapter(quotesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reports it again; the name is built
        // from the runtime simple class name, giving CurrentScreen: LifOfQuotesActivity.
        analytics.setCurrentScreen(this, "CurrentScreen: " + getClass().getSimpleName(), null);
    }

    /**
     * Non-static inner class, so its click handler can call setResult and finish on the enclosing
     * activity. It keeps the given array by reference and never modifies it, so item count and
     * positions stay stable.
     */
    public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder> {

        private LayoutInflater inflater;
        public String[] quotes;

        public QuotesAdapter(Context context, String[] quotes) {
            // The inflater comes from the activity context, so rows inflate with the activity's
            // theme.
            inflater = LayoutInflater.from(context);
            this.quotes = quotes;
        }

        @Override
        public void onBindViewHolder(final QuoteViewHolder viewHolder, final int position) {
            viewHolder.quoteText.setText(quotes[position]);
            viewHolder.quoteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the tapped quote to the caller
                    Intent resultIntent = new Intent();
                    // The key matches the incoming int extra's name but carries the quote String
                    // here.
                    resultIntent.putExtra("quotes", quotes[position]);
                    setResult(Activity.RESULT_OK, resultIntent);
                    // Finishing delivers this result to the activity that started this one for a
                    // result.
                    finish();
                }
            });
        }

        @Override
        public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself; parent is still
            // passed so the row's layout params resolve against it.
            return new QuoteViewHolder(inflater.inflate(R.layout.quoteslistitem, parent, false));
        }

        @Override
        public int getItemCount() {
            // Row count is the length of the array chosen in onCreate.
            return quotes.length;
        }

        class QuoteViewHolder extends RecyclerView.ViewHolder {
            public TextView quoteText;

            private QuoteViewHolder(View itemView) {
                super(itemView);
                // tvlbl is the only view in quoteslistitem that the adapter fills.
                quoteText = itemView.findViewById(R.id.tvlbl);
            }
        }
    }


}

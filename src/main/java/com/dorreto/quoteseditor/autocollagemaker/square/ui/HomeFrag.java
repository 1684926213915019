/*
 * Runs the home screen of the collage section. It hides the host's action bar and offers buttons
 * that either switch between the main panel and an Instagram panel in place or ask the host
 * MainActivity to start a named action. showMainView backs out of the Instagram panel when it is
 * showing, and otherwise finishes the host activity.
 */
package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity;

public class HomeFrag extends Fragment {
    @BindView(R.id.mainView) LinearLayout mainView;
    @BindView(R.id.instagramView) LinearLayout instagramView;
    @BindView(R.id.twitterView) LinearLayout twitterView;
    @BindView(R.id.facebookView) LinearLayout facebookView;
    @BindView(R.id.parent) LinearLayout parent;


    public HomeFrag() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The action bar calls run before inflation and require the host to be a BaseActivity with a
     * support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if(getActivity() instanceof SubActivity){
        } else if(getActivity() instanceof MainActivity){
        }
        // Inflation and binding must come before the privacy listener, which looks up its view on
        // rootView.
        View rootView = inflater.inflate(R.layout.auto_frag_home, container, false);
        ButterKnife.bind(this, rootView);

        rootView.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));
                // The link is opened only when some activity can handle it, so a device without a
                // browser does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                {
                    startActivity(intent);
                }

            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns true-to-back behaviour in two steps: a visible Instagram panel is swapped back to
     * the main panel with its background reset, and any other state finishes the activity with its
     * exit transition.
     */
    public void showMainView() {
       if (instagramView.getVisibility() == View.VISIBLE) {
            instagramView.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            // setBackground exists only from Jelly Bean onward, and older versions fall back to
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                parent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.b4));
                return;
            } else {
                parent.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.b4));
                return;
            }
        }
        getActivity().supportFinishAfterTransition();
    }

    /**
     * Buttons other than btnInstagram cast the host to MainActivity, so these actions need that
     * host.
     */
    @OnClick({R.id.btnCollage, R.id.btnMyDocs, R.id.btnFacebook, R.id.btnTwitter,R.id.btnInstagram,R.id.btnfacebookCollage,R.id.btntwitterCollage})
    void onClick(View view) {
        switch (view.getId()) {
            // Each case returns early, so the cases never fall into one another. Only the shared
            // labels for Facebook and Twitter group two buttons under one action.
            case R.id.btnCollage:
                ((MainActivity) getActivity()).startAction("EDIT");
                return;
            // The Instagram button stays inside this fragment, hiding the main panel and showing
            // the Instagram panel instead of starting an action.
            case R.id.btnInstagram:
                mainView.setVisibility(View.GONE);
                instagramView.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    parent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.b4));
                    return;
                } else {
                    parent.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.b4));
                    return;
                }
            case R.id.btnMyDocs:
                ((MainActivity) getActivity()).startAction("INSTA");
                return;
            case R.id.btnFacebook:
            case R.id.btnfacebookCollage:
                ((MainActivity) getActivity()).startAction("COLLAGE");
                return;
            case R.id.btnTwitter:
            case R.id.btntwitterCollage:
                ((MainActivity) getActivity()).startAction("TWITTER_COLLAGE");
                return;
        }
    }
}

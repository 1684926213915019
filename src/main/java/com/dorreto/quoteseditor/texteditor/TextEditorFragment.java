/*
 * Bottom editing panel for a quote sticker. It inflates its layout, wires every control in
 * setupListeners, and pushes each change to the host activity through DorreToEditorText members
 * such as applyTextProperty, applyColorToSticker, applyQuoteText, cycleTextAlignment and the
 * shadowDx, shadowDy, textColor and colorType fields. onClick first collapses whatever panels are
 * open, then opens or toggles the one for the tapped tool using slide animations. colorType is
 * shared state: the last colour-related tool tapped sets it, and later colour, alpha and shadow
 * changes are applied to that target. onCreateView must run before any handler fires, because it
 * both finds the views and registers the listeners.
 */
package com.dorreto.quoteseditor.texteditor;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreto.quoteseditor.CategoryListOfQuotes;
import com.dorreto.quoteseditor.ColorAdapter;
import com.dorreto.quoteseditor.FontAdapter;
import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.SeekbarDotted;
import com.dorreto.quoteseditor.DorreToEditorText;
import com.dorreto.quoteseditor.view.FontManager;

/**
 * Bottom text-editing panel. Every edit is forwarded to the object returned by getActivity(), cast to
 * DorreToEditorText, so that object must always be of that type.
 */
public class TextEditorFragment extends Fragment implements View.OnClickListener, TextWatcher {
    LinearLayout addTextLayout;
    LinearLayout backLayout;
    AutoCompleteTextView editText;
    RecyclerView colorList;
    RecyclerView fontList;
    /**
     * Colour panel shared by the text colour, background, shadow and border tools. onClick slides
     * it out when any other tool is tapped.
     */
    LinearLayout Llcolor;
    /**
     * Card holding the text input. It is made visible at the end of setupListeners, so the editor
     * opens with it showing, and llAddText toggles it afterwards.
     */
    CardView Cardtext;
    SeekbarDotted seekBarShadowcolor;
    SeekBar letterSpaceSeekbar;
    SeekBar borderSeekBar;
    SeekBar seekbartextsize;
    ImageView downArrow;
    LinearLayout changeTextLayout;
    LinearLayout textColorLayout;
    LinearLayout textAlignLayout;
    LinearLayout textBgColor;
    LinearLayout textShadowLayout;
    LinearLayout textStyleLayout;
    SeekBar colorSeekBar;
    LinearLayout borderLayout;

    /**
     * Read when the fragment object is constructed, which is before FontManager.init runs in
     * setupListeners. It holds whatever the singleton's fontNames field referenced at that moment,
     * and this is the value later handed to FontAdapter.
     */
    public String[] fontNames = FontManager.getInstance().fontNames;

    @SuppressLint("WrongConstant")
    public void hideKeyboard() {

        // Uses editText's window token, so it depends on onCreateView having set editText. Any
        // exception is printed and swallowed, so the imgdown handling that follows still runs.
        try {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View mFragmentLayout = mInflater.inflate(R.layout.fragmenttexteditor,
                container, false);

        textColorLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.llTextColor);
        textStyleLayout  = (LinearLayout) mFragmentLayout.findViewById(R.id.llTextstyle);
        textAlignLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.llTextalign);
        textShadowLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.llTextshadow);
        textBgColor = (LinearLayout) mFragmentLayout.findViewById(R.id.llTextbackground);
        changeTextLayout  = (LinearLayout) mFragmentLayout.findViewById(R.id.llCahngeText);
        borderLayout  = (LinearLayout) mFragmentLayout.findViewById(R.id.llborder);
        addTextLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.llAddText);
        backLayout = (LinearLayout) mFragmentLayout.findViewById(R.id.llback);
        Llcolor = (LinearLayout) mFragmentLayout.findViewById(R.id.Llcolor);
        LinearLayout mTxtLayoutScrollView = (LinearLayout) mFragmentLayout.findViewById(R.id.txtscrollView);
        fontList = (RecyclerView) mFragmentLayout.findViewById(R.id.RvFontlist);
        RelativeLayout mTxtLayoutTxtAction = (RelativeLayout) mFragmentLayout.findViewById(R.id.Rltextview);
        Cardtext = (CardView) mFragmentLayout.findViewById(R.id.Cardtext);
        editText = (AutoCompleteTextView) mFragmentLayout.findViewById(R.id.edttext);
        colorList = (RecyclerView) mFragmentLayout.findViewById(R.id.Rvcolorlist);
        colorSeekBar = (SeekBar) mFragmentLayout.findViewById(R.id.seekBarColorPicker);
        seekBarShadowcolor = (SeekbarDotted) mFragmentLayout.findViewById(R.id.seekBarshadowcolor);
        borderSeekBar = (SeekBar) mFragmentLayout.findViewById(R.id.borderSeekbar);
        seekbartextsize = (SeekBar) mFragmentLayout.findViewById(R.id.seekbartextsize);
        letterSpaceSeekbar = (SeekBar) mFragmentLayout.findViewById(R.id.seekbartextspace);
        downArrow = (ImageView) mFragmentLayout.findViewById(R.id.imgdown);
        // This must come after every findViewById above, because setupListeners dereferences all
        // of these fields and an earlier call would throw a NullPointerException.
        setupListeners();
        return mFragmentLayout;
    }

    /**
     * Both of these TextWatcher callbacks are empty. Only onTextChanged forwards the text.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @SuppressLint("WrongConstant")
    public void setupListeners() {
        downArrow.setOnClickListener(this);

        textColorLayout.setOnClickListener(this);
        textStyleLayout.setOnClickListener(this);
        textAlignLayout.setOnClickListener(this);
        textShadowLayout.setOnClickListener(this);
        textBgColor.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        changeTextLayout.setOnClickListener(this);
        borderLayout.setOnClickListener(this);
        // Draws dots at progress 9, 19 and 29. The listener below treats 10, 20 and 30 as the
        // points where the shadow offset is zero.
        seekBarShadowcolor.setDots(new int[]{9, 19,29});
        seekBarShadowcolor.setDotsDrawable(R.drawable.seekbar_line);

        letterSpaceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                ((DorreToEditorText) getActivity()).applyTextProperty(progress,"letterspace");
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        seekbartextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                ((DorreToEditorText) getActivity()).applyTextProperty(progress,"textsize");
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        // The dotted bar is split into three ranges; each range maps progress to a shadow offset direction
        this.seekBarShadowcolor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {


                // The branches map progress to diagonal offsets, for example: 5 gives dx=dy=-5, 15
                // gives dx=-5 and dy=5, 25 gives dx=5 and dy=-5, and 35 gives dx=dy=5. The values
                // 10, 20 and 30 give 0, and 0 gives -10 for both. The final else is reached only
                // for values above 30, because every lower value is caught by an earlier branch.
                if (progress <10) {

                    ((DorreToEditorText) getActivity()).shadowDx = progress - 10;
                    ((DorreToEditorText) getActivity()).shadowDy = progress - 10;

                }
                else if(progress == 10 || progress == 20 || progress == 30)
                {
                    ((DorreToEditorText) getActivity()).shadowDx = 0;
                    ((DorreToEditorText) getActivity()).shadowDy = 0;
                }
                else if (progress <20 && progress>10) {

                    ((DorreToEditorText) getActivity()).shadowDx = 10 - progress;
                    ((DorreToEditorText) getActivity()).shadowDy = progress - 10;
                }

                else if(progress < 30 && progress > 20)
                {
                    ((DorreToEditorText) getActivity()).shadowDx = progress - 20;
                    ((DorreToEditorText) getActivity()).shadowDy = 20 - progress;
                }

                else{
                    ((DorreToEditorText) getActivity()).shadowDx = progress - 30;
                    ((DorreToEditorText) getActivity()).shadowDy = progress - 30;
                }

                ((DorreToEditorText)getActivity()).applyColorToSticker(((DorreToEditorText)getActivity()).textColor,((DorreToEditorText)getActivity()).colorType);
                     }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        this.borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                ((DorreToEditorText) getActivity()).applyTextProperty(progress,"border");

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });


        this.colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

                // Progress is inverted into alpha: 0 gives 255 (opaque) and 100 gives 0. In
                // between, the formula applies; 40 gives 255 - (int)(0.4 * 255) = 255 - 102 = 153.
                if(progress == 100) {
                    setTextAlpha(0);
                }else if (progress == 0)
                {
                setTextAlpha(255);
                }
                else
                {
                    // The cast truncates, so 50 gives 255 - (int)127.5 = 255 - 127 = 128.
                    setTextAlpha( 255-(int)((progress / 100.0f) * 255) );
                }

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });


        try {
            // FontManager is initialised with the activity before the font adapter is built. Any
            // failure here is printed and swallowed, so the colour list below is still set up.
            FontManager.getInstance().init(getActivity());
            // The fonts are shown in a four-column grid.
            fontList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            fontList.setHasFixedSize(true);
            fontList.setAdapter(new FontAdapter(getActivity(), this.fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The colours from FontManager.colors are shown as a single horizontal strip.
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);
        colorList.setAdapter(new ColorAdapter(getActivity(),FontManager.colors));
        // Uses the "text" entry from getArguments(). The text watcher is added afterwards, so this initial
        // fill does not trigger applyQuoteText.
        editText.setText(getArguments().getString("text"));
        // Registering the watcher here, after setText, keeps the initial fill from being
        // forwarded. Any later change, including one made in code, calls onTextChanged.
        editText.addTextChangedListener(this);
        editText.setFocusable(true);
        // getArguments() must be non-null here, or the setText call above throws before this line
        // runs.
        Cardtext.setVisibility(VISIBLE);

    }

    /**
     * Keeps the RGB of the current textColor and replaces only the alpha. The colour is applied
     * under whatever colorType is current, so it affects whichever target was last selected.
     */
    public void setTextAlpha(int alpha){
        ((DorreToEditorText) getActivity()).applyColorToSticker(
                Color.argb(alpha,
                        Color.red(((DorreToEditorText) getActivity()).textColor), Color.green(((DorreToEditorText) getActivity()).textColor) ,
                        Color.blue(((DorreToEditorText) getActivity()).textColor)),((DorreToEditorText) getActivity()).colorType);
    }

    /**
     * onClick calls this first, so at most one slider is visible afterwards: the one the tapped
     * tool re-shows.
     */
    @SuppressLint("WrongConstant")
    public void hideColorControls() {
        colorSeekBar.setVisibility(GONE);
        seekBarShadowcolor.setVisibility(GONE);
        borderSeekBar.setVisibility(GONE);

    }


    @SuppressLint("WrongConstant")
    public void hideWithAnimation(final View view) {

        // The arrow is hidden at once. The view is set to GONE only when the animation ends, so it
        // stays VISIBLE while it slides out. onClick relies on this.
        downArrow.setVisibility(GONE);
        Animation hideAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_down);
        view.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void showWithAnimation(final View view) {

        // The view is made VISIBLE before the animation starts so that the slide-in is drawn. The
        // arrow comes back only when the animation ends.
        view.setVisibility(VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_up);
        view.startAnimation(showAnimation);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               downArrow.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }



    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {

        // The steps run in a fixed order: hide the sliders, collapse the open panels, then act on
        // the tapped id. Each case re-shows only what it needs.
        hideColorControls();

        // For a non-colour tool, the colour panel slides out. For a colour tool, the else branch
        // sets it GONE at once, so the case below always finds it not visible and slides it back
        // in. A tap on a colour tool therefore always ends with the panel open.
        if (v.getId() != R.id.llTextColor && v.getId() != R.id.llTextbackground && v.getId() != R.id.llTextshadow && v.getId() != R.id.llborder && v.getId() != R.id.lltextureshader) {




        if (Llcolor.getVisibility() == VISIBLE) {

            hideWithAnimation(Llcolor);
        }



        } else {
            if (Llcolor.getVisibility() == VISIBLE) {

                Llcolor.setVisibility(GONE);
            }
        }

        // hideWithAnimation leaves fontList VISIBLE until its animation ends. The llTextstyle case
        // therefore still sees VISIBLE and calls hide again, which makes a second tap close the
        // list instead of reopening it.
        if(fontList.getVisibility() == VISIBLE)
        {
            hideWithAnimation(fontList);
        }

        // This works the same way for the text card: because it still reads VISIBLE, the llAddText
        // case below closes an open card and opens a closed one.
        if (Cardtext.getVisibility() == VISIBLE)
        {
            hideWithAnimation(Cardtext);
        }

        switch (v.getId()) {
            case R.id.imgdown:

                hideKeyboard();
                // The panels may still read VISIBLE because their hide animations were only just
                // started, so they are forced to GONE at once. Both branches return and skip the
                // rest of the switch.
                if (Cardtext.getVisibility() == VISIBLE || fontList.getVisibility() == VISIBLE || Llcolor.getVisibility() == VISIBLE) {
                    Cardtext.setVisibility(GONE);
                    fontList.setVisibility(GONE);
                    Llcolor.setVisibility(GONE);
                    return;

                } else {
                    return;
                }
            case R.id.llAddText:
                // Focusability is set again before the card is toggled, so the field can take
                // input once the card is shown.
                editText.setFocusable(true);
                if (Cardtext.getVisibility() != VISIBLE) {
                    showWithAnimation(Cardtext);
                } else {
                    hideWithAnimation(Cardtext);
                }
                break;
            case R.id.llCahngeText:
                // The quote picker is started from the activity, not from the fragment, so its
                // result with request code 33 goes to the activity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(),
                        CategoryListOfQuotes.class), 33);
                break;

            case R.id.llTextColor:

                // Text colour and background both use colorSeekBar, and they are told apart only
                // by colorType.
                colorSeekBar.setVisibility(VISIBLE);
                // colorSeekBar is made visible before the panel toggles. The alpha it sets goes to
                // the text colour only after colorType is set to "T_color" below.
                if (Llcolor.getVisibility() !=VISIBLE) {
                    showWithAnimation(Llcolor);
                } else {
                    hideWithAnimation(Llcolor);
                }
                ((DorreToEditorText)getActivity()).colorType="T_color";
                break;

            case R.id.llTextalign:
                ((DorreToEditorText)getActivity()).cycleTextAlignment();
                break;

            case R.id.llTextstyle:
                if (fontList.getVisibility() !=VISIBLE) {
                    showWithAnimation(fontList);
                } else {
                    hideWithAnimation(fontList);
                }
                break;

            case R.id.llTextbackground:

                // This is the same slider used for text colour. The alpha and colour picks reach
                // the background only because colorType becomes "T_bgcolor" below.
                colorSeekBar.setVisibility(VISIBLE);
                if (Llcolor.getVisibility() != VISIBLE) {
                    showWithAnimation(Llcolor);
                } else {
                   hideWithAnimation(Llcolor);
                }
                ((DorreToEditorText)getActivity()).colorType ="T_bgcolor";
                break;
            case R.id.llTextshadow:

                // The shadow slider takes over the colour panel, and colour picks now go to the
                // shadow through colorType.
                seekBarShadowcolor.setVisibility(VISIBLE);
                // The shadow offset slider has been made visible inside the colour panel. Its
                // changes re-apply textColor under "T_shadowcolor", which is set below.
                if (Llcolor.getVisibility() != VISIBLE) {
                    showWithAnimation(Llcolor);
                } else {
                    hideWithAnimation(Llcolor);
                }
                ((DorreToEditorText)getActivity()).colorType ="T_shadowcolor";

                break;

            case R.id.llborder:

                // The border slider is shown. Its progress is applied directly, while colour picks
                // go to the border through colorType.
                borderSeekBar.setVisibility(VISIBLE);
                // While this panel is open, border width comes from borderSeekBar and border
                // colour comes from colour picks under "T_bcolor".
                if (Llcolor.getVisibility() != VISIBLE) {
                    showWithAnimation(Llcolor);
                } else {
                   hideWithAnimation(Llcolor);
                }
                ((DorreToEditorText)getActivity()).colorType = "T_bcolor";

                break;

            case R.id.llback:
                ((DorreToEditorText)getActivity()).onBackPressed();
                break;
        }
    }

    /**
     * Every keystroke pushes the whole current text to applyQuoteText.
     */
    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

((DorreToEditorText)getActivity())
        .applyQuoteText(s.toString());


    }
}

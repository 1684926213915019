package com.dorreto.quoteseditor.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dorreto.quoteseditor.R;

import java.io.IOException;

/**
 * The fonts (the files in assets/fonts), text colours and sticker drawables the editors offer, and
 * the one progress dialog the screens show while they wait.
 */
public class FontManager {
    private static FontManager instance;
    /** Index 0 is transparent (no colour). */
    public static int[] colors = {0x00000000, 0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};
    /** Filled before init, for the screens that read it in a field initializer. */
    public String[] fontNames = {"DejaVuSans.ttf", "DejaVuSansMono.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSerif.ttf"};
    public Drawable[] stickerDrawables = new Drawable[0];
    private ProgressDialog progressDialog;

    /**
     * Created lazily on first call; synchronized so two threads never build two instances.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /** Reads the font list from assets/fonts and the built-in stickers; calling it again reads the same ones. */
    public void init(Context context) {
        try {
            // On IOException the previous list stays, which before the first init is the four
            // default names. The entries are file names inside "fonts", not paths.
            fontNames = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Until init runs, stickerDrawables is empty.
        stickerDrawables = new Drawable[]{context.getDrawable(R.drawable.sticker1), context.getDrawable(R.drawable.sticker2),
                context.getDrawable(R.drawable.sticker3), context.getDrawable(R.drawable.sticker4)};
    }

    public void show(Activity activity) {
        // Dismissing first means a second show never leaves an earlier dialog open with no
        // reference to it.
        hide();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // Back cannot close it; only hide() does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hide() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // the screen that showed it is gone, and its window with it
            }
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }
}

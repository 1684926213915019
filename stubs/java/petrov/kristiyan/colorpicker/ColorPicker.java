// Stand-in for the colour picker dialog library petrov.kristiyan.colorpicker (not served): a dialog of
// colour buttons; a tap reports the button's position and colour, Cancel reports a cancel.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.GridLayout;

public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548};
    private final Activity activity;
    private String title;
    private boolean round;
    private int defaultColor;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    /** The button of this colour is framed. */
    public ColorPicker setDefaultColorButton(int color) {
        this.defaultColor = color;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    /** Each colour button carries its colour as its tag. */
    public void show() {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(grid)
                .setNegativeButton("Cancel", (d, which) -> { if (listener != null) listener.onCancel(); })
                .create();
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COLORS.length; i++) {
            final int position = i;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(COLORS[i]);
            shape.setStroke(COLORS[i] == defaultColor ? 6 : 2, Color.GRAY);
            android.view.View button = new android.view.View(activity);
            button.setBackground(shape);
            button.setTag(COLORS[i]);
            // In this stub a tap closes the dialog and reports the colour at once, and the dialog
            // has no OK button; in the library this listener is called only when OK is pressed
            // after a colour is selected.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onChooseColor(position, COLORS[position]);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(button, params);
        }
        dialog.show();
    }
}

package com.dorreto.quoteseditor.autocollagemaker.square.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.b.c;

import com.dorreto.quoteseditor.R;
import com.dorreto.quoteseditor.autocollagemaker.square.baseclass.BaseActivity_ViewBinding;
import com.dorreto.quoteseditor.autocollagemaker.square.widget.MotionView;

import java.lang.reflect.Array;

public class TwitterActivity_ViewBinding extends BaseActivity_ViewBinding {
  public TwitterActivity_ViewBinding(TwitterActivity target, View source) {
    super(target, source);

    target.toolbar = c.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainlayout = c.c(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
    target.progress = c.c(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.style1 = c.c(source, R.id.style1, "field 'style1'", ImageView.class);
    target.style2 = c.c(source, R.id.style2, "field 'style2'", ImageView.class);
    target.style3 = c.c(source, R.id.style3, "field 'style3'", ImageView.class);
    target.style4 = c.c(source, R.id.style4, "field 'style4'", ImageView.class);
    target.style5 = c.c(source, R.id.style5, "field 'style5'", ImageView.class);
    target.style6 = c.c(source, R.id.style6, "field 'style6'", ImageView.class);
    target.style7 = c.c(source, R.id.style7, "field 'style7'", ImageView.class);
    target.motionView = c.c(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.textEntityEditPanel = c.c(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);
    target.bottomlayout = c.c(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    // Only the layouts found in the view are kept, in order from layout1 to layout7, so the array
    // can hold fewer than seven entries.
    target.layout = filterNonNull(c.c(source, R.id.layout1, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout2, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout3, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout4, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout5, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout6, "field 'layout'", LinearLayout.class), 
        c.c(source, R.id.layout7, "field 'layout'", LinearLayout.class));
  }

  @SafeVarargs
  public static <T> T[] filterNonNull(T... elements) {
    return removeNullElements(elements);
  }

  /**
   * Compacts non-null elements to the front in place and returns the same array when nothing was
   * dropped. Example: [a, null, b] becomes a new array [a, b] of length 2.
   */
  private static <T> T[] removeNullElements(T[] array) {
    int end = 0;
    for (T element : array) {
      if (element != null) {
        array[end++] = element;
      }
    }
    if (end == array.length) {
      return array;
    }
    // The component type is taken from the runtime array so the copy keeps the caller's element
    // type, such as LinearLayout[], rather than Object[].
    @SuppressWarnings("unchecked") T[] newArray =
        (T[]) Array.newInstance(array.getClass().getComponentType(), end);
    System.arraycopy(array, 0, newArray, 0, end);
    return newArray;
  }
}

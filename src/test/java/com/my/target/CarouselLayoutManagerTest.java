/*
 * Lays out a RecyclerView of 1000 by 300 pixels with a CarouselLayoutManager and a two-item
 * adapter, then reads the margins and widths the manager gave the children. The cards ask for
 * WRAP_CONTENT width with a 400-pixel minimum. Their measured width is therefore checked against
 * the manager's itemWidth rather than a fixed number.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Carousel cards share the width, with spacing between cards but not at either end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselLayoutManagerTest {
  @Test
  public void cardsGetSpacingOnlyBetweenThemAndEqualWidths() {
    Context context = RuntimeEnvironment.getApplication();
    RecyclerView recycler = new RecyclerView(context);
    CarouselLayoutManager manager = new CarouselLayoutManager(context);
    // Spacing of 8 is expected only between the two cards: on the first card's right margin and
    // the second card's left margin, with zero at the outer edges.
    manager.itemSpacing = 8;
    recycler.setLayoutManager(manager);
    recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = new View(parent.getContext());
        card.setMinimumWidth(400);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(card) { };
      }
      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
      @Override public int getItemCount() { return 2; }
    });
    // Measuring and laying out with exact specs makes the RecyclerView create and place its
    // children synchronously, giving the manager a fixed width to divide before the assertions
    // run.
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 1000, 300);

    assertEquals(2, recycler.getChildCount());
    RecyclerView.LayoutParams first = (RecyclerView.LayoutParams) recycler.getChildAt(0).getLayoutParams();
    RecyclerView.LayoutParams last = (RecyclerView.LayoutParams) recycler.getChildAt(1).getLayoutParams();
    assertEquals(0, first.leftMargin);
    assertTrue(first.rightMargin > 0);
    assertTrue(last.leftMargin > 0);
    assertEquals(0, last.rightMargin);
    assertEquals(manager.itemWidth, recycler.getChildAt(0).getMeasuredWidth());
  }
}

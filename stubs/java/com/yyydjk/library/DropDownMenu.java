// Stand-in for the DropDownMenu widget of com.yyydjk.library, which no registry serves: a row of tabs
// over a frame that holds the content view and, above it, one hidden panel per tab.
package com.yyydjk.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private List<TextView> mTabs = new ArrayList<TextView>();
    private List<View> mPanels = new ArrayList<View>();
    private int mOpenIndex = -1; // index of the open panel, -1 when all are closed

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the tab row and the frame; tabTitles and popupViews are paired by index.
     */
    public void setDropDownMenu(List<String> tabTitles, List<View> popupViews, View contentView) {
        // The two lists are not checked against each other here, while the library throws
        // IllegalArgumentException when their sizes differ; in this stub a tab without a panel
        // fails only when tapped, in openPanel.
        int padding = dp(12);
        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(color(R.color.white));
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTitles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(color(R.color.drop_down_tab_text));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenIndex == index) {
                        closeMenu();
                    } else {
                        openPanel(index);
                    }
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTabs.add(tab);
        }
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(getContext());
        divider.setBackgroundColor(color(R.color.drop_down_divider));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // the panels come after the content, so an open panel draws over it
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        for (View panel : popupViews) {
            if (panel.getBackground() == null) {
                panel.setBackgroundColor(color(R.color.white));
            }
            panel.setVisibility(GONE);
            frame.addView(panel, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mPanels.add(panel);
        }
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Hides the open panel, if any.
     */
    public void closeMenu() {
        if (mOpenIndex < 0) {
            return;
        }
        mPanels.get(mOpenIndex).setVisibility(GONE);
        mTabs.get(mOpenIndex).setTextColor(color(R.color.drop_down_tab_text));
        mOpenIndex = -1;
    }

    private void openPanel(int index) {
        closeMenu();
        // Panels appear and vanish at once here, with no dimming mask over the content and no
        // animation, unlike the library, where a tap on the mask also closes the menu.
        mPanels.get(index).setVisibility(VISIBLE);
        mTabs.get(index).setTextColor(color(R.color.drop_down_tab_open));
        mOpenIndex = index;
    }

    private int color(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for the FloatingToolbar widget of com.github.rubensousa, which no registry serves: a bar,
// hidden at first, with one button per item of the menu named by app:floatingMenu. A tap on the
// attached fab hides the fab and shows the bar; hide() turns it back.
package com.github.rubensousa.floatingtoolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class FloatingToolbar extends LinearLayout {
    private FloatingActionButton mFab;
    private ItemClickListener mClickListener;

    public interface ItemClickListener {
        void onItemClick(MenuItem item);

        void onItemLongClick(MenuItem item);
    }

    public FloatingToolbar(Context context) {
        this(context, null);
    }

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.floating_toolbar_background));
        setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingToolbar);
        int menuRes = a.getResourceId(R.styleable.FloatingToolbar_floatingMenu, 0);
        a.recycle();
        if (menuRes != 0) {
            // PopupMenu only serves as a ready Menu to inflate the resource into
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                // Title only; the real toolbar shows each item's icon.
                addItemButton(menu.getItem(i));
            }
        }
    }

    private void addItemButton(final MenuItem item) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(item.getTitle());
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(item);
                }
            }
        });
        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemLongClick(item);
                }
                return true;
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * A tap on the fab hides it and shows the toolbar in its place.
     */
    public void attachFab(FloatingActionButton fab) {
        mFab = fab;
        mFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches at once; the real widget morphs the fab into the bar with an animation.
                mFab.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        });
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Hides the toolbar and shows the fab again.
     */
    public void hide() {
        // Needs attachFab first. Switches at once, where the real widget animates back to the fab.
        setVisibility(GONE);
        mFab.setVisibility(VISIBLE);
    }
}

/*
 * Compound view that inflates a title, subtitle and icon row into itself and fills it from the
 * CustomFunctionItemView XML attributes. All the work happens in the three-argument constructor,
 * which reads the attributes and passes them to initView. When none of those attributes is set,
 * nothing is inflated and the view stays empty.
 */
package com.jalriren.laser.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriren.laser.hawkeye.R;

public class CustomFunctionView extends FrameLayout {
    private LinearLayout mItemView;

    public CustomFunctionView(Context context) {
        this(context, null);
    }

    public CustomFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFunctionItemView, defStyle, 0);
        // getIndexCount counts only attributes that actually carry a value, so a tag with none of
        // them skips inflation entirely.
        if (a.getIndexCount() > 0) {
            // 属性下标：0 图标，1 副标题，2 标题
            String top = a.getString(2);
            String down = a.getString(1);
            // Falls back to the icon mipmap when no icon attribute is given; a missing title or
            // subtitle comes back as null.
            int icon = a.getResourceId(0, com.laser.hawkeye.ble.R.mipmap.icon);
            initView(context, top, down, icon);
        }
        // Recycled on both branches, after the strings and the resource id have already been
        // copied out.
        a.recycle();
    }

    private void initView(Context context, String top, String down, int icon) {
        // 加载 main_function_item 作为该viewgroup的layout
        View view = LayoutInflater.from(context).inflate(com.laser.hawkeye.ble.R.layout.main_function_item, this);
        TextView title = view.findViewById(com.laser.hawkeye.ble.R.id.id_main_function_linear_item_title);
        TextView subTitle = view.findViewById(com.laser.hawkeye.ble.R.id.id_main_function_linear_item_subtitle);
        ImageView img = view.findViewById(com.laser.hawkeye.ble.R.id.id_main_function_linear_item_img);

        title.setText(top);
        subTitle.setText(down);
        img.setImageResource(icon);
    }


}

/*
 * Pages through an item's preview images inside a ViewPager, with one page per path in the array.
 * instantiateItem inflates a holder_preview page, has Glide load App.contentUrl plus the path into
 * its image and adds the page to the container. destroyItem takes the same page back out when the
 * pager discards it.
 */
package com.obterel.minecraftpemaps.view.activities.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obterel.minecraftpemaps.App;
import com.obterel.minecraftpemaps.R;

class PreviewPagerAdapter extends PagerAdapter {

    private String[] images;

    private LayoutInflater inflater;

    private Context context;

    PreviewPagerAdapter(String[] images, Context context) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One page per entry, so an empty array yields an empty pager.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated views themselves, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.holder_preview, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageViewPreview);
        // Glide ties the load to the given context, which on the detail screen is the activity.
        Glide.with(context)
                .load(App.contentUrl + images[position])
                .into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires holder_preview's root to be a LinearLayout; any other root type would
        // throw ClassCastException here.
        container.removeView((LinearLayout) object);
    }

}

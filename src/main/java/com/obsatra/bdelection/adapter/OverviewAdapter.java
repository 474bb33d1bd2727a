/*
 * Feeds overview tiles to a list-style view from three parallel arrays: index i supplies the
 * number text, title text and image resource of tile i. The row count comes from numbers alone, so
 * titles and imageIds need at least as many entries, or getView throws
 * ArrayIndexOutOfBoundsException.
 */
package com.obsatra.bdelection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatra.bdelection.R;

public class OverviewAdapter extends BaseAdapter
{

    private Context context;
    private final String[] numbers;
    private final String[] titles;
    private final int[] imageIds;


    public OverviewAdapter(Context context, String[] numbers, String[] titles, int[] imageIds)
    {

        this.context = context;
        this.imageIds = imageIds;
        this.numbers = numbers;
        this.titles = titles;

    }

    @Override
    public int getCount()
    {
        return numbers.length;
    }

    /**
     * No item objects or ids are exposed: getItem always returns null and every id is 0, so
     * callers can only work by position.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View child, ViewGroup parent)
    {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated only when no view is offered for reuse; with a null parent, the layout
        // parameters on the row's root are not applied.
        if(child == null)
        {
            child = inflater.inflate(R.layout.overview_items, null);

        }

        // Recycled views are rebound to the current position as well
        TextView numberTV = (TextView) child.findViewById(R.id.tvShortOverviewNumber);
        TextView titleTV = (TextView) child.findViewById(R.id.tvShortOverviewTitle);
        ImageView imageView = (ImageView) child.findViewById(R.id.ivShortOverview);

        numberTV.setText(numbers[position]);
        titleTV.setText(titles[position]);
        imageView.setImageResource(imageIds[position]);

        return child;
    }
}

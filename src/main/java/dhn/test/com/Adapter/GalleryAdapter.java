package dhn.test.com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dhn.test.com.photosuit.R;

import java.util.ArrayList;

/**
 * Base of the font and colour galleries: holds the entries and gives each one a cell.
 */
public abstract class GalleryAdapter<T> extends BaseAdapter {
    protected Context context;
    private ArrayList<T> items = new ArrayList<>();

    GalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so the caller may go on changing its own list.
     */
    public void addAll(ArrayList<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_item_gallery, parent, false));
        bind(cell, getItem(position));
        return cell;
    }

    protected abstract void bind(TextView cell, T item);
}

/*
 * Pages a ViewPager by category. Each page holds a three-column grid backed by a new
 * RecyclerAdapter over that category's image paths, and the tab title comes from a parallel list
 * of category names. addAll replaces both lists and notifies the pager. Because getItemPosition
 * always answers POSITION_NONE, every existing page is then destroyed and rebuilt from the new
 * data. A category titled More gets a page that shows only the tv1 image instead of a grid.
 */
package dhn.test.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dhn.test.android.utils.Debug;
import dhn.test.com.photosuit.FramesActivity;
import dhn.test.com.photosuit.R;
import dhn.test.com.photosuit.StickerActivity;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private OnItemClickListener onItemClickListener;
    /**
     * The outer index is the page position, and each inner list holds that page's image paths.
     * txt_Category_List needs an entry for every page, because titles and the More check read it
     * at the same position.
     */
    ArrayList<ArrayList<String>> imageList = new ArrayList<>();
    ArrayList<String> txt_Category_List = new ArrayList<>();
    StickerActivity stickerActivity;
    FramesActivity framesActivity;
    /**
     * This is overwritten on every instantiateItem, so it refers to the adapter of the most
     * recently built page, which may not be the visible one.
     */
    RecyclerAdapter recyclerAdapter;
    private static final String TAG = "ViewPager";
    public static int curPos = 0;
    public static int isRefresh = 0;
    Activity ctx;
    public String image_path;

    public ViewPagerAdapter(Activity ctx, String image_path) {
        this.ctx = ctx;
        this.image_path = image_path;
    }

    @Override
    public int getCount() {
        return imageList.size();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The outer lists are copied element by element, so later changes to the caller's outer lists
     * do not reach the pager. The inner path lists are still shared.
     */
    public void addAll(ArrayList<ArrayList<String>> allImageList, ArrayList<String> txt_Category_List) {
        imageList.clear();
        this.txt_Category_List.clear();
        imageList.addAll(allImageList);
        this.txt_Category_List.addAll(txt_Category_List);
        notifyDataSetChanged();
        Debug.e(TAG, "addAll:0 " + imageList.size());
        Debug.e(TAG, "addAll:1 " + this.txt_Category_List.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Debug.e(TAG, "getPageTitle: " + txt_Category_List.size());
        return txt_Category_List.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view = inflater.inflate(R.layout.row_item_viewpager, container, false);
        RecyclerView recyclerView = (RecyclerView) item_view.findViewById(R.id.recycler_view);
        ImageView tv1 = (ImageView) item_view.findViewById(R.id.tv1);
        LinearLayout adLayout = (LinearLayout) item_view.findViewById(R.id.adLayout);

        // The check uses equals, so only the exact title More, in that case, gets the placeholder
        // page.
        if (txt_Category_List.get(position).equals("More")) {
            tv1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {

            Debug.e(TAG, "instantiateItem: image path: " + image_path);
            recyclerAdapter = new RecyclerAdapter(ctx, imageList.get(position), image_path);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ctx, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(recyclerAdapter);
        }
        // A tag such as View2 for position 2 lets the page be found with findViewWithTag.
        item_view.setTag("View" + position);
        container.addView(item_view);


        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
        // is how addAll's new lists reach pages already on screen.
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Shows one category's image paths as grid rows. Each row displays the path as text, loads the
 * image with Glide into a frame a quarter of the screen tall, and hides a loading indicator once
 * loading ends. The constructor records whether the host activity is a StickerActivity or a
 * FramesActivity, and that choice decides what a tap does. In frames mode a tap shows an ad
 * through the host, then returns the chosen image to the host's caller and finishes. In sticker
 * mode it opens the sticker editor with both the sticker path and the base image path.
 */
package dhn.test.com.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import dhn.test.android.utils.Constant;
import dhn.test.android.utils.Debug;
import dhn.test.com.photosuit.DashActivity;
import dhn.test.com.photosuit.FramesActivity;
import dhn.test.com.photosuit.LocalBaseActivity;
import dhn.test.com.photosuit.R;
import dhn.test.com.photosuit.StickerActivity;
import dhn.test.com.photosuit.StickerEditActivity;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    private static final String TAG = "RecyclerAdapter";
    /**
     * At most one of stickerActivity and framesActivity is set, by the constructor's instanceof
     * checks; if the host is neither, both stay null and row taps do nothing.
     */
    StickerActivity stickerActivity;
    FramesActivity framesActivity;
    /**
     * Base image path, passed unchanged to the sticker editor; the frames branch does not use it.
     */
    public final String image_path;
    Activity mcontex;

    private List<String> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView ivthumb;
        FrameLayout frmImage01;
        AVLoadingIndicatorView progressBar01;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvname);
            ivthumb = (ImageView) view.findViewById(R.id.image01);
            frmImage01 = (FrameLayout) itemView.findViewById(R.id.frmImage01);
            progressBar01 = (AVLoadingIndicatorView) itemView.findViewById(R.id.progressBar01);

        }
    }

    public RecyclerAdapter(Activity ctx, List<String> imageList, String image_path) {
        Log.e(TAG, "RecyclerAdapter: " + imageList.size());
        Log.e(TAG, "Adapter: image_path ----" + image_path);
        if (ctx instanceof StickerActivity) {
            stickerActivity = (StickerActivity) ctx;
        } else if (ctx instanceof FramesActivity) {
            framesActivity = (FramesActivity) ctx;
        }
        this.mcontex = ctx;
        this.imageList = imageList;
        this.image_path = image_path;
        notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_recycler, parent, false);

        Log.e(TAG, "onCreateViewHolder: ");
        return new MyViewHolder(itemView);

    }

    /**
     * Both Glide callbacks call this, so the indicator is hidden whether the load succeeds or
     * fails; true shows it, and false removes it from layout with GONE.
     */
    public void progressStatus01(boolean visibility, AVLoadingIndicatorView progressBar01) {

        if (visibility) {
            Log.e(TAG, "--------------------progressStatus01: visibility visible");
            progressBar01.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "--------------------progressStatus01: visibility gone");
            progressBar01.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Log.e(TAG, "onBindViewHolder: " + imageList.get(position));
        holder.title.setText(imageList.get(position));

        // Row height is a quarter of the whole display height, not of the parent; for example, a
        // 1920 px tall screen gives 480 px. requestLayout applies the new height to the reused
        // holder.
        holder.frmImage01.getLayoutParams().height = Resources.getSystem().getDisplayMetrics().heightPixels / 4;
        holder.frmImage01.requestLayout();

        // Frames thumbnails get a 7 px inset on every side; sticker rows are drawn edge to edge.
        if (framesActivity != null) {
            holder.ivthumb.setPadding(7, 7, 7, 7);
        }
        Glide.with(mcontex)
                .load(imageList.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        progressStatus01(false, holder.progressBar01);

                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Returning false lets Glide put the loaded drawable into ivthumb itself.
                        progressStatus01(false, holder.progressBar01);

                        return false;
                    }
                })
                .into(holder.ivthumb);


        // The listener captures the position passed to this bind, so a tap uses the path the row
        // was bound with.
        holder.frmImage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Intent intent;
                    if (framesActivity != null) {

                        Debug.e(TAG, "onClick: frames--- " + imageList.get(position));


                        // This intent is not started. It is handed back as the result data with
                        // image_uri set, and the host finishes once the ad is dismissed.
                        intent = new Intent(mcontex, DashActivity.class);
                        intent.putExtra("image_uri", imageList.get(position));
                        framesActivity.processDirectAd(mcontex, new LocalBaseActivity.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                mcontex.setResult(Activity.RESULT_OK, intent);
                                mcontex.finish();
                            }
                        });

                    } else if (stickerActivity != null) {
                        Debug.e(TAG, "onClick: sticker_path ----" + imageList.get(position));
                        Debug.e(TAG, "onClick: image_path ----" + image_path);
                        intent = new Intent(mcontex, StickerEditActivity.class);
                        intent.putExtra("sticker_path", imageList.get(position));
                        intent.putExtra(Constant.image_path, image_path);
                        // Nothing happens until the ad callback fires; only then is the editor
                        // launched with request code 555 and the host finished.
                        stickerActivity.processDirectAd(mcontex, new LocalBaseActivity.OnAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                Debug.e(TAG, "onClick: ----- IdeaAdapter.... ");
                                mcontex.startActivityForResult(intent, 555);
                                mcontex.finish();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception while building the intent or requesting the ad is logged, and
                    // the screen stays as it was.
                    Debug.PrintException(e);
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        Debug.e(TAG, "getItemCount: " + imageList.size());
        // The count is read from the list reference given to the constructor, so it always matches
        // what onBindViewHolder indexes.
        return imageList.size();
    }
}

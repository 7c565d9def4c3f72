/*
 * Renders a strip of drawable-resource thumbnails, each loaded with Glide, and keeps one of them
 * highlighted as the current choice. The highlight is kept in two fields. selectedPosition is
 * compared against each row in onBindViewHolder. selectedLayout is the border view last marked,
 * which a click clears before marking its own border and recording its position. The StripType
 * passed at construction fixes the row layout and decides which listener a click reports to.
 * setSelectedPosition only stores a position, so the highlight follows it on the next bind.
 */
package com.dordatec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Thumbnail strip for one StripType. On click the context is cast to a listener: BACKGROUND to
 * BackgroundPickListener, FRAMES to FramePickListener, STARS to StarPickListener. A context
 * lacking the matching interface throws ClassCastException.
 */
public class FrameStripAdapter extends RecyclerView.Adapter<FrameStripAdapter.ThumbnailHolder> {
    private LayoutInflater inflater;
    private Context context;
    private int[] imageResIds = null;
    /**
     * Starts at 0, so the first row is highlighted until a click or setSelectedPosition changes
     * it.
     */
    private int selectedPosition = 0;
    /**
     * Border view of the highlighted row. It is null until that row is first bound or clicked,
     * which is why the click path checks it before clearing.
     */
    private RelativeLayout selectedLayout = null;
    private int layoutResId;
    private SelectedImages.StripType stripType;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * getItemCount counts bitmaps when true and imageResIds otherwise. The constructor here sets
     * it false, so imageResIds must be non-null.
     */
    private final boolean useBitmaps;
    FrameStripAdapter(Context context, int[] imageResIds, SelectedImages.StripType stripType) {
        useBitmaps = false;
        this.imageResIds = imageResIds;
        setup(context, stripType);
    }

    /**
     * Must run before any holder is created, since onCreateViewHolder inflates layoutResId with
     * the inflater set here. BACKGROUND rows use image_adapterbg1; FRAMES and STARS share
     * image_adapterbg.
     */
    private void setup(Context context, SelectedImages.StripType stripType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.stripType = stripType;
        switch (stripType) {
            case BACKGROUND:
                layoutResId = R.layout.image_adapterbg1;
                break;
            case FRAMES:
                layoutResId = R.layout.image_adapterbg;
                break;
            case STARS:
                layoutResId = R.layout.image_adapterbg;
                break;
        }
    }

    @Override
    public void onBindViewHolder(final ThumbnailHolder holder,@SuppressLint("RecyclerView") final int position) {
        Glide.with(context)
                .load(imageResIds[position])
                .into(holder.thumbnail);
        // Three blocks test the same position. On the selected row only the block matching
        // stripType applies the shape border, yet each block sets selectedLayout to this border.
        // On other rows they reset scale to 1 and make the border (first block) and thumbnail
        // (other two) transparent, clearing any highlight a recycled holder still carries.
        // Example: with FRAMES and selectedPosition 0, row 0 gets the shape from the second block,
        // and row 3 gets a transparent border and thumbnail.
        if (position == selectedPosition) {
            if (stripType == SelectedImages.StripType.BACKGROUND) {
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices take
                // setBackgroundDrawable; the same split recurs below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                }else {
                    holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                }
            }
            selectedLayout = holder.border;
        } else {
            holder.border.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
            holder.thumbnail.setScaleX(1f);
            holder.thumbnail.setScaleY(1f);

        }
        if (position == selectedPosition) {
            if (stripType == SelectedImages.StripType.FRAMES) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                }else {
                    holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                }
            }
            selectedLayout = holder.border;
        } else {
            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
            holder.thumbnail.setScaleX(1f);
            holder.thumbnail.setScaleY(1f);

        }
        if (position == selectedPosition) {
            if (stripType == SelectedImages.StripType.STARS) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                }else {
                    holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                }
            }
            selectedLayout = holder.border;
        } else {
            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
            holder.thumbnail.setScaleX(1f);
            holder.thumbnail.setScaleY(1f);

        }
        // The listener captures the position passed at this bind, so a click reports that value
        // even if items shift later without a rebind.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (stripType) {
                    case BACKGROUND:
                        // Clearing the old border before marking this one keeps a single
                        // highlight. Clicking the already-selected row clears and then re-applies
                        // the same border.
                        if (selectedLayout != null) {
                            selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
                        }
                        ((BackgroundPickListener) context).onBackgroundPicked(position, holder.thumbnail);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                        }else {
                            holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                        }
                        selectedPosition = position;
                        selectedLayout = holder.border;
                        break;
                    case FRAMES:
                        if (selectedLayout != null) {
                            selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
                        }
                        ((FramePickListener) context).onFramePicked(position, holder.thumbnail);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                        }else {
                            holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                        }
                        selectedPosition = position;
                        selectedLayout = holder.border;
                        break;
                    case STARS:
                        if (selectedLayout != null) {
                            selectedLayout.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
                        }
                        ((StarPickListener) context).onStarPicked(position, holder.thumbnail);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape));
                        }else {
                            holder.border.setBackground(context.getResources().getDrawable(R.drawable.shape));
                        }
                        selectedPosition = position;
                        selectedLayout = holder.border;
                        break;
                    // Not reached with the three StripType constants.
                    default:
                        ((BackgroundPickListener) context).onBackgroundPicked(position, holder.thumbnail);
                        break;
                }
            }
        });

    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(layoutResId, parent, false);
        return new ThumbnailHolder(view);
    }

    /**
     * Only stores the value; rows change their highlight when they are next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        if (useBitmaps) {
            return bitmaps.size();
        }
        return imageResIds.length;
    }

    /**
     * Both row layouts must contain imageView1 and border, since onBindViewHolder uses both
     * without null checks.
     */
    class ThumbnailHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final RelativeLayout border;

        ThumbnailHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView1);
            border = view.findViewById(R.id.border);
        }
    }

    /**
     * Each callback gets the position captured at bind time and the clicked thumbnail view.
     */
    public interface FramePickListener {
        void onFramePicked(int position, ImageView imageView);
    }

    public interface StarPickListener {
        void onStarPicked(int position, ImageView imageView);
    }

    public interface BackgroundPickListener {
        void onBackgroundPicked(int position, ImageView imageView);
    }
}

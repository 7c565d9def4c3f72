/*
 * Shows a list of images, taken either from a bitmap list or from drawable resource ids, and
 * highlights one selected row. The item type given at construction picks the row layout and the
 * callback interface the host Context must implement. Binding draws the shape highlight on the row
 * at lastPos. A click clears the old highlight through lastClicked, tells the host which row was
 * tapped, then highlights that row and records it as the new selection.
 */
package com.dordatec;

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

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * The Context is also the click receiver: it is cast to one of the callback interfaces below,
     * so it must implement the one that matches type.
     */
    private Context listener;
    private Constantss.ItemType type;
    /**
     * Index of the selected row; zero by default, so the first row is highlighted until
     * setPosition or a click changes it.
     */
    private int lastPos = 0;
    /**
     * Border of the row highlighted last, kept so the next click can clear it directly without
     * rebinding the list.
     */
    private RelativeLayout lastClicked = null;
    private int layout;
    private final boolean isBitmapBased;

    private int[] icons;
    private ArrayList<Bitmap> color_bitmap = new ArrayList<>();

    public RecyclerAdapter(Context context, ArrayList<Bitmap> icons, Constantss.ItemType type) {

        this.color_bitmap = icons;
        isBitmapBased = true;
        init(context, type);
    }

    RecyclerAdapter(Context context, int[] icons, Constantss.ItemType type) {

        isBitmapBased = false;
        this.icons = icons;
        init(context, type);

    }

    /**
     * Changes the selection only in memory; rows show it the next time they are bound, since no
     * change notification is sent.
     */
    public void setPosition(int lastPos) {
        this.lastPos = lastPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Glide loads either the bitmap at this position or the drawable id, depending on which
        // constructor built the adapter.
        if (isBitmapBased) {
            Glide.with(listener).load(color_bitmap.get(position)).into(holder.iv);
        } else {
            Glide.with(listener).load(icons[position]).into(holder.iv);
        }

        // Three passes follow, one per item type. On the selected row, only the pass that matches
        // type draws the highlight, while every pass stores the border in lastClicked. On other
        // rows the border is cleared and the image background and scale are reset, so a recycled
        // view never keeps an old highlight.
        if (position==lastPos) {
            if (type==Constantss.ItemType.BACKGROUND) {
                // setBackground exists only from API 16, so older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                } else {
                    holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                }
            }

            lastClicked = holder.border;
        } else {
            holder.border.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
            holder.iv.setScaleX(1);
            holder.iv.setScaleY(1);
        }

        if (position==lastPos) {
            if (type==Constantss.ItemType.FRAMES) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                } else {
                    holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                }
            }

            lastClicked = holder.border;
        } else {
            holder.iv.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
            holder.iv.setScaleX(1);
            holder.iv.setScaleY(1);
        }

        if (position==lastPos) {
            if (type==Constantss.ItemType.STARS) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                } else {
                    holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                }
            }

            lastClicked = holder.border;
        } else {
            holder.iv.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
            holder.iv.setScaleX(1);
            holder.iv.setScaleY(1);
        }

        // The listener captures the position from this bind, so it reports that index until the
        // row is bound again.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (type) {

                    case BACKGROUND:

                        // Tapping row 5 while row 2 is selected makes row 2's border transparent,
                        // tells the host 5, then gives row 5 the shape and sets lastPos to 5.
                        // Tapping the selected row again clears its highlight and then puts it
                        // back.
                        if (lastClicked != null) {
                            lastClicked.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
                        }

                        ((onBgItemClicked1)listener).onBgItemClick1(position, holder.iv);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                        } else {
                            holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                        }

                        lastPos = position;
                        lastClicked = holder.border;
                        break;

                    case FRAMES:

                        // Same order as BACKGROUND, but the host receives onBgItemClick2.
                        if (lastClicked != null) {
                            lastClicked.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
                        }

                        ((onBgItemClicked2)listener).onBgItemClick2(position, holder.iv);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                        } else {
                            holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                        }

                        lastPos = position;
                        lastClicked = holder.border;
                        break;

                    case STARS:

                        if (lastClicked != null) {
                            lastClicked.setBackgroundColor(listener.getResources().getColor(R.color.Transparent));
                        }

                        ((onBgItemClicked)listener).onBgItemClick(position, holder.iv);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.border.setBackgroundDrawable(listener.getResources().getDrawable(R.drawable.shape));
                        } else {
                            holder.border.setBackground(listener.getResources().getDrawable(R.drawable.shape));
                        }

                        lastPos = position;
                        lastClicked = holder.border;
                        break;

                    default:

                        ((onBgItemClicked)listener).onBgItemClick(position, holder.iv);

                        break;
                }
            }
        });
    }

    /**
     * Caches the image view, which shows the picture and takes clicks, and the surrounding border,
     * which carries the selection highlight.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final RelativeLayout border;

        MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.imageView1);
            border = view.findViewById(R.id.border);
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever source the constructor supplied; the other source stays empty or null.
        if (isBitmapBased) {
            return color_bitmap.size();
        } else {
            return icons.length;
        }
    }

    /**
     * Shared by both constructors; BACKGROUND rows inflate image_adapterbg1, while FRAMES and
     * STARS both use image_adapterbg.
     */
    private void init(Context listener, Constantss.ItemType type) {

        inflater = LayoutInflater.from(listener);
        this.listener = listener;
        this.type = type;

        switch (this.type) {
            case BACKGROUND:
                layout = R.layout.image_adapterbg1;
                break;
            case FRAMES:
                layout = R.layout.image_adapterbg;
                break;
            case STARS:
                layout = R.layout.image_adapterbg;
                break;
        }
    }

    /**
     * The host implements onBgItemClicked for STARS, onBgItemClicked1 for BACKGROUND and
     * onBgItemClicked2 for FRAMES; each call gets the tapped position and its image view.
     */
    public interface  onBgItemClicked {
        void onBgItemClick(int pos, ImageView iv);
    }

    public interface  onBgItemClicked1 {
        void onBgItemClick1(int pos, ImageView iv);
    }

    public interface  onBgItemClicked2 {
        void onBgItemClick2(int pos, ImageView iv);
    }
}

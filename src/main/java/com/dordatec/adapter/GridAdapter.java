/*
 * Supplies grid cells for a list of AdsData. getView reuses the given view or inflates grid_item,
 * sets the entry's app name as centred text, then picks an icon. The first entry alone decides,
 * for the whole list, whether icons come from per-entry paths or from bundled drawables. The list
 * is held by reference, so getCount follows its current size, and no item objects or distinct ids
 * are exposed.
 */
package com.dordatec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordatec.R;
import com.dordatec.data.AdsData;

import java.util.ArrayList;

/**
 * Fills a grid of AdsData entries in one of three styles: 0 tilts every icon with an
 * animation, 1 and 2 show per-position drawables, and 2 also draws white text.
 */
public class GridAdapter extends BaseAdapter {
    Context context;
    int style;
    /**
     * Replaced on every getView call with a freshly loaded tilt animation, so each view gets its
     * own instance; only style 0 attaches it.
     */
    private Animation anim1;

    ArrayList<AdsData> dataArrayList;

    public GridAdapter(Context context, ArrayList<AdsData> dataArrayList,int style) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        this.style=style;
    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read entries from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        anim1 = AnimationUtils.loadAnimation(context, R.anim.rtilt);

        // A recycled view keeps the image it last showed, which matters below where some positions
        // set none.
        if (convertView == null) {
            vi = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item, parent, false);
        }
        TextView textView = (TextView) vi.findViewById(R.id.grid_text);
        ImageView imageView = (ImageView) vi.findViewById(R.id.grid_image);
        textView.setText(dataArrayList.get(position).getAppName());
        textView.setGravity(Gravity.CENTER);

        if (style == 0) {

            imageView.setAnimation(anim1);
            // The test reads entry 0, not the entry at position: if entry 0 has no icon path every
            // position uses drawables, otherwise every position parses its own path.
            if(dataArrayList.get(0).getPhonePathForAppIcon()==null){
                // All nine branches set ll1; positions 9 and above set nothing and keep the
                // layout's image or a recycled view's old one.
                if(position==0){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==1){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==2){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else  if(position==3){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==4){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==5){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==6){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==7){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==8){
                    imageView.setImageResource(R.drawable.ll1);
                }
            }
            else
            {
                // A path that fails to parse or load is printed and the image is left as it was.
                try {
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }




            }


        }
        else if(style==1){

            // Positions 0 to 5 map to ll1 through ll6 in order; position 6 and above set no image.
            if(dataArrayList.get(0).getPhonePathForAppIcon()==null){
                if(position==0){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==1){
                    imageView.setImageResource(R.drawable.ll2);
                }
                else if(position==2){
                    imageView.setImageResource(R.drawable.ll3);
                }
                else  if(position==3){
                    imageView.setImageResource(R.drawable.ll4);
                }
                else if(position==4){
                    imageView.setImageResource(R.drawable.ll5);
                }
                else if(position==5){
                    imageView.setImageResource(R.drawable.ll6);
                }
            }
            else
            {
                try {
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }



        }
        else if(style==2){
            // Only style 2 sets a text colour; styles 0 and 1 keep the colour from the layout.
            textView.setTextColor(Color.WHITE);

            if(dataArrayList.get(0).getPhonePathForAppIcon()==null){
                if(position==0){
                    imageView.setImageResource(R.drawable.ll1);
                }
                else if(position==1){
                    imageView.setImageResource(R.drawable.ll2);
                }
                else if(position==2){
                    imageView.setImageResource(R.drawable.ll3);
                }
                else  if(position==3){
                    imageView.setImageResource(R.drawable.ll4);
                }
                else if(position==4){
                    imageView.setImageResource(R.drawable.ll5);
                }
                else if(position==5){
                    imageView.setImageResource(R.drawable.ll6);
                }
            }
            else
            {
                try {
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }



        }
        // Style values other than 0, 1 and 2 reach here with only the text set.
        return vi;
    }
}

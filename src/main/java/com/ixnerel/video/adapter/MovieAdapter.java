/*
 * Binds each OnlineVideo of the caller's list, held by reference, to an item_movie cell; the
 * poster height is worked out once in the constructor and fixed on each holder when created,
 * binding sets the name and loads the poster at that size, and a click hands the item's current
 * adapter position to the listener.
 */
package com.ixnerel.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerel.video.R;
import com.ixnerel.video.bean.OnlineVideo;
import com.ixnerel.video.utils.imageLoad.GlideLogic;

import java.util.List;

/**
 * Grid of online videos: each item is the poster, sized from the item width at a 355:490
 * portrait ratio, above the name.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    private Context context;
    private List<OnlineVideo> list;
    private OnItemClickListener onItemClickListener;
    private int imgWidth;
    private int imgHeight;
    private int nameLines;

    /**
     * @param listener  told of item clicks; may be null and set later
     * @param imgWidth  the poster's width in pixels
     * @param nameLines the most lines the name takes
     */
    public MovieAdapter(Context context, List<OnlineVideo> list, OnItemClickListener listener, int imgWidth, int nameLines) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = listener;
        this.imgWidth = imgWidth;
        // Integer math, multiplying first: a width of 300 gives 147000 / 355 = 414 pixels, the
        // fraction dropped.
        this.imgHeight = imgWidth * 490 / 355;
        this.nameLines = nameLines;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false);
        // Final so the click listener below can read the holder's position at click time rather
        // than at creation.
        final MovieHolder holder = new MovieHolder(view);
        ViewGroup.LayoutParams params = holder.coverIv.getLayoutParams();
        params.height = imgHeight;
        holder.coverIv.setLayoutParams(params);
        // Height and line cap are the same for every item, so they are set once per holder, not on
        // each bind.
        holder.nameTv.setMaxLines(nameLines);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position now, which shifts after inserts or removals; NO_POSITION
                // while the item is removed or awaiting layout.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, int position) {
        OnlineVideo video = list.get(position);
        holder.nameTv.setText(video.getName());
        // Loads the poster at the same size the cell was given, so the image fits the 355:490
        // slot.
        GlideLogic.glideLoadPic324(context, video.getPosterfid(), holder.coverIv, imgWidth, imgHeight);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView nameTv;

        MovieHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.item_movie_coveriv);
            nameTv = (TextView) itemView.findViewById(R.id.item_movie_nametv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

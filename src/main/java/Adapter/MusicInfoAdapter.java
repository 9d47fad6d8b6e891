/*
 * Shows music_info names in a RecyclerView using the same music_item row layout, with the animated
 * marker kept hidden. Each bind attaches two click handlers, one on the name text and one on the
 * row's ly_music_item layout, and both report the bound position to the listener. The listener can
 * be set through setmOnItemClickListener or setOnItemClickListener, which assign the same field.
 * setmList swaps the backing list that getItemCount and onBindViewHolder read.
 */
package Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.bean.music_info;

import java.util.List;

public class MusicInfoAdapter extends RecyclerView.Adapter<MusicInfoAdapter.ViewHolder> {
    private List<music_info> mList;
    private OnItemClickListener mOnItemClickListener;

    public List<music_info> getmList() {
        return mList;
    }

    public MusicInfoAdapter(List<music_info> list) {
        this.mList = list;
    }

    public void setmList(List<music_info> mList) {
        // This only replaces the reference and does not notify the adapter, so the caller has to
        // trigger a refresh for rows to change.
        this.mList = mList;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        music_info musicInfo = mList.get(position);

        holder.nameView.setText(musicInfo.music_name);
        // Set on every bind, so a recycled holder never shows the marker in this list.
        holder.sandongView.setVisibility(View.INVISIBLE);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the value captured when the row was bound, not one
                // re-read at click time.
                mOnItemClickListener.onItemClick(holder.nameView, position);
            }
        });

        holder.musicItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(holder.musicItemLayout, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public LinearLayout musicItemLayout;
        public ImageView sandongView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            musicItemLayout = itemView.findViewById(R.id.ly_music_item);
            sandongView = itemView.findViewById(R.id.id_sandong);
        }
    }


    //自定义的 item 监听事件
    public interface OnItemClickListener {
        /**
         * view is either the name TextView or the ly_music_item layout, whichever received the
         * tap.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}

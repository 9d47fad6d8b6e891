/*
 * Shows a list of file entries in a RecyclerView, one row per entry with the file name, a fixed
 * music icon and an animated marker. onCreateViewHolder inflates music_item, and the ViewHolder
 * keeps its three views so onBindViewHolder can fill them from the entry at the bound position.
 * The row whose current_music_Id equals the shared MacCfg.CurrentID gets green text and a visible
 * marker loaded through Glide. A listener set through setOnItemClickListener receives the clicked
 * entry's id and its layout position.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dsp.hy.R;

import comon.bean.file_info;

import datastruct.MacCfg;

import java.util.List;

public class FileInfoAdapter extends RecyclerView.Adapter<FileInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept by reference and read on every count and bind, so a caller that changes it
     * must notify the adapter before rows reflect the change.
     */
    private List<file_info> mList;
    /**
     * Read only while binding, so rows bound before a listener is set get no click handler until
     * they are bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public FileInfoAdapter(Context context, List<file_info> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        file_info fileInfo = mList.get(position);

        holder.nameView.setText(fileInfo.file_name);
        holder.icon.setImageResource(R.mipmap.music_normal);

        // Both branches set the text colour and marker visibility because holders are recycled;
        // without the else, a reused row could keep the highlight of the entry it showed before.
        if(fileInfo.current_music_Id== MacCfg.CurrentID) {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_009D3C));
            holder.sandongView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.sandong).into(holder.sandongView);
        } else {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.sandongView.setVisibility(View.INVISIBLE);
        }

        // The cast relies on the root of music_item being a LinearLayout; the click handler goes
        // on its first child rather than on the whole row.
        LinearLayout linearLayout = (LinearLayout)holder.itemView;

        View lyView = linearLayout.getChildAt(0);

        if (mOnItemClickListener != null) {
            lyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows any moves since
                    // binding, while the id comes from the entry captured at bind time.
                    int pos = holder.getLayoutPosition();
                    System.out.println("BUG 这个的值委委---->"+pos);
                    mOnItemClickListener.onItemClick(holder.itemView, fileInfo.current_music_Id,pos);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public ImageView sandongView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            sandongView = itemView.findViewById(R.id.id_sandong);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * current_music_id is the clicked file's id. position is the layout position at the time of
         * the click.
         */
        void onItemClick(View view, int current_music_id,int position);
    }

}

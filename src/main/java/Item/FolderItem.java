package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dsp.hy.R;

/**
 * One folder slot of the player's list page: a labelled row that the page makes clickable.
 */
public class FolderItem extends LinearLayout {

    public FolderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_folder_item, this);
    }
}

/*
 * Inflates the output layout into the container without attaching it; FlashPageUI has an empty
 * body, so refreshing this page changes nothing.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

public class OutputFragment extends Fragment {


    public void FlashPageUI() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the returned view itself.
        View view = inflater.inflate(R.layout.fragment_output, container, false);

        return view;
    }

}

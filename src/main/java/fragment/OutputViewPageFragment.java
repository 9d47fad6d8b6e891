/*
 * Hosts a two-page pager holding an OuputFreqFragment at position 0 and an OuputMixerFragment at
 * position 1, with two header buttons whose backgrounds mark the selected page, plus an encrypt
 * button. onCreateView binds the views and builds the adapter in initView, wires listeners, and
 * runs FlashPageUI, which has both child pages refresh themselves. Selecting a page swaps the
 * header highlights and refreshes both children again; the encrypt button only sends a broadcast
 * for another receiver to handle.
 */
package fragment;

import Adapter.FragmentAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.List;

import util.NoScrollViewPager;

public class OutputViewPageFragment extends Fragment {
    /**
     * Index of the last selected page, updated in onPageSelected.
     */
    private int mCurrentPosition = 0;
    private NoScrollViewPager viewPager;
    private List<Fragment> list;
    private FragmentPagerAdapter mAdapter;
    private OuputFreqFragment ouputFreqFragment = null;
    private OuputMixerFragment ouputMixerFragment = null;
    private Button btn_view_page_freq;
    private Button btn_view_page_mixer;
    private Button btn_encrypt;
    private Context mcontext;

    private void initClick() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setPosition(mCurrentPosition);
                // Only positions 0 and 1 exist in the adapter, so one of these branches runs on
                // each selection.
                if (mCurrentPosition == 1) {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_press);
                } else if (mCurrentPosition == 0) {
                    btn_view_page_freq.setBackgroundResource(R.drawable.output_viewpage_line_press);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击加密按钮
        btn_encrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an intent with the custom FLASHUI_BroadcastReceiver action and msg extra
                // BoardCast_Encrypt through the application context; this fragment does no
                // encryption work itself.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", "BoardCast_Encrypt");
                mcontext.sendBroadcast(intent);
            }
        });
    }


    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        btn_view_page_freq = view.findViewById(R.id.btn_view_page_freq);
        btn_view_page_mixer = view.findViewById(R.id.btn_view_page_mixer);
        btn_encrypt = view.findViewById(R.id.id_btn_encrypt);
        ouputFreqFragment = new OuputFreqFragment();
        ouputMixerFragment = new OuputMixerFragment();
        list = new ArrayList<>();
        list.add(ouputFreqFragment);
        list.add(ouputMixerFragment);
        // The child fragment manager is used because both pages are nested inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(mAdapter);
        // Page 0, the frequency page, starts selected, which matches the highlight state
        // FlashPageUI leaves.
        viewPager.setCurrentItem(0);
        initClick();
    }

    public void FlashPageUI() {
        setPosition(0);
    }

    /**
     * Returns early when initView has not run yet, detected through the null freq button.
     * Otherwise the encrypt button is shown only while MacCfg.Encrypt is set, and both child pages
     * refresh.
     */
    private void setPosition(int pos) {
        if (btn_view_page_freq == null) {
            return;
        }
        btn_encrypt.setVisibility(MacCfg.Encrypt ? View.VISIBLE : View.GONE);

        if (ouputFreqFragment != null) {
            ouputFreqFragment.FlashPageUI();
        }
        if (ouputMixerFragment != null) {
            ouputMixerFragment.FlashPageUI();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Application context kept so the encrypt click can send its broadcast.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.clbv_fragment_output_viewpage, container, false);
        initView(view);
        initClick();
        FlashPageUI();
        return view;
    }


}

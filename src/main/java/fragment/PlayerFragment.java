/*
 * Hosts a two-page ViewPager: page 0 is a musicInfoFragment and page 1 a folderFragment, both
 * created in initView. setPosition compares the device player state in
 * DataStruct.RcvDeviceData.PLAYER with the local counter MacCfg.saveLocalAllID to drive the
 * progress views and refresh both child pages. It runs on creation, on every page change and
 * through the static helpers. The reset dialog clears the shared ServiceConn list and flags and
 * then calls ServiceConn.ReadList, while the list button can rebuild ServiceConn.list from a saved
 * log file through getText. The header icons follow the page: list and reset on page 0, back on
 * page 1.
 */
package fragment;

import Adapter.FragmentAdapter;

import LorriRex.LorriRex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Define;
import comon.bean.music_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.MusicResetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import service.ServiceConn;

import util.FileUtils;

public class PlayerFragment extends Fragment {

    private ViewPager  mPager;
    private List<Fragment> fragmentsList;

    private FragmentPagerAdapter mAdapter;
    /**
     * Mirrors the selected pager page; written in onPageSelected and setCurrentPosition and read
     * through getCurrentPosition, not queried from mPager.
     */
    private int mCurrentPosition = 0;

    private ImageView img_list;
    private TextView txt_list;
    private TextView txt_playmode;
    private musicInfoFragment musicInfoFragment;
    private folderFragment folderFragment;

    private Context mcontext;

   private ImageView img_back;
   private ImageView img_reset;
   private LinearLayout ly_allID;


    /**
     * Must run after initView has found the views and set the pager adapter, because every
     * listener here dereferences img_reset, mPager, img_list or img_back.
     */
    private void  initCLick(){
        img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MusicResetDialogFragment dialog=new MusicResetDialogFragment();
                // Shown through the activity's framework FragmentManager rather than this
                // fragment's child manager.
                dialog.show(getActivity().getFragmentManager(),"resetDialogFragment");
                dialog.OnSetOnClickDialogListener(new MusicResetDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int flag, boolean isDisconnect) {
                        // The flag argument is not read; only isDisconnect == true starts the
                        // reset.
                        if(isDisconnect==true){
                            if(ServiceConn.list!=null){
                                ServiceConn.list.clear();
                            }
                            // The shared state is zeroed first, with first_connect true and
                            // saveLocalAllID 0, so setPosition treats the list as incomplete until
                            // the counts match again. ReadList is called last, after that state is
                            // set.
                            DataStruct.sendListbufferList.clear();
                            ServiceConn.music=null;
                            Define.read_and_save=false;
                            DataStruct.first_connect=true;
                            MacCfg.saveLocalAllID=0;
                            MacCfg.reset_click=true;
                            MacCfg.reset_count=0;
                            ServiceConn.ReadList();
                        }
                    }
                });

            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before setPosition and the getCurrentPosition check below, which both
                // depend on it.
                mCurrentPosition=position;
                setPosition(mCurrentPosition);
                if(getCurrentPosition(PlayerFragment.this)==0){
                    img_back.setVisibility(View.INVISIBLE);
                    img_reset.setVisibility(View.VISIBLE);
                    img_list.setVisibility(View.VISIBLE);
                }else{
                    // Leaving page 0 sends operation 6 with value 1 to the device before the
                    // header icons are swapped.
                    LorriRex.SendOperation(6,1);

                    img_list.setVisibility(View.INVISIBLE);
                    img_back.setVisibility(View.VISIBLE);
                    img_reset.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        img_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is rebuilt from the log file only when connected and the local count
                // already equals the device's all_ID. The file is read as UTF-8 from
                // root/APP_LOG/fileName. Otherwise the folder page opens with the current list.
                if(DataStruct.isConnecting==true&&MacCfg.saveLocalAllID==DataStruct.RcvDeviceData.PLAYER.all_ID){
                    String str=FileUtils.ReadFile2String(FileUtils.getRootFilePath()+"/"+FileUtils.APP_LOG+"/"+FileUtils.fileName,"UTF-8");
                    getText(str);
                }

               img_list.setVisibility(View.INVISIBLE);
               img_back.setVisibility(View.VISIBLE);
               img_reset.setVisibility(View.INVISIBLE);
               System.out.println("BUG 别飒飒1111111");
               // setCurrentItem(1) also fires onPageSelected when the page changes.
               // folderFragment.FlashPageUI consumes enterMode 1 to open the folder of the playing
               // track and then sets it back to 0.
               mPager.setCurrentItem(1);
               MacCfg.enterMode=1;

               if(folderFragment!=null){
                   folderFragment.FlashPageUI();
               }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // If the folder page is showing the folder list, back returns to page 0. If it is
               // showing a file list, the folder list is restored and scrolled to
               // MacCfg.currentPlayScollY, the last position stored by a tap.
               if(folderFragment!=null){
                   if(folderFragment.musicInfoAdapter==folderFragment.recyclerView.getAdapter()){
                       mPager.setCurrentItem(0);
                   }else{
                       folderFragment.musicInfoAdapter.setmList(ServiceConn.list);
                       folderFragment.recyclerView.setAdapter(folderFragment.musicInfoAdapter);
                       folderFragment.recyclerView.scrollToPosition(MacCfg.currentPlayScollY);
                   }

               }
            }
        });
    }

    //  初始化控件
    private void initView(View view) {

        // The order of fragmentsList fixes the page indices the rest of the class assumes: 0 is
        // music info and 1 is folders. The child fragment manager makes this fragment own both
        // pages.
        mPager = (ViewPager) view.findViewById(R.id.id_vpager);
        fragmentsList=new ArrayList();
        img_list=(ImageView)view.findViewById(R.id.id_list_activity);
        txt_list=(TextView)view.findViewById(R.id.txt_current) ;

        ly_allID=(LinearLayout)view.findViewById(R.id.ly_allID);

        txt_playmode=(TextView)view.findViewById(R.id.txt_play_mode);

        img_back=(ImageView)view.findViewById(R.id.id_back);

        img_reset=(ImageView)view.findViewById(R.id.id_reset);

        folderFragment=new folderFragment();
        musicInfoFragment=new musicInfoFragment();
        fragmentsList.add(musicInfoFragment);    // 第一页
       fragmentsList.add(folderFragment);      // 第二页

        mAdapter=new FragmentAdapter(getChildFragmentManager(), fragmentsList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);

        // Starting header state matches page 0; img_list keeps its layout visibility.
        img_back.setVisibility(View.INVISIBLE);
        img_reset.setVisibility(View.VISIBLE);

        initCLick();
    }


    /**
     * 刷新列表数量显示，并刷新各页面
     */
    private void setPosition(int position) {

        // img_list is null until initView has run, so a refresh requested before onCreateView does
        // nothing.
        if (img_list==null)
            return;

        /*********************************************文本框显示部分****************************************/
        if (MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID && DataStruct.first_connect) {
            ly_allID.setVisibility(View.VISIBLE);

        } else {

            ly_allID.setVisibility(View.GONE);
        }


        if (DataStruct.RcvDeviceData.PLAYER.device_busyFlag == 0) { //非忙状态显示

            // When idle and the saved count has reached all_ID, the list is complete.
            // first_connect is cleared and the progress text is hidden. Before that it
            // reads like "3/12".
            if (MacCfg.saveLocalAllID == DataStruct.RcvDeviceData.PLAYER.all_ID) {

                MacCfg.saveLocalAllID = DataStruct.RcvDeviceData.PLAYER.all_ID;
                DataStruct.first_connect = false;
                /* 本地保存好之前对应的列表号  */
                txt_list.setVisibility(View.GONE);
            } else {
                txt_list.setVisibility(View.VISIBLE);
            }
            // With CurrentListID 5 and all_ID 12 the text becomes "5/12".
            txt_list.setText(MacCfg.CurrentListID + "/" + DataStruct.RcvDeviceData.PLAYER.all_ID);

        } else {  //忙状态显示

            // While the device is busy, the text is a fixed busy label followed by all_ID, and it
            // is always visible.
            txt_list.setText("设备正忙/" + DataStruct.RcvDeviceData.PLAYER.all_ID);
            txt_list.setVisibility(View.VISIBLE);

        }

        /*********************************************更新隐藏部分****************************************/
        //  本地保存的列表数与设备不一致时 刷新文件夹页面
            if (MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID) {

                // The folder page is refreshed only while the counts differ; the music info page
                // below is refreshed on every call.
                if (folderFragment != null) {
                    folderFragment.FlashPageUI();
                }
            }

            /* 刷新播放列表页面 */
            if (musicInfoFragment != null) {
                musicInfoFragment.FlashPageUI();
            }
    }

    /**
     * The static accessors take the instance explicitly so other classes can reach these private
     * fields.
     */
    public static int getCurrentPosition(PlayerFragment playerFragment) {
        return playerFragment.mCurrentPosition;
    }

    /**
     * Only updates the stored index and returns the argument; the pager itself does not move.
     */
    public static int setCurrentPosition(PlayerFragment playerFragment,int mCurrentPosition) {
        playerFragment.mCurrentPosition = mCurrentPosition;
        return mCurrentPosition;
    }

    /**
     * Runs the same refresh as a page change, without touching mCurrentPosition or the header
     * icons.
     */
    public static void applyPosition(PlayerFragment playerFragment,int position){
        playerFragment.setPosition(position);
    }

    public static ImageView getImgBack(PlayerFragment playerFragment){
        return playerFragment.img_back;
    }

    public static ImageView getImgReset(PlayerFragment playerFragment){
        return playerFragment.img_reset;
    }

    public static ImageView getImgList(PlayerFragment playerFragment){
        return playerFragment.img_list;
    }

    public static ViewPager getPager(PlayerFragment playerFragment){
        return playerFragment.mPager;
    }

    public static folderFragment getFolderFragment(PlayerFragment playerFragment){
        return playerFragment.folderFragment;
    }

    /**
     * Public refresh entry, also called at the end of onCreateView.
     */
    public void FlashPageUI(){
        setPosition(0);
    }

    public void flashfolderFragmentUI(){
        // Uses the same not-yet-created guard as setPosition and refreshes only the folder page.
        if (img_list==null)
            return;
        if(folderFragment!=null){

            folderFragment.FlashPageUI();
        }

    }

    public void getText(String jsonString) {

        // Records are separated by "-------". Each one ends with a ">>>>>>" marker, and the text
        // before the last marker is one music_info in JSON. Empty segments leave null slots in
        // jsons, which are skipped later. A non-empty segment without the marker makes substring
        // throw.
        String[] records = jsonString.split("-------");

        String[] jsons = new String[records.length];

        for (int k = 0; k < records.length; k++){
            if(!records[k].equals("")) {
                jsons[k] = records[k].substring(0, records[k].lastIndexOf(">>>>>>") );
            }
        }
            // ServiceConn.list is cleared before parsing, and only consecutive duplicates are
            // dropped because just the previous name is compared. For example, names A, A, B, A
            // give A, B, A.
            ServiceConn.list.clear();
            Gson gson = new Gson();
            String lastName="";
            for (int i = 0; i < jsons.length; i++) {
                if(jsons[i]!=null) {
                    music_info info = gson.fromJson(jsons[i], music_info.class);
                    if (info.music_name.equals(lastName)) {
                    } else {
                        lastName = info.music_name;
                        ServiceConn.list.add(info);
                    }
                }
            }


        // Both pages are refreshed so they display the replaced list.
        if(folderFragment!=null){
            folderFragment.FlashPageUI();
        }

        if(musicInfoFragment!=null){
            musicInfoFragment.FlashPageUI();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before FlashPageUI so the img_list guard passes and the text views
        // exist.
        mcontext=getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        initView(view);
        FlashPageUI();
        return view;
    }


    /**
     * 切换回第一页
     */
    public void setCurrentPage(){
        // Returns to page 0; if the page changes, onPageSelected restores the page-0 header icons.
        mPager.setCurrentItem(0);
    }

}

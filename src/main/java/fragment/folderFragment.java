/*
 * Shows the device's folder list, or the files of one folder, in a single RecyclerView by swapping
 * between a MusicInfoAdapter over ServiceConn.list and a FileInfoAdapter over one folder's
 * file_info_name list. Taps become LorriRex.SendOperation calls: the page arrows use operation 7,
 * the ten FolderItem slots operation 8 with their index, and a file tap operation 161 with its
 * music id. PlayerFragment drives refreshes through FlashPageUI, sets MacCfg.enterMode to ask for
 * a jump to the playing track's folder, and restores the folder list through the public
 * recyclerView and musicInfoAdapter fields.
 */
package fragment;

import Adapter.FileInfoAdapter;
import Adapter.MusicInfoAdapter;

import LorriRex.LorriRex;

import Item.FolderItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.R;

import comon.bean.file_info;

import datastruct.DataStruct;
import datastruct.DataStruct_Music;
import datastruct.MacCfg;

import java.util.List;

import service.ServiceConn;

public class folderFragment extends Fragment implements MusicInfoAdapter.OnItemClickListener {

    // *********定义变量************
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Public so PlayerFragment can compare its adapter with musicInfoAdapter to tell which list is
     * on screen.
     */
    public RecyclerView recyclerView;
    private int mColumnCount = 1;


    private Context mcontext;

    private TextView txt_page_show;
    private ImageView img_last;
    private ImageView img_next;
    private LinearLayout ly_xiala;

    /**
     * All ten slots are filled in initView, and initClick indexes every one, so initView must fill
     * them before calling it.
     */
    private FolderItem[] folderItem=new FolderItem[10];
    public MusicInfoAdapter musicInfoAdapter;

    private LinearLayoutManager fileLayoutManager;
    private FileInfoAdapter fileInfoAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public folderFragment() {
    }

    /**
     * Written by getCurrentIdInFloder and used as the scroll target when that folder's files are
     * shown.
     */
    private int currentFilePosition=0;
    // 获取当前播放歌曲所在文件夹的所有 item 信息
    private List<file_info> getCurrentIdInFloder(){
        // Scans folders in order and returns the first whose file list holds a current_music_Id
        // equal to the device's current_ID, recording that file's index. For example, a match at
        // folder 2, file 4 returns folder 2's list and sets currentFilePosition to 4. With no
        // match it returns null and leaves the index at 0.
        currentFilePosition=0;
        for (int i = 0; i < ServiceConn.list.size(); i++) {
            for (int j = 0; j < ServiceConn.list.get(i).file_info_name.size(); j++) {
                if (DataStruct.RcvDeviceData.PLAYER.current_ID == ServiceConn.list.get(i).file_info_name.get(j).current_music_Id) {
                    currentFilePosition=j;
                    return ServiceConn.list.get(i).file_info_name;
                }
            }
        }

        return null;
    }


        /**
         * Called from initView once every view has been found.
         */
        private void initClick(){

      img_last.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Previous-page is sent only when current_page_id is not 0, and next-page only while
            // current_page_id differs from current_page_count.
            if(DataStruct.RcvDeviceData.PLAYER.current_page_id!=0){
                System.out.println("BUG 进来二零哦");
                LorriRex.SendOperation(7,0);
            }

        }
    });

    img_next.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            DataStruct_Music music = DataStruct.RcvDeviceData.PLAYER;
            if (music.current_page_id!=music.current_page_count) {
                System.out.println("BUG 进来二零哦1");
                LorriRex.SendOperation(7, 1);
            }

        }
    });

    ly_xiala.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The broadcast goes out through the activity context stored in onCreateView, with
            // action FLASHUI_BroadcastReceiver and a msg extra.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
            intent.putExtra("msg", "BoardCast_PLAYER_UI");
            getHostContext(folderFragment.this).sendBroadcast(intent);
        }
    });


   for(int i=0;i<folderItem.length;i++){ //给点击事件设计TAG

       // The tag holds the slot index and is read back in the listener, so slot i sends operation
       // 8 with value i.
       folderItem[i].setTag(i);

      folderItem[i].setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              LorriRex.SendOperation(8,(Integer) view.getTag());

          }
      });
  }

 }


    private void initView(View view) {

       folderItem[0]=(FolderItem)view.findViewById(R.id.id_folder_1);
       folderItem[1]=(FolderItem)view.findViewById(R.id.id_folder_2);
       folderItem[2]=(FolderItem)view.findViewById(R.id.id_folder_3);
       folderItem[3]=(FolderItem)view.findViewById(R.id.id_folder_4);
       folderItem[4]=(FolderItem)view.findViewById(R.id.id_folder_5);
       folderItem[5]=(FolderItem)view.findViewById(R.id.id_folder_6);
       folderItem[6]=(FolderItem)view.findViewById(R.id.id_folder_7);
       folderItem[7]=(FolderItem)view.findViewById(R.id.id_folder_8);
       folderItem[8]=(FolderItem)view.findViewById(R.id.id_folder_9);
       folderItem[9]=(FolderItem)view.findViewById(R.id.id_folder_10);


        txt_page_show=(TextView)view.findViewById(R.id.txt_music);
        img_last=(ImageView)view.findViewById(R.id.id_img_last_song);
        img_next=(ImageView)view.findViewById(R.id.id_img_next_song);
        ly_xiala=(LinearLayout)view.findViewById(R.id.id_ly_last);

        initClick();
    }


    //    接口自行更新
    public void  FlashPageUI(){

        // The adapters exist only after onCreateView, and PlayerFragment can call this before
        // then.
        if (musicInfoAdapter==null)
            return;

        musicInfoAdapter.notifyDataSetChanged();
        musicInfoAdapter.setOnItemClickListener(this);
        // Refreshes whichever file adapter was created last.
        fileInfoAdapter.notifyDataSetChanged();
        //从列表按钮进入且列表数与本地一致时 定位到当前播放歌曲所在的文件夹
        if(MacCfg.enterMode==1&&MacCfg.saveLocalAllID==DataStruct.RcvDeviceData.PLAYER.all_ID){
            // enterMode is cleared before the lookup, so the jump request is used once even when
            // no folder matches.
            MacCfg.enterMode=0;
            List<file_info> files=getCurrentIdInFloder();
            if(files!=null) {
                // A new adapter replaces the old one; the shared fileLayoutManager is reattached.
                fileInfoAdapter=new FileInfoAdapter(mcontext,files);

                recyclerView.setLayoutManager(fileLayoutManager);
                recyclerView.setAdapter(fileInfoAdapter);
                recyclerView.scrollToPosition(currentFilePosition);
                fileInfoAdapter.setOnItemClickListener(new FileInfoAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int musicId,int layoutPosition) {
                        // layoutPosition is stored so the list can later be scrolled back to it.
                        MacCfg.currentPlayScollY=layoutPosition;
                        LorriRex.SendOperation(161,musicId);

                        // Redraws the file rows after the play request is sent.
                        fileInfoAdapter.notifyDataSetChanged();

                    }
                });
            }
        }



    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mcontext=getActivity();
        View view = inflater.inflate(R.layout.fragment_folder_list, container, false);
        initView(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
        recyclerView.setLayoutManager(layoutManager);
        musicInfoAdapter=new MusicInfoAdapter(ServiceConn.list);
        recyclerView.setAdapter(musicInfoAdapter);
        musicInfoAdapter.setOnItemClickListener(this);

        // A separate layout manager kept for file lists and reused each time one is shown.
        fileLayoutManager=new LinearLayoutManager(mcontext);

        // Gives FlashPageUI's notifyDataSetChanged a file adapter to call before any folder has
        // been opened.
        fileInfoAdapter=new FileInfoAdapter(mcontext,ServiceConn.file_infos);


        return view;
    }


    public static FileInfoAdapter getFileInfoAdapter(folderFragment fragment) {
        return fragment.fileInfoAdapter;
    }

    public static Context getHostContext(folderFragment fragment) {
        return fragment.mcontext;
    }

    /**
     * position is the tapped folder's index, e.g. 2 for the third row. It is stored so the back
     * button can scroll there. The folder's files are also assigned to ServiceConn.file_infos,
     * which then holds the last opened folder.
     */
    @Override
    public void onItemClick(View view, int position) {

        /*进入所点文件夹的文件列表*/
        MacCfg.currentPlayScollY=position;
        List<file_info>   files=ServiceConn.file_infos= ServiceConn.list.get(position).file_info_name;
        fileInfoAdapter=new FileInfoAdapter(mcontext,files);
        recyclerView.setLayoutManager(fileLayoutManager);
        recyclerView.setAdapter(fileInfoAdapter);
        fileInfoAdapter.setOnItemClickListener(new FileInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int musicId,int layoutPosition) {
                System.out.println("BUG 名称为进三大是否去了这里了吧--->"+layoutPosition);
                MacCfg.currentPlayScollY=layoutPosition;
                LorriRex.SendOperation(161,musicId);

                fileInfoAdapter.notifyDataSetChanged();
            }
        });

    }

}

/*
 * Holds the player state: playback position, song and folder names, play mode and ten file
 * entries. The constructor sets counters to zero and names to empty, while fields it does not
 * touch, such as device_online, hierarchy and the page ids, stay at Java's default 0 and
 * bt_foldername stays null.
 */
package datastruct;

public class DataStruct_Music {
	public int device_online;
	public int hierarchy;

	public int current_highlight_id;
	public int current_page_count;
	public int current_page_id;
	public String bt_foldername;
	public int current_list;
	public int current_duration;
	public int total_duration;
	public String current_song_name;
	public int current_operation;
	public int Decoder_type;       //音源类型
	public int Sample_rate_type;    //采样率
	public int isHiRes;    //无损
	public int pc_online_flag;
	public int current_parameter;
	public int current_list_ID;
	public int deviceBusFlag;
	public int play_mode;
	public int play_state;
	public int device_busyFlag;
	public int current_operation_id;//operationID
	public int file_type;	        //文件类型
	public int fileId;
	public int filenumber;
	public int bt_foldername_length;
	public int[] bt_foldername_buf;
	public int bt_document_length;
	public int[] bt_document_buf;
	public String bt_document;
	public int current_song_name_length;
	public int[] current_song_buf;

	public int all_ID;
	public int current_ID;
	public DataStruct_File[] FileInfo;

	public DataStruct_Music() {

		all_ID=0;
		current_ID=0;

		current_list=0;
        current_duration=0;
        total_duration=0;
        current_song_name="";

        current_operation=0;
        current_parameter=0;
        current_list_ID=0;

        play_mode=0;
        play_state=0;
        device_busyFlag=0;
        fileId=0;
		bt_foldername_length = 0;
		// Each raw name buffer has 256 ints, with its length counter starting at 0.
		bt_foldername_buf = new int[256];

		bt_document_length = 0;
		bt_document_buf = new int[256];
		bt_document = "";

		current_song_name_length = 0;
		current_song_buf = new int[256];
        // Fixed at 10 file entries, each constructed, so none of FileInfo[0] to FileInfo[9] is
        // null after construction.
        FileInfo = new DataStruct_File[10];
        for (int i = 0; i < 10; i++) {
            FileInfo[i] = new DataStruct_File();
        }
	}


}

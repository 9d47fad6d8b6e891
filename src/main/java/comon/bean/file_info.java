package comon.bean;

/**
 * A file of a folder: its name and its number in the DSP's list.
 */
public class file_info {
    public String file_name;
    public int current_music_Id;
}

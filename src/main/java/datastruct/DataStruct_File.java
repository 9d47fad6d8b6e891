package datastruct;

/**
 * One file slot of the player's list page (DataStruct_Music.FileInfo).
 */
public class DataStruct_File {
}

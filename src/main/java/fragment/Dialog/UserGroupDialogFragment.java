/*
 * Shows a three-button dialog that stores, recalls or deletes one numbered user group, taken from
 * the "UserGroup" argument. Store opens a save dialog whose confirm callback calls
 * LorriRex.SaveGroupData. Recall calls LorriRex.ReadGroup at once. Delete opens a confirm dialog
 * whose callback calls LorriRex.DeleteGroup. onCreateView must run before any click, because it
 * sets the static context and the group number that every handler reads.
 */
package fragment.Dialog;

import LorriRex.LorriRex;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import java.io.UnsupportedEncodingException;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class UserGroupDialogFragment extends DialogFragment
{
	private Button B_Store, B_Recall, B_Delete;
	private EditText ET_UGNane;
	private Toast mToast;
	private boolean b_EditGN = false, b_DelGN = false;
	public static final String ST_UserGroup = "UserGroup";
	private int SYNC_INCSUB = 0;
	private boolean B_LongPress = false;
	// Static, so every instance shares it; each onCreateView overwrites it with the application
	// context, which outlives the hosting activity.
	private static Context mContext;
	// Reuses one Toast, so a second message replaces the text of the first instead of queuing
	// behind it; mContext must already be set.
	private void ToastMsg(String str)
	{
		if (mToast != null) mToast.setText(str);
		else mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	private UserGOPT_Save_DialogFragment saveDialogFragment = null;
	private OnUserGroupDialogFragmentClickListener mUserGroupListener;
	
	public static void showSaveUserGroupDialogFor(UserGroupDialogFragment fr) {  
        fr.showSaveUserGroupDialog();  
    } 
    public static Context getAppContext() {
        return UserGroupDialogFragment.mContext;
    }
    // Defaults to 0, is replaced from the arguments in onCreateView, and is passed to every
    // LorriRex call and both child dialogs.
    public int UserGroup = 0;
    // Returns true at the first non-zero element among indices 0 to 14, so data needs at least 15
    // elements; an all-zero prefix gives false.
    private boolean checkUserGroupByteNull(int[] data) {
        for(int i=0;i<15;i++) {
            if(data[i] != 0 ) {
                return true;
            }
        }
        return false;
    }


    // Zero elements are skipped rather than ending the string, and each int keeps only its low 8
    // bits; {0x41, 0, 0x42} yields "AB". Returns null if GBK is unavailable.
    private String getGBKString(int[] data) {
        byte[] b = new byte[16];
        String str= null;
        int count = 0;
        for(int i=0;i<16;i++) {
            b[i]=0;
        }
        for(int j=0;j<13;j++) {
            if(data[j] != 0) {
                b[count] = (byte)data[j];
                count ++;
            }
        }
        try {
             // Copies exactly count bytes, so no zero padding from the 16-byte buffer reaches the
             // decoded string.
             byte[] c = new byte[count];
             for(int k=0;k<count;k++) {
                 c[k] = b[k];
             }
            str= new String(c, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
    private void initClick()
	{
		B_Store.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The save dialog is opened before this one is cancelled; it carries the same
				// group number.
				showSaveUserGroupDialogFor(UserGroupDialogFragment.this);
				getDialog().cancel();
			}
		});
		B_Recall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//recall
				LorriRex.ReadGroup(UserGroup, mContext);
				// Recall has no confirmation step; it reads the group and closes the dialog.
				getDialog().cancel();
			}
		});
		B_Delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog gets the group number in its arguments. Its listener is
				// attached after show(), which still works because show() only commits a fragment
				// transaction.
				getDialog().cancel();
				Bundle bundle = new Bundle();
				bundle.putInt("UserGroup", UserGroup);  
				UserGroupDeleteDialogFragment deleteDialogFragment = new UserGroupDeleteDialogFragment();
				deleteDialogFragment.setArguments(bundle);
				deleteDialogFragment.show(getActivity().getFragmentManager(), "userGroupDeleteDialogFragment");
				deleteDialogFragment
						.OnSetUserGroupDeleteDialogFragmentChangeListener(new UserGroupDeleteDialogFragment.OnUserGroupDeleteDialogFragmentClickListener()
								{
									// Ignores Group and isClicked and deletes this fragment's own
									// UserGroup.
									@Override
									public void onUserGroupDeleteListener(
											int Group,
											boolean isClicked)
									{
										//delete
										LorriRex.DeleteGroup(UserGroup, mContext);

									}
								});
			}
		});

	}
    
	private void initData()
	{
	}

	// The three ids must exist in the inflated layout, or initClick dereferences null.
	private void initView(View view)
	{
		B_Store = (Button) view.findViewById(R.id.id_b_store);
		B_Recall = (Button) view.findViewById(R.id.id_b_recall);
		B_Delete = (Button) view.findViewById(R.id.id_b_delete);
	}
	

	
	// Passes the group number under the same "UserGroup" key. The save callback uses this
	// fragment's UserGroup, not its Group argument.
	private void showSaveUserGroupDialog() {  
		Bundle bundle = new Bundle();
		bundle.putInt("UserGroup", UserGroup);  
		saveDialogFragment = new UserGOPT_Save_DialogFragment();  
		saveDialogFragment.setArguments(bundle);
        if (!saveDialogFragment.isAdded()) {  
        	saveDialogFragment.show(getActivity().getFragmentManager(), "EnterAdvanceDialog");  
        }  
        saveDialogFragment.OnSetUserGroupDialogFragmentChangeListener(new UserGOPT_Save_DialogFragment.OnUserGroupDialogFragmentClickListener()
								{
									@Override
									public void onUserGroupSaveListener(
											int Group,
											boolean isClicked)
									{
									        System.out.println("BUG 保存1");
									        LorriRex.SaveGroupData(UserGroup, mContext);
									        System.out.println("BUG 保存2");
										
									}
								});
								}
		

	
	// Callback contract carrying a group number and a click flag; the setter below stores one
	// implementation.
	public interface OnUserGroupDialogFragmentClickListener
	{
		void onUserGroupSaveListener(int GroupName, boolean isClicked);

		void onUserGroupDeleteListener(int GroupName, boolean isClicked);
		
		void onUserGroupRecallListener(int GroupName, boolean isClicked);
	}
	
	public void OnSetUserGroupDialogFragmentChangeListener(
			OnUserGroupDialogFragmentClickListener li)
	{
		mUserGroupListener = li;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = this.getActivity().getApplicationContext();
		Bundle bundle = this.getArguments();
		// Throws if no arguments were set; a missing key yields 0.
		UserGroup = bundle.getInt("UserGroup");
		// A fully transparent window background lets only the layout's own shape show.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		View view = inflater.inflate(R.layout.user_group_operation_dialog,
				container, false);
		initView(view);
		initData();
		initClick();
		return view;
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
}

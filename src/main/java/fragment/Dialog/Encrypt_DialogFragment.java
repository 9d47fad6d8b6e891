/*
 * Shows a dialog that either sets or removes a numeric password lock held in shared static state:
 * MacCfg.Encrypt, MacCfg.Encrypt_Pwd and DataStruct.RcvDeviceData.SYS.Pawss. onCreateView stores
 * the application context, binds the views, wires the three buttons, and then words the dialog for
 * the current lock state. When Save sets or removes the lock, it sends a page-refresh broadcast,
 * closes the dialog and reports (0, true). Clear reports (1, true) and Cancel reports (0, false).
 * Neither of them touches the lock state.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dsp.hy.R;

import datastruct.DataStruct;
import datastruct.MacCfg;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class Encrypt_DialogFragment extends DialogFragment
{
	public static final String	ST_UserGroup	= "UserGroup";

	private TextView txt_Msg;
	private Button	BtnCancel;
	private Button	BtnSave;
	private Button  BtnClear;
	private EditText ET_Encrypt;
	private TextView txt_Title;
	
	private int		UserGroup;
	// One Toast is reused, so a new message replaces the text of the current toast instead of
	// queueing another one.
	private Toast	mToast;
	
	// This field is static, so every instance shares it and the most recent onCreateView sets it.
	// getAppContext returns null until some instance has run onCreateView.
	private static Context mContext;

	private OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener;
	
	public interface OnEncryptDialogFragmentClickListener
	{
		/**
		 * msg is 0 from Save and Cancel and 1 from Clear. isConfirmed is false only from Cancel.
		 */
		void onEncrypt(int msg,boolean isConfirmed);
	}
	
	public Encrypt_DialogFragment()
	{
		super();
		UserGroup = 0;
	}

	// The wording depends on MacCfg.Encrypt. When it is set, Clear is shown and the texts ask for
	// the existing password. Otherwise Clear is hidden with INVISIBLE, so it keeps its place in
	// the layout.
	private void FlashPageUI()
	{
		if (MacCfg.Encrypt)
		{
			BtnClear.setVisibility(View.VISIBLE);
			txt_Title.setText(mContext.getResources().getString(R.string.enter_decrypt_pwd));
			txt_Msg.setText(mContext.getResources().getString(R.string.decrypt));
		} 
		else
		{
			BtnClear.setVisibility(View.INVISIBLE);	
			txt_Title.setText(mContext.getResources().getString(R.string.enter_encrypt_pwd));
			txt_Msg.setText(mContext.getResources().getString(R.string.encrypt));
		}
	}

	private void ToastMsg(String msg)
	{
		if (mToast != null)
		{
			mToast.setText(msg);
		} else
		{
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	private void initClick() 
	{
		BtnSave.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				// Text shorter than four characters only shows the four_pwd toast and leaves the
				// dialog open.
				if (getET_Encrypt(Encrypt_DialogFragment.this).getText().length() >= 4)
				{
					String strPwd = String.valueOf(getET_Encrypt(Encrypt_DialogFragment.this).getText());
					byte[] strPwdEncode = strPwd.getBytes(); 
					
					if (!MacCfg.Encrypt)//加密
					{		
						// MacCfg.Encrypt_Pwd is filled slot by slot from the text's bytes in the
						// platform default charset, so the text must give at least
						// Encrypt_Pwd.length bytes.
						for (int i = 0; i < MacCfg.Encrypt_Pwd.length; i++) 
						{
							MacCfg.Encrypt_Pwd[i] = strPwdEncode[i];
						}		
						
						// The text is parsed as a decimal int. For example, "0123" is stored as
						// 123, so leading zeros are not kept in Pawss.
						DataStruct.RcvDeviceData.SYS.Pawss = Integer.valueOf(strPwd);
							
						MacCfg.Encrypt = true;
					} else//解密
					{
						// The parsed number is compared, not the text, so "0123" matches a stored
						// 123. On a mismatch the dialog stays open and neither the broadcast nor
						// the callback happens.
						if (DataStruct.RcvDeviceData.SYS.Pawss == Integer.valueOf(strPwd))
						{
							System.out.println("BUG 解密成功");
							DataStruct.RcvDeviceData.SYS.Pawss = Integer.valueOf("000000");
							MacCfg.Encrypt = false;
						} else
						{
							showToast(Encrypt_DialogFragment.this, getAppContext().getString(R.string.pwd_is_true));
							return;
						}
						
					}
					
					// This point is reached only after the lock was set or removed. Receivers
					// registered for this action are told to redraw, then the dialog is cancelled
					// and the listener gets (0, true).
					Intent temIntent = new Intent();
					temIntent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
					temIntent.putExtra("msg", "BoardCast_FlashUI_AllPage");
					getAppContext().sendBroadcast(temIntent);
					
					getDialog().cancel();
					if (getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this) != null) 
					{
						getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this).onEncrypt(0,true);
					}	
				} else
				{
					showToast(Encrypt_DialogFragment.this, getAppContext().getString(R.string.four_pwd));
				}
				
			
			}
		});
		BtnClear.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Clear does not change MacCfg or Pawss here. It only closes the dialog and
				// reports msg 1, so the listener must carry out any action.
				getDialog().cancel();
				if (getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this) != null) 
				{
					getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this).onEncrypt(1, true);
				}	
			}
		});
		BtnCancel.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				getDialog().cancel();
				if (getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this) != null) 
				{
					getOnEncryptDialogFragmentClickListener(Encrypt_DialogFragment.this).onEncrypt(0, false);
				}	
			}
		});

	}

	private void initView(View view) 
	{

		txt_Msg = (TextView) view.findViewById(R.id.id_text_msg);
		BtnCancel = (Button) view.findViewById(R.id.id_b_cancle);
		BtnSave = (Button) view.findViewById(R.id.id_b_save);
		ET_Encrypt = (EditText) view.findViewById(R.id.id_et_encrypt_edit);
		txt_Title = (TextView) view.findViewById(R.id.id_text_title);
		BtnClear = (Button) view.findViewById(R.id.id_clear);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The context is stored before initClick and FlashPageUI run, because both read it.
		// requestWindowFeature must come before the dialog's content is installed, and
		// DialogFragment does that after onCreateView returns.
		mContext = getActivity().getApplicationContext();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		View v = inflater.inflate(R.layout.encrypt_dialog, container, false);

		initView(v);
		initClick();
		FlashPageUI();
		return v;
	}

	// These static accessors let the anonymous click listeners reach this instance's fields.
	public static EditText getET_Encrypt(Encrypt_DialogFragment encrypt_DialogFragment) {
		return encrypt_DialogFragment.ET_Encrypt;
	}

	public static Context getAppContext() {
		return mContext;
	}

	public static void showToast(Encrypt_DialogFragment encrypt_DialogFragment,
			String string) 
	{
		encrypt_DialogFragment.ToastMsg(string);
	}

	public static OnEncryptDialogFragmentClickListener getOnEncryptDialogFragmentClickListener(
			Encrypt_DialogFragment encrypt_DialogFragment) {
		return encrypt_DialogFragment.onEncryptDialogFragmentClickListener;
	}

	// The listener should be set before a button is pressed. With no listener, the buttons still
	// close the dialog and skip the callback.
	public void onEncryptDialogFragmentClickListener(
			OnEncryptDialogFragmentClickListener OPT) 
	{
		onEncryptDialogFragmentClickListener = OPT;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}

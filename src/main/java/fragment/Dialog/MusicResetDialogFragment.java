/*
 * Shows a two-button confirmation dialog with a transparent window and no title bar. OK and Cancel
 * both cancel the dialog first and then pass DataOPT and a confirmed flag to the registered
 * listener. The Back key is swallowed so it cannot close the dialog. A touch outside the dialog
 * still cancels it, but that path calls no listener.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

public class MusicResetDialogFragment extends DialogFragment 
{
	public static final String	ST_DataOPT			= "ST_DataOPT";
	public static final String	ST_SetMessage		= "ST_SetMessage";
	public static final String	ST_SetTitle			= "ST_SetTitle";
	public static final String	ST_SetCancelText	= "ST_SetCancelText";
	public static final String	ST_SetOKText		= "ST_SetOKText";

	private TextView TVTitle;

	private Button	BtnOK;
	private Button	BtnCancel;
	/**
	 * DataOPT starts at 1 and nothing in this class reassigns it, so both buttons report 1.
	 */
	private int		DataOPT;
	private String	SetMessage;
	private String	SetTitle;
	private String	SetCancelText;
	private String	SetOKText;

	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener
	{
		void onClickDialogListener(int msg, boolean isConfirmed);
	}

	public MusicResetDialogFragment() 
	{

		super();
		DataOPT = 1;
		SetMessage = "";
		SetTitle = "";
		SetCancelText = "";
		SetOKText = "";
	}

	private void initData() {
	}

	private void initClick() 
	{
	}

	private void initView(View view) 
	{

		BtnOK = (Button) view.findViewById(R.id.id_b_save);
		BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
		TVTitle = (TextView) view.findViewById(R.id.id_tv_title);
		BtnOK.setTextColor(this.getResources().getColor(R.color.dialog_btn_text_normal_color));
		BtnCancel.setTextColor(this.getResources().getColor(R.color.dialog_btn_text_normal_color));

		BtnOK.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// The dialog is cancelled before the listener runs. The listener receives DataOPT
				// with true for OK and false for Cancel.
				getDialog().cancel();
				if (getSetOnClickDialogListener(MusicResetDialogFragment.this) != null) 
				{
					getSetOnClickDialogListener(MusicResetDialogFragment.this).onClickDialogListener(getDataOPT(MusicResetDialogFragment.this), true);
				}
			}
		});

		BtnCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				getDialog().cancel();
				if (getSetOnClickDialogListener(MusicResetDialogFragment.this) != null) 
				{
					getSetOnClickDialogListener(MusicResetDialogFragment.this).onClickDialogListener(getDataOPT(MusicResetDialogFragment.this), false);
				}
			}
		});

		// Every Back key event, both down and up, returns true and is consumed, so Back never
		// dismisses the dialog.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() 
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK)
					return true;

				return false;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The window is adjusted before inflation. requestWindowFeature has to run before the
		// dialog's content view is installed, which DialogFragment does after onCreateView.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A dialog closed by an outside touch does not notify the listener.
		getDialog().setCanceledOnTouchOutside(true);
		View v = inflater.inflate(R.layout.clb_dialog_reset, container, false);

		initView(v);
		initData();

		initClick();
		return v;
	}

	public static int getDataOPT(
			MusicResetDialogFragment musicResetDialogFragment) {
		return musicResetDialogFragment.DataOPT;
	}

	/**
	 * If no listener is set, OK and Cancel still close the dialog and report nothing.
	 */
	public void OnSetOnClickDialogListener(SetOnClickDialogListener OPT) 
	{
		mSetOnClickDialogListener = OPT;
	}

	public static SetOnClickDialogListener getSetOnClickDialogListener(
			MusicResetDialogFragment musicResetDialogFragment) 
	{
		return musicResetDialogFragment.mSetOnClickDialogListener;
	}

}

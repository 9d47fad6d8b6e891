/*
 * Shows a dialog of seven choice buttons and highlights the one whose index is given by the
 * ST_DataOPT argument. onCreateView reads the argument and the activity context, inflates the
 * layout and calls initView, which binds the buttons and wires their clicks. FlashPageUI then
 * resets every button's style and marks the selected one. A click reports the button's index to
 * the registered SetOnClickDialogListener and cancels the dialog, and the exit button only
 * cancels.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class type_selectDialogFragment extends DialogFragment
{
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	private Context mContext;
	private int data = 0;
	private int DataOPT = DataOPT_LP;
	private TextView title_oct;
	// Seven slots match the seven ids bound in initView; DataOPT must be 0 to 6 or FlashPageUI
	// indexes past the array.
	private Button btn_oct[] = new Button[7];
	private Button btn_exit;
	//-----------------------
	private Button Exit;
	// 信息
	private TextView Msg;

	/**
	 * 设置显示
	 * */
	@SuppressLint("ResourceAsColor")
	private void FlashPageUI()
	{
		// Every button is reset to white text and the normal style first, so exactly one button
		// shows the pressed style afterwards.
		for (int i = 0; i < btn_oct.length; i++)
		{
			btn_oct[i].setTextColor(mContext.getResources().getColor(R.color.white));
			btn_oct[i].setBackgroundResource(R.drawable.button_style);
		}
		// E.g. DataOPT = 2 marks the id_oct_3 button.
		btn_oct[DataOPT].setBackgroundResource(R.drawable.btn_press);
	}

	/**
	 * 初始化view
	 * */
	private void initView(View v)
	{
		title_oct = (TextView) v.findViewById(R.id.id_oct_title);
		btn_oct[0] = (Button) v.findViewById(R.id.id_oct_1);
		btn_oct[1] = (Button) v.findViewById(R.id.id_oct_2);
		btn_oct[2] = (Button) v.findViewById(R.id.id_oct_3);
		btn_oct[3] = (Button) v.findViewById(R.id.id_oct_4);
		btn_oct[4] = (Button) v.findViewById(R.id.id_oct_5);
		btn_oct[5] = (Button) v.findViewById(R.id.id_oct_6);
		btn_oct[6] = (Button) v.findViewById(R.id.id_oct_7);
		btn_exit = (Button) v.findViewById(R.id.id_oct_exit);
		// 设置点击事件
		initclick();
	}

	/**
	 * 按键初始化
	 * */
	private void initclick()
	{
		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().cancel();
			}
		});
		for (int i = 0; i < btn_oct.length; i++)
		{
			// The tag is set together with the listener, so the index sent on click always equals
			// the button's array position.
			btn_oct[i].setTag(i);
			btn_oct[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mSetOnClickDialogListener != null)
					{
						System.out.println("BUG 点击之后的置位"+(Integer)v.getTag());
						mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
					}
					getDialog().cancel();
				}
			});
		}
	}


	// 回调接口
	public interface SetOnClickDialogListener
	{
		void onClickDialogListener(int press, boolean b);
	}

	private SetOnClickDialogListener mSetOnClickDialogListener;

	public void OnSetOnClickDialogListener(SetOnClickDialogListener l)
	{
		mSetOnClickDialogListener = l;
	}

	public static SetOnClickDialogListener getSetOnClickDialogListener(type_selectDialogFragment fragment)
	{
		return fragment.mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
		// A missing ST_DataOPT key reads as 0, so the first button is highlighted.
		DataOPT = getArguments().getInt(ST_DataOPT);
		// mContext must be set before FlashPageUI runs, since it looks up the text color through
		// it.
		mContext = getActivity();
		// 去掉标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = null;
		v = inflater.inflate(R.layout.clb_dialog_type_select, container, false);
		// 初始化View属性
		initView(v);
		// 更新画面
		FlashPageUI();
		return v;
	}


}

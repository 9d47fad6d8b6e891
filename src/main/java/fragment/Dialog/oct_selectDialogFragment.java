/*
 * Shows a dialog of nine buttons for picking a filter setting for the current output channel,
 * titled high-pass or low-pass according to the ST_DataOPT argument. onCreateView reads the
 * arguments, inflates the layout and calls initView, which binds the buttons and wires their
 * clicks; FlashPageUI then sets the title and tags each button with its index. A button click
 * passes that index to the registered SetOnClickDialogListener and cancels the dialog, while the
 * exit button only cancels.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class oct_selectDialogFragment extends DialogFragment
{
	public static final String ST_Data = "Data";
	public static final String ST_DataOPT = "ST_DataOPT";
	// Only DataOPT_HP is tested for in FlashPageUI; any other value gives the low-pass title and
	// reads l_filter.
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	private int data = 0;
	private int DataOPT = DataOPT_LP;
	// btn_oct gets maxOct+1 = 9 slots, one per id bound in initView; a larger value would leave
	// null slots that the loops would dereference.
	private int maxOct = 8;
	private TextView title_oct;
	private Button btn_oct[] = new Button[maxOct+1];
	private Button btn_exit;
	//-----------------------
	private Button Exit;
	// 信息
	private TextView Msg;

	/**
	 * 设置显示
	 * */
	private void FlashPageUI()
	{
		for (int i = 0; i < btn_oct.length; i++)
		{
			btn_oct[i].setVisibility(View.VISIBLE);
		}

		int filter;
		// Bundle.getInt returns 0 for a missing key, so a dialog started without ST_DataOPT shows
		// the high-pass title.
		if(DataOPT==DataOPT_HP)
		{
			title_oct.setText(getResources().getString(R.string.HighPassFilter));
			
			// Common.OutputChannel indexes OUT_CH directly, so it must be a valid channel index
			// when the dialog opens.
			filter = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter;
		}
		else
		{
			title_oct.setText(getResources().getString(R.string.LowPassFilter));
			
			filter = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter;
		}
		// Tags are assigned only here, after initclick has installed the listeners, so FlashPageUI
		// must run before any button can be clicked.
		setButtonTags(filter);
		System.out.println("BUG 得到这个的值为"+Common.OutputChannel+"-==="+DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter);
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
		btn_oct[7] = (Button) v.findViewById(R.id.id_oct_8);
		btn_oct[8] = (Button) v.findViewById(R.id.id_oct_9);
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
			btn_oct[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mSetOnClickDialogListener != null)
					{
						// The tag assigned in setButtonTags is unboxed here, so every button
						// needs its tag before it can be clicked. The dialog closes even when no
						// listener is set.
						mSetOnClickDialogListener.onClickDialogListener((Integer)v.getTag(), true);
					}
					getDialog().cancel();
				}
			});
		}
	}


	/**
	 * 加上tag属性
	 * */
	private void setButtonTags(int filter)
	{
		for (int i = 0; i < btn_oct.length; i++)
		{
			// The tag equals the array position, e.g. the id_oct_5 button at index 4 reports 4 to
			// the listener.
			btn_oct[i].setTag(i);
		}
	}

	// 回调接口
	public interface SetOnClickDialogListener
	{
		void onClickDialogListener(int press, boolean b);
	}

	private SetOnClickDialogListener mSetOnClickDialogListener;

	// Stores a single listener; a later call replaces the earlier one.
	public void OnSetOnClickDialogListener(SetOnClickDialogListener l)
	{
		mSetOnClickDialogListener = l;
	}

	public static SetOnClickDialogListener getSetOnClickDialogListener(oct_selectDialogFragment fragment)
	{
		return fragment.mSetOnClickDialogListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
		// getArguments() must be non-null, so the fragment needs an arguments bundle set before it
		// is shown.
		data = getArguments().getInt(ST_Data);
		DataOPT = getArguments().getInt(ST_DataOPT);
		// 去掉标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = null;
		v = inflater.inflate(R.layout.clb_dialog_oct_select, container, false);

		// 初始化View属性
		initView(v);
		// 更新画面
		FlashPageUI();
		return v;
	}


}

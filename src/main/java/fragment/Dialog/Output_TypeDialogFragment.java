/*
 * Shows a grid of 27 output-type buttons and reports the index of the one pressed. Before the
 * buttons are shown, CheckChannelNum rebuilds the shared MacCfg.ChannelNumList from the speaker
 * types in the last received device data. It marks as 0xEE every type already assigned to another
 * output, every child type listed in Define.typeChildArray for those types, and every parent type
 * whose child list contains an assigned type. initView then disables all buttons and re-enables
 * only the indexes left unmarked. A click passes the button's index and true to the listener, then
 * cancels the dialog. Exit only cancels.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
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
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.Arrays;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class Output_TypeDialogFragment extends DialogFragment
{
	public static final String	ST_Data	= "Data";

	public static final String	ST_DataOPT	= "ST_DataOPT";
	public static final int		DataOPT_HP	= 0;
	public static final int		DataOPT_LP	= 1;

	private int					DataOPT;
	private int 				data;
	private TextView			title_oct;
	private TextView			Msg;
	private Button 				Exit;
	private Context              mcontext;
	// There is one button per type index from 0 to 26. Each button's tag holds its index, and that
	// index is what the listener receives.
	private Button[] btn_output = new Button[27];
	private Button btn_exit;

	private SetOnClickDialogListener	mSetOnClickDialogListener;
	
	public interface SetOnClickDialogListener
	{
		void onClickDialogListener(int msg, boolean isConfirmed);
	}
	
	public Output_TypeDialogFragment() 
	{
		super();
		data = 0;
		DataOPT = 1;
	}

	private void initView(View view) 
	{
		title_oct = (TextView)view.findViewById(R.id.id_oct_title);
		btn_output[0] = (Button)view.findViewById(R.id.id_type_0);
		btn_output[1] = (Button)view.findViewById(R.id.id_type_1);
		btn_output[2] = (Button)view.findViewById(R.id.id_type_2);
		btn_output[3] = (Button)view.findViewById(R.id.id_type_3);
		btn_output[4] = (Button)view.findViewById(R.id.id_type_4);
		btn_output[5] = (Button)view.findViewById(R.id.id_type_5);
		btn_output[6] = (Button)view.findViewById(R.id.id_type_6);
		btn_output[7] = (Button)view.findViewById(R.id.id_type_7);
		btn_output[8] = (Button)view.findViewById(R.id.id_type_8);
		btn_output[9] = (Button)view.findViewById(R.id.id_type_9);
		btn_output[10] = (Button)view.findViewById(R.id.id_type_10);
		btn_output[11] = (Button)view.findViewById(R.id.id_type_11);
		btn_output[12] = (Button)view.findViewById(R.id.id_type_12);
		btn_output[13] = (Button)view.findViewById(R.id.id_type_13);
		btn_output[14] = (Button)view.findViewById(R.id.id_type_14);
		btn_output[15] = (Button)view.findViewById(R.id.id_type_15);
		btn_output[16] = (Button)view.findViewById(R.id.id_type_16);
		btn_output[17] = (Button)view.findViewById(R.id.id_type_17);
		btn_output[18] = (Button)view.findViewById(R.id.id_type_18);
		btn_output[19] = (Button)view.findViewById(R.id.id_type_19);
		btn_output[20] = (Button)view.findViewById(R.id.id_type_20);
		btn_output[21] = (Button)view.findViewById(R.id.id_type_21);
		btn_output[22] = (Button)view.findViewById(R.id.id_type_22);
		btn_output[23] = (Button)view.findViewById(R.id.id_type_23);
		btn_output[24] = (Button)view.findViewById(R.id.id_type_24);
		btn_output[25] = (Button)view.findViewById(R.id.id_type_25);
		btn_output[26] = (Button)view.findViewById(R.id.id_type_26);
		
		// This has to run before the enable pass below, because it rebuilds MacCfg.ChannelNumList
		// from the current device speaker types.
		CheckChannelNum(Common.OutputChannel);
		
		// Every button starts disabled and grey. Only indexes still present in ChannelNumList are
		// enabled again.
		for(int i =0 ; i < btn_output.length;i++)
		{
			btn_output[i].setEnabled(false);
			btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.color_7e7e7e));				
		}
		
		for (int i =0 ; i< MacCfg.ChannelNumList.length;i++)
		{
			// 238 is 0xEE, the unavailable marker. Every other entry equals its own index, because
			// entries start as i and are only overwritten with 0xEE. So enabling
			// btn_output[ChannelNumList[i]] and colouring btn_output[i] act on the same button.
			if (MacCfg.ChannelNumList[i] != 238)
			{
				btn_output[MacCfg.ChannelNumList[i]].setEnabled(true);
				btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
			}	
		}

		btn_exit = (Button)view.findViewById(R.id.id_oct_exit);
		
		initclick();
	}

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

		for(int i =0 ; i < btn_output.length;i++)
		{
			// The loop index is kept as the tag so the anonymous listener can read it. Here the
			// listener runs before the dialog is cancelled.
			btn_output[i].setTag(i);
			btn_output[i].setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					
					if (getSetOnClickDialogListener(Output_TypeDialogFragment.this) != null)
					{
						getSetOnClickDialogListener(Output_TypeDialogFragment.this).onClickDialogListener((Integer) v.getTag(), true);
					}
					getDialog().cancel();
				}
			});
		}
	}

	// Availability is worked out for output CurrentOutput, which is skipped so its own current
	// type stays selectable. Example: with CurrentOutput 0 and out2_spk_type 5, output 1 sets
	// ChannelNum[1] to 5 and ChannelNumList[5] to 0xEE. If typeArray[3] is 5, every index in
	// typeChildArray[3] is also marked. Any group k whose child list holds 5 gets typeArray[k]
	// marked as well.
	private void CheckChannelNum(int CurrentOutput) 
	{
			//init 初始化值
		for (int i = 0;i < MacCfg.ChannelNumList.length -1;i++)
		{
			MacCfg.ChannelNumList[i] = i;	
		}
		// The last slot is always 0xEE and the marking loops stop short of it, so it stays a fixed
		// end entry.
		MacCfg.ChannelNumList[MacCfg.ChannelNumList.length -1] = 0xEE;

		// These are the speaker types of outputs 1 to 8. A value of 0 means no type is assigned,
		// and the loop below skips it.
		MacCfg.ChannelType[0] = DataStruct.RcvDeviceData.SYS.out1_spk_type;
		MacCfg.ChannelType[1] = DataStruct.RcvDeviceData.SYS.out2_spk_type;
		MacCfg.ChannelType[2] = DataStruct.RcvDeviceData.SYS.out3_spk_type;
		MacCfg.ChannelType[3] = DataStruct.RcvDeviceData.SYS.out4_spk_type;
		MacCfg.ChannelType[4] = DataStruct.RcvDeviceData.SYS.out5_spk_type;
		MacCfg.ChannelType[5] = DataStruct.RcvDeviceData.SYS.out6_spk_type;	
		MacCfg.ChannelType[6] = DataStruct.RcvDeviceData.SYS.out7_spk_type;			
		MacCfg.ChannelType[7] = DataStruct.RcvDeviceData.SYS.out8_spk_type;

		// ChannelNum is cleared on each call, so the containsAny test below sees only outputs
		// handled in this call.
		for (int i =0;i < MacCfg.ChannelNum.length;i++)
		{
			MacCfg.ChannelNum[i] = 0;
		}
			
		for (int i = 0; i< MacCfg.OUT_CH_MAX_USE ;i++)
		{
			if(i != CurrentOutput  && MacCfg.ChannelType[i] > 0)
			{	
				MacCfg.ChannelNum[i] = MacCfg.ChannelType[i];
				System.out.println("BUG 值为" + MacCfg.ChannelNum[i]);
					
				for (int k =0;k < MacCfg.ChannelNumList.length-1;k++)
				{
					
					if (MacCfg.ChannelNumList[k] == MacCfg.ChannelNum[i])
					{
						MacCfg.ChannelNumList[k] = 0xEE;	
					}
						
				}
				
				// setChannelArray also rebuilds MacCfg.ChannelArray and gives every position where
				// typeArray equals this type its own index. The loop below walks those positions,
				// so if a type appears twice in typeArray, both child lists are excluded.
				int typeIndex = setChannelArray(Define.typeArray, MacCfg.ChannelNum[i]);//根据获取到的值(ChannelNum )从typeArray数组取出脚标数值给ChannelArray相应脚
                System.out.println("BUG 是否在" + typeIndex + "头疼了" + MacCfg.ChannelNum[i]);
				if (typeIndex >= 0)
				{
					for (int k =0;k < MacCfg.ChannelArray.length;k++)//循环 ChannelArray数值
					{
						int a = MacCfg.ChannelArray[k];
						if (a >=0)
						{	
							for (int j :Define.typeChildArray[MacCfg.ChannelArray[k]])//循环拿从typeArray拿出来的脚标去找相对应的typeChildArray里面的静音数值
							{
								System.out.println("BUG mine的值为 " + j);
								
								if (MacCfg.ChannelNumList[j] != 0xEE)//避免重复赋值
								{		
									MacCfg.ChannelNumList[j] = 0xEE;
								
								}
							}
						}	
					}
					System.out.println("BUG 这个的值为另外一个的值为" + Arrays.toString(MacCfg.ChannelNumList));
				
				}
				
				// This is the reverse check. A group whose child list contains a type held by any
				// output handled so far is blocked, so its parent type is marked too. indexOf
				// returns -1 when that value is already 0xEE or was never in the list.
				for (int k =0;k < Define.typeChildArray.length;k++)
				{
					boolean removed = containsAny(Define.typeChildArray[k], MacCfg.ChannelNum);
					if(removed == true)
					{
						int TypeIcon = indexOf(MacCfg.ChannelNumList, Define.typeArray[k]);		
						if (TypeIcon != -1)
						{
							if (MacCfg.ChannelNumList[TypeIcon] != 0xEE)//避免重复赋值
							{
								MacCfg.ChannelNumList[TypeIcon] = 0xEE;
							}
						}
						
					}	
				}

				}	

			}
		System.out.println("BUG 最终的数组的值为" + Arrays.toString(MacCfg.ChannelNumList));
	}

// Returns true as soon as any value appears in both arrays, and false if either array is empty.
private boolean containsAny(int[] array, int[] haveVal) 
{
	
	System.out.println("BUG ====这里的值为老的值为" + Arrays.toString(array) + "我偷偷听" + Arrays.toString(haveVal));
	for (int i = 0; i < array.length; i++)
    {

        for (int j = 0; j < haveVal.length; j++)
        {
        	if(haveVal[j] == array[i])
        	{
        		return true;
        	}

        }

    }
	return false;

}

// Returns the first position holding a, or -1 if there is none.
public static int indexOf(int[] array, int a)
{
	int printNum = -1;
	for (int i = 0; i < array.length; i++)
    {
		if (array[i] == a )
		{
			printNum = i;
			break;
		}
    	
    }
	return printNum;
	
}

// On every call, MacCfg.ChannelArray is replaced with a fresh 13-slot array, and slot j is set to
// j wherever haveVal[j] equals i. The method returns the last such j, or -1 if none matches. The
// -2 presets are below zero, so callers testing a >= 0 treat them like -1.
public static int setChannelArray(int[] haveVal, int i)
{
	MacCfg.ChannelArray = new int[]{-1,-1,-1,-1,-1,-2,-1,-2,-1,-2,-1,-1,-1};
	int real = -1;
	for (int j = 0; j < haveVal.length; j++)
    {
    	if(haveVal[j] == i)
    	{
    		MacCfg.ChannelArray[j] = j;
    		real = j;
	}
	}
	return real;
}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The caller must supply an arguments Bundle. If the ST_DataOPT key is missing, getInt
		// reads it as 0.
		DataOPT = getArguments().getInt(ST_DataOPT);
		
		// mcontext must be set before initView, which uses it for the button colours.
		mcontext = getActivity();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.dialog_output_type, container, false);
		
		initView(v);
		FlashPageUI();

		return v;
	}

	private void FlashPageUI() 
	{
	}
	
	// If no listener is set, a type button only closes the dialog.
	public void OnSetOnClickDialogListener(SetOnClickDialogListener OPT)
	{
		mSetOnClickDialogListener = OPT;
	}
	public static SetOnClickDialogListener getSetOnClickDialogListener(Output_TypeDialogFragment output_TypeDialogFragment) {
		return output_TypeDialogFragment.mSetOnClickDialogListener;
	}
}

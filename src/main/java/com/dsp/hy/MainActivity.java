/*
 * Wires the app's shared static state to its pages. onCreate fills the model defaults and names
 * into CommonUtil, LorriRex and MacCfg, starts ServiceConn, adds all five pages in one transaction
 * and shows only home. After that, tabs only switch pages through showPage. Pages and other
 * senders drive the UI through broadcasts: the receiver dispatches on the "msg" extra to the
 * pages' refresh methods or opens dialogs. Settings dialogs opened by openSetting write their
 * choices straight into DataStruct.RcvDeviceData.SYS. The receiver is registered in onCreate and
 * unregistered in onDestroy, so broadcasts reach it only while the activity exists.
 */
package com.dsp.hy;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import LorriRex.CommonUtil;
import LorriRex.LorriRex;
import activity.DeviceListActivity;
import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import fragment.DelayFragment;
import fragment.Dialog.AboutFragment;
import fragment.Dialog.AlertFactoryDialogFragment;
import fragment.Dialog.BlechangeFragment;
import fragment.Dialog.CSSSource_selectDialogFragment;
import fragment.Dialog.Encrypt_DialogFragment;
import fragment.Dialog.SetInputSourceVolumeFragment;
import fragment.Dialog.boot_inputsourceDialogFragment;
import fragment.Dialog.modechangeFragment;
import fragment.Dialog.noise_selectDialogFragment;
import fragment.Dialog.set_src_levelDialogFragment;
import fragment.EQFragment;
import fragment.HomeFragment;
import fragment.LoadingDialogFragment;
import fragment.OutputViewPageFragment;
import fragment.PlayerFragment;
import service.ServiceConn;

/**
 * The start activity: the five pages that Define numbers with a tab each, the connect control,
 * the settings dialogs that nothing else opens, and the receiver of the pages' broadcasts.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Slots are indexed by the Define page numbers, and tabs[i] opens pages[i]. The loops in
     * onCreate and showPage visit every slot, so those five numbers must be distinct values from 0
     * to 4, or a slot stays null.
     */
    private final Fragment[] pages = new Fragment[5];
    private final Button[] tabs = new Button[5];
    private TextView txtConnectState;

    private final BroadcastReceiver flashUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "msg" extra are ignored, as are messages matching no case
            // below.
            String msg = intent.getStringExtra("msg");
            if (msg == null) {
                return;
            }
            switch (msg) {
                case Define.BoardCast_FlashUI_ShowLoading:
                    showDialog(new LoadingDialogFragment(), "loading");
                    break;
                case Define.BoardCast_FlashUI_ConnectState:
                    // A missing "state" extra reads as false and shows "disconnected".
                    txtConnectState.setText(intent.getBooleanExtra("state", false)
                            ? R.string.connected : R.string.disconnected);
                    break;
                case Define.BoardCast_FlashUI_AllPage:
                    // Channel types are refilled from the current data before any page redraws.
                    LorriRex.FillChannelType();
                    home().FlashPageUI();
                    ((OutputViewPageFragment) pages[Define.outputViewPageFragment]).FlashPageUI();
                    ((DelayFragment) pages[Define.delayFragment]).FlashPageUI();
                    ((EQFragment) pages[Define.eqFragment]).FlashPageUI();
                    player().FlashPageUI();
                    break;
                case Define.BoardCast_FlashUI_InputSource:
                    // The input source is refreshed first and then the rest of the home page.
                    home().flashInputSource();
                    home().FlashPageUI();
                    break;
                case Define.BoardCast_FlashUI_HomePage:
                    home().FlashPageUI();
                    break;
                case Define.BoardCast_FlashUI_MusicPage:
                    player().FlashPageUI();
                    break;
                case Define.BoardCast_FlashUI_Floder:
                    player().flashfolderFragmentUI();
                    break;
                case Define.BoardCast_PLAYER_UI:
                    player().setCurrentPage();
                    break;
                case Define.BoardCast_Encrypt:
                    showDialog(new Encrypt_DialogFragment(), "encrypt");
                    break;
                case Define.BoardCast_FlashUI_ConnectStateERROR:
                    // Replaces the connect text until the next ConnectState broadcast sets it
                    // again.
                    txtConnectState.setText(R.string.version_error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These defaults and names are filled before the service starts and the pages are built,
        // so both begin from the same shared state.
        CommonUtil.initMacModeAllArt();
        CommonUtil.setInputSourceName(this);
        CommonUtil.setMixerName1(this);
        CommonUtil.setOutputName1(this);
        CommonUtil.setSystemDefault();
        LorriRex.FillChannelType();
        // The saved list count of the player; 0 when none was saved.
        MacCfg.saveLocalAllID = getSharedPreferences(Define.MusicAllID, MODE_PRIVATE).getInt(Define.allID, 0);
        startService(new Intent(this, ServiceConn.class));

        pages[Define.homeFrament] = new HomeFragment();
        pages[Define.outputViewPageFragment] = new OutputViewPageFragment();
        pages[Define.delayFragment] = new DelayFragment();
        pages[Define.eqFragment] = new EQFragment();
        pages[Define.playerFragment] = new PlayerFragment();
        // The order must follow the page indexes: the tab at position i opens pages[i].
        int[] tabIds = {R.id.id_tab_home, R.id.id_tab_output, R.id.id_tab_delay, R.id.id_tab_eq, R.id.id_tab_player};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            // Every page is added once and is afterwards only shown or hidden, so each one keeps
            // its views and state across tab changes.
            transaction.add(R.id.id_pages, pages[i]);
            final int page = i;
            tabs[i] = (Button) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        // Committed at once, so every page exists before showPage hides it and before a broadcast
        // calls its FlashPageUI.
        transaction.commitNow();
        // Home is shown first, and the other four pages stay hidden.
        showPage(Define.homeFrament);

        txtConnectState = (TextView) findViewById(R.id.id_connect_state);
        findViewById(R.id.id_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DeviceListActivity.class));
            }
        });
        findViewById(R.id.id_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this).setItems(R.array.settings_items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSetting(which);
                            }
                        }).show();
            }
        });

        // Both actions are handled by the same receiver.
        IntentFilter filter = new IntentFilter("android.intent.action.FLASHUI_BroadcastReceiver");
        filter.addAction("android.intent.action.CHS_Broad_FLASHUI_BroadcastReceiver");
        registerReceiver(flashUIReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(flashUIReceiver);
        super.onDestroy();
    }

    private HomeFragment home() {
        return (HomeFragment) pages[Define.homeFrament];
    }

    private PlayerFragment player() {
        return (PlayerFragment) pages[Define.playerFragment];
    }

    /**
     * All five pages are shown or hidden in one transaction, and each tab's selected state follows
     * whether its page is the shown one.
     */
    private void showPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == page) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
            tabs[i].setSelected(i == page);
        }
        // Committed at once, so the refresh below runs on a page that is already shown.
        transaction.commitNow();
        // a shown page is not resumed: what other pages changed is drawn here
        if (page == Define.delayFragment) {
            ((DelayFragment) pages[page]).FlashPageUI();
        } else if (page == Define.eqFragment) {
            ((EQFragment) pages[page]).FlashPageUI();
        } else if (page == Define.outputViewPageFragment) {
            ((OutputViewPageFragment) pages[page]).FlashPageUI();
        }
    }

    /**
     * Dialogs use the framework fragment manager, not the support one that holds the pages. The
     * tag check keeps a second copy from opening when the same broadcast or tap comes twice.
     * executePendingTransactions makes the new dialog findable by its tag at once, so a quick
     * repeat sees it.
     */
    private void showDialog(DialogFragment dialog, String tag) {
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            dialog.show(getFragmentManager(), tag);
            getFragmentManager().executePendingTransactions();
        }
    }

    /** Opens the settings dialog at this position of R.array.settings_items. */
    void openSetting(int which) {
        // Positions 0..9 of the settings list open a dialog; any other position does nothing.
        switch (which) {
            case 0:
                showDialog(new AboutFragment(), "about");
                break;
            case 1:
                showDialog(new BlechangeFragment(), "channel_mode");
                break;
            case 2:
                showDialog(new modechangeFragment(), "wait_mode");
                break;
            case 3:
                showDialog(new CSSSource_selectDialogFragment(), "source_select");
                break;
            case 4:
                noise_selectDialogFragment noise = new noise_selectDialogFragment();
                noise.OnSetOnClickDialogListener(new noise_selectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int TouchPos, boolean isClicked) {
                        // The chosen position is stored as the noise setting in the received-data
                        // image.
                        DataStruct.RcvDeviceData.SYS.Noise = TouchPos;
                    }
                });
                showDialog(noise, "noise");
                break;
            case 5:
                boot_inputsourceDialogFragment boot = new boot_inputsourceDialogFragment();
                Bundle args = new Bundle();
                // The dialog receives the current boot source, so it opens with that choice.
                args.putInt(boot_inputsourceDialogFragment.ST_DataOPT, DataStruct.RcvDeviceData.SYS.BootSource);
                boot.setArguments(args);
                boot.OnSetOnClickDialogListener(new boot_inputsourceDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int TouchPos, boolean isClicked) {
                        DataStruct.RcvDeviceData.SYS.BootSource = TouchPos;
                    }
                });
                showDialog(boot, "boot_source");
                break;
            case 6:
                set_src_levelDialogFragment level = new set_src_levelDialogFragment();
                level.OnNoiseDialogFragmentChangeListener(new set_src_levelDialogFragment.OnNoiseDialogFragmentChangeListener() {
                    @Override
                    public void onNoiseSeekBarListener(int progress, int Channel, boolean b) {
                        // Only progress is stored; the channel and flag arguments are ignored.
                        DataStruct.RcvDeviceData.SYS.attenuation = progress;
                    }
                });
                showDialog(level, "source_level");
                break;
            case 7:
                showDialog(new SetInputSourceVolumeFragment(), "input_volume");
                break;
            case 8:
                AlertFactoryDialogFragment factory = new AlertFactoryDialogFragment();
                Bundle factoryArgs = new Bundle();
                factoryArgs.putString(AlertFactoryDialogFragment.ST_SetMessage, getString(R.string.factory_reset_msg));
                factory.setArguments(factoryArgs);
                factory.OnSetOnClickDialogListener(new AlertFactoryDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int DataOPT, boolean StYesOrNo) {
                        // Only a yes answer resets; no closes with nothing changed.
                        if (StYesOrNo) {
                            factoryReset();
                        }
                    }
                });
                showDialog(factory, "factory");
                break;
            case 9:
                // the encrypt buttons of the pages show only while locked: locking starts here
                showDialog(new Encrypt_DialogFragment(), "encrypt");
                break;
        }
    }

    /** Puts the model defaults back in the image and sends them with the loading dialog. */
    private void factoryReset() {
        // The defaults are written back into the shared image first. The two flags are set before
        // LorriRex.Compared runs. Then two broadcasts go to this activity's own receiver: the
        // first opens the loading dialog, and the second refills channel types and redraws all
        // five pages.
        CommonUtil.initMacModeAllArt();
        CommonUtil.setSystemDefault();
        Define.read_and_save = true;
        Define.synchronous_mode = 2;
        LorriRex.Compared(true);
        Intent intent = new Intent("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
        sendBroadcast(intent);
        Intent allPage = new Intent("android.intent.action.FLASHUI_BroadcastReceiver");
        allPage.putExtra("msg", Define.BoardCast_FlashUI_AllPage);
        sendBroadcast(allPage);
    }
}

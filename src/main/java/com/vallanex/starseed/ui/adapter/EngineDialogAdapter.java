package com.vallanex.starseed.ui.adapter;

import android.content.Context;

import com.vallanex.starseed.common.utils.NetWorkHelper;

import java.util.Arrays;

/**
 * The choices of when engine 2 takes over; the labels are the ones SettingAct matches.
 */
public class EngineDialogAdapter extends ItemSelectAdapter {

    public EngineDialogAdapter(Context context, NetWorkHelper.INetCallBack callBack) {
        super(context, Arrays.asList("引擎1无法下载 30 秒后", "引擎1无法下载 60 秒后", "引擎1无法下载 5 分钟后",
                "引擎1无法下载 30 分钟后", "不使用引擎2"), callBack);
    }
}

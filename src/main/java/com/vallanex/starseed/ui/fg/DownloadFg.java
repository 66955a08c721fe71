/*
 * Hosts three child pages (downloading, completed, starred) in a pager kept in step with a tab
 * strip and a radio group. It also runs an edit mode whose select and delete buttons act on
 * whichever page is current. bEdit is the shared state: setEdit pushes it to all three pages, and
 * a page change or back press turns it off. The child fragment fields stay null until initVP runs,
 * so the listeners and setEdit depend on it having run first. The header sends the side-drawer
 * request over EventBus, opens search, opens a menu that leads to settings, and shows free
 * storage.
 */
package com.vallanex.starseed.ui.fg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.MemInfoUtils;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.ui.act.MainAct;
import com.vallanex.starseed.ui.act.sideslip.SearchAct;
import com.vallanex.starseed.ui.act.sideslip.SettingAct;
import com.vallanex.starseed.ui.base.BaseFragment;
import com.vallanex.starseed.ui.dialog.MenuDialog;
import com.vallanex.starseed.ui.view.MorePreloadViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 下载界面：下载中 / 已完成 / 收藏 三个子页面，编辑栏，菜单与内存显示
 */
public class DownloadFg extends BaseFragment implements MainAct.OnBackListener {

    @BindView(R.id.fg_new_d_vp)
    MorePreloadViewPager mVp;
    @BindView(R.id.fg_new_d_r1)
    RadioButton mR1;
    @BindView(R.id.fg_new_d_r2)
    RadioButton mR2;
    @BindView(R.id.fg_new_d_r3)
    RadioButton mR3;
    //编辑
    @BindView(R.id.fg_new_d_m_v)
    View mMV;
    @BindView(R.id.fg_new_d_m_iv)
    ImageView mMenuIv;
    @BindView(R.id.fg_Linear_btn)
    LinearLayout mDeleteLin;
    @BindView(R.id.fg_delete_btn)
    Button mDeleteBtn;
    @BindView(R.id.fg_select_btn)
    Button mSelectBtn;
    @BindView(R.id.fg_download_lin)
    LinearLayout mSearchLin;
    @BindView(R.id.fg_new_d_list)
    LinearLayout mListLin;
    @BindView(R.id.push_up_flipper)
    TextView mHintTv;
    @BindView(R.id.magic_indicator6)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.fg_new_d_rg)
    RadioGroup mRG;
    @BindView(R.id.fg_new_d_mask_fl)
    FrameLayout mMaskFl;
    @BindView(R.id.ac_main_memory_tv)
    TextView mMemoryTv;

    /**
     * The three child pages are created in initVP. Their order there fixes pager indexes 0, 1 and
     * 2, which the switch statements below rely on.
     */
    private DownloadingFg mDownloadingFg;
    private CompleteFg mCompleteFg;
    private StarFg mStarFg;
    /**
     * True while the delete bar is showing and the pages are in selection mode.
     */
    private boolean bEdit = false;

    @Override
    protected int getContentId() {
        return R.layout.fg_new_download;
    }

    @Override
    public void initView() {
        initVP();
        initMagicIndicator();
        initSearchHint();
        // Hiding the delete bar makes the screen start outside edit mode, matching bEdit's initial
        // false.
        mDeleteLin.setVisibility(View.GONE);
    }

    @Override
    public void initListen() {
        //打开侧边栏
        mListLin.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent("mListLin", null)));

        mSearchLin.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchAct.class)));

        //菜单
        mMenuIv.setOnClickListener(v -> new MenuDialog(getContext(), mVp.getCurrentItem(),
                type -> startActivity(new Intent(getContext(), SettingAct.class))).show());

        //编辑
        mMV.setOnClickListener(v -> setEdit(!bEdit));

        // Select acts only on the current page. Page 0 calls showCBCheck(true) and skips it while
        // the downloading adapter is still null; pages 1 and 2 call selectAll. Edit mode stays on.
        mSelectBtn.setOnClickListener(v -> {
            switch (mVp.getCurrentItem()) {
                case 0:
                    if (mDownloadingFg.getmDlInfoAdapter() != null) {
                        mDownloadingFg.getmDlInfoAdapter().showCBCheck(true);
                    }
                    break;
                case 1:
                    mCompleteFg.selectAll();
                    break;
                case 2:
                    mStarFg.selectAll();
                    break;
            }
        });

        // Each page first checks that something is selected. If nothing is, a toast is shown and
        // the handler returns without leaving edit mode; page 0 also treats a missing adapter as
        // no selection. When a delete throws, the exception is printed and setEdit(false) is
        // skipped, so edit mode stays on.
        mDeleteBtn.setOnClickListener(v -> {
            try {
                switch (mVp.getCurrentItem()) {
                    case 0:
                        if (mDownloadingFg.getmDlInfoAdapter() == null || !mDownloadingFg.isSelect()) {
                            ToastUtil.showToast(getContext(), "请选择要删除的任务");
                            return;
                        }
                        mDownloadingFg.deleteEditData(false);
                        break;
                    case 1:
                        if (!mCompleteFg.isSelect()) {
                            ToastUtil.showToast(getContext(), "请选择要删除的任务");
                            return;
                        }
                        mCompleteFg.delete();
                        break;
                    case 2:
                        if (!mStarFg.isSelect()) {
                            ToastUtil.showToast(getContext(), "请选择要删除的收藏");
                            return;
                        }
                        mStarFg.delete();
                        break;
                }
                // Only a successful delete on one of the three pages reaches here; it hides the
                // bar and clears every page's selection.
                setEdit(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() throws Exception {
        // Refreshes the storage figures each time the base class runs its logic step.
        showMemory();
    }

    /**
     * 编辑模式：显示删除栏，子页面显示选择框
     */
    private void setEdit(boolean edit) {
        // The flag and bar change first, then each page. The downloading adapter is null-checked.
        // The completed-page calls are wrapped in try so that an exception there does not stop the
        // starred page from being updated. Turning edit mode off also clears the selections
        // through showCBCheck(false) and cancel().
        bEdit = edit;
        mDeleteLin.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (mDownloadingFg.getmDlInfoAdapter() != null) {
            mDownloadingFg.getmDlInfoAdapter().showCB(edit);
            if (!edit) {
                mDownloadingFg.getmDlInfoAdapter().showCBCheck(false);
            }
        }
        try {
            mCompleteFg.setMode(edit);
            if (!edit) {
                mCompleteFg.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStarFg.setMode(edit);
        if (!edit) {
            mStarFg.cancel();
        }
    }

    /**
     * 侧边栏排序：保存排序方式并刷新下载列表
     */
    public void setSort(int sort) {
        // The sort value is stored before the event is posted, so it is already saved when
        // refreshData_DG goes out.
        SPUtils.putData("drawer_sorting_data", sort);
        EventBus.getDefault().post(new MessageEvent("refreshData_DG", null));
    }

    /**
     * 显示剩余存储空间（设置中可关闭）
     */
    public void showMemory() {
        // The view field can be null when this is called while the views are not bound; the method
        // then does nothing.
        if (mMemoryTv == null) {
            return;
        }
        // The default "y" means storage is shown unless the setting is exactly "n".
        if (SPUtils.getData("is_show_memory", "y").equals("n")) {
            mMemoryTv.setVisibility(View.GONE);
            return;
        }
        mMemoryTv.setVisibility(View.VISIBLE);
        // Both sizes come from MemInfoUtils and are formatted by Formatter into a readable unit,
        // giving text of the form 可用空间：free/total.
        mMemoryTv.setText("可用空间：" + Formatter.formatFileSize(getContext(), MemInfoUtils.getSDAvailableSize())
                + "/" + Formatter.formatFileSize(getContext(), MemInfoUtils.getSDTotalSize()));
    }

    /**
     * The saved string is split on "%%%", and the first comma-separated item of the second piece
     * becomes the hint; for example "a%%%b,c" gives "b". A string without "%%%" throws an index
     * exception, which is caught and leaves the hint unchanged. A blank or missing value is
     * skipped.
     */
    private void initSearchHint() {
        try {
            String s = SPUtils.getData("search_data_new_list", null);
            if (StringUtils.isNotBlank(s)) {
                mHintTv.setText(s.split("%%%")[1].split(",")[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates new child fragments on each call. They are added to the list in page order.
     */
    public void initVP() {
        final List<Fragment> fragmentList = new ArrayList<>();
        mDownloadingFg = new DownloadingFg();
        mCompleteFg = new CompleteFg();
        mStarFg = new StarFg();
        fragmentList.add(mDownloadingFg);
        fragmentList.add(mCompleteFg);
        fragmentList.add(mStarFg);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        // MorePreloadViewPager's setAdapter also raises the limit to count minus one, which is 2
        // here. All three pages therefore stay alive, and their fields and adapters survive tab
        // switches.
        mVp.setOffscreenPageLimit(2);
        mVp.setAdapter(adapter);
        // Scroll callbacks are forwarded to the MagicIndicator so its line follows a swipe.
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mMagicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                mMagicIndicator.onPageSelected(i);
                ((RadioButton) mRG.getChildAt(i)).setChecked(true);
                // Leaving edit mode on every page change keeps a selection from carrying over to a
                // page it was not made on. onPageSelected also checks radio child i, which relies
                // on the radio group listing its buttons in page order.
                if (bEdit) {
                    setEdit(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mMagicIndicator.onPageScrollStateChanged(i);
            }
        });
    }

    /**
     * The title order matches the page order. Tapping a title only sets the pager's page, and
     * onPageSelected then updates the indicator and the radio group.
     */
    private void initMagicIndicator() {
        final List<String> mDataList = new ArrayList<>();
        mDataList.add("下载中");
        mDataList.add("已完成");
        mDataList.add("收藏");
        mMagicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(18);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setOnClickListener(v -> mVp.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the line at the fixed width set here rather than the title's
                // width: 12dp wide, 4dp high, with a 2dp corner radius.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#3E83D1"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * The press is consumed only when it ends edit mode; returning false leaves the press to the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        //编辑模式下返回键退出编辑
        if (bEdit) {
            setEdit(false);
            return true;
        }
        return false;
    }
}
